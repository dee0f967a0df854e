/*
 * Builds a promotional dialog whose view tree comes from a layout resource looked up by name at
 * run time. When no such resource exists, it builds a plain row of two text views and an image in
 * code instead. The constructor runs setupViews, which resolves each child view by looked-up id,
 * sizes the main panel, banner and close button for landscape or portrait from the screen metrics,
 * and makes the window transparent and undimmed. Click handlers read the listener fields through
 * the static accessors at click time, so listeners set after construction still take effect.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.info.DeviceInfo;
import app.util.AppLog;
import app.util.PrefsUtils;

public class PromoDialog extends Dialog {
    /**
     * Run by the close button's handler, through getPositiveListener, just before the dialog is
     * dismissed.
     */
    public View.OnClickListener neutralListener = null;
    /**
     * Run by positiveButton's handler, through getNeutralListener.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public ImageView bannerImage;
    /**
     * Resource ids rather than views; getIdentifier gives 0 when the name is not found.
     */
    public int topContainerId;
    public View positiveButton;
    public View negativeButton;
    public int bottomContainerId;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public ImageView closeButton;
    public LinearLayout mainLayout;
    /**
     * Read from PrefsUtils with default 0. Only 0 and 1 change the layout; any other value keeps
     * the inflated container positions.
     */
    public int layoutMode;

    /**
     * Returns neutralListener, the one both close-button handlers invoke.
     */
    public static View.OnClickListener getPositiveListener(PromoDialog dialog) {
        return dialog.neutralListener;
    }

    public static View.OnClickListener getNegativeListener(PromoDialog dialog) {
        return dialog.negativeListener;
    }

    /**
     * Returns positiveListener, the one positiveButton's handlers invoke.
     */
    public static View.OnClickListener getNeutralListener(PromoDialog dialog) {
        return dialog.positiveListener;
    }

    /**
     * Unlike the other two setters, this one changes no visibility, so the close button stays
     * shown whether or not a listener is set.
     */
    public void setNeutralListener(View.OnClickListener listener) {
        this.neutralListener = listener;
    }

    /**
     * positiveButton must already exist, which the constructor ensures by running setupViews. A
     * null listener hides the button with GONE, so it takes no layout space.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so layoutId > 0 picks inflation over
     * buildFallbackLayout.
     */
    public void setupViews(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int layoutId = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 46), pkg);
        layoutMode = PrefsUtils.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 161), 0);
        if (layoutId > 0) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View layoutInflate = mInflater.inflate(layoutId, null);
            // The inflated root must be a RelativeLayout or this cast throws ClassCastException;
            // the RelativeLayout rules set below rely on it.
            final RelativeLayout layoutView = (RelativeLayout) layoutInflate;
            final int main_layoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 17), context.getPackageName());
            int bannerImageId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 109), context.getPackageName());

            mainLayout = (LinearLayout) layoutView.findViewById(main_layoutId);
            bannerImage = (ImageView) layoutView.findViewById(bannerImageId);

            int positiveId = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 137), context.getPackageName());
            positiveButton = layoutView.findViewById(positiveId);
            int neutralBtnId = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 147), context.getPackageName());
            negativeButton = layoutView.findViewById(neutralBtnId);
            int closeBtnId = res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 138), context.getPackageName());
            closeButton = (ImageView) layoutView.findViewById(closeBtnId);
            topContainerId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 194), getContext().getPackageName());
            bottomContainerId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 207), getContext().getPackageName());
            // The view found by topContainerId goes into bottomContainer, and the one found by
            // bottomContainerId into topContainer.
            bottomContainer = (LinearLayout) layoutView.findViewById(topContainerId);
            topContainer = (LinearLayout) layoutView.findViewById(bottomContainerId);

            // The stored mode decides which container is placed below the other
            if (layoutMode == 0) {
                // Mode 0 moves topContainer, the view with bottomContainerId, 20 dp below the view
                // with topContainerId. These new params replace its inflated width, height and
                // rules.
                RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutPrams.addRule(RelativeLayout.BELOW, topContainerId);
                layoutPrams.topMargin = DeviceInfo.dpToPx(context, 20.0F);
                topContainer.setLayoutParams(layoutPrams);
            } else if (layoutMode == 1) {
                // Mode 1 does the reverse: bottomContainer, the view with topContainerId, goes 20
                // dp below the view with bottomContainerId.
                RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutPrams.addRule(RelativeLayout.BELOW, bottomContainerId);
                layoutPrams.topMargin = DeviceInfo.dpToPx(context, 20.0F);
                bottomContainer.setLayoutParams(layoutPrams);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the tapped view from transparent to opaque over 300 ms. dismiss()
                    // follows at once without waiting for the animation.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                    // A null listener is skipped, and the dialog still closes.
                    if (PromoDialog.getPositiveListener(PromoDialog.this) != null) {
                        PromoDialog.getPositiveListener(PromoDialog.this).onClick(v);
                    }
                    dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PromoDialog.getNeutralListener(PromoDialog.this) != null) {
                        PromoDialog.getNeutralListener(PromoDialog.this).onClick(v);
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (PromoDialog.getNegativeListener(PromoDialog.this) != null) {
                        PromoDialog.getNegativeListener(PromoDialog.this).onClick(v);
                    }
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Uses the dialog window's default display. Width greater than height counts as
            // landscape, so a square screen takes the portrait branch.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int screenWidth = displayMetrics.widthPixels;
            final int screenHeight = displayMetrics.heightPixels;
            final int MAIN_LAYOUT_BOTTOM_PADDING = DeviceInfo.dpToPx(context, 60.0F);
            final int MAX_MAIN_HEIGHT = DeviceInfo.dpToPx(context, 340.0F);
            AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 165) + MAX_MAIN_HEIGHT + HexDecryptUtils.decrypt(new byte[]{}, 184) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 243) + screenHeight);

            if (screenWidth > screenHeight) {
                // Landscape: size the layouts from the smaller of the screen height and the maximum height
                int mainLayoutHeight = (MAX_MAIN_HEIGHT > screenHeight) ? screenHeight : MAX_MAIN_HEIGHT;
                // Worked example: if 340 dp converts to 680 px and 60 dp to 120 px, a 600 px-high
                // screen gives mainLayoutHeight 600 and mainLayoutSize 480. Any screen taller than
                // 680 px gives 680 and 560.
                int mainLayoutSize = mainLayoutHeight - MAIN_LAYOUT_BOTTOM_PADDING;

                // The panel is mainLayoutSize wide and 10 dp less tall, so it is nearly square.
                // Its bottom margin is the padding negated, e.g. -120 px in the example above.
                RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(mainLayoutSize, mainLayoutSize - DeviceInfo.dpToPx(context, 10.0F));
                mainLayoutParams.bottomMargin = (MAIN_LAYOUT_BOTTOM_PADDING * -1);
                mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainLayout.setLayoutParams(mainLayoutParams);

                // These strings only feed debug logs and do not affect layout.
                String mMAX_MAIN_HEIGHT = Base64DecryptUtils.decrypt(new byte[]{}, 111) + mainLayoutHeight;
                AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 243), mMAX_MAIN_HEIGHT);
                String mainLayoutParamsHeight = Base64DecryptUtils.decrypt(new byte[]{}, 212) + MAIN_LAYOUT_BOTTOM_PADDING;
                AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 112), mainLayoutParamsHeight);

                final int BAN_MARGIN = DeviceInfo.dpToPx(context, 70.0F);
                // Banner width is mainLayoutHeight less 70 dp on each side: with 70 dp as 140 px,
                // 680 - 280 = 400 px. Its height equals the 60 dp padding, and the -34 dp bottom
                // margin pulls it down over the panel's top edge.
                RelativeLayout.LayoutParams bannerViewPrams = new RelativeLayout.LayoutParams(mainLayoutHeight - (BAN_MARGIN * 2), MAIN_LAYOUT_BOTTOM_PADDING);
                bannerViewPrams.bottomMargin = (DeviceInfo.dpToPx(context, -34.0F));
                bannerViewPrams.topMargin = (DeviceInfo.dpToPx(context, 10.0F));
                bannerViewPrams.addRule(RelativeLayout.ABOVE, main_layoutId);
                bannerViewPrams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(bannerViewPrams);

                final int CLOSE_BUTTON_SIZE = DeviceInfo.dpToPx(context, 40.0F);
                // A 40 dp square placed 10 dp right of the banner. With no vertical rule, its 18
                // dp top margin is measured from the parent's top.
                RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE);
                closeBtnParams.addRule(RelativeLayout.RIGHT_OF, bannerImageId);
                closeBtnParams.leftMargin = (DeviceInfo.dpToPx(context, 10.0F));
                closeBtnParams.topMargin = (DeviceInfo.dpToPx(context, 18.0F));
                closeButton.setLayoutParams(closeBtnParams);
            } else {
                final int MAIN_MARGIN = DeviceInfo.dpToPx(context, 30.0F);
                // Portrait: the panel spans the parent width less 30 dp per side and takes
                // MAX_MAIN_HEIGHT directly, not the screen-height minimum used in landscape.
                RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MAX_MAIN_HEIGHT);
                mainLayoutParams.rightMargin = MAIN_MARGIN;
                mainLayoutParams.leftMargin = MAIN_MARGIN;
                mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainLayout.setLayoutParams(mainLayoutParams);

                final int BAN_MARGIN = DeviceInfo.dpToPx(context, 70.0F);
                // The banner spans the width less 70 dp per side and overlaps the panel by 22 dp.
                // In this branch the close button keeps its inflated params.
                RelativeLayout.LayoutParams bannerViewPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MAIN_LAYOUT_BOTTOM_PADDING);
                bannerViewPrams.rightMargin = (BAN_MARGIN);
                bannerViewPrams.leftMargin = (BAN_MARGIN);
                bannerViewPrams.bottomMargin = (DeviceInfo.dpToPx(context, -22.0F));
                bannerViewPrams.addRule(RelativeLayout.ABOVE, main_layoutId);
                bannerViewPrams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(bannerViewPrams);
            }
            // Must come before setContentView, because Android throws if a window feature is
            // requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layoutView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_DIM_BEHIND with a zero dim amount leaves the screen behind
                // undimmed. A transparent background and zero decor padding let the full-window
                // layout draw only its own children.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        } else {
            // The fallback gets none of the window changes above, and mainLayout, bannerImage and
            // both containers stay null.
            setContentView(buildFallbackLayout(context));
        }
    }

    // The dialog's layout is looked up by a hidden name; without it the same buttons are built in code
    public View buildFallbackLayout(Context context) {
        // A LinearLayout defaults to horizontal, so the three views sit in one row. They get no
        // text or image here, and the close handler lacks the fade animation.
        LinearLayout layout = new LinearLayout(context);
        positiveButton = new TextView(context);
        negativeButton = new TextView(context);
        closeButton = new ImageView(context);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PromoDialog.getPositiveListener(PromoDialog.this) != null) {
                    PromoDialog.getPositiveListener(PromoDialog.this).onClick(v);
                }
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PromoDialog.getNeutralListener(PromoDialog.this) != null) {
                    PromoDialog.getNeutralListener(PromoDialog.this).onClick(v);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PromoDialog.getNegativeListener(PromoDialog.this) != null) {
                    PromoDialog.getNegativeListener(PromoDialog.this).onClick(v);
                }
            }
        });
        // The order of addView calls sets the left-to-right order of the views.
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        layout.addView(closeButton);
        return layout;
    }

    /**
     * Same as setPositiveListener: negativeButton must exist, and a null listener hides it with
     * GONE.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }

    /**
     * setupViews runs after super, once getWindow and getContext are usable. Listener setters
     * should be called only after this returns, since they touch the buttons it creates.
     */
    public PromoDialog(Context context) {
        super(context);
        setupViews(context);
    }
}
