/*
 * Shared rendering path for native ad views: renderAd fills the media area, marks the view shown,
 * wires taps and then adds the view through the host. setAdResources picks the media source in a
 * fixed priority, and subclasses build the actual views in setImageViewParams and
 * setMediaViewParams. Every wired tap ends in onClick, which tells the controller before the ad's
 * own click listener.
 */
package ad.overlay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import image.cache.ImageCache;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.BuiltView;
import ui.layout.builder.ViewIdBinder;

/**
 * Base of the native ad views: puts the ad's image or ad view in, makes the bound views clickable, and adds itself
 * through the host. BaseAdView's constructor calls initViews(), so the fields below carry no initializers.
 */
public abstract class NativeAdView extends BaseAdView {
    /**
     * When set, renderAd builds it and sends taps on the built views to onClick; when null,
     * renderAd wires no views.
     */
    public ViewIdBinder viewBinder;
    public ViewIdBinder builder;
    public Bitmap iconBitmap;

    public NativeAdView(Context context, AdConfig2 adData) {
        super(context, adData);
    }

    /**
     * Order matters: resources go in before shown is set, and bindAd runs last so the host gets a
     * view that is already filled. A subclass whose isReady answers false is still shown and
     * bound, just without media.
     */
    @Override
    public void renderAd(AdHost adHost) {
        if (isReady()) {
            setAdResources(adHost);
        }
        shown = true;
        if (viewBinder != null) {
            registerViews(viewBinder.build());
        }
        bindAd(adHost, getAdType());
    }

    /** The ad's bitmap, else its ad view, else its image loaded from its address. */
    @Override
    public void setAdResources(AdHost adHost) {
        if (adData == null) {
            return;
        }
        // A bitmap wins over an ad view, which wins over the URL; an ad with both a bitmap and a
        // URL never loads the URL.
        if (adData.getImageBitmap() != null) {
            setImageViewParams(adData.getImageBitmap());
        } else if (adData.getAdView() != null) {
            setMediaViewParams(adData.getAdView());
        } else if (!TextUtils.isEmpty(getImageUrl())) {
            // The load is asynchronous; its result is applied only if the ad data is still present
            // and a bitmap arrived, and a load error leaves the media area empty.
            loadImage(getImageUrl(), new ImageCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adData != null && bitmap != null) {
                        setImageViewParams(bitmap);
                    }
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }
    }

    /** Adds this view through the host under the key and tells the ad it is shown. */
    @Override
    public void bindAd(AdHost adHost, String key) {
        if (adHost != null) {
            adHost.addADView(this, key);
        }
        // The controller hears onShown only after the view has been handed to the host.
        if (adController != null) {
            adController.onShown();
        }
    }

    @Override
    public void attachListener(BuiltView builtView) {
        registerViews(builtView);
    }

    /** The bound title, description, action, media, icon and logo views hand a tap on to onClick. */
    public void registerViews(BuiltView builtView) {
        View root = builtView.getView();
        if (root == null) {
            return;
        }
        // Only these five ids are wired; an id of 0 marks an unbound slot and is skipped, as is an
        // id the root does not contain.
        int[] ids = {builtView.titleId, builtView.descId, builtView.actionId, builtView.mediaViewId, builtView.iconId};
        for (int id : ids) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NativeAdView.this.onClick();
                    }
                });
            }
        }
    }

    /** Hands the click on with the ad. */
    @Override
    public void onClick() {
        // The controller is told first, then the ad data's own click listener receives the ad;
        // either may be absent.
        if (adController != null) {
            adController.onAdClicked();
        }
        if (adData != null && adData.clickListener != null) {
            adData.clickListener.onAdClick(adData);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    public String getImageUrl() {
        // Returns an empty string rather than null when there is no ad data, so callers can test
        // it with TextUtils.isEmpty alone.
        return adData != null ? adData.getImageUrl() : "";
    }

    /**
     * Goes through the shared ImageCache with this view's context; the callback receives either
     * the bitmap or an error message.
     */
    public void loadImage(String url, ImageCache.LoadCallback callback) {
        ImageCache.getImageCache().loadImage(getContext(), url, callback);
    }

    /** Shows the logo container. */
    public void setGGLogo(LinearLayout logoLayout) {
        if (logoLayout != null) {
            logoLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The call-to-action text hands a tap on to onClick. */
    public void setDownloadListener(TextView view) {
        // The view must not be null; it is used without a check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdView.this.onClick();
            }
        });
    }

    /** Seconds before the close button shows, from the ad's params. */
    public int getRetryDelay(AdInfo adInfo) {
        // Missing ad info and a missing KEY_CLOSE_DELAY param both give 0.
        return adInfo != null ? adInfo.getIntParam(AdInfo.KEY_CLOSE_DELAY, 0) : 0;
    }
}
