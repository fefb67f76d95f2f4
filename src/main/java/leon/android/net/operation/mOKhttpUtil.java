package leon.android.net.operation;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

import leon.android.DataStruct.DataStruct;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp calls of the app. The one client is shared with Operaton.
 */
public class mOKhttpUtil {
	private static final String TAG = "BUG_NET";

	static final OkHttpClient CLIENT = new OkHttpClient();

	/**
	 * Tells the server which phone and app version runs the app. The request is queued on OkHttp's
	 * own threads; failures are only logged.
	 */
	public static void registerMobilePhoneInformation(Context context) {
		try {
			FormBody body = new FormBody.Builder()
					.add("model", String.valueOf(Build.MODEL))
					.add("release", String.valueOf(Build.VERSION.RELEASE))
					.add("version", versionName(context))
					.build();
			Request request = new Request.Builder()
					.url(DataStruct.ServerUrl() + "index.php?m=Index&a=phoneInfo")
					.post(body)
					.build();
			CLIENT.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Log.w(TAG, "phoneInfo failed", e);
				}

				@Override
				public void onResponse(Call call, Response response) {
					Log.d(TAG, "phoneInfo answered " + response.code());
					response.close();
				}
			});
		} catch (RuntimeException e) {
			// a malformed server URL
			Log.w(TAG, "phoneInfo not sent", e);
		}
	}

	/** The app's versionName, "" when it cannot be read. */
	static String versionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
