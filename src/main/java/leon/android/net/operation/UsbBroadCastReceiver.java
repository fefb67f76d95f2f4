/*
 * Reacts to media broadcasts. When the storage at /mnt/sd-ext is mounted, it walks that directory
 * tree and collects every file whose name exactly matches one of three listed package names. It
 * then opens the system package installer on each collected file. scan_dir fills the shared
 * apk_path list and onReceive reads it afterwards, so the scan must finish before installs start.
 * An eject broadcast is only logged.
 */
package leon.android.net.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UsbBroadCastReceiver extends BroadcastReceiver {
	private static final String TAG = "________________UsbBroadCastReceiver";
	String extra_sd = "file:///mnt/sd-ext";
	String extra_sd_path = "/mnt/sd-ext";
	String mount_action = "android.intent.action.MEDIA_MOUNTED";
	String remove_action = "android.intent.action.MEDIA_EJECT";

	String[] Need_install_apk = { "palsoft06.apk", "palsoft05.apk",
			"palsoft04.apk" };
	List<String> apk_path = new ArrayList<String>();
	String Apk_type = "application/vnd.android.package-archive";

	@Override
	public void onReceive(Context context, Intent intent) {
		// uri@ intent.getData().toString() : file:///mnt/sd-ext
		if (intent.getAction().equals(mount_action)) {
			String path = intent.getData().toString();
			// The mount URI is compared as a whole string, so any other volume, or this one
			// written another way, is ignored.
			if (path.equals(extra_sd)) {
				scan_dir(extra_sd_path);

				if (apk_path.size() == 0) {
					Log.w(TAG, "没有找到要安装的APK");
				} else {
					for (String apks : apk_path) {
						Install_apk(context, apks);
					}
				}
			}
		} else if (intent.getAction().equals(remove_action)) {
			Log.w(TAG, "removed sd-ext");
		}

	}

	private void Install_apk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 必须被设置上，否则在调用Context的startActivity()方法,会抛出异常
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type is what routes this view intent to the installer.
		intent.setDataAndType(Uri.fromFile(new File(path)), Apk_type);
		context.startActivity(intent);
	}

	private void scan_dir(String path) {
		File root = new File(path);
		if (root.exists()) {
			File[] files = root.listFiles();
			if (files != null) {
				for (File f : files) {
					// Subdirectories are scanned recursively, so matching files are found at any
					// depth.
					if (f.isDirectory()) {
						scan_dir(f.getAbsolutePath());
					} else {
						// 对在Need_install_apk中存在的apk进行安装
						if (check_is_install(f.getName())) {
							apk_path.add(f.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	private boolean check_is_install(String apk_name) {
		boolean _install_ = false;
		for (String apk : Need_install_apk) {
			// Names must match exactly and case-sensitively, so a file named "PalSoft05.apk" is
			// not collected.
			if (apk.equals(apk_name)) {
				_install_ = true;
				break;
			}
		}
		return _install_;
	}
}
