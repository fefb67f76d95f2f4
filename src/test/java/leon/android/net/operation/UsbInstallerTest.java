/*
 * Checks that a media-mount broadcast for the card at /mnt/sd-ext starts an install view of
 * palsoft05.apk alone. insertCard creates the directory and two empty APK files before each test,
 * and records only what it created. removeCard then deletes just those files. mount finds the
 * broadcast's receivers through the package manager, calls each one's onReceive directly and
 * returns the next activity started.
 */
package leon.android.net.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import leon.android.TestSupport;

public class UsbInstallerTest extends TestSupport {
	private final File card = new File("/mnt/sd-ext");
	private final List<File> made = new ArrayList<File>();

	@Before
	public void insertCard() throws IOException {
		if (card.mkdirs()) {
			made.add(card);
		}
		for (String name : new String[] { "palsoft05.apk", "other.apk" }) {
			File apk = new File(card, name);
			if (apk.createNewFile()) {
				// Files go to the front of made so they are deleted before the card directory,
				// which must be empty to be deleted.
				made.add(0, apk);
			}
		}
	}

	@After
	public void removeCard() {
		for (File file : made) {
			file.delete();
		}
	}

	/** Delivers the mount to the receivers the manifest declares for it, as the system does. */
	private Intent mount(String uri) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(uri));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(UsbBroadCastReceiver.class.getName(), receivers.get(0).activityInfo.name);
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getConstructor().newInstance()).onReceive(app, intent);
		}
		return shadowOf(app).getNextStartedActivity();
	}

	/** Job 24: mounting the SD card hands its listed APK, and not the unlisted one, to the installer; another mount installs nothing. */
	@Test
	public void mountedCardInstallsListedApkOnly() throws Exception {
		// A mount of /mnt/sdcard must start nothing, so only the sd-ext path leads to an install.
		assertNull(mount("file:///mnt/sdcard"));
		Intent install = mount("file:///mnt/sd-ext");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File(card, "palsoft05.apk")), install.getData());
		// No second start follows, so other.apk was not offered for install.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
