/*
 * Abstract FrameLayout base for ad views, with concrete subclasses that build and fill the layout.
 * The constructor keeps the ad data and, only when it carries ad info, caches that info and asks
 * the subclass to build its views. showAd renders only when a controller exists and the view has
 * no parent. close runs a full release, which tears down the animator and child views, notifies
 * the close listener, resets or logs events on the controller, and drops all ad references.
 */
package ad.overlay.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.BuiltView;
import ui.layout.builder.ViewIdBinder;
import app.util.AppLog;
import app.messaging.ui.ScreenStateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout implements AdEventListener {
    public AdConfig2                       adData;
    public List<AdConfig2>                 adItems;
    public ViewIdBinder                    adConfig;
    public AdConfig2                       nativeAd;
    public AdInfo                          adCore;
    public AdInfo                          adController;
    public List<AdInfo>                    adObjects;
    /**
     * Tracks views added by subclasses; release empties it together with the layout's own
     * children.
     */
    public List<View>                      childViews = new ArrayList<>();
    public Bitmap                          bitmap;
    public Animator                        animator;
    public AdCloseListener                 closeListener;
    public boolean                         shown;

    public BaseAdView(@NonNull Context context, AdConfig2 adData) {
        this(context, null, adData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdConfig2 adData) {
        this(context, attrs, 0, adData);
    }

    /**
     * initViews runs here, inside the superclass constructor, so a subclass's own field
     * initializers have not yet run when it is called. It is skipped entirely when adData or its
     * ad info is null, which leaves adController null.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, AdConfig2 adData) {
        super(context, attrs, defStyle);

        this.adData = adData;

        if (adData != null && adData.getAdInfo() != null) {
            this.adData = adData;
            this.adController = adData.getAdInfo();
            this.nativeAd = adData;
            this.adCore = adData.getAdInfo();
            initViews();
        }
    }


    @Override
    public void close() {
        // Passing 1 selects the full release path, including listener notification and clearing of
        // the ad data.
        release(1);
    }

    @Override
    public void setOnCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }
    @Override
    public void onClick(){}
    /**
     * Any reason other than 1 only cancels the animator, empties the views and drops the bitmap
     * reference, keeping the listener, controller and ad data intact.
     */
    public void release(int reason) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }

        } catch (Exception e) {
            AppLog.debugError(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 230), e);
        }

        try {
            // Layout children, screen state and the tracked list are cleared together so
            // childViews never lists views that are no longer attached.
            removeAllViews();
            ScreenStateUtils.clearState(this);
            childViews.clear();

        } catch (Exception e) {
            AppLog.debugError(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 0), e);
        }

        if (bitmap != null && !bitmap.isRecycled())
            bitmap = null;

        // only a full close notifies the listener and releases the ad data
        if (reason == 1){
            try {
                // The listener hears about the close before the controller is reset or recycled.
                if (this.closeListener != null) this.closeListener.onClose();

                if (adController != null) {
                    // At any state other than -1 the controller is reset; at -1 three events are
                    // logged under its ad id instead. In both cases it is recycled afterwards.
                    if (adController.getState() != -1) {
                        adController.reset();
                    } else {
                        AdInfo.logEvent(adController.getEventKey(Base64DecryptUtils.decrypt(new byte[]{}, 61)), AdInfo.EventType.EVENT_AD, adController.getAdId());
                        AdInfo.logEvent(adController.getEventKey(Base64DecryptUtils.decrypt(new byte[]{}, 17)), AdInfo.EventType.EVENT_CLOSE, adController.getAdId());
                        AdInfo.logEvent(adController.getEventKey(HexDecryptUtils.decrypt(new byte[]{}, 178)), AdInfo.EventType.EVENT_VIEW, adController.getAdId());
                    }

                    adController.recycle();
                }

            } catch (Exception e) {
                AppLog.debugError(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 172), e);
            }

            // This is a separate try block, so an exception in the listener or controller step
            // still lets adData be closed and the references cleared.
            try {
                if (adData != null) {
                    adData.close();
                    adData = null;
                }

                closeListener = null;
                adConfig = null;
                // With adController null, a later showAd returns early and a second close skips
                // the controller work.
                adController = null;
            } catch (Exception e) {
                AppLog.debugError(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 119), e);
            }
        }
    }

    public abstract void initViews();

    public abstract void setImageViewParams(Bitmap image);
    public abstract void setMediaViewParams(View mediaView);
    public abstract String getAdType();
    public abstract void setAdResources(AdHost config);

    public abstract void bindAd(AdHost config, String posId);
    public abstract boolean isReady();
    public abstract void attachListener(BuiltView builtView);
    public abstract void renderAd(AdHost adHost);

    @Override
    public void showAd(AdHost adHost) {
        // No controller means construction lacked ad info or the view was already closed, so
        // nothing is rendered.
        if (adController == null) {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 211));
            return;
        }

        // A view that already has a parent reports an event instead of rendering a second time.
        if (getParent() != null) {
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 128) + this);

            adController.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 100), "","");
        } else {
            // Rendering is delegated entirely to the subclass.
            renderAd(adHost);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching from the window does not release anything; cleanup happens only through close
        // or release.
        super.onDetachedFromWindow();
    }
}
