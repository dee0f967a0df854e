/*
 * Builds and shows a native ad view in one of two layouts, picked by the controller's layout type
 * in initViews. Types 9, 10 and 11 wrap the ad's own view with a small close button, and every
 * other type inflates a template of title, description, media, logo and action button. showAd
 * calls isReady, which sizes the view and picks the path: template layouts get their ad resources
 * set and rendered, while the close layouts register their views and bind directly. The media
 * callbacks draw a background behind the media, from a bitmap or an asynchronously loaded image,
 * and close recycles any bitmap kept in backgroundBitmap.
 */
package ad.sdk.ads.ui.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.adapter.base.AdHost;
import ad.adapter.base.AdInfo;
import ui.layout.builder.AdConfig2;
import ui.layout.builder.ViewIdBinder;
import app.device.info.DeviceInfo;
import image.cache.ImageCache;
import app.util.AppLog;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;
import com.priledor.RatioFrameLayout;

public class NativeAdView extends ad.overlay.view.NativeAdView {
   /**
    * Bitmap drawn behind the media; it is set by setImageViewParams or by a successful image load,
    * and close recycles it.
    */
   public Bitmap backgroundBitmap;
   public ImageView closeButton;
   public TextView descText;
   public TextView actionText;
   public LinearLayout logoLayout;
   public RatioFrameLayout mediaView;
   public TextView titleText;
   public ViewGroup rootContainer;
   /**
    * Layout type read from the controller in initViews; it must be set before initTemplateViews
    * and isReady read it.
    */
   public int layoutType;
   /**
    * Height in pixels computed by isReady from a dp value chosen per layout type.
    */
   public int viewHeight;

   public NativeAdView(Context context, AdConfig2 adConfig) {
      super(context, adConfig);
      HexDecryptUtils.decrypt(new byte[]{}, 142);
   }

   /**
    * Static accessor for adController, used by the image-load callback to check whether the
    * controller is still present.
    */
   public static AdInfo getDataHolder(NativeAdView view) {
      return view.adController;
   }

   public static AdInfo getAltDataHolder(NativeAdView view) {
      return view.adController;
   }

   public static Bitmap setBackgroundBitmap(NativeAdView view, Bitmap bitmap) {
      view.backgroundBitmap = bitmap;
      return bitmap;
   }

   public static Bitmap getBackgroundBitmap(NativeAdView view) {
      return view.backgroundBitmap;
   }

