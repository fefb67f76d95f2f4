package leon.android.net.operation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import leon.android.DataStruct.DataStruct;
import leon.android.net.HttpRequest;
import leon.android.net.bean.UserInfo;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the account and sound-effect sharing service. The boolean calls block and must run
 * off the UI thread; the void calls start their own worker thread and answer with broadcasts or
 * toasts.
 */
public class Operaton {
	private static final String TAG = "BUG_NET";
	private static final MediaType JPEG = MediaType.parse("image/jpeg");

	private static final String ACTION_UPLOAD_PAGE = "android.intent.action.CHS_SEffUploadPage_BroadcastReceiver";
	private static final String ACTION_MODIFY_PAGE = "android.intent.action.CHS_SEffModifyPage_BroadcastReceiver";
	private static final String ACTION_WEB_PAGE = "android.intent.action.CHS_WebLoadPage_BroadcastReceiver";

	private static final String TEXT_FAILED = "Network request failed";
	private static final String TEXT_LOGIN_FIRST = "Please log in first";

	/** Signs in; on success DataStruct.user holds the answer's profile and session. */
	public boolean login(Context context, String name, String password) {
		JSONObject answer = postForm("index.php?m=Public&a=doLogin",
				"phone", name, "password", password, "softtype", "2", "AgentID", "2");
		JSONObject data = done(answer) ? answer.optJSONObject("data") : null;
		if (data == null) {
			return false;
		}
		UserInfo user = DataStruct.user;
		user.Set_sessionId(data.optString("sessionId"));
		user.Set_userId(data.optString("userId"));
		user.Set_userLandingName(data.optString("userLandingName", name));
		user.Set_userName(data.optString("userName"));
		user.Set_avatar(data.optString("avatar"));
		user.Set_email(data.optString("email"));
		user.Set_phone(data.optString("phone"));
		user.Set_sex(data.optString("sex"));
		user.Set_status(data.optString("status"));
		user.Set_addTime(data.optString("addTime"));
		user.Set_lastTime(data.optString("lastTime"));
		user.Set_sign(data.optString("sign"));
		user.Set_carType(data.optString("carType"));
		user.Set_macType(data.optString("macType"));
		return true;
	}

	/** Downloads and decodes a picture; null for an empty url or on any failure. */
	public Bitmap getNetWorkBitmap(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		try (Response response = mOKhttpUtil.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
			byte[] bytes = response.body().bytes();
			return response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
		} catch (Exception e) {
			Log.w(TAG, "picture not loaded: " + url, e);
			return null;
		}
	}

	/** url is relative to the server, e.g. "index.php?m=Public&a=doRegister". */
	public boolean Register(String url, String name, String password, String phone, String mailbox,
			String carType, String macType) {
		return done(postForm(url, "phone", name, "password", password, "mobile", phone,
				"email", mailbox, "carType", carType, "macType", macType));
	}

	public boolean Logout() {
		return done(postForm("index.php?m=Public&a=doLogout", "sessionId", DataStruct.user.Get_sessionId()));
	}

	/** Sends DataStruct.user's feedback text and shows the server's answer in a toast. */
	public void Feedback(final Context context) {
		final String sessionId = DataStruct.user.Get_sessionId();
		final String content = DataStruct.user.Get_feedback();
		new Thread(new Runnable() {
			public void run() {
				toast(context, reason(postForm("index.php?m=Index&a=feedback",
						"sessionId", sessionId, "content", content)));
			}
		}).start();
	}

