/*
 * Runs the app's main screen and acts on the app-wide broadcasts. onCreate opens the shared
 * database tables, resets the shared device data and slope labels, registers the broadcast
 * receiver, subscribes to Bluetooth status and tries an automatic login; onDestroy undoes the
 * receiver, the subscription and the session. The msg extra of each broadcast reaching
 * CHS_Broad_BroadcastReceiver picks the action: opening pages, saving or uploading the
 * sound-effect JSON built by SEffJsonText, loading such a file into RcvDeviceData and sending its
 * slopes to the device, or redrawing the user view. Results go back to the upload page as
 * broadcasts, and a picked image reaches onActivityResult through REQUEST_PICK_IMG.
 */
package leon.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import leon.android.DataStruct.DataStruct;
import leon.android.DataStruct.DeviceData;
import leon.android.chs_ap_dap612.R;
import leon.android.filemanger.FileMangerActivity;
import leon.android.filemanger.common.FileUtil;
import leon.android.net.Login_Activity;
import leon.android.net.MineAbout_Activity;
import leon.android.net.MineDeviceInfo_Activity;
import leon.android.net.MineFeedBack_Activity;
import leon.android.net.MineUserInfo_Activity;
import leon.android.net.Register_Activity;
import leon.android.net.SEFF_UpLoad_Activity;
import leon.android.net.WebViewJavaScript;
import leon.android.net.bean.LoginSM;
import leon.android.net.bean.SEFF_File;
import leon.android.net.db.DBOpenHelper;
import leon.android.net.db.DB_CarBrands_Table;
import leon.android.net.db.DB_CarTypes_Table;
import leon.android.net.db.DB_LoginSM_Table;
import leon.android.net.db.DB_MacTypes_Table;
import leon.android.net.db.DB_MacsAgentName_Table;
import leon.android.net.db.DB_SEFF_File_Table;
import leon.android.net.operation.ImageUtil;
import leon.android.net.operation.Operaton;
import leon.android.util.IObserver;

/**
 * The main screen: the entries to the other pages, the user's name and head picture, the
 * Bluetooth status, and the receiver of the app's broadcasts.
 */
public class ControlPCActivity extends Activity implements IObserver {

	/** The device data the app edits, saves, loads and sends. */
	public static DeviceData RcvDeviceData = new DeviceData();
	/** Slope labels that OUT_CH's h_level and l_level index. */
	public static ArrayList<String> Oct_list = new ArrayList<String>();
	/**
	 * Width of the display in pixels, set in onCreate; 0 until then.
	 */
	public static int ScreenWidth = 0;

	/**
	 * Table helpers over the one writable database opened in onCreate; other screens reach them
	 * through these static fields, so they are null until this activity has been created.
	 */
	public static DB_LoginSM_Table dbLoginSM_Table;
	public static DB_CarBrands_Table dbCarBrands_Table;
	public static DB_CarTypes_Table dbCarTypes_Table;
	public static DB_MacTypes_Table dbMacTypes_Table;
	public static DB_MacsAgentName_Table dbMacsAgentName_Table;
	public static DB_SEFF_File_Table dbSEfFile_Table;

