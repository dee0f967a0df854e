/*
 * A Dialog that takes its layout and theme in the constructor and sizes its window in onCreate.
 * Sizes are kept in dp and converted using the context's display density.
 */
package sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/** A dialog of the given layout and style, sized in dp (a negative size is a ViewGroup.LayoutParams constant). */
public class CustomDialog extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public CustomDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        // The content is set in the constructor, before onCreate, so the views already exist when
        // the window is sized.
        setContentView(layout);
    }

    private int toPixels(float dp) {
        // Negative values pass through unchanged, so -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) work.
        // Positive dp are rounded: 100 dp at density 1.5 gives 150, and 101 dp gives 152.
        return dp < 0 ? (int) dp : (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no window the layout call is skipped and the dialog keeps its theme's size.
        if (getWindow() != null) {
            getWindow().setLayout(toPixels(widthDp), toPixels(heightDp));
        }
    }
}
