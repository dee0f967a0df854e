/*
 * Shows the install popup as a modal Dialog on the current activity. The dialog uses a style
 * resource looked up by name, cannot be cancelled by the user, and is sized to the screen width
 * minus 12 dp on each side. A delayed task dismisses it after the exposure time. Show and dismiss
 * listeners send onShown and onDismissed to the callback. Like the banner popup, it registers for
 * state changes and closes when the state becomes foreground.
 */
package ad.install.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.install.InstallAdInfo;
import app.lifecycle.CurrentActivity;
import app.lifecycle.StateListener;
import app.lifecycle.StateListenerRegistry;
import app.ads.core.ActivityUtils;
import app.ads.core.AdSdk;
import app.ads.core.ResourceIds;
import app.device.info.DeviceInfo;

public class DialogPopup implements PopupController, StateListener {

    public Dialog dialog;

    public DialogPopup() {
        StateListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void show(InstallAdInfo info, final PopupCallback callback) {
        // A null info, or no live activity below, ends the call with onDismissed only, so the
        // caller is never left waiting.
        if (info == null) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        Activity activity = CurrentActivity.getInstance().get();
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        ActivatePopupStyleViewA contentView = ActivatePopupStyleViewA.a(activity);
        contentView.setTitle(buildTitle(info));
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        // Calls dismiss() after the exposure time, 5000 ms by default. If the dialog was already
        // dismissed and cleared, this does nothing.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, info.getPopExposedMillis());

        String tagString = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        // The style resource id is looked up by name and passed to the Dialog constructor.
        int style = ResourceIds.getResourceIdG(tagString);
        dialog = new Dialog(activity, style);
        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        // This listener fires whether the timer or a state change closes the dialog, so both
        // routes send onDismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // Width and height are set before show() is called.
        applyLayout(dialog);
        // With outside touch and back-cancel off, the dialog closes only through dismiss() or
        // through whatever the callback does on a button click.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onStateChanged(boolean foreground) {
        if (foreground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The field is cleared only after a dialog that is actually showing gets dismissed. A
        // dialog that is not showing keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final String buildTitle(InstallAdInfo info) {
        StringBuilder builder = new StringBuilder();
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 71);
        builder.append(prefix);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 59));

        String brand = "";
        if (!TextUtils.isEmpty(info.getBrand())) {
            brand = info.getBrand();
        }
        builder.append(brand);

        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 27));
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 146));

        return builder.toString();
    }

    /**
     * Returns early, keeping the default size, when the window or its attributes are null.
     * Example: on a screen 1080 px wide where 12 dp equals 36 px, the width is 1080 - 72 = 1008
     * px, and the height wraps its content.
     */
    public final void applyLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }

        int screenWidth = DeviceInfo.getScreenWidth(AdSdk.getApplication());
        int paddingHorizontal = DeviceInfo.dpToPx(AdSdk.getApplication(), 12.0F);
        layoutParams.width = screenWidth - (2 * paddingHorizontal);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
