package leon.android.filemanger.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities, so they can be finished from one place.
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** Puts activity on the stack. */
	public void addActivity(Activity activity) {
		if (activity != null) {
			activityStack.add(activity);
		}
	}

	/** Finishes activity unless it is already finishing, and takes it off the stack. */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
