/*
 * Drives the launch path and reports by printing rather than asserting. start() runs the sequence,
 * open() turns an intent's component name into a live activity, and print() walks a view tree
 * depth first. The server is stopped in finally, so it also stops when any step throws.
 */
package leon.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;


import java.time.Duration;

import stub.ChsServer;

/**
 * The start command (mvn -q test -Dtest=AppStart): the phone's part and no more. Mounts external
 * storage, launches the manifest's launcher with the stand-in server running, lets the splash's
 * 2.6 s pass, follows it to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ChsServer server = ChsServer.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity splash = open(launch);
			// The splash starts the next page only after this much virtual time on the main
			// looper; StartTest shows that nothing has started at 2500 ms and that the page has
			// started by 2600 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
			// If the splash has started nothing, getNextStartedActivity returns null and open
			// fails on getComponent.
			Activity main = open(shadowOf(splash).getNextStartedActivity());
			System.out.println(main.getClass().getSimpleName() + " shows:");
			print(main.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The activity class is loaded by the component's class name; asSubclass throws
		// ClassCastException when that class is not an Activity.
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before print reads them.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree from the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested before ViewGroup, so buttons and edit fields print their text. A view
		// that is none of the three kinds prints nothing.
		if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ImageView) {
			System.out.println("  [picture]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
