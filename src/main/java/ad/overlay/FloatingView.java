/*
 * Shows a view as an app-level window at the bottom centre of its owning activity, and can remove
 * it after a delay. create() sets the view and duration. show() adds the window once and schedules
 * hide() on the main looper. hide() removes the window. Both stop and log if the view is null, its
 * activity is missing or destroyed, or no WindowManager is found.
 */
package ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.ActivityUtils;
import app.ads.core.AdSdk;
import app.device.info.DeviceInfo;
import app.ads.core.Logger2;

public class FloatingView {

    /**
     * Set only after addView succeeds and cleared only after removeView succeeds, so a repeated
     * show() or hide() does nothing twice.
     */
    public boolean added;
    public View contentView;
    /**
     * The window stays until hide() is called when this is zero or negative.
     */
    public long durationMs;
    public final WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Applied as layoutParams.y; with BOTTOM gravity it lifts the window up from the bottom edge.
     */
    public int yOffset;

    public static FloatingView create(View view, long durationMs){
        FloatingView floatingView = new FloatingView();
        floatingView.contentView = view;
        floatingView.durationMs = durationMs;
        return floatingView;
    }

    public FloatingView(){
        this.layoutParams = createLayoutParams();
        this.yOffset = DeviceInfo.dpToPx(AdSdk.getAppContext(), 30.0F);
    }

    /**
     * Cached on first use, so later calls return that manager even when given a different
     * activity.
     */
    public final WindowManager getWindowManager(Activity activity){
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 217));
        }
        return this.windowManager;
    }

    public void show() {
        if (contentView == null){
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            return;
        }
        Activity activity = ActivityUtils.getActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 167));
            return;
        }

        WindowManager windowManager = getWindowManager(activity);

        if (windowManager == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 0));
            return;
        }

        if (!added) {
            try {
                // A size set on the view overrides the WRAP_CONTENT defaults; with no layout
                // params the defaults stay.
                ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
                if (contentViewParams != null) {
                    layoutParams.width = contentViewParams.width;
                    layoutParams.height = contentViewParams.height;
                }
                layoutParams.y = yOffset;
                // addView can throw, for example when the activity's window token is no longer
                // valid; added then stays false so a later show() can try again.
                windowManager.addView(contentView, layoutParams);
                added = true;
            } catch (Exception e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 56), e);
            }
        }

        // 最终决定关闭广告
        if (durationMs > 0) {
            // A timer is scheduled on every show() call, even if the view was already added; a
            // later run finds added false and does nothing.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, durationMs);
        }
    }

    public WindowManager.LayoutParams createLayoutParams(){
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Keys stay with the activity, and touches outside this window go to the windows behind
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    public void hide(){
        if (contentView == null){
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 56));
            return;
        }

        Activity activity = ActivityUtils.getActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 194));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 101));
            return;
        }
        // On failure added stays true, so hide() can be called again.
        if (added) {
            try {
                windowManager.removeView(contentView);
                added = false;
            } catch (Exception e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 129), e);
            }
        }
    }
}
