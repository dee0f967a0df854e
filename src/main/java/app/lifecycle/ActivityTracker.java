/*
 * Keeps weak references to created activities and derives the app's foreground or background
 * state. register installs lifecycle callbacks that update CurrentActivity on create, start and
 * resume, add activities on create, and drop them on destroy. Stopping the current activity while
 * the screen is on marks the app as backgrounded, and the next resume clears that flag. Each
 * transition is broadcast once through StateListenerRegistry.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.core.ActivityUtils;
import app.ads.core.AdSdk;
import app.device.info.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪当前处于活动状态的Activity引用
 * 注册到Application生命周期接口中
 *
 */
public final class ActivityTracker {
	// 内部类作为单例持有者，避免在类初始化时就创建实例
	public static class Holder {
		public static final ActivityTracker INSTANCE = new ActivityTracker();

		public static ActivityTracker getInstance() {
			return INSTANCE;
		}
	}

	/**
	 * Weak references let tracked activities be garbage collected. Entries that
	 * ActivityUtils.isActivityDestroyed reports as destroyed are purged on every add or remove.
	 */
	public final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

	public boolean isInBackground;

	public ActivityTracker() {
	}

	// 对外提供获取单例对象的方法
	public static ActivityTracker getInstance() {
		return Holder.getInstance();
	}

	public void removeActivity(final Activity activity) {
		List<WeakReference<Activity>> nullRefs = new ArrayList<>();
		// The null element makes removeAll also drop any null entries in the list.
		nullRefs.add(null);
		for (int i = 0; i < activityRefs.size(); i++) {
			WeakReference<Activity> reference = activityRefs.get(i);
			if (reference != null) {
				Activity ref = reference.get();
				if (ActivityUtils.isActivityDestroyed(ref) || ref == activity) {
					nullRefs.add(reference);
				}
			}
		}
		activityRefs.removeAll(nullRefs);
	}

	public void addActivity(final Activity activity) {
		// Removing first keeps the same activity from being listed twice.
		removeActivity(activity);
		WeakReference<Activity> reference = new WeakReference<>(activity);
		activityRefs.add(reference);
	}

	public void register(final Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				CurrentActivity.getInstance().set(activity);
				addActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				CurrentActivity.getInstance().set(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				CurrentActivity.getInstance().set(activity);
				// Only the first resume after going to background notifies listeners, so repeated
				// resumes don't repeat the event.
				if (isInBackground) {
					isInBackground = false;
					StateListenerRegistry.getInstance().notifyListeners(false);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				// A stop of any activity other than the current one, such as the previous screen
				// when a new one opens, is ignored. So is a stop while the screen is off.
				if (activity == CurrentActivity.getInstance().get() && DeviceInfo.isScreenOn(AdSdk.getApplication())) {
					if (!isInBackground) {
						isInBackground = true;
						StateListenerRegistry.getInstance().notifyListeners(true);
					}
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				removeActivity(activity);
			}
		});
	}
}
