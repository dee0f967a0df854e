/*
 * Lays out a GIF-style native ad as a framed card. initViews creates an empty container, a media
 * frame and a logo row, and isReady later reads the ad's position and size from adController and
 * arranges them. The media frame gets its content from setImageViewParams or setMediaViewParams,
 * and setGGLogo fills the logo row. A border image and a close button are stacked over everything.
 * initViews must run before isReady and the two setters, because they all use the views it
 * creates.
 */
package ad.ui.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

import app.device.info.DeviceInfo;
import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;

import pl.droidsonroids.gif.GifImageView;

public class NativeGifAdView extends NativeAdView {
    /**
     * Holds the ad image or media view; isReady sizes it to width by six fifths of width.
     */
    public RatioFrameLayout mediaView;
    public FrameLayout container;
    public LinearLayout logoLayout;

    public NativeGifAdView(@NonNull Context context, @NonNull AdConfig2 adConfig) {
        super(context, adConfig);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another full-size FIT_CENTER image on top of whatever mediaView already
        // holds.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        container = new FrameLayout(getContext());

        mediaView = new RatioFrameLayout(getContext());

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The ids let the ViewIdBinder below find these views by resource id inside container.
        container.setId(R.id.native_gif_container);
        mediaView.setId(R.id.gif_media_view);
        logoLayout.setId(R.id.gif_logo_layout);

        addView(container);
        childViews.add(container);
        ViewIdBinder binder = new ViewIdBinder(container);
        binder.setPaddingEnd(R.id.gif_media_view);
        binder.setTopMargin(R.id.gif_logo_layout);
        viewBinder = binder;
    }

    @Override
    public boolean isReady() {
        // Each value goes through Integer.parseInt, so a null or non-numeric parameter throws
        // NumberFormatException before any view is laid out.
        int absoluteRight = Integer.parseInt(adController.getParam(HexDecryptUtils.decrypt(new byte[]{}, 11)));
        int absoluteTop = Integer.parseInt(adController.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 3)));
        int width = Integer.parseInt(adController.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
        int height = Integer.parseInt(adController.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 18)));

        int margins = DeviceInfo.dpToPx(getContext(), 2.0F);
        int closeSize = DeviceInfo.dpToPx(getContext(), 15.0F);
        // Height is width * 6 / 5 in integer math, so a width of 500 px gives a 600 px media frame
        // and a width of 7 gives 8.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        bgParams.gravity = Gravity.CENTER;
        bgParams.setMargins(margins, margins, margins, margins);

        // Children are added here rather than in initViews, in the order media frame, logo row,
        // border, close button, so each later one draws above the earlier ones. A second call
        // would add mediaView again, which Android rejects because it already has a parent.
        container.addView(mediaView, bgParams);
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(logoLayout, logoLayoutParams);
        setGGLogo(logoLayout);
        GifImageView bluredImageView = new GifImageView(getContext());
        bluredImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bluredImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        container.addView(bluredImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeLayoutParams.setMargins(margins, margins, margins, margins);

        container.addView(closeImageView, closeLayoutParams);
        // Tapping the close icon runs this view's close().
        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The whole ad view takes the parsed width and height and is offset from its parent's
        // top-left corner, with absoluteTop as the top margin and absoluteRight as the left
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = absoluteTop;
        layoutParams.leftMargin = absoluteRight;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 165);
    }

}
