/*
 * Runs the network login screen: it validates the typed name and password, logs in on a worker
 * thread, then hands off to downloadImageTask to fetch and store the avatar. On the UI thread that
 * task saves the remembered-login row, fills car and machine ids on DataStruct.user, and
 * broadcasts success. A delayed Handler message then shows a toast and closes the activity. The
 * remember-password and auto-login flags are shared state. They are set from stored LoginSM rows
 * in three places: startup, the popup list and the LoginUserDialog result. saveUserLoginInfo
 * writes them back after a successful login.
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.CarBrands;
import leon.android.net.bean.CarTypes;
import leon.android.net.bean.LoginSM;
import leon.android.net.bean.MacTypes;
import leon.android.net.operation.ImageUtil;
import leon.android.net.operation.Operaton;
import leon.tools.PopListViewAdapter;

public class Login_Activity extends Activity {
	/**
	 * Prefix for the console and log lines printed during login.
	 */
	private String TAG = "BUG_NET";

	private LinearLayout LY_Back;
	private Button B_Back;
	private TextView TV_PageName;

	private RelativeLayout LY_TOPBar;

	private ImageView IV_Head;
	private Button B_FindPW;
	private Button B_Register;

	private EditText ET_LoadName;
	private LinearLayout LY_LoadName;
	private EditText ET_LoadPW;
	private Button B_Loading;
	private Handler mHandler;

	private LinearLayout LY_Login_RE_PW;
	private LinearLayout LY_Login_AUTO;
	private Button B_Login_RE_PW;
	private Button B_Login_AUTO;

	private PopupWindow PW_LoadName;
	/**
	 * True while the name popup is open. The popup's dismiss listener resets it, so ShowLoginInfo
	 * cannot open it a second time.
	 */
	private boolean boolPW_Load = false;
	private View LoadNameView;
	private ArrayList<String> ListLoadName;

	/**
	 * Stored login rows from dbLoginSM_Table. The field is replaced, not refilled, each time
	 * getTableList is called.
	 */
	private List<LoginSM> ListLoadNameDB = new ArrayList<LoginSM>();

	private Context mContext;
	private Toast mToast;

	private boolean boolREQ = false;
	private String StrREQ = "";
	private int ScreenWidth = 0;

	// NET_INTERFACE login - Params
	private String phone = "demo_user";
	/**
	 * phone and password are overwritten from the input fields by CheckUserNameAndPassword before
	 * each login, so these starting values are never sent once the button is pressed.
	 */
	private String password = "123";
	private String softtype = "2";
	private String AgentID = "2";
	private String connectUrl = "index.php?m=Public&a=doLogin";

	/**
	 * Mirror the two checkbox buttons. Their drawable is switched with them, and saveUserLoginInfo
	 * reads them when the login row is stored.
	 */
	private boolean bool_LoginRE_PW = true;
	private boolean bool_LoginAUTO = true;

	// NET_INTERFACE upload - Params
	private String UploadUrl = "index.php?m=Index&a=postVendor";
	private String brand = "Volov";
	private String macModel = "DAS460";
	private String carType = "FUCK-Car";
	private String version = "AV1.00";
	private String type = "1";
	private String highData = "123456-Abcdefghijkllsdk";

	// activity intent message
	private String MSG = "";
	/**
	 * Extras from the launching intent, read in onCreate and passed back unchanged in the success
	 * broadcasts.
	 */
	private int MSG_OPT = 0;

	/**
	 * The what codes handled by mHandler. Only the failure toast and the success toast-and-finish
	 * are sent from this class.
	 */
	private static final int WHAT_IS_LOGIN_SUCCESS = 0;
	private static final int WHAT_IS_LOGIN_FAILED = 1;
	private static final int WHAT_IS_LOGIN_SUCCESS_EXIT = 2;

	private String DownloadUrl = "index.php?m=Index&a=getVendor";
	private String vid = "-1";

	/**
	 * A single task instance, created in onCreate. An AsyncTask may be executed only once, so
	 * _isExe records whether execute has been called. onDestroy uses the same flag to decide
	 * whether to cancel.
	 */
	private downloadImageTask task;
	private Bitmap mDownloadImage = null;
	private Bitmap mSaveImage = null;
	private boolean _isExe = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_login);
		mContext = this;

		// The task must exist before initView wires the login button, because the login thread
		// calls task.execute.
		task = new downloadImageTask();
		initView();

		// activity intent message
		Bundle bundleIntent = getIntent().getExtras();
		// "NULL" and 0 are the fallbacks when the launcher did not supply these keys.
		MSG = bundleIntent.getString("MSG", "NULL");
		MSG_OPT = bundleIntent.getInt("MSG_OPT", 0);
	}

	private void initView() {
		LY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		B_Back = (Button) findViewById(R.id.id_b_back);

		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);

		LY_TOPBar = (RelativeLayout) findViewById(R.id.id_ly_topbar);

		LY_TOPBar.setBackgroundColor(getResources().getColor(
				R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(getResources().getColor(
				R.color.mine_topbar_pagename_color));
		TV_PageName.setText(getResources().getString(R.string.loading));

		IV_Head = (ImageView) findViewById(R.id.id_v_head);
		ET_LoadName = (EditText) findViewById(R.id.id_et_username_edit);
		LY_LoadName = (LinearLayout) findViewById(R.id.id_ly_username_sel);
		ET_LoadPW = (EditText) findViewById(R.id.id_et_reg_passwd_edit);
		B_Loading = (Button) findViewById(R.id.id_b_loading);
		B_FindPW = (Button) findViewById(R.id.id_b_loading_forpd);
		B_Register = (Button) findViewById(R.id.id_b_loading_loading_reg);
		LY_Login_RE_PW = (LinearLayout) findViewById(R.id.id_ly_login_re_pw);
		LY_Login_AUTO = (LinearLayout) findViewById(R.id.id_ly_login_auto);
		B_Login_RE_PW = (Button) findViewById(R.id.id_b_login_re_pw);
		B_Login_AUTO = (Button) findViewById(R.id.id_b_login_auto);

		initViewListener();

		// Shows the default avatar until a successful login replaces it with the downloaded one.
		IV_Head.setImageBitmap(ImageUtil.SetUserDefaultHeadImg(this));

		// Both flags start on. The recently-used row read in initViewListener may then turn either
		// of them off.
		bool_LoginAUTO = true;
		B_Login_AUTO.setBackgroundResource(R.drawable.login_npw_press);

		bool_LoginRE_PW = true;
		B_Login_RE_PW.setBackgroundResource(R.drawable.login_npw_press);

		// Shows the toasts and finishes the activity on the UI thread, for the login worker thread
		// and the delayed success message. One Toast object is reused, so repeated messages
		// replace each other instead of stacking.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == WHAT_IS_LOGIN_SUCCESS) {
					if (mToast != null) {
						mToast.setText(R.string.LoginSuccess);
					} else {
						mToast = Toast.makeText(mContext,
								R.string.LoginSuccess, Toast.LENGTH_LONG);
					}
					mToast.show();
					// On success the screen closes right after the toast. The toast keeps showing
					// because it is not tied to the activity window.
					finish();
				} else if (msg.what == WHAT_IS_LOGIN_FAILED) {
					if (mToast != null) {
						mToast.setText(R.string.LoginFailed);
					} else {
						mToast = Toast.makeText(mContext, R.string.LoginFailed,
								Toast.LENGTH_LONG);
					}
					mToast.show();
				} else if (msg.what == WHAT_IS_LOGIN_SUCCESS_EXIT) {
					finish();
				}
			}
		};
	}

	private void initViewListener() {
		// login 返回按钮事件
		LY_Back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// login 忘记密码按钮事件
		B_FindPW.setOnClickListener(new View.OnClickListener() {
			// Opens the forgot-password web page inside WebLoadPage_Activity. The page type number
			// is passed for that activity to read.
			public void onClick(View arg0) {
				Intent TT_intent = new Intent();
				Bundle TT_bundle = new Bundle();
				TT_bundle.putInt("NET_PAGE_TYPE", 228);
				TT_bundle
						.putString(
								"URL",
								DataStruct.ServerUrl() + "index.php?m=Home&a=forgetpwd&AgentID=2&softtype=2");
				TT_intent.putExtras(TT_bundle);
				TT_intent
						.setClass(mContext, WebLoadPage_Activity.class);
				mContext.startActivity(TT_intent);
			}
		});

		// login 注册按钮事件
		B_Register.setOnClickListener(new View.OnClickListener() {
			// Same as the forgot-password button, but with a different page type and the
			// registration URL.
			public void onClick(View arg0) {
				Intent TT_intent = new Intent();
				Bundle TT_bundle = new Bundle();
				TT_bundle.putInt("NET_PAGE_TYPE", 229);
				TT_bundle
						.putString(
								"URL",
								DataStruct.ServerUrl() + "index.php?m=Home&a=reg&AgentID=2&softtype=2");
				TT_intent.putExtras(TT_bundle);
				TT_intent
						.setClass(mContext, WebLoadPage_Activity.class);
				mContext.startActivity(TT_intent);
			}
		});

		// login 登录按钮事件
		B_Loading.setOnTouchListener(new View.OnTouchListener() {
			// The press look is drawn by hand: pressed on down and move, normal on up and on any
			// other action such as cancel. Login is started only on ACTION_UP. Returning false
			// leaves the event to the button's own handling.
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					B_Loading.setBackgroundResource(R.drawable.btn_login_press);
					B_Loading.setTextColor(getResources().getColor(
							R.color.color_netlogin_b_press));
				}
					break;
				case MotionEvent.ACTION_MOVE:
					B_Loading.setBackgroundResource(R.drawable.btn_login_press);
					B_Loading.setTextColor(getResources().getColor(
							R.color.color_netlogin_b_press));
					break;
				case MotionEvent.ACTION_UP: {
					B_Loading.setBackgroundResource(R.drawable.btn_login_normal);
					B_Loading.setTextColor(getResources().getColor(
							R.color.color_netlogin_b_normal));

					System.out.println(TAG + " onClick");
					// Checks run in order: connectivity first, then the input rules, and a
					// different toast is shown for each failure.
					if (isNetworkAvailable()) {
						if (CheckUserNameAndPassword()) {
							// Operaton.login does network I/O, so it runs on a plain thread. The
							// result comes back either through task.execute or through a Handler
							// message, and the toast is shown there.
							new Thread(new Runnable() {
								public void run() {
									Operaton operaton = new Operaton();
									boolean result = operaton
											.login(mContext, phone, password);
									System.out
											.println("BUG_NET login+result:"
													+ result);
									if (result) {
										// Locks the activity so that two fast taps that both
										// succeed cannot execute the task twice. A second execute
										// on the same AsyncTask would throw.
										synchronized (Login_Activity.this) {
											if (!_isExe) {
												// Downloads the avatar whose URL the login call left
												// in DataStruct.user. The rest of the success path
												// runs in onPostExecute.
												task.execute(DataStruct.user
														.Get_avatar());
												_isExe = true;
											}
										}

									} else {
										Message msg = Message.obtain();
										msg.what = WHAT_IS_LOGIN_FAILED;
										mHandler.sendMessage(msg);
									}
								}
							}).start();
						} else {
							if (mToast != null) {
								mToast.setText(R.string.loading_MSG_INamePW);
							} else {
								mToast = Toast.makeText(mContext,
										R.string.loading_MSG_INamePW,
										Toast.LENGTH_LONG);
							}
							mToast.show();
						}
					} else {
						if (mToast != null) {
							mToast.setText(R.string.loading_NoNet);
						} else {
							mToast = Toast.makeText(mContext,
									R.string.loading_NoNet, Toast.LENGTH_LONG);
						}
						mToast.show();
					}

				}
					break;
				default:
					B_Loading.setBackgroundResource(R.drawable.btn_login_normal);
					B_Loading.setTextColor(getResources().getColor(
							R.color.color_netlogin_b_normal));
					break;
				}
				return false;
			}
		});

		// login 记住密码注册按钮事件
		LY_Login_RE_PW.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Toggles remember-password on its own. Turning it off leaves auto-login as it
				// was.
				if (bool_LoginRE_PW) {
					bool_LoginRE_PW = false;
					B_Login_RE_PW
							.setBackgroundResource(R.drawable.login_npw_normal);
				} else {
					bool_LoginRE_PW = true;
					B_Login_RE_PW
							.setBackgroundResource(R.drawable.login_npw_press);

				}
			}
		});

		// login 自动登录注册按钮事件
		LY_Login_AUTO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Turning auto-login on also forces remember-password on, because auto-login needs
				// the stored password. Turning it off does not change remember-password.
				if (bool_LoginAUTO) {
					bool_LoginAUTO = false;
					B_Login_AUTO
							.setBackgroundResource(R.drawable.login_npw_normal);
				} else {
					bool_LoginAUTO = true;
					B_Login_AUTO
							.setBackgroundResource(R.drawable.login_npw_press);

					bool_LoginRE_PW = true;
					B_Login_RE_PW
							.setBackgroundResource(R.drawable.login_npw_press);

				}
			}
		});

		// Popup width is two thirds of the screen width, less a ninth of that. For a screen width
		// of 1080: 1080 - 360 = 720, then 720 - 80 = 640 pixels wide, by 350 high. The true
		// argument makes the popup focusable.
		int sw_xz = ControlPCActivity.ScreenWidth
				- (ControlPCActivity.ScreenWidth / 3);
		LoadNameView = getLayoutInflater().inflate(R.layout.pop_login, null);
		// 创建PopupWindow对象
		PW_LoadName = new PopupWindow(LoadNameView, sw_xz - (sw_xz / 9), 350,
				true);

		PW_LoadName.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_login));

		// Clears boolPW_Load so that the next ShowLoginInfo call may open the popup again.
		PW_LoadName.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				boolPW_Load = false;
			}
		});

		ListLoadName = new ArrayList<String>();

		LY_LoadName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The saved-user list opens as the LoginUserDialog activity, not as the popup. Its
				// choice comes back in onActivityResult under request code 5. Nothing opens when
				// no rows are stored.
				ListLoadNameDB.clear();
				ListLoadNameDB = ControlPCActivity.dbLoginSM_Table
						.getTableList();
				if (ListLoadNameDB.size() > 0) {

					Intent intent = new Intent(mContext, LoginUserDialog.class);// 跳转的下一个界面
					startActivityForResult(intent, 5);
				}

			}
		});

		// 初始化最近登录的Name
		LoginSM mLoginSM_recently = ControlPCActivity.dbLoginSM_Table.find(
				"recently", "1");
		// Prefills from the row marked as most recent. A stored auto-login of "1" forces
		// remember-password on and fills the password, even when that row's remember flag is "0".
		if (mLoginSM_recently != null) {
			ET_LoadName.setText(mLoginSM_recently.Get_name());
			if (mLoginSM_recently.Get_re_password().equals("1")) {
				bool_LoginRE_PW = true;
				B_Login_RE_PW
						.setBackgroundResource(R.drawable.login_npw_press);
				ET_LoadPW.setText(mLoginSM_recently.Get_password());
			} else {
				bool_LoginRE_PW = false;
				B_Login_RE_PW
						.setBackgroundResource(R.drawable.login_npw_normal);
			}
			if (mLoginSM_recently.Get_auto_login().equals("1")) {
				bool_LoginRE_PW = true;
				B_Login_RE_PW
						.setBackgroundResource(R.drawable.login_npw_press);

				bool_LoginAUTO = true;
				B_Login_AUTO
						.setBackgroundResource(R.drawable.login_npw_press);
				ET_LoadPW.setText(mLoginSM_recently.Get_password());
			} else {
				bool_LoginAUTO = false;
				B_Login_AUTO
						.setBackgroundResource(R.drawable.login_npw_normal);
			}

		}

	}

	/**
	 * Fills the name popup from the stored rows and opens it below the name field. A tapped name
	 * fills the field and applies that user's flags, using the same rules as the startup prefill.
	 * With duplicate names, the first matching row wins because of the break.
	 */
	private void ShowLoginInfo() {
		if (!boolPW_Load) {
			boolPW_Load = true;
			ListLoadNameDB.clear();
			ListLoadNameDB = ControlPCActivity.dbLoginSM_Table.getTableList();
			if (ListLoadNameDB.size() > 0) {
				ListLoadName.clear();
				for (int i = 0; i < ListLoadNameDB.size(); i++) {
					ListLoadName.add(ListLoadNameDB.get(i).Get_name());
				}
				PW_LoadName.showAsDropDown(ET_LoadName);
				ListView lv = (ListView) LoadNameView.findViewById(R.id.lv_pop);
				// 设置ListView适配器
				lv.setAdapter(new PopListViewAdapter(mContext, ListLoadName, 0));

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Dismissing first fires the dismiss listener, which clears boolPW_Load
						// before the fields are filled.
						PW_LoadName.dismiss();
						ET_LoadName.setText(ListLoadName.get(position));

						for (int i = 0; i < ListLoadNameDB.size(); i++) {
							if (ListLoadNameDB.get(i).Get_name()
									.equals(ListLoadName.get(position))) {
								if (ListLoadNameDB.get(i)
										.Get_re_password()
										.equals("1")) {
									bool_LoginRE_PW = true;
									B_Login_RE_PW
											.setBackgroundResource(R.drawable.login_npw_press);
									ET_LoadPW
											.setText(ListLoadNameDB.get(i)
													.Get_password());
								} else {
									bool_LoginRE_PW = false;
									B_Login_RE_PW
											.setBackgroundResource(R.drawable.login_npw_normal);
								}
								if (ListLoadNameDB.get(i).Get_auto_login()
										.equals("1")) {
									bool_LoginRE_PW = true;
									B_Login_RE_PW
											.setBackgroundResource(R.drawable.login_npw_press);

									bool_LoginAUTO = true;
									B_Login_AUTO
											.setBackgroundResource(R.drawable.login_npw_press);
									ET_LoadPW
											.setText(ListLoadNameDB.get(i)
													.Get_password());
								} else {
									bool_LoginAUTO = false;
									B_Login_AUTO
											.setBackgroundResource(R.drawable.login_npw_normal);
								}

								break;
							}
						}

					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 5, the LoginUserDialog started from the name selector, is handled. A cancelled
		// dialog, or a returned name of "NULL", leaves the fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				String name = data.getStringExtra("name");
				if (!name.equals("NULL")) {
					// 填充登录用户信息
					LoginSM mLoginSM = ControlPCActivity.dbLoginSM_Table.find(
							"name", name);
					if (mLoginSM != null) {
						ET_LoadName.setText(mLoginSM.Get_name());
						if (mLoginSM.Get_re_password().equals("1")) {
							bool_LoginRE_PW = true;
							B_Login_RE_PW
									.setBackgroundResource(R.drawable.login_npw_press);
							ET_LoadPW.setText(mLoginSM.Get_password());
						} else {
							bool_LoginRE_PW = false;
							B_Login_RE_PW
									.setBackgroundResource(R.drawable.login_npw_normal);
						}
						// As in the startup prefill, auto-login "1" overrides remember-password to
						// on and fills the password.
						if (mLoginSM.Get_auto_login().equals("1")) {
							bool_LoginRE_PW = true;
							B_Login_RE_PW
									.setBackgroundResource(R.drawable.login_npw_press);

							bool_LoginAUTO = true;
							B_Login_AUTO
									.setBackgroundResource(R.drawable.login_npw_press);
							ET_LoadPW.setText(mLoginSM.Get_password());
						} else {
							bool_LoginAUTO = false;
							B_Login_AUTO
									.setBackgroundResource(R.drawable.login_npw_normal);
						}

					}
				}
				break;
			}
		}
	}

	// login 记住密码自动登录执行方法
	private void saveUserLoginInfo() {
		// Turns the two flags into the "1"/"0" strings of a LoginSM row. Auto-login forces
		// remember-password to "1" and is the only way recently becomes "1". Example: remember on,
		// auto off gives "1", "0", "0". Auto on gives "1", "1", "1". Both off gives "0", "0", "0"
		// with an empty saved password.
		String re_password;
		String auto_login;
		String auto_recently = "0";
		boolean haveName = false;
		if (bool_LoginRE_PW) {
			re_password = "1";
		} else
			re_password = "0";
		if (bool_LoginAUTO) {
			re_password = "1";
			auto_login = "1";
			auto_recently = "1";
		} else
			auto_login = "0";
		// The password is kept only where it is remembered; it is read back only then.
		String saved_password = re_password.equals("1") ? ET_LoadPW.getText().toString() : "";

		// Clears the recently mark on every row, then rewrites each row whose name matches the
		// typed one. If auto-login is off, no row is left marked recently, and the startup prefill
		// finds nothing next time.
		ListLoadNameDB.clear();
		ListLoadNameDB = ControlPCActivity.dbLoginSM_Table.getTableList();
		if (ListLoadNameDB.size() > 0) {
			for (int i = 0; i < ListLoadNameDB.size(); i++) {
				// 判断是否有最新的记录
				if (ListLoadNameDB.get(i).Get_recently().equals("1")) {
					ListLoadNameDB.get(i).Set_recently("0");
					ControlPCActivity.dbLoginSM_Table.update("id",
							String.valueOf(ListLoadNameDB.get(i).Get_id()),
							ListLoadNameDB.get(i));
				}

				// 判断是否有这个用户记录
				if (ListLoadNameDB.get(i).Get_name()
						.equals(ET_LoadName.getText().toString())) {
					// The local object is changed, but the row written to the table is the new
					// LoginSM built below.
					ListLoadNameDB.get(i).Set_recently(auto_recently);
					ControlPCActivity.dbLoginSM_Table.update("id",
							String.valueOf(ListLoadNameDB.get(i).Get_id()),
							new LoginSM(ET_LoadName.getText().toString(),
									saved_password,
									re_password, auto_login,
									auto_recently));
					haveName = true;
				}
			}
			// 没有这个用户记录，就插入一个新纪录
			if (!haveName) {
				ControlPCActivity.dbLoginSM_Table
						.insert(new LoginSM(ET_LoadName.getText().toString(),
								saved_password, re_password,
								auto_login, auto_recently));
			}

		} else {
			// 表中没有任何记录时，直接插入新纪录
			ControlPCActivity.dbLoginSM_Table.insert(new LoginSM(ET_LoadName
					.getText().toString(), saved_password,
					re_password, auto_login, auto_recently));

		}
	}

	/**
	 * 执行网络可用检测
	 * 
	 * @return
	 */
	private boolean isNetworkAvailable() {
		// Returns false when there is no active network. Otherwise it reports whether that network
		// is available; this does not test whether the server can be reached.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
				.isAvailable() : false;
	}

	// 采取类似ping的方式来检测手机网络是否畅通的方法
	public final static boolean ping() {

		String result = null;
		try {
			String ip = "www.baidu.com";// ping的地址，可以换成任何一种可靠的外网
			// Runs the system ping command 3 times with a 100-second deadline. Only the exit
			// status decides the result; the output is read just to be logged.
			Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
			// 读取ping的内容，可以不加
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			while ((content = in.readLine()) != null) {
				stringBuffer.append(content);
			}
			Log.d("------ping-----", "result content : " + stringBuffer.toString());

			// PING的状态
			int status = p.waitFor();
			// A ping exit code of 0 means replies were received. Any other code, or an exception,
			// ends in false. The finally block logs which case happened.
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
		} finally {
			Log.d("----result---", "result = " + result);
		}
		return false;
	}

	private boolean CheckUserNameAndPassword() {
		// Copies the fields into the phone and password used by the login thread. The name must be
		// non-empty and the password at least 3 characters, so "ab" is rejected while "abc"
		// passes.
		phone = String.valueOf(ET_LoadName.getText());
		password = String.valueOf(ET_LoadPW.getText());
		return (!phone.equals("") && password.length() >= 3);
	}

	/**
	 * Dumps the fields of DataStruct.user to the console for debugging.
	 */
	void PrintUserInfo() {

		System.out.println(TAG + "Get_userId:" + DataStruct.user.Get_userId());
		System.out.println(TAG + "Get_userLandingName:"
				+ DataStruct.user.Get_userLandingName());
		System.out.println(TAG + "Get_userName:"
				+ DataStruct.user.Get_userName());
		System.out.println(TAG + "Get_avatar:" + DataStruct.user.Get_avatar());
		System.out.println(TAG + "Get_email:" + DataStruct.user.Get_email());
		System.out.println(TAG + "Get_phone:" + DataStruct.user.Get_phone());
		System.out.println(TAG + "Get_sex:" + DataStruct.user.Get_sex());
		System.out.println(TAG + "Get_status:" + DataStruct.user.Get_status());
		System.out.println(TAG + "Get_addTime:" + DataStruct.user.Get_addTime());
		System.out.println(TAG + "Get_lastTime:"
				+ DataStruct.user.Get_lastTime());
		System.out.println(TAG + "Get_sessionId:"
				+ DataStruct.user.Get_sessionId());

	}

	// 下载头像并完成登录后续处理的异步任务
	class downloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
							
		}

		/**
		 * Runs off the UI thread. It stores the bitmap in mDownloadImage for onPostExecute to
		 * read. It always returns true, so a failed download shows up only through the bitmap it
		 * leaves.
		 */
		protected Boolean doInBackground(String... params) {
			System.out.println("[downloadImageTask->]doInBackground "
					+ params[0]);
			Operaton operaton = new Operaton();
			mDownloadImage = operaton.getNetWorkBitmap(params[0]);
			return true;

		}

		// 是在doInBackground执行完成后，在UI主线程执行的，可以将doInBackground中的值传递给它
		@Override
		protected void onPostExecute(Boolean result) {
			// Saves the avatar twice: under a shared name used for the current head image, and
			// under a per-user name made from the typed login name. Only the shared save's result
			// decides whether the head-refresh broadcast is sent.
			ImageUtil imageUtil = new ImageUtil();
			boolean res = imageUtil.saveLocalImg(Login_Activity.this,
					mDownloadImage, "LoginHeadPic.jpeg");
			imageUtil.saveLocalImg(Login_Activity.this, mDownloadImage,
					ET_LoadName.getText().toString() + "LoginHeadPic.jpeg");
			if (res) {
				Intent i = new Intent();
				i.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");// 自定义Action
				i.putExtra("msg", "BoardCast_Flash_NET_HeadPic");
				i.setPackage(getPackageName());
				mContext.sendBroadcast(i);
			}
			IV_Head.setImageBitmap(ImageUtil.GetAndSetRoundBitmap(
					Login_Activity.this, "LoginHeadPic.jpeg"));

			// 保存用户登录信息
			saveUserLoginInfo();

			// Order matters: the car type lookup sets carBrand_Cid, and the brand lookup below
			// reads it to find the brand name. Any lookup that finds nothing leaves the earlier
			// values in place.
			CarTypes carTypes = ControlPCActivity.dbCarTypes_Table.find("name",
					DataStruct.user.Get_carType());
			if (carTypes != null) {
				DataStruct.user.Set_carBrand_Cid(carTypes.Get_brand_id());
				DataStruct.user.Set_carType_Cid(carTypes.Get_cid());
			}
			
			MacTypes macTypes = ControlPCActivity.dbMacTypes_Table.find("name",
					DataStruct.user.Get_macType());
			if (macTypes != null) {
				DataStruct.user.Set_macType_Cid(macTypes.Get_cid());
			}
			CarBrands carBrands = ControlPCActivity.dbCarBrands_Table.find("cid",
					DataStruct.user.Get_carBrand_Cid());
			if (carBrands != null) {
				DataStruct.user.Set_carBrand(carBrands.Get_name());
			}

			// 通知登录成功
			Intent i = new Intent();
			i.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");// 自定义Action
			i.putExtra("msg", "BoardCast_LOGIN_SUCCESS");
			i.putExtra("MSG", MSG);
			i.putExtra("MSG_OPT", String.valueOf(MSG_OPT));
			i.setPackage(getPackageName());
			sendBroadcast(i);

			// When the login was started from a web page flow, that page's receiver is also told
			// to reload.
			if (MSG_OPT == WebViewJavaScript.MSGOPT_PAGE_WebLoadPage) {
				Intent iw = new Intent();
				iw.setAction("android.intent.action.CHS_WebLoadPage_BroadcastReceiver");// 自定义Action
				iw.putExtra("msg",
						"BoardCast_FlashWebLoadPage");
				iw.putExtra("MSG", MSG);
				iw.putExtra("MSG_OPT", String.valueOf(MSG_OPT));
				iw.setPackage(getPackageName());
				sendBroadcast(iw);
			}

			Message msge = Message.obtain();
			msge.what = WHAT_IS_LOGIN_SUCCESS;
			// The one-second delay lets the broadcasts and the head update happen before the
			// Handler shows the success toast and finishes the activity.
			mHandler.sendMessageDelayed(msge, 1000);
			super.onPostExecute(result);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the download only if it was started. Cancelling with true may interrupt the
		// worker, and onPostExecute then does not run.
		if (_isExe) {
			task.cancel(true);
		}
	}

}
