/*
 * Builds a native ad view from three children stacked in one content frame: a media container, a
 * background view and a call-to-action text view. initViews creates the children and gives them
 * ids, and isReady later relies on those fields. isReady reads a JSON layout config with a frame
 * array and a media object. It sizes and places this view to enclose every configured rectangle,
 * and places each child relative to that box. Images or media views are then added to fill the
 * media container.
 */
package ad.ui.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import ui.layout.builder.AdConfig2;
import ad.overlay.view.NativeAdView;
import ui.layout.builder.ViewIdBinder;
import app.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLayout extends NativeAdView {

    public FrameLayout mediaContainer;

    public View backgroundView;

    public TextView ctaView;
    public FrameLayout contentFrame;
    public LinearLayout logoLayout;

    /**
     * Logs the config it was built with; the child views themselves come from initViews.
     */
    public NativeAdLayout(@NonNull Context context, AdConfig2 adConfig) {
        super(context, adConfig);
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 199) +adConfig);
    }

    @Override
    public boolean isReady() {

        try {

        String adTag = adController.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 238));

        JSONObject jsonObject = new JSONObject(adTag);

            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 169) + adTag);

        JSONObject adObject = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 238));

        JSONArray frameArr = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 196));

        // Layout proceeds only when the frame array has at least one entry and the media object
        // exists; otherwise the views keep their earlier params.
        boolean ready = frameArr != null && frameArr.length() > 0 && adObject != null;

        if (ready) {

            JSONObject mainLayout = frameArr.optJSONObject(0);

            JSONObject ctaLayout = null;

            if (frameArr.length() > 1) {

                ctaLayout = frameArr.optJSONObject(1);

                if (ctaLayout != null) {

                    String ctaBgColor = ctaLayout.optString(HexDecryptUtils.decrypt(new byte[]{}, 17));

                    // Color.parseColor throws IllegalArgumentException on an unrecognised string;
                    // the catch below absorbs it, and every later sizing step in the try block is
                    // skipped.
                    if (!TextUtils.isEmpty(ctaBgColor) && ctaBgColor.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                        ctaView.setBackgroundColor(Color.parseColor(ctaBgColor));
                    }

                }

            }

            String bgColor = mainLayout.optString(HexDecryptUtils.decrypt(new byte[]{}, 231));

            if (!TextUtils.isEmpty(bgColor) && bgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 6))) {
                backgroundView.setBackgroundColor(Color.parseColor(bgColor));
            }

            // optInt yields 0 for a missing key, so an absent coordinate or size places that edge
            // at 0 instead of failing.
            int bx = mainLayout.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            int by = mainLayout.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 184));

            int bw = mainLayout.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 130));
            int bh = mainLayout.optInt(HexDecryptUtils.decrypt(new byte[]{}, 1));

            int maxX = bx + bw;
            int maxY = by + bh;

            // Without a second frame the CTA takes the background frame's bounds
            int cx = bx;
            int cy = by;

            int cw = bw;
            int ch = bh;

            if (ctaLayout != null) {

                cx = ctaLayout.optInt(HexDecryptUtils.decrypt(new byte[]{}, 76));
                cy = ctaLayout.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 44));

                cw = ctaLayout.optInt(HexDecryptUtils.decrypt(new byte[]{}, 127));
                ch = ctaLayout.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 178));

                maxX = Math.max(maxX, cx + cw);
                maxY = Math.max(maxY, cy + ch);

            }

            // The media rectangle always takes part in the bounding box, whether or not a CTA
            // frame exists.
            int dx = adObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            int dy = adObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 44));

            int dw = adObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            int dh = adObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 204));

            maxX = Math.max(maxX, dx + dw);
            maxY = Math.max(maxY, dy + dh);

            // The union box runs from the smallest left and top edges to the largest right and
            // bottom edges. Example: background (10,20) 100x50, CTA (30,60) 40x20, media (0,0)
            // 120x40 give maxX 120, maxY 80, origin (0,0), size 120x80.
            int frameX = Math.min(Math.min(bx, cx), dx);
            int frameY = Math.min(Math.min(by, cy), dy);

            int frameW = maxX - frameX;
            int frameH = maxY - frameY;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameW, frameH);

            // This view's margins place the box in its parent, so each child's margins below
            // subtract frameX and frameY to become offsets inside it. In the example the
            // background gets left 10 and top 20.
            params.topMargin = frameY;
            params.leftMargin = frameX;

            setLayoutParams(params);

            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(bw, bh);

            bgParams.topMargin = by - frameY;
            bgParams.leftMargin = bx - frameX;

            backgroundView.setLayoutParams(bgParams);

            FrameLayout.LayoutParams ctaParams = new FrameLayout.LayoutParams(cw, ch);

            ctaParams.topMargin = cy - frameY;
            ctaParams.leftMargin = cx - frameX;

            ctaView.setLayoutParams(ctaParams);

            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(dw, dh);

            imageParams.topMargin = dy - frameY;
            imageParams.leftMargin = dx - frameX;

            mediaContainer.setLayoutParams(imageParams);

        }

        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // This code runs even when parsing failed, and isReady reports true in every case. The
        // logo sits in the media container's bottom-right corner.
        FrameLayout.LayoutParams gmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        gmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Because logoLayout can have only one parent, a second isReady call on the same instance
        // would throw here.
        mediaContainer.addView(logoLayout, gmParams);

        setGGLogo(logoLayout);

        // Each call appends the three children to childViews again.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(ctaView);

        return true;

    }

    @Override
    public void initViews() {

        mediaContainer = new FrameLayout(getContext());

        backgroundView = new View(getContext());

        ctaView = new TextView(getContext());

        contentFrame = new FrameLayout(getContext());

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // In a FrameLayout later children draw on top, so the background covers the media and the
        // CTA covers both. Both start transparent, which keeps the media visible until a colour is
        // configured.
        contentFrame.addView(mediaContainer);
        contentFrame.addView(backgroundView);
        contentFrame.addView(ctaView);

        addView(contentFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mediaContainer.setId(R.id.d9p);

        backgroundView.setId(R.id.h35);

        ctaView.setId(R.id.smx);

        backgroundView.setBackgroundColor(Color.TRANSPARENT);

        ctaView.setBackgroundColor(Color.TRANSPARENT);

        logoLayout.setId(R.id.apc);

        ViewIdBinder viewIdBinder = new ViewIdBinder(contentFrame);

        viewIdBinder.setGravity(R.id.smx);
        viewIdBinder.setPaddingEnd(R.id.d9p);
        viewIdBinder.setTopMargin(R.id.apc);

        // The inherited adConfig is replaced by a binder built over contentFrame with settings
        // keyed to the child ids above.
        adConfig = viewIdBinder;

    }

    @Override
    public String getAdType() {
        // Returns a constant string produced by the string helper on each call.
        return Base64DecryptUtils.decrypt(new byte[]{}, 92);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {

        // FIT_CENTER scales the bitmap to fit inside the media container while keeping its aspect
        // ratio.
        ImageView imageView = new ImageView(getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setId(R.id.u6k);

        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;

        // If the logo was already attached by isReady, this image draws above it, since later
        // children are on top.
        mediaContainer.addView(imageView, params);

    }

    @Override
    public void setMediaViewParams(View mediaView) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;

        // The supplied view fills the media container, and the container's own bounds come from
        // the media rectangle set in isReady.
        mediaContainer.addView(mediaView, params);

    }

}
