/*
 * Shows the install popup as a floating view over the current activity, with the ad icon and a
 * title containing the brand. Button clicks and the view's attach and detach events are passed to
 * the PopupCallback as clicks, onShown and onDismissed. Each instance registers itself with
 * StateListenerRegistry when constructed, and hides its view when told the state became
 * foreground.
 */
package ad.install.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.install.InstallAdInfo;
import app.lifecycle.CurrentActivity;
import app.lifecycle.StateListener;
import app.lifecycle.StateListenerRegistry;
import ad.overlay.FloatingView;
import app.ads.core.ActivityUtils;

public class BannerPopup implements PopupController, StateListener {
    /**
     * Set by show and cleared by dismiss; null while nothing has been shown.
     */
    public FloatingView floatingView;

    public BannerPopup() {
        StateListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void show(InstallAdInfo info, final PopupCallback callback) {
        Activity activity = CurrentActivity.getInstance().get();
        // Without a live activity, nothing is shown, but onDismissed is still reported so the
        // caller sees the popup as finished.
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        ActivatePopupStyleViewB contentView = ActivatePopupStyleViewB.a(activity);
        contentView.setImage(info.getIconUrl());
        contentView.setTitle(buildTitle(info));
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        // Detach maps to onDismissed, so a hide from dismiss() also reaches the callback through
        // this listener.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        // The view's exposure duration comes from getPopExposedMillis, which defaults to 5000 ms.
        floatingView = FloatingView.create(contentView, info.getPopExposedMillis());
        floatingView.show();
        // If the view was not added, onDismissed is reported directly, so the callback still
        // receives an end event.
        if (!floatingView.added && callback != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void onStateChanged(boolean foreground) {
        if (foreground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (this.floatingView != null) {
            this.floatingView.hide();
            this.floatingView = null;
        }
    }

    /**
     * Builds the title from fixed text pieces around the brand. A null or empty brand puts an
     * empty string in the middle instead of "null".
     */
    public final String buildTitle(InstallAdInfo info) {
        StringBuilder builder = new StringBuilder();
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 149);
        builder.append(prefix);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 169));

        String brand = "";
        if (!TextUtils.isEmpty(info.getBrand())) {
            brand = info.getBrand();
        }
        builder.append(brand);

        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 111));
        return builder.toString();
    }
}
