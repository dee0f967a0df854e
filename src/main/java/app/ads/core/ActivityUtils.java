/*
 * Finds the Activity behind a view by walking up its parent chain, and treats a missing, finishing
 * or destroyed Activity as gone so callers can skip work on it.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {

	/**
	 * Checks each view's own context before moving to its parent; returns null once a parent is
	 * not a View, as at the root of a window.
	 */
	public static Activity getActivity(View view) {
		while (view != null) {
			Context context = view.getContext();
			if (context instanceof Activity) {
				return (Activity) context;
			}
			ViewParent parent = view.getParent();
			if (parent instanceof View) {
				view = (View) parent;
			} else {
				return null;
			}
		}
		return null;
	}

	public static boolean isActivityDestroyed(Activity activity) {
		if (activity == null) {
			return true;
		}
		if (activity.isFinishing()) {
			return true;
		}
		if (activity.isDestroyed()) {
			return true;
		}
		return false;
	}
}