   /**
    * When sourceBitmap is null, this falls back to the ad's image URL, and then to a plain
    * background color. Children are added in order, so the fwr drawable overlay always sits above
    * the background image.
    */
   public final void applyBackground(RatioFrameLayout parent, Bitmap sourceBitmap) {
      if (sourceBitmap != null) {
         AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 166));
         int bitmapWidth = sourceBitmap.getWidth();
         int bitmapHeight = sourceBitmap.getHeight();
         android.widget.ImageView bgImageView = this.createImageView(this.getContext(), sourceBitmap);
         bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         parent.addView(bgImageView, bgParams);
         // FIT_XY stretches the overlay over the full parent whatever its aspect ratio.
         android.widget.ImageView overlayFill = new ImageView(this.getContext());
         overlayFill.setScaleType(ImageView.ScaleType.FIT_XY);
         overlayFill.setImageResource(com.jh.kxts.mi.R.drawable.fwr);
         FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         parent.addView(overlayFill, overlayParams);
      } else {
         String imageUrl = this.getImageUrl();
         if (!TextUtils.isEmpty(imageUrl)) {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 9));
            // The image view is added empty so the overlay above it is stacked correctly; the
            // bitmap is filled in when the load finishes.
            final android.widget.ImageView imageView = this.createImageView(this.getContext(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            parent.addView(imageView, params);
            android.widget.ImageView overlay = new ImageView(this.getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(com.jh.kxts.mi.R.drawable.fwr);
            FrameLayout.LayoutParams overlayParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(overlay, overlayParam);
            this.loadImage(imageUrl, new ImageCache.LoadCallback() {
               @Override
               public void onSuccess(String url, Bitmap bitmap) {
                  // If the controller is null by the time the load completes, nothing is drawn and
                  // the result is only logged.
                  if (NativeAdView.getDataHolder(NativeAdView.this) == null) {
                     AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 97));
                  } else {
                     // A null bitmap on success is handled like an error: the parent gets a solid
                     // color instead.
                     if (bitmap == null) {
                        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 236));
                        parent.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 223)));
                     } else {
                        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 227));
                        // The loaded bitmap is stored first and then read back from the field, so
                        // close can later recycle it.
                        NativeAdView.setBackgroundBitmap(NativeAdView.this, bitmap);
                        imageView.setImageBitmap(NativeAdView.getBackgroundBitmap(NativeAdView.this));
                     }
                  }
               }

               @Override
               public void onError(String url, String err) {
                  if (NativeAdView.getAltDataHolder(NativeAdView.this) == null) {
                     AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 125));
                  } else {
                     AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 193) + err);
                     parent.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
                  }
               }
            });
         } else {
            // With no bitmap and no URL, a solid color is the only background.
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 38));
            parent.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 106)));
         }
      }

      AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 33));
   }

   @Override
   public void close() {
      // The base close runs first, then the background bitmap is recycled. The isRecycled check
      // prevents a second recycle, and nulling the field stops later reads of a recycled bitmap.
      super.close();
      if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
         this.backgroundBitmap.recycle();
         this.backgroundBitmap = null;
      }
   }

   public final void initTemplateViews() {
      LayoutInflater inflater = LayoutInflater.from(this.getContext());
      // Inflated with a null root and then added with explicit MATCH_PARENT params, so the
      // template fills this view.
      this.rootContainer = (ViewGroup)inflater.inflate(com.jh.kxts.mi.R.layout.o, null);
      this.addView(this.rootContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.titleText = (TextView)this.findViewById(com.jh.kxts.mi.R.id.c22);
      this.descText = (TextView)this.findViewById(com.jh.kxts.mi.R.id.ieq);
      this.closeButton = (ImageView)this.findViewById(com.jh.kxts.mi.R.id.k05);
      this.logoLayout = (LinearLayout)this.findViewById(com.jh.kxts.mi.R.id.apc);
      this.mediaView = (RatioFrameLayout)this.findViewById(com.jh.kxts.mi.R.id.d9p);
      View buttonContainer = this.findViewById(com.jh.kxts.mi.R.id.ynb);
      ViewIdBinder viewIds = new ViewIdBinder(this.rootContainer);
      viewIds.setPaddingEnd(com.jh.kxts.mi.R.id.d9p);
      viewIds.setTopMargin(com.jh.kxts.mi.R.id.apc);
      this.viewBinder = viewIds;
      // The default button label is replaced only when the ad data supplies a non-empty button
      // text.
      String actionText = HexDecryptUtils.decrypt(new byte[]{}, 231);
      if (!TextUtils.isEmpty(this.adData.getButtonText())) {
         actionText = this.adData.getButtonText();
      }

      if (!TextUtils.isEmpty(this.adData.getTitle())) {
         this.titleText.setVisibility(View.VISIBLE);
         this.titleText.setText(this.adData.getTitle());
      } else {
         this.titleText.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(this.adData.getDescription())) {
         this.descText.setVisibility(View.VISIBLE);
         this.descText.setText(this.adData.getDescription());
      } else {
         this.descText.setVisibility(View.GONE);
      }

      // With an empty title, the GONE set above is overridden: the title is shown with a fixed
      // fallback text.
      if (TextUtils.isEmpty(this.adData.getTitle())) {
         this.titleText.setVisibility(View.VISIBLE);
         this.titleText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 221));
      }

      ViewGroup.LayoutParams buttonParams = buttonContainer.getLayoutParams();
      // Layout type 4 uses the tos text view and a full-width button container; every other
      // template type uses smx with a wrap-content container.
      if (this.layoutType == 4) {
         this.actionText = (TextView)this.findViewById(com.jh.kxts.mi.R.id.tos);
         this.viewBinder.setGravity(com.jh.kxts.mi.R.id.tos);
         buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
         this.actionText = (TextView)this.findViewById(com.jh.kxts.mi.R.id.smx);
         this.viewBinder.setGravity(com.jh.kxts.mi.R.id.smx);
         buttonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      this.actionText.setVisibility(View.VISIBLE);
      this.actionText.setText(actionText);
      // The changed width takes effect only once the params are set back on the container.
      buttonContainer.setLayoutParams(buttonParams);
      String closePosition = this.adController.getClosePosition();
      // Only one specific position value moves the close button; anything else, including empty,
      // leaves the template's placement. The cast assumes the close button sits in a
      // RelativeLayout.
      if (!TextUtils.isEmpty(closePosition) && HexDecryptUtils.decrypt(new byte[]{}, 201).equals(closePosition)) {
         RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)this.closeButton.getLayoutParams();
         closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, this.closeButton.getId());
      }
   }

   @Override
   public void bindAd(AdHost adHost, String key) {
      // After the base binding, the action button gets a pulse that scales both axes from 1.0 down
      // to 0.8 and back over 1000 ms. A repeat count of -1 makes each animator loop forever. The
      // set is kept in the inherited animator field. initTemplateViews assigns actionText but
      // initCloseLayout does not, so the close layouts get no pulse.
      super.bindAd(adHost, key);
      if (this.actionText != null) {
         AnimatorSet set = new AnimatorSet();
         ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this.actionText, Base64DecryptUtils.decrypt(new byte[]{}, 22), 1.0F, 0.8F, 1.0F);
         ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this.actionText, Base64DecryptUtils.decrypt(new byte[]{}, 8), 1.0F, 0.8F, 1.0F);
         animScaleX.setRepeatCount(-1);
         animScaleY.setRepeatCount(-1);
         set.setDuration(1000L);
         set.play(animScaleX).with(animScaleY);
         this.animator = set;
         this.animator.start();
      }
   }

   public final void bindClickListeners() {
      if (this.closeButton != null) {
         this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               NativeAdView.this.close();
            }
         });
      }

      // An empty listener makes the whole view clickable, so taps on its own area are consumed
      // here and go nowhere else.
      this.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
      if (this.actionText != null) {
         // The action button gets the download listener, which only exists after
         // initTemplateViews.
         this.setDownloadListener(this.actionText);
      }
   }

   @Override
   public boolean isReady() {
      // Returns true for template layouts and false for layout types 9, 10 and 11, which showAd
      // uses to choose between rendering and direct binding. Each call also resets this view's
      // layout params to full width and the chosen height.
      boolean isVertical = false;
      // Despite its name, this holds a height in dp, not a line count. For example, layout type 3
      // gives 120 dp, which becomes 360 px at density 3.
      int maxLines = 100;
      switch(this.layoutType) {
      case 1:
         maxLines = 80;
         this.descText.setLines(2);
         isVertical = true;
         break;
      case 2:
         this.descText.setLines(2);
         maxLines = 100;
         isVertical = true;
         break;
      case 3:
         maxLines = 120;
         this.descText.setLines(3);
         isVertical = true;
         break;
      case 4:
         maxLines = 150;
         this.descText.setLines(3);
         isVertical = true;
         break;
      case 9:
         maxLines = 50;
         break;
      case 10:
         maxLines = 80;
         break;
      case 11:
         break;
      default:
         // Unlisted types get one-line title and description and a 50 dp height, and they are
         // still treated as template layouts.
         this.titleText.setLines(1);
         this.descText.setLines(1);
         maxLines = 50;
         isVertical = true;
      }

      this.viewHeight = DeviceInfo.dpToPx(this.getContext(), maxLines);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.viewHeight);
      this.setLayoutParams(params);
      return isVertical;
   }

   public final void initCloseLayout() {
      // Builds the close-button layout in code, with no inflated template.
      this.rootContainer = new FrameLayout(this.getContext());
      this.addView(this.rootContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      ViewIdBinder container = new ViewIdBinder(this.rootContainer);
      container.setPaddingEnd(com.jh.kxts.mi.R.id.d9p);
      this.viewBinder = container;
      // The button is 18 dp square. The ad view is inset by half of that on the left and top, so
      // the button overlaps the ad's top-left corner by half its size (27 px margins at density
      // 3).
      int closeBtnSize = DeviceInfo.dpToPx(this.getContext(), 18.0F);
      if (this.adData.getAdView() != null) {
         View adView = this.adData.getAdView();

         try {
            // A View can have only one parent; adding it here while it is still attached elsewhere
            // would throw, so it is detached first.
            if (adView.getParent() != null) {
               ((ViewGroup)adView.getParent()).removeView(adView);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         FrameLayout view = new FrameLayout(this.getContext());
         // The wrapper gets the same d9p id that was given to the binder above.
         view.setId(com.jh.kxts.mi.R.id.d9p);
         int strokeWidth = DeviceInfo.dpToPx(this.getContext(), 2.0F);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         // 51 is Gravity.TOP | Gravity.LEFT.
         params.gravity = 51;
         params.leftMargin = closeBtnSize / 2;
         params.topMargin = closeBtnSize / 2;
         view.addView(adView);
         this.rootContainer.addView(view, params);
      }

      this.closeButton = new ImageView(this.getContext());
      this.closeButton.setImageResource(com.jh.kxts.mi.R.drawable.native_close);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeBtnSize, closeBtnSize);
      params.gravity = 51;
      // The button is added after the ad wrapper, so it is drawn on top of the ad.
      this.rootContainer.addView(this.closeButton, params);
   }

   @Override
   public void showAd(AdHost adHost) {
      // A view that already has a parent is not shown again; the attempt is logged and reported as
      // an event.
      if (this.getParent() != null) {
         AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 214) + this);
         this.adController.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 17), "", "");
      } else if (this.isReady()) {
         this.setAdResources(adHost);
         this.renderAd(adHost);
      } else {
         // Close layouts are marked shown, their views are registered from the binder if one was
         // built, and the ad is bound with this view's ad type as the key.
         this.shown = true;
         if (this.viewBinder != null) {
            this.registerViews(this.viewBinder.build());
         }

         this.bindAd(adHost, this.getAdType());
      }

   }

   @Override
   public void initViews() {
      // The layout type must be stored before either init path runs, since initTemplateViews and
      // isReady read it.
      this.layoutType = this.adController.getLayoutType();
      if (this.layoutType != 9 && this.layoutType != 10 && this.layoutType != 11) {
         this.initTemplateViews();
      } else {
         this.initCloseLayout();
      }

      this.childViews.add(this);
      // Listeners are bound last because they need the close button and action text that the init
      // paths create.
      this.bindClickListeners();
   }

   @Override
   public String getAdType() {
      return HexDecryptUtils.decrypt(new byte[]{}, 229);
   }

   @Override
   public void setImageViewParams(Bitmap merged) {
      android.widget.ImageView merge = new ImageView(this.getContext());
      merge.setScaleType(ImageView.ScaleType.CENTER_CROP);
      merge.setImageBitmap(merged);
      merge.setId(com.jh.kxts.mi.R.id.u6k);
      // The media box takes the image's width-to-height ratio, for example 1200 by 600 gives 2.0.
      // A zero height gives an infinite or NaN float, not an exception.
      float ratio = (float)merged.getWidth() / (float)merged.getHeight();
      this.mediaView.setRatio(ratio);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      // An RGB_565 mutable copy becomes the background, leaving the passed bitmap untouched. close
      // recycles this copy, not the original.
      Bitmap bitmap = merged.copy(Bitmap.Config.RGB_565, true);
      this.backgroundBitmap = bitmap;
      this.applyBackground(this.mediaView, bitmap);
      // Added after applyBackground, so the ad image sits above the background and its overlay.
      this.mediaView.addView(merge, params);
      int count = this.mediaView.getChildCount();
      AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 28) + count);
      this.setGGLogo(this.logoLayout);
   }

   @Override
   public void setMediaViewParams(View mediaView) {
      // Media views get a fixed 1.6 ratio, since no bitmap size is available here.
      this.mediaView.setRatio(1.6F);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.rightMargin = DeviceInfo.dpToPx(this.getContext(), 4.0F);
      params.gravity = Gravity.CENTER;
      // If the ad data has no image bitmap, applyBackground falls back to loading the image URL or
      // to a solid color.
      this.applyBackground(this.mediaView, this.adData.getImageBitmap());
      this.mediaView.addView(mediaView, params);
      this.setGGLogo(this.logoLayout);
   }
}
