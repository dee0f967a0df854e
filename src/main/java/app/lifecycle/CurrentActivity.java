/*
 * Process-wide holder of a weak reference to the most recently created, started or resumed
 * activity, as set by ActivityTracker.
 */
package app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class CurrentActivity {
	// 内部类作为单例持有者，避免在类初始化时就创建实例
	public static class Holder {
		public static final CurrentActivity INSTANCE = new CurrentActivity();

		public static CurrentActivity getInstance() {
			return INSTANCE;
		}
	}

	public WeakReference<Activity> activityRef;

	public CurrentActivity() {
	}

	// 对外提供获取单例对象的方法
	public static CurrentActivity getInstance() {
		return Holder.getInstance();
	}

	public Activity get() {
		return activityRef != null ? activityRef.get() : null;
	}

	public void set(Activity activity) {
		Activity preActivity = get();
		// The reference is replaced only when the activity differs or the old one was collected.
		// Setting null leaves get returning null.
		if (preActivity == null || preActivity != activity) {
			activityRef = new WeakReference<>(activity);
		}
	}
}
