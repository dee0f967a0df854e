/*
 * Lays out a native ad as a media area plus a cover image, sized at a 6:1 width-to-height ratio
 * picked from the visibility state that AdManager2 reports. When the ad is wider than the shared
 * ad container, it widens that container. initViews inflates the layout and caches the child views
 * that isReady and the media setters use later, so it must run before them. isReady saves the
 * container's earlier width in originalWidth, and close puts that width back before handing off to
 * the superclass.
 */
package ad.ui.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.bumptech.glide.Glide;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import ui.layout.builder.AdConfig2;
import ui.layout.builder.BuiltView;
import ui.layout.builder.ViewIdBinder;
import ad.overlay.view.NativeAdView;
import ad.adapter.base.AdManager2;
import app.device.info.DeviceInfo;

public class NativeAdView4 extends NativeAdView {

    public RatioFrameLayout videoView;
    public ImageView coverImage;
    public View rootView;
    public ImageView logoImage;
    /**
     * The value -3 means isReady never widened the container. It cannot clash with MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2), which a saved width may legitimately hold.
     */
    public int originalWidth = -3;

    public NativeAdView4(@NonNull Context context, AdConfig2 config) {
        super(context, config);
    }

    @Override
    public void close() {
        // Restore the container width that isReady() widened
        ViewGroup adViewContainer = AdManager2.getInstance3().getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        // The width is restored only when one was saved. originalWidth is not reset afterwards, so
        // a later close applies the same width again.
        if (adViewContainer != null && originalWidth != -3) {
            ViewGroup.LayoutParams params = adViewContainer.getLayoutParams();
            params.width = originalWidth;
            adViewContainer.setLayoutParams(params);
        }
        super.close();
    }

    @Override
    public boolean isReady() {
        int visibility = AdManager2.getInstance3().getVisibilityState();
        // The default is 50dp high and six times as wide. At density 2 that gives 100px by 600px.
        // State 8 raises the height to 100dp with a logo one fifth as tall, and state 7 uses 80dp
        // with a logo one quarter as tall. Any other state keeps 50dp and leaves the logo height
        // unchanged.
        int adHeight = DeviceInfo.dpToPx(getContext(), 50f);
        int adWidth = 6 * adHeight;
        ViewGroup.LayoutParams logoParams = logoImage.getLayoutParams();
        switch (visibility) {
            case 8:
                adHeight = DeviceInfo.dpToPx(getContext(), 100f);
                adWidth = 6 * adHeight;
                logoParams.height = adHeight / 5;
                logoImage.setLayoutParams(logoParams);
                break;
            case 7:
                adHeight = DeviceInfo.dpToPx(getContext(), 80f);
                adWidth = 6 * adHeight;
                logoParams.height = adHeight / 4;
                logoImage.setLayoutParams(logoParams);
                break;
        }
        // The ad view itself gets the computed pixel size, centred horizontally, and the cover
        // image is then stretched to the same size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = adWidth;
        params.height = adHeight;
        coverImage.setLayoutParams(params);
        // Widen the container if the ad does not fit, remembering the old width
        ViewGroup adViewContainer = AdManager2.getInstance3().getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        if (adViewContainer != null) {
            ViewGroup.LayoutParams adParams = adViewContainer.getLayoutParams();
            int originWidth = adParams.width;
            // The comparison is against the container's layout width, not its measured width. If
            // that width is MATCH_PARENT or WRAP_CONTENT, any positive adWidth is larger, so the
            // container is fixed at adWidth and the negative constant is saved for close.
            if (adWidth > originWidth) {
                originalWidth = originWidth;
                adParams.width = adWidth;
                adViewContainer.setLayoutParams(adParams);
            }
        }
        // The method always reports ready; it is called for its sizing side effects.
        return true;
    }

    @Override
    public void initViews() {
        // With a null parent, the root layout parameters from the XML are dropped, and addView
        // gives the root default parameters.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tlw, null);
        addView(rootView);
        this.rootView = rootView;
        videoView = rootView.findViewById(R.id.d9p);
        logoImage = rootView.findViewById(R.id.jot);
        LinearLayout rightContainer = rootView.findViewById(R.id.apc);
        coverImage = rootView.findViewById(R.id.e_a);
        // adConfig is replaced by a ViewIdBinder over the inflated root, and the two casts that
        // follow depend on that assignment.
        adConfig = new ViewIdBinder(rootView);
        ((ViewIdBinder)adConfig).setPaddingEnd(R.id.d9p);
        ((ViewIdBinder)adConfig).setTopMargin(R.id.apc);

        videoView.setRatio(1.6f);
        videoView.setScreenOrientation(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(coverImage);
        setGGLogo(rightContainer);

        this.childViews.add(rootView);
        childViews.add(videoView);
        // Tapping the logo image closes the ad, which also restores the container width.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{},193);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView to the media area, so repeated calls stack images rather
        // than replacing them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The supplied media view fills the media area in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.addView(view, params);
    }
}
