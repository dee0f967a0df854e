/*
 * A PopupWindow whose dismiss() can be diverted: when the method that called it has the name given
 * by the decrypted string and a listener is set, the listener runs and the window stays open.
 * superDismiss() closes the window with no caller check.
 */
package ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DismissPopup extends PopupWindow {

    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener dismissListener;

    public DismissPopup(Context context) {
        super(context);
    }

    public DismissPopup(View contentView) {
        super(contentView);
    }

    public final void superDismiss() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // When called from a particular caller, hand the dismissal to the listener instead
        Exception e = new Exception();
        // Index 0 is this dismiss() itself, so index 1 is its direct caller; the length check
        // guards against a trace too short to have one.
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace.length >= 2){
            String className = stackTrace[1].getMethodName();
            if (Base64DecryptUtils.decrypt(new byte[]{}, 72).equals(className)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
            }
        }
        // The window is closed when the caller does not match or no listener is set.
        superDismiss();
    }

    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }
}
