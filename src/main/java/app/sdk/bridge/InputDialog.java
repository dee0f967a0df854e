/*
 * Shows a text-entry dialog. onCreate builds the view from a layout, sizes the window to 90% of
 * the screen width and lets taps outside cancel it. A click on the submit image passes non-empty
 * input to an OnSubmitListener, a click on the close image dismisses the dialog, and empty input
 * shows a short toast instead.
 */
package app.sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.jh.kxts.mi.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;
    public OnSubmitListener submitListener;
    public EditText inputField;
    public ImageView closeButton;
    public ImageView submitButton;

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void buildView() {
        Context context = getContext();
        String pkgName = context.getPackageName();
        inflater = LayoutInflater.from(context);
        // Inflates with no parent, so the root's own layout width and height are not applied;
        // setWidthRatio sets the window size instead.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.qu3, null);
        closeButton = rootView.findViewById(R.id.llh);
        inputField = rootView.findViewById(R.id.cdo);
        submitButton = rootView.findViewById(R.id.z30);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
        // A transparent window background lets the layout's own drawing show without the default
        // dialog background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        double width = displayMetrics.widthPixels;
        // -2 is WRAP_CONTENT, so the height follows the content; the width is a fraction of the
        // screen width, e.g. 1080 px at ratio 0.9 gives 972 px.
        attributes.height = -2;
        attributes.width = (int) (width * ratio);
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Fades the clicked view from fully transparent to opaque over 300 ms as click feedback,
        // for both buttons.
        float[] values = {0.0f, 1.0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, values);
        animator.setDuration(300).start();
        if (v.getId() == R.id.z30) {
            String text = inputField.getText().toString();
            // TextUtils.isEmpty only checks for zero length, so input made only of spaces is
            // submitted.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 68), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener the text is dropped, and the dialog stays open after a submit
            // either way.
            if (submitListener != null) {
                submitListener.onSubmit(text);
            }
        } else if (v.getId() == R.id.llh) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public interface OnSubmitListener {
        void onSubmit(String text);
    }
}
