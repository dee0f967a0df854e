/*
 * Builds a popup dialog whose content comes either from a layout found by name in the app's
 * resources or, failing that, from a simpler inflated or code-built layout. The constructor runs
 * init, which fills the public view fields, shows an amount in hundredths and a scrolling message,
 * and wires every button to the positive and negative listener fields. Those fields are read at
 * click time, so setPositiveClickListener and setNegativeClickListener can be called after
 * construction; they also show or hide the matching button. The main layout is sized from the
 * screen's orientation and placed in a full-screen, transparent, undimmed window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.device.info.DeviceInfo;
import app.util.AppLog;
import app.util.PrefsUtils;

import java.text.DecimalFormat;

public class PopupDialog extends Dialog
{

	/**
	 * Assigned by init or by buildFallbackLayout; stays hidden until setPositiveClickListener
	 * receives a non-null listener.
	 */
	public View btnPositive;

	public View btnNegative;

	/**
	 * Only assigned in the fallback branch of init, so setTitle has no effect when the main layout
	 * is used.
	 */
	public TextView tvTitle;

	public ImageView logoView;

	public ImageView progressImage;

	public TextView amountView;

	public TextView messageView;

	public TextView numView;

	/**
	 * Read on each click by the wrappers installed in init, so replacing it later takes effect
	 * without rewiring the button.
	 */
	public android.view.View.OnClickListener positiveClickListener = null;

	public android.view.View.OnClickListener negativeClickListener = null;

	public ImageView closeView;

	public LinearLayout llBody;

	public LinearLayout altLayout;

	/**
	 * Read from preferences with default 0; 0 and 1 pick the stacking order of altBody and
	 * altLayout, and any other value keeps the XML positions.
	 */
	public int layoutMode;

	public LinearLayout altBody;
	
	/**
	 * Holds a resource id, not a view; used both to find altLayout and as the anchor for a BELOW
	 * rule.
	 */
	public int altBodySet;

	/**
	 * Resource id of altBody, used the same way as altBodySet.
	 */
	public int bodySet;

	/**
	 * inflate view, then set properties for the view's components:text/onclick
	 * listener
	 * 
	 * @param context
	 * @param popupDefaultValue
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	public PopupDialog(Context context, int popupDefaultValue, String msg) {
		super(context);
		// init needs the Dialog's window and context, which exist only after super(context) has
		// run.
		init(context, popupDefaultValue, msg);

	}

	/**
	 * Static accessors let the anonymous listeners in init read the current field values through
	 * PopupDialog.this.
	 */
	public static TextView getMessageView(PopupDialog dialog) {
		return dialog.messageView;
	}

	public static android.view.View.OnClickListener getNegativeClickListener(PopupDialog dialog) {

		return dialog.negativeClickListener;
	}

	public static android.view.View.OnClickListener getPositiveClickListener(PopupDialog dialog) {

		return dialog.positiveClickListener;
	}

	/**
	 * @param context
	 * @param popupDefaultValue
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	public void init(Context context, int popupDefaultValue, String msg) {
		// getIdentifier returns 0 when no resource has the name, which is why the branch below
		// tests for a value of 0 or less.
		Resources r1 = getContext().getResources();
		String p1 = getContext().getPackageName();
		int idPopDialog = r1.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 240),
				HexDecryptUtils.decrypt(new byte[]{}, 177), p1);

		layoutMode = PrefsUtils.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0),
				HexDecryptUtils.decrypt(new byte[]{}, 192), 0);
		String sLog = HexDecryptUtils.decrypt(new byte[]{}, 37) + layoutMode + HexDecryptUtils.decrypt(new byte[]{}, 59)
				+ popupDefaultValue;
		AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 44), sLog);

		/**
		 * if the popup layout can't be found, use the original dialog
		 */
		if (idPopDialog <= 0) {
			// The fallback uses a centred, wrap-content window instead of the full-screen
			// transparent one set up in the other branch.
			String defPackge = context.getPackageName();
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			Resources r = context.getResources();
			String p = context.getPackageName();
			int rlid = r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 158),
					Base64DecryptUtils.decrypt(new byte[]{}, 60), p);
			// If the secondary layout is also missing, buildFallbackLayout supplies a view with id
			// e5x and assigns both button fields.
			ViewGroup dao = rlid > 0 ? (ViewGroup) LayoutInflater.from(context).inflate(
					rlid,
					null) : buildFallbackLayout(context);
			TextView tvLater = (TextView) dao.findViewById(R.id.e5x);
			tvLater.setText(HexDecryptUtils.decrypt(new byte[]{}, 150));

			// The content must be set before the findViewById calls below, because
			// Dialog.findViewById searches only the current content view.
			setContentView(dao);

			int id = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 157),
					HexDecryptUtils.decrypt(new byte[]{}, 22), defPackge);
			// The window background is replaced only when the named drawable exists; otherwise the
			// default Dialog background stays.
			if (id > 0) {
				getWindow().setBackgroundDrawableResource(id);
			}

			// The value is in hundredths: 1999 is divided to 19.99 before formatting, and zero or
			// negative values leave the view untouched.
			if (popupDefaultValue > 0) {
				DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 196));
				TextView tvView = (TextView) findViewById(r
						.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 128),
								HexDecryptUtils.decrypt(new byte[]{}, 236), p));
				if (tvView != null) {
					tvView.setText(df.format((double) popupDefaultValue / 100d)
							+ Base64DecryptUtils.decrypt(new byte[]{}, 214));
				}
			}
			// Marquee scrolling in a TextView runs only while it is focused or selected, so the
			// view is made focusable and given focus; a repeat limit of -1 makes it scroll
			// forever.
			if (msg.length() > 0) {
				TextView msgView = (TextView) findViewById(r
						.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 7),
								Base64DecryptUtils.decrypt(new byte[]{}, 101), p));
				if (msgView != null) {
					msgView.setHorizontallyScrolling(true);
					msgView.setMarqueeRepeatLimit(-1);
					msgView.setClickable(true);
					msgView.setFocusableInTouchMode(true);
					msgView.requestFocus();
					msgView.setText(msg);
				}
			}

			numView = (TextView) findViewById(r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 149),
					Base64DecryptUtils.decrypt(new byte[]{}, 126), p));

			progressImage = (ImageView) findViewById(r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 76),
					HexDecryptUtils.decrypt(new byte[]{}, 48), p));

			ImageButton btnBack = (ImageButton) findViewById(r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 184),
					Base64DecryptUtils.decrypt(new byte[]{}, 169), p));
			if (null != btnBack) {
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dismiss();
					}
				});
			}

			// The null check keeps the buttons that buildFallbackLayout just created instead of
			// searching the inflated layout for them.
			if (btnPositive == null) btnPositive = findViewById(r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 17),
					Base64DecryptUtils.decrypt(new byte[]{}, 98), p));
			if (btnPositive != null) {
				btnPositive
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (positiveClickListener != null) {
									positiveClickListener
											.onClick(v);
								}
							}
						});
			}

			// Both buttons start hidden and only become visible when a listener is passed to their
			// setter.
			if (btnPositive != null) {
				btnPositive.setVisibility(View.GONE);
			}

			if (btnNegative == null) btnNegative = findViewById(r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 47),
					Base64DecryptUtils.decrypt(new byte[]{}, 5), p));
			if (btnNegative != null) {
				btnNegative
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (negativeClickListener != null) {
									negativeClickListener
											.onClick(v);
								}
							}
						});
			}

			if (btnNegative != null) {
				btnNegative.setVisibility(View.GONE);
			}

			tvTitle = (TextView) findViewById(r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 56),
					HexDecryptUtils.decrypt(new byte[]{}, 211), p));
		}

		else {

			// Main branch: every view is found in the inflated layout before setContentView, so
			// layout.findViewById is used rather than the Dialog's own lookup.
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(idPopDialog, null);

			Resources r = getContext().getResources();
			String p = getContext().getPackageName();
			int idLayoutBody = r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 174),
					Base64DecryptUtils.decrypt(new byte[]{}, 112), p);

			r = getContext().getResources();
			p = getContext().getPackageName();
			int idImageLogo = r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 224),
					HexDecryptUtils.decrypt(new byte[]{}, 171), p);

			llBody = (LinearLayout) layout.findViewById(idLayoutBody);
			logoView = (ImageView) layout.findViewById(idImageLogo);

			r = getContext().getResources();
			p = getContext().getPackageName();
			int idTvMessage = r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 170),
					HexDecryptUtils.decrypt(new byte[]{}, 95), p);
			messageView = (TextView) layout.findViewById(idTvMessage);

			r = getContext().getResources();
			p = getContext().getPackageName();
			int idTvAmount = r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 44),
					HexDecryptUtils.decrypt(new byte[]{}, 32), p);
			amountView = (TextView) layout.findViewById(idTvAmount);
			r = getContext().getResources();
			p = getContext().getPackageName();
			btnPositive = layout.findViewById(r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 77),
					Base64DecryptUtils.decrypt(new byte[]{}, 163), p));

			r = getContext().getResources();
			p = getContext().getPackageName();
			btnNegative = layout.findViewById(r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 218),
					HexDecryptUtils.decrypt(new byte[]{}, 177), p));

			r = getContext().getResources();
			p = getContext().getPackageName();
			closeView = (ImageView) layout.findViewById(r.getIdentifier(
					HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 130), p));
			
			r = getContext().getResources();
			p = getContext().getPackageName();
			altBodySet = r.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 179),
					HexDecryptUtils.decrypt(new byte[]{}, 141), p);

			r = getContext().getResources();
			p = getContext().getPackageName();
			bodySet = r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 11),
					Base64DecryptUtils.decrypt(new byte[]{}, 16), p);

			altLayout = (LinearLayout) layout.findViewById(altBodySet);

			altBody = (LinearLayout) layout.findViewById(bodySet);

			// Mode 0 puts altBody under altLayout and mode 1 puts altLayout under altBody, each
			// with a 10dp top gap.
			if (layoutMode == 0) {

				RelativeLayout.LayoutParams acLy = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				acLy.addRule(RelativeLayout.BELOW, altBodySet);

				acLy.topMargin = DeviceInfo.dpToPx(context, 10f);
				altBody.setLayoutParams(acLy);

			} else if (layoutMode == 1) {

				RelativeLayout.LayoutParams acLy = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				acLy.addRule(RelativeLayout.BELOW, bodySet);

				acLy.topMargin = DeviceInfo.dpToPx(context, 10f);
				altLayout.setLayoutParams(acLy);

			}

			// Same hundredths conversion as the fallback branch, but written to amountView with
			// its own format pattern and suffix.
			if (popupDefaultValue > 0) {
				DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 173));
				if (amountView != null) {
					amountView.setText(df
							.format((double) popupDefaultValue / 100d)
							+ Base64DecryptUtils.decrypt(new byte[]{}, 167));
				}
			}
			if (msg.length() > 0) {
				if (messageView != null) {
					messageView.setText(msg);

					messageView.setHorizontallyScrolling(true);

					messageView.setMarqueeRepeatLimit(-1);
					messageView.setClickable(true);
					messageView.setFocusableInTouchMode(true);
					messageView.requestFocus();

					// A tap on the message restores its focus, so a marquee stopped by a focus
					// loss starts scrolling again.
					messageView
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {

									getMessageView(PopupDialog.this)
											.setClickable(true);
									getMessageView(PopupDialog.this)
											.setFocusableInTouchMode(
													true);
									getMessageView(PopupDialog.this).requestFocus();

								}
							});
				}
			}

			closeView
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {

							dismiss();
						}
					});

			// The wrappers read the listener fields through the static getters at click time, so a
			// null listener makes the click do nothing.
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getPositiveClickListener(PopupDialog.this) != null) {
						getPositiveClickListener(PopupDialog.this).onClick(view);
					}
				}
			});

			btnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getNegativeClickListener(PopupDialog.this) != null) {
						getNegativeClickListener(PopupDialog.this).onClick(view);
					}
				}
			});

			// Screen size in pixels decides between the landscape and portrait layouts below.
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(
					dm);

			// 宽度
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			int DiffPadding = DeviceInfo
					.dpToPx(getContext(), 60f);
			// 内容高定义为
			int dlgMaxH = DeviceInfo
					.dpToPx(getContext(), 350f);
			String sLogText = Base64DecryptUtils.decrypt(new byte[]{}, 228) + dlgMaxH
					+ Base64DecryptUtils.decrypt(new byte[]{}, 72)
					+ screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 26) + screenHeight;
			AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 163), sLogText);
			RelativeLayout.LayoutParams llParams;
			// Landscape: the body is capped by the screen height. For example, with dlgMaxH 700,
			// screenHeight 600 and DiffPadding 120, dlgMaxH becomes 600 and the body is 480 wide
			// and 480 minus 10dp tall.
			if (screenWidth > screenHeight) {

				dlgMaxH = dlgMaxH <= screenHeight ? dlgMaxH : screenHeight;

				int w1 = dlgMaxH - DiffPadding;
				llParams = new RelativeLayout.LayoutParams(w1, w1
						- DeviceInfo.dpToPx(
								getContext(), 10f));
				// The negative bottom margin equal to DiffPadding pulls the centred body downward,
				// leaving room above it for the logo.
				llParams.bottomMargin = DiffPadding * -1;
				llParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				llBody.setLayoutParams(llParams);

				sLogText = Base64DecryptUtils.decrypt(new byte[]{}, 158) + dlgMaxH;
				AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 182), sLogText);

				sLogText = Base64DecryptUtils.decrypt(new byte[]{}, 93) + DiffPadding;
				AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 36), sLogText);

				// logo
				int logoPadding = DeviceInfo.dpToPx(getContext(), 70f);
				// The logo's width is the capped height minus 70dp on each side; its height equals
				// DiffPadding. Its -34dp bottom margin makes it overlap the top of the body.
				int w2 = dlgMaxH - logoPadding * 2;
				int h2 = DiffPadding;

				llParams = new RelativeLayout.LayoutParams(w2, h2);
				llParams.bottomMargin = DeviceInfo
						.dpToPx(getContext(), 34f * -1f);
				llParams.topMargin = DeviceInfo
						.dpToPx(getContext(), 10f);
				llParams.addRule(RelativeLayout.ABOVE, idLayoutBody);
				llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				logoView.setLayoutParams(llParams);

				int nWh3 = DeviceInfo.dpToPx(
						getContext(), 40f);
				// The close button is a 40dp square to the right of the logo, so it depends on the
				// logo id found earlier.
				llParams = new RelativeLayout.LayoutParams(nWh3, nWh3);
				llParams.addRule(RelativeLayout.RIGHT_OF, idImageLogo);
				llParams.leftMargin = DeviceInfo.dpToPx(
						getContext(), 10f);
				llParams.topMargin = DeviceInfo.dpToPx(
						getContext(), 18f);

				closeView.setLayoutParams(llParams);

			} else {
				// Portrait: the body fills the width minus 30dp on each side and keeps the
				// uncapped 350dp height.
				int bodyPadding = DeviceInfo.dpToPx(
						getContext(), 30f);
				// 设置为屏幕的100%
				llParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, dlgMaxH);
				llParams.rightMargin = bodyPadding;
				llParams.leftMargin = bodyPadding;

				llParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				llBody.setLayoutParams(llParams);

				// logo
				int logoPadding = DeviceInfo.dpToPx(
						getContext(), 70f);

				// The logo spans the width minus 70dp on each side, and its -22dp bottom margin
				// overlaps the body's top edge.
				int h1 = DiffPadding;
				llParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, h1);
				llParams.rightMargin = logoPadding;
				llParams.leftMargin = logoPadding;

				llParams.bottomMargin = DeviceInfo
						.dpToPx(getContext(), -22f);
				llParams.addRule(RelativeLayout.ABOVE, idLayoutBody);
				llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				logoView.setLayoutParams(llParams);

			}

			// Android requires window features to be requested before any content is added, so
			// this call must precede setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(layout, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			Window w = getWindow();
			if (w != null) {

				// Removing dimming, decor padding and the background, and setting MATCH_PARENT,
				// lets the layout's own positioning define the visible popup on a see-through
				// full-screen window.
				w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				View v = w.getDecorView();
				v.setPadding(0, 0, 0, 0);
				w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				w.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				w.setDimAmount(0f);

			}

		}

	}

	/**
	 * Shows the loading progress.
	 * 
	 * @param val
	 */
	public void setProgress(float val) {
		// Only a positive fraction updates the views. For example, 0.456 becomes (int) 45.6 = 45
		// between prefix and suffix; nothing here hides the views again.
		if (val > 0.0f && numView != null && progressImage != null) {

			numView.setText(HexDecryptUtils.decrypt(new byte[]{}, 23) + ((int) (val * 100))
					+ Base64DecryptUtils.decrypt(new byte[]{}, 19));
			numView.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Empty titles are ignored and tvTitle keeps its previous text.
		if (title.length() > 0 && tvTitle != null) {

			tvTitle.setText(title);
		}
	}

	// The chooser's layout is looked up by a hidden name; without it the text and both buttons are built in code
	public ViewGroup buildFallbackLayout(Context context) {
		// The TextView gets id e5x so the caller in init finds it the same way it would in an
		// inflated layout.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView later = new TextView(context);
		later.setId(R.id.e5x);
		layout.addView(later);
		btnPositive = new TextView(context);
		btnNegative = new TextView(context);
		layout.addView(btnPositive);
		layout.addView(btnNegative);
		return layout;
	}

	public void setPositiveClickListener(
			android.view.View.OnClickListener onClickListener) {

		// A null listener hides the button and clears the field, so the two can be switched off
		// together.
		int nType = onClickListener != null ? View.VISIBLE : View.GONE;

		btnPositive.setVisibility(nType);

		positiveClickListener = onClickListener;
	}

	public void setNegativeClickListener(
			android.view.View.OnClickListener onClickListener) {

		// Mirrors setPositiveClickListener for the negative button.
		int nType = onClickListener != null ? View.VISIBLE : View.GONE;

		btnNegative.setVisibility(nType);

		negativeClickListener = onClickListener;
	}

}
