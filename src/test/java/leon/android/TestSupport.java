package leon.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import leon.android.DataStruct.DataStruct;
import stub.ChsServer;

/**
 * What every test of the app needs: the stand-in server, mounted external storage, a signed-out
 * user, and ways to open pages and wait for worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	protected ChsServer server;
	protected Application app;

	@Before
	public void startApp() {
		server = ChsServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		DataStruct.user.clean();
		DataStruct.userSeffTemp.clean();
		DataStruct.ManualLogout = false;
		DataStruct.CHS_BT_CONNECTED = false;
		DataStruct.BT_ConnectedID = "NULL";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The main screen as WelcomeActivity opens it. */
	protected ControlPCActivity mainScreen() {
		return Robolectric.buildActivity(ControlPCActivity.class).setup().get();
	}

	/** Opens the page an intent names, as the system would. */
	protected Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Sends one of the app's broadcasts to the main screen's receiver and delivers it. */
	protected void sendToMain(String msg) {
		app.sendBroadcast(new Intent("android.intent.action.CHS_Broad_BroadcastReceiver").putExtra("msg", msg));
		idle();
	}

	/** Whether the receiver registered for the action takes broadcasts from this app only. */
	protected boolean onlyThisApp(String action) {
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction(action)) {
				return (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
			}
		}
		return false;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, giving worker threads up to 10 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
