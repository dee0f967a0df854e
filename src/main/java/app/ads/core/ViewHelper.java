/*
 * Finds and inflates views, optionally tags them with a ClickAreaType, and reads that tag back;
 * the tag key is a resource id resolved through ResourceIds. Each find or inflate overload calls
 * findViewById or one of two inflate methods, and tags only when both the view and the type are
 * non-null. The class also shortens a TextView that overflows its width, deferring this until
 * layout when needed, and checks whether a view is attached and visible enough.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.device.info.DeviceInfo;

public class ViewHelper {
	public static <T extends View> T findView(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/**
	 * Returns null when the id is not found, and the type is applied only to a found view.
	 */
	public static <T extends View> T findViewWithClickArea(Activity activity, int id, ClickAreaType type) {
		T t = findView(activity, id);
		if (t != null && type != null) {
			setClickArea(t, type);
		}

		return t;
	}

	public static <T extends View> T findChildView(View parent, int id) {
		return parent.findViewById(id);
	}

	public static <T extends View> T findViewWithClickArea(View parent, int id, ClickAreaType type) {
		T t = findChildView(parent, id);
		if (t != null && type != null) {
			setClickArea(t, type);
		}
		return t;
	}

	public static View inflateSimple(Context context, int resourceId) {
		return inflateWithClickArea(context, resourceId, null, null);
	}

	/**
	 * With a non-null root, LayoutInflater attaches the layout to it and returns the root, so the
	 * click-area tag then goes on the root rather than on the inflated layout.
	 */
	public static View inflateWithClickArea(Context context, int resourceId, ViewGroup root, ClickAreaType type) {
		View view =  LayoutInflater.from(context).inflate(resourceId, root);
		if (view != null && type != null) {
			setClickArea(view, type);
		}
		return view;
	}

	public static View inflateInto(Context context, int resourceId, ViewGroup root) {
		return inflateWithClickArea(context, resourceId, root, null);
	}

	public static View inflateClickArea(Context context, int resourceId, ClickAreaType type) {
		return inflateWithClickArea(context, resourceId, null, type);
	}

	/**
	 * Here attach is false, so the parent only supplies layout params and the inflated view comes
	 * back unattached.
	 */
	public static View inflateAttach(ViewGroup parent, int resourceId) {
		return inflateAttachWithClickArea(parent, resourceId, false, null);
	}

	public static View inflateAttachNoClick(ViewGroup parent, int resId, boolean attach) {
		return inflateAttachWithClickArea(parent, resId, attach, null);
	}

	public static View inflateAttachWithClickArea(ViewGroup parent, int resourceId, boolean attach, ClickAreaType type) {
		// With attach true the parent itself is returned and receives the tag.
		View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, attach);
		if (view != null && type != null) {
			setClickArea(view, type);
		}
		return view;
	}


	/**
	 * Does nothing if the text already fits. Otherwise it keeps the first 6 characters plus a
	 * suffix and resizes the view to that text with 6 dp to spare.
	 */
	public static void truncateText(TextView textView) {
		CharSequence text = textView.getText();
		if (text == null) {
			return;
		}
		String textStr = text.toString();
		if (TextUtils.isEmpty(textStr)) {
			return;
		}
		TextPaint paint = textView.getPaint();
		if (paint == null) {
			return;
		}
		// measureText gives the single-line pixel width of the whole string; width is the content
		// area inside the horizontal padding.
		int length = (int) paint.measureText(textStr);
		int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		// Equal widths count as not fitting, so text exactly as wide as the content area is still
		// shortened.
		if (width > length) {
			return;
		}
		// Text of 6 characters or fewer is kept whole, but the view is still resized to its
		// measured width.
		if (textStr.length() > 6) {
			textStr = textStr.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 138);
		}
		int length2 = (int) paint.measureText(textStr);
		ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
		if (layoutParams != null) {
			int spareLength = 6;
			// Example: if the shortened text measures 120 px, padding is 8 px on each side and
			// dpToPx returns 12, the width becomes 148 px.
			layoutParams.width = length2 + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dpToPx(textView.getContext(), spareLength);
			textView.setLayoutParams(layoutParams);
		}
		textView.setText(textStr);
	}

	public static <T extends View> void setClickArea(T view, ClickAreaType type) {
		// The tag key is a resource id looked up by name; setTag(int, Object) throws for a key
		// that is not an app resource id such as 0, so that resource must exist.
		view.setTag(ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 130)), type.getTag());
	}

	public static <T extends View> ClickAreaType getClickArea(T view) {
		if (view == null) {
			return null;
		}
		// The key comes from a separate helper call from the one in setClickArea, so reading works
		// only when both resolve to the same id; absent or non-String tags give null.
		Object tag = view.getTag(ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 9)));
		if (!(tag instanceof String)) {
			return null;
		}
		return ClickAreaType.typeOf((String) tag);
	}

	public static void truncateTextOnLayout(final TextView textView) {
		// A positive width means layout has already happened, so truncation runs at once;
		// otherwise it waits for the first global layout that gives the view a width.
		if (textView.getWidth() > 0) {
			truncateText(textView);
			return;
		}
		ViewTreeObserver observer = textView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (textView.getWidth() > 0) {
					// Removing the listener first keeps it from firing on later layouts, including
					// the one that the resize in truncateText requests.
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					truncateTextNow(textView);
				}
			}
		});
	}

	public static void truncateTextNow(TextView textView) {
		truncateText(textView);
	}

	public static boolean isAttached(View view) {
		// isAttachedToWindow exists from API 19; older versions infer attachment from a non-null
		// window token.
		if (Build.VERSION.SDK_INT >= 19) {
			return view.isAttachedToWindow();
		}
		return view.getWindowToken() != null;
	}

	/**
	 * Only the visible height is compared, against minFraction of the measured height. Example:
	 * with a height of 200 and a minFraction of 0.5, at least 100 rows must be on screen.
	 */
	public static boolean isVisibleEnough(View view, double minFraction) {
		if (view == null) {
			return false;
		}
		boolean attached;
		if (Build.VERSION.SDK_INT >= 19) {
			attached = view.getWindowVisibility() == View.VISIBLE && view.isAttachedToWindow();
		} else {
			attached = view.getWindowVisibility() == View.VISIBLE && isAttached(view);
		}
		if (!attached) {
			return false;
		}
		Rect visibleRect = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is on screen; otherwise it
		// fills the clipped on-screen bounds.
		if (!view.getGlobalVisibleRect(visibleRect)) {
			return false;
		}
		int viewHeight = view.getMeasuredHeight();
		int viewWidth = view.getMeasuredWidth();
		// A zero size, such as before measurement, counts as not visible.
		if (viewHeight <= 0 || viewWidth <= 0) {
			return false;
		}
		return visibleRect.bottom - visibleRect.top >= viewHeight * minFraction;
	}
}