	/**
	 * Request code that ties the image pick started for BoardCast_NETUPLOAD_IMG to its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_PICK_IMG = 6;

	private Context mContext;
	private TextView TV_UserName;
	private TextView TV_BTStatus;
	private ImageView V_Head;
	private Toast mToast;
	/**
	 * Target address of the next picked image, stored when the pick starts and read when the
	 * result arrives.
	 */
	private String UpLoadImgURL = "";
	private CHS_Broad_BroadcastReceiver CHS_Broad_Receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_main);
		mContext = this;

		// All six table helpers share this one connection.
		SQLiteDatabase db = new DBOpenHelper(this).getWritableDatabase();
		dbLoginSM_Table = new DB_LoginSM_Table(this, db);
		dbCarBrands_Table = new DB_CarBrands_Table(this, db);
		dbCarTypes_Table = new DB_CarTypes_Table(this, db);
		dbMacTypes_Table = new DB_MacTypes_Table(this, db);
		dbMacsAgentName_Table = new DB_MacsAgentName_Table(this, db);
		dbSEfFile_Table = new DB_SEFF_File_Table(this, db);

		// Each new main screen starts from blank device data; a sound-effect file loaded later
		// replaces it.
		RcvDeviceData = new DeviceData();
		// Index 0 means off and each step adds 6dB/Oct, so index 4 is 24dB/Oct; the list's size,
		// 9, is the range fromJson accepts for a slope.
		Oct_list = new ArrayList<String>(Arrays.asList("OFF", "6dB/Oct", "12dB/Oct", "18dB/Oct", "24dB/Oct",
				"30dB/Oct", "36dB/Oct", "42dB/Oct", "48dB/Oct"));
		ScreenWidth = getResources().getDisplayMetrics().widthPixels;

		initView();

		CHS_Broad_Receiver = new CHS_Broad_BroadcastReceiver();
		IntentFilter CHS_Broad_filter = new IntentFilter("android.intent.action.CHS_Broad_BroadcastReceiver");
		// From Android 13 the receiver is registered as not exported, so only this app's
		// broadcasts reach it; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(CHS_Broad_Receiver, CHS_Broad_filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(CHS_Broad_Receiver, CHS_Broad_filter);
		}

		// A missing Statement setting reads as SHOW, so the statement page opens until the setting
		// holds NULL.
		if (!getSharedPreferences("SP", MODE_PRIVATE).getString("Statement", "SHOW").equals("NULL")) {
			startActivity(new Intent(this, StatementActivity.class));
		}

		// Subscribing before the session is opened means the status event of that connect is not
		// missed.
		Mediator.getInstance().attach(this, "EventBTConnectStatusChanged");
		if (DataStruct.CHS_BT_CONNECTED) {
			Mediator.getInstance().openBTSession(1, DataStruct.BT_ConnectedID);
		}
		// Shows the status at once; later changes arrive through update.
		ShowBTStatus();
		// Runs after the receiver is registered, so its success broadcast is caught and redraws
		// the user view.
		AutoLogin();
	}

	private void initView() {
		TV_UserName = (TextView) findViewById(R.id.id_tv_user_name);
		TV_BTStatus = (TextView) findViewById(R.id.id_tv_bt_status);
		V_Head = (ImageView) findViewById(R.id.id_v_head);
		// Every entry button goes through OpenEntry, which tells them apart by view id.
		int[] entries = { R.id.id_b_menu, R.id.id_b_local_files, R.id.id_b_login, R.id.id_b_register,
				R.id.id_b_device, R.id.id_b_feedback };
		for (int id : entries) {
			((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OpenEntry(v.getId());
				}
			});
		}
		ShowUser();
	}

	private void OpenEntry(int id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (id == R.id.id_b_menu) {
			intent.setClass(mContext, MenuActivity.class);
		} else if (id == R.id.id_b_local_files) {
			bundle.putInt("OpenSend", 0);
			intent.setClass(mContext, FileMangerActivity.class);
		} else if (id == R.id.id_b_login) {
			// An empty session id means nobody is logged in, so the button opens the login page;
			// otherwise it opens the user's own page.
			if (DataStruct.user.Get_sessionId().equals("")) {
				bundle.putString(WebViewJavaScript.MSG, "NULL");
				bundle.putInt(WebViewJavaScript.MSG_OPT, 0);
				intent.setClass(mContext, Login_Activity.class);
			} else {
				intent.setClass(mContext, MineUserInfo_Activity.class);
			}
		} else if (id == R.id.id_b_register) {
			intent.setClass(mContext, Register_Activity.class);
		} else if (id == R.id.id_b_device) {
			intent.setClass(mContext, MineDeviceInfo_Activity.class);
		} else {
			intent.setClass(mContext, MineFeedBack_Activity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** The user's name and head picture, or the default ones without a session. */
	private void ShowUser() {
		Button B_Login = (Button) findViewById(R.id.id_b_login);
		if (DataStruct.user.Get_sessionId().equals("")) {
			TV_UserName.setText(R.string.main_not_logged_in);
			V_Head.setImageBitmap(ImageUtil.SetUserDefaultHeadImg(this));
			B_Login.setText(R.string.loading);
		} else {
			TV_UserName.setText(DataStruct.user.Get_userName());
			// Reads the head picture AutoLogin saves under this generic name.
			V_Head.setImageBitmap(ImageUtil.GetAndSetRoundBitmap(this, "LoginHeadPic.jpeg"));
			B_Login.setText(R.string.main_mine);
		}
	}

	private void ShowBTStatus() {
		// Status 4 is shown as connected with the device's name; every other value as
		// disconnected.
		if (Mediator.getInstance().getBtConnectStatus() == 4) {
			TV_BTStatus.setText(getString(R.string.main_bt_connected) + " " + DataStruct.BT_ConnectedName);
		} else {
			TV_BTStatus.setText(R.string.main_bt_disconnected);
		}
	}

	/** Relayed by Mediator from the Bluetooth worker thread. */
	public void update(HashMap<String, Object> notification) {
		// Views may be touched only on the UI thread, so the refresh is posted there; the
		// notification's contents are not read, as ShowBTStatus asks Mediator for the current
		// status.
		runOnUiThread(new Runnable() {
			public void run() {
				ShowBTStatus();
			}
		});
	}

	/**
	 * Logs in by itself when the most recent account chose auto login and the user did not log
	 * out, then saves the head picture as Login_Activity does.
	 */
	private void AutoLogin() {
		// The row marked as the most recent account, or null when there is none.
		final LoginSM recently = dbLoginSM_Table.find("recently", "1");
		// Skips when there is no such row, auto login is off, the user logged out by hand in this
		// run, or a session already exists.
		if (recently == null || !recently.Get_auto_login().equals("1") || DataStruct.ManualLogout
				|| !DataStruct.user.Get_sessionId().equals("")) {
			return;
		}
		// Login and the picture download go over the network, so they run off the UI thread; the
		// UI learns of success only through the broadcast below.
		new Thread(new Runnable() {
			public void run() {
				Operaton operaton = new Operaton();
				if (operaton.login(mContext, recently.Get_name(), recently.Get_password())) {
					Bitmap head = operaton.getNetWorkBitmap(DataStruct.user.Get_avatar());
					ImageUtil imageUtil = new ImageUtil();
					imageUtil.saveLocalImg(mContext, head, "LoginHeadPic.jpeg");
					// The same picture is stored twice: under the name ShowUser reads and under
					// one prefixed with the account name.
					imageUtil.saveLocalImg(mContext, head, recently.Get_name() + "LoginHeadPic.jpeg");
					Operaton.broadcast(mContext, "android.intent.action.CHS_Broad_BroadcastReceiver",
							"BoardCast_LOGIN_SUCCESS", null);
				}
			}
		}).start();
	}

	/** The sound-effect file's text, also an upload's highData. */
	public static String SEffJsonText() throws Exception {
		// The shape is {effName, details, carBrand, carType, macType, data}, where data holds
		// UserGroup as 6 rows of 16 and OUT_CH as 12 slope pairs; LoadLocalJson reads back only
		// data.
		JSONObject json = new JSONObject();
		json.put("effName", DataStruct.user.Get_seff_name());
		json.put("details", DataStruct.user.Get_seff_detials());
		json.put("carBrand", DataStruct.user.Get_carBrand());
		json.put("carType", DataStruct.user.Get_carType());
		json.put("macType", DataStruct.user.Get_macType());
		json.put("data", RcvDeviceData.toJson());
		return json.toString();
	}

	/** Writes the file at the path SEFF_UpLoad_Activity checks and records it. */
	private void SaveLocalSEff() {
		String fileName = DataStruct.user.Get_fileName();
		// For a file name of Club the path becomes <external storage>/CHS/<package
		// name>/SoundEff/Club.jssh.
		File destDir = new File(new File(Environment.getExternalStorageDirectory(), "CHS").toString() + "/"
				+ getPackageName() + "/" + "SoundEff");
		String filePath = destDir.toString() + "/" + fileName + ".jssh";
		try {
			// The result of mkdirs is not checked; if the folder cannot be made, the stream below
			// throws and the error branch reports it.
			destDir.mkdirs();
			FileOutputStream out = new FileOutputStream(filePath);
			out.write(SEffJsonText().getBytes("UTF-8"));
			out.close();
			// The file is recorded only after it is fully written, then the upload page is told to
			// close.
			dbSEfFile_Table.insert(new SEFF_File(fileName, filePath));
			SendUploadPage("BoardCast_EXIT_SEFFUploadPage", null);
		} catch (Exception e) {
			// On any failure the upload page gets the error with the exception's message appended.
			SendUploadPage("BoardCast_ERROR_SEFFUploadPage", getString(R.string.ULSE_SaveFailed) + " " + e.getMessage());
		}
	}

	/** Reads a sound-effect file into RcvDeviceData and sends it while a session is open. */
	private void LoadLocalJson(String filePath) {
		try {
			JSONObject json = new JSONObject(FileUtil.readText(new FileInputStream(filePath)));
			// RcvDeviceData is replaced only once the whole file parses and every slope lies
			// within Oct_list, so a bad file leaves the current settings unchanged.
			RcvDeviceData = DeviceData.fromJson(json.getJSONObject("data"), Oct_list.size());
		} catch (Exception e) {
			ToastMsg(getString(R.string.SEff_NotSEffFile));
			return;
		}
		if (Mediator.getInstance().getBtConnectStatus() == 4) {
			// Sends one 4-byte packet per output, 12 in all: head byte, channel, high slope, low
			// slope; channel 3 with 12dB/Oct high and OFF low gives {0x7b, 3, 2, 0}, and slopes
			// below 9 always fit in a byte.
			for (int ch = 0; ch < DeviceData.OUTPUTS; ch++) {
				Mediator.getInstance().sendData(new byte[] { (byte) DataStruct.HEAD_DATA, (byte) ch,
						(byte) RcvDeviceData.OUT_CH[ch].h_level, (byte) RcvDeviceData.OUT_CH[ch].l_level });
			}
			ToastMsg(getString(R.string.SEff_Loaded_Sent));
		} else {
			ToastMsg(getString(R.string.SEff_Loaded));
		}
	}

	/**
	 * Messages for the upload page's receiver; show carries text to display, or null.
	 */
	private void SendUploadPage(String msg, String show) {
		Operaton.broadcast(mContext, "android.intent.action.CHS_SEffUploadPage_BroadcastReceiver", msg, show);
	}

	private void ToastMsg(String Msg) {
		// One toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (mToast != null) {
			mToast.setText(Msg);
		} else {
			mToast = Toast.makeText(mContext, Msg, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	private void OpenUploadPage(String opt) {
		Intent intent = new Intent(mContext, SEFF_UpLoad_Activity.class);
		intent.putExtra(SEFF_UpLoad_Activity.OPT, opt);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pick this screen started, completed with an image, is handled; a cancelled pick
		// does nothing.
		if (requestCode == REQUEST_PICK_IMG && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap picture = BitmapFactory.decodeStream(in);
				in.close();
				// Uploads to the URL stored when the pick began.
				new Operaton().UploadImg(mContext, UpLoadImgURL, picture);
			} catch (Exception e) {
				ToastMsg(getString(R.string.UploadImgFailed));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate in turn: unregister, unsubscribe, and close session 1, the one opened
		// there.
		unregisterReceiver(CHS_Broad_Receiver);
		Mediator.getInstance().detach(this, "EventBTConnectStatusChanged");
		Mediator.getInstance().closeBTSession(1);
		super.onDestroy();
	}

	public class CHS_Broad_BroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast carries its action name in the msg extra, and this one receiver
			// dispatches them all.
			String msg = intent.getExtras().get("msg").toString();
			if (msg.equals("BoardCast_SHOW_ABOUT")) {
				startActivity(new Intent(mContext, MineAbout_Activity.class));
			} else if (msg.equals("BoardCast_EXIT")) {
				finish();
			} else if (msg.equals("BoardCast_SHARE_SEFF") || msg.equals("BoardCast_SHARE_MAC_SEFF")) {
				OpenUploadPage(SEFF_UpLoad_Activity.OPT_UPLOAD);
			} else if (msg.equals("BoardCast_SAVE_SINGLE_MAC_SEFF")) {
				OpenUploadPage(SEFF_UpLoad_Activity.OPT_SAVE);
			} else if (msg.equals("BoardCast_SAVE_LOCAL_SEFF")) {
				SaveLocalSEff();
			} else if (msg.equals("BoardCast_UPLOAD_SEFF")) {
				try {
					// The JSON is built at the moment of upload, so it holds the current device
					// data and user fields.
					new Operaton().UploadSEFF(mContext, SEffJsonText());
				} catch (Exception e) {
					SendUploadPage("BoardCast_ERROR_SEFFUploadPage", e.toString());
				}
			} else if (msg.equals("BoardCast_Load_LocalJson")) {
				LoadLocalJson(intent.getStringExtra("filePath"));
			} else if (msg.equals("BoardCast_LOGIN_SUCCESS") || msg.equals("BoardCast_LOGOUT_SUCCESS")
					|| msg.equals("BoardCast_Flash_NET_HeadPic")) {
				ShowUser();
			} else if (msg.equals("BoardCast_GotoNETHomePageMine")) {
				startActivity(new Intent(mContext, MineUserInfo_Activity.class));
			} else if (msg.equals("BoardCast_NETUPLOAD_IMG")) {
				// The URL is kept for onActivityResult before the gallery opens.
				UpLoadImgURL = intent.getStringExtra(WebViewJavaScript.MSG_URL);
				Intent pick = new Intent(Intent.ACTION_PICK, null);
				pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pick, REQUEST_PICK_IMG);
			}
		}
	}
}
