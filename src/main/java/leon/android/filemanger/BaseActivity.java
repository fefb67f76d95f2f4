package leon.android.filemanger;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import leon.android.filemanger.common.AppManager;

/**
 * Base of the file manager's activities: registers with AppManager and runs background tasks
 * that are cancelled when the activity is destroyed.
 */
public class BaseActivity extends Activity {
	private List<AsyncTask<Void, Void, Boolean>> myAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	/** Executes asyncTask and keeps it, so onDestroy can cancel it if it is still running. */
	public void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
		// Finished tasks need no cancelling, so they are dropped here to keep the list short.
		for (int i = myAsyncTasks.size() - 1; i >= 0; i--) {
			if (myAsyncTasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
				myAsyncTasks.remove(i);
			}
		}
		myAsyncTasks.add(asyncTask.execute());
	}

	private void clearAsyncTask() {
		for (AsyncTask<Void, Void, Boolean> asyncTask : myAsyncTasks) {
			if (asyncTask != null && !asyncTask.isCancelled()
					&& asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				asyncTask.cancel(true);
			}
		}
		myAsyncTasks.clear();
	}

	@Override
	protected void onDestroy() {
		clearAsyncTask();
		super.onDestroy();
	}
}