	/** Loads a shared effect into DataStruct.userSeffTemp for the modify page; tag tags the request. */
	public void getRequest(final Context context, final String url, final String tag) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject answer;
				try {
					answer = call(new Request.Builder().url(url).tag(tag).build());
				} catch (RuntimeException e) { // a malformed url
					answer = new JSONObject();
				}
				JSONObject data = done(answer) ? answer.optJSONObject("data") : null;
				if (data == null) {
					broadcast(context, ACTION_MODIFY_PAGE, "BoardCast_ERROR_SEFFModifyPage", reason(answer));
					return;
				}
				DataStruct.userSeffTemp.Set_seff_name(data.optString("effName"));
				DataStruct.userSeffTemp.Set_seff_detials(data.optString("details"));
				DataStruct.userSeffTemp.Set_avatar(data.optString("avatar"));
				broadcast(context, ACTION_MODIFY_PAGE, "BoardCast_SEFFModifyPage_FlashMSG", answer.optString("msg"));
			}
		}).start();
	}

	/** Saves the modify page's name, details and picture; the effect id is in userSeffTemp's userId. */
	public void ModifyFileSEFF(final Context context) {
		final String sessionId = DataStruct.user.Get_sessionId();
		final UserInfo seff = DataStruct.userSeffTemp;
		if (sessionId.isEmpty()) {
			broadcast(context, ACTION_MODIFY_PAGE, "BoardCast_ERROR_SEFFModifyPage", TEXT_LOGIN_FIRST);
			return;
		}
		final MultipartBody.Builder body = form("sessionId", sessionId, "vid", seff.Get_userId(),
				"effName", seff.Get_seff_name(), "details", seff.Get_seff_detials());
		new Thread(new Runnable() {
			public void run() {
				addPic(body, new File(context.getFilesDir(), "SEffModifyPic.jpeg"));
				JSONObject answer = postMultipart(DataStruct.ServerUrl() + "index.php?m=Index&a=modifyVender", body);
				if (done(answer)) {
					broadcast(context, ACTION_MODIFY_PAGE, "BoardCast_SEFFModify_SUCCESS", answer.optString("msg"));
				} else {
					broadcast(context, ACTION_MODIFY_PAGE, "BoardCast_ERROR_SEFFModifyPage", reason(answer));
				}
			}
		}).start();
	}

	/** Shares the upload page's effect (fields in DataStruct.user) with its sound data highData. */
	public void UploadSEFF(final Context context, String highData) {
		UserInfo user = DataStruct.user;
		if (user.Get_sessionId().isEmpty()) {
			broadcast(context, ACTION_UPLOAD_PAGE, "BoardCast_ERROR_SEFFUploadPage", TEXT_LOGIN_FIRST);
			return;
		}
		final MultipartBody.Builder body = form("sessionId", user.Get_sessionId(),
				"effName", user.Get_seff_name(), "details", user.Get_seff_detials(),
				"type", user.Get_seffdata_type(), "brand", user.Get_carBrand_Cid(),
				"carType", user.Get_carType_Cid(), "macModel", user.Get_macType_Cid(),
				"highData", highData, "version", mOKhttpUtil.versionName(context));
		new Thread(new Runnable() {
			public void run() {
				addPic(body, new File(context.getFilesDir(), "SEffUploadPic.jpeg"));
				JSONObject answer = postMultipart(DataStruct.ServerUrl() + "index.php?m=Index&a=postVendor", body);
				if (done(answer)) {
					broadcast(context, ACTION_UPLOAD_PAGE, "BoardCast_EXIT_SEFFUploadPage", null);
				} else {
					broadcast(context, ACTION_UPLOAD_PAGE, "BoardCast_ERROR_SEFFUploadPage", reason(answer));
				}
			}
		}).start();
	}

	/** Uploads picture as a JPEG to url (a full URL given by the web page), then reloads the page. */
	public void UploadImg(final Context context, final String url, final Bitmap picture) {
		final String sessionId = DataStruct.user.Get_sessionId();
		new Thread(new Runnable() {
			public void run() {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				if (picture != null) {
					picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				}
				MultipartBody.Builder body = form().addFormDataPart("pic", "pic.jpeg",
						RequestBody.create(jpeg.toByteArray(), JPEG));
				JSONObject answer = postMultipart(sessionId.isEmpty() ? url
						: url + (String.valueOf(url).contains("?") ? "&" : "?") + "sessionId=" + sessionId, body);
				if (done(answer)) {
					broadcast(context, ACTION_WEB_PAGE, "BoardCast_ReloadWebLoadPage", null);
				} else {
					toast(context, reason(answer));
				}
			}
		}).start();
	}

	// ------------------------------------------------------------------ helpers

	/** POSTs url-encoded name/value pairs to a server path with HttpRequest.sendPost. */
	private static JSONObject postForm(String path, String... pairs) {
		StringBuilder param = new StringBuilder();
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				param.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			return new JSONObject();
		}
		return parse(HttpRequest.sendPost(DataStruct.ServerUrl() + path, param.toString()));
	}

	private static MultipartBody.Builder form(String... pairs) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			body.addFormDataPart(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return body;
	}

	/** Adds file as the "pic" part when it exists. */
	private static void addPic(MultipartBody.Builder body, File file) {
		if (file.isFile()) {
			body.addFormDataPart("pic", file.getName(), RequestBody.create(file, JPEG));
		}
	}

	private static JSONObject postMultipart(String url, MultipartBody.Builder body) {
		try {
			return call(new Request.Builder().url(url).post(body.build()).build());
		} catch (RuntimeException e) { // a malformed url
			return new JSONObject();
		}
	}

	/** Runs a request on the calling thread; the answer as JSON, empty when the request failed. */
	private static JSONObject call(Request request) {
		try (Response response = mOKhttpUtil.CLIENT.newCall(request).execute()) {
			return parse(response.body().string());
		} catch (Exception e) {
			Log.w(TAG, "request failed: " + request.url(), e);
			return new JSONObject();
		}
	}

	/** The answer as JSON; an empty object when it is empty or not JSON. */
	private static JSONObject parse(String answer) {
		try {
			return new JSONObject(answer);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}

	/** True when the server did what was asked (status 1). */
	private static boolean done(JSONObject answer) {
		return answer.optInt("status", 0) == 1;
	}

	/** The server's msg, or a failure text when there is none. */
	private static String reason(JSONObject answer) {
		String msg = answer.optString("msg");
		return msg.isEmpty() ? TEXT_FAILED : msg;
	}

	/** Sends msg (and MSG_SHOW when show is not null) to one of this app's receivers. */
	public static void broadcast(Context context, String action, String msg, String show) {
		Intent intent = new Intent(action);
		intent.putExtra("msg", msg);
		if (show != null) {
			intent.putExtra("MSG_SHOW", show);
		}
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static void toast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
