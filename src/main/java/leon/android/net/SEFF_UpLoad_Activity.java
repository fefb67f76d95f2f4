/*
 * Collects a sound-effect name, description and car brand, car type and media type, then either
 * saves the effect locally or uploads it, depending on the "opt" extra. Values live in the shared
 * static user object and are checked against the tables imported from ControlPCActivity. The work
 * itself is not done here: a broadcast with action CHS_Broad_BroadcastReceiver and a "msg" command
 * is sent, and HaveSend blocks repeats until this page's own receiver gets an error or exit
 * message. Picking a picture chains activity results: album (2) or camera (3), then crop (4), then
 * the saved file is shown round.
 */
package leon.android.net;

import static leon.android.ControlPCActivity.dbCarBrands_Table;
import static leon.android.ControlPCActivity.dbCarTypes_Table;
import static leon.android.ControlPCActivity.dbMacTypes_Table;
import static leon.android.ControlPCActivity.dbSEfFile_Table;
import static leon.android.DataStruct.DataStruct.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.CarBrands;
import leon.android.net.bean.CarTypes;
import leon.android.net.bean.MacTypes;
import leon.android.net.bean.SEFF_File;
import leon.android.net.operation.ImageUtil;

/** 
 * 上传音效文件界面
 */
public class SEFF_UpLoad_Activity extends Activity {
	/** 设置车辆信息KEY **/
	public static final String KEY_CID_TYPE = "KEY_CID_TYPE";
	public static final String KEY_CID = "KEY_CID";
	/**
	 * These are the values of the KEY_CID_TYPE result extra; onActivityResult matches them to
	 * decide which of the three labels to refresh from user.
	 */
	public static final String KEY_CID_CarBrand = "CarBrand";
	public static final String KEY_CID_CarType = "CarType";
	public static final String KEY_CID_MacType = "MacType";
	/** 车品牌 **/
	public static final int CCM_CAR_BRAND = 0;
	/** 车类型 **/
	public static final int CCM_CAR_TYPES = 1;
	/** 多媒体类型 **/
	public static final int CCM_MAC_TYPES = 2;
	/** 姓名 **/
	public static final int INFO_NAME = 1;
	/** 邮箱 **/
	public static final int INFO_MAILBOX = 2;
	/** 手机号 **/
	public static final int INFO_TEL = 3;
	/** 车型 **/
	public static final int INFO_CARTYPE = 4;
	/** 影音型号 **/
	public static final int INFO_MACTYPE = 5;
	/** 个性签名 **/
	public static final int INFO_SIGN = 6;

	/**
	 * What codes handled by mHandler: 1 and 2 show a toast, 3 closes the page.
	 */
	private static final int WHAT_IS_LOGOUT_SUCCESS = 1;
	private static final int WHAT_IS_LOGOUT_FAILED = 2;
	private static final int WHAT_IS_EXIT = 3;

	/**
	 * Base name of the camera photo, set just before the capture intent starts and reused for
	 * request 3 to rebuild the same path, so both places must build the path the same way.
	 */
	private String timeString;

	/** 穿进来的参数选项 **/
	public static final String OPT = "opt";
	/** 保存 **/
	public static final String OPT_SAVE = "Save";
	public static final String OPT_UPLOAD = "Upload";
	/**
	 * Static, so it is overwritten by every onCreate; initView reads it to choose between save and
	 * upload layouts.
	 */
	private static String OPT_STRING = OPT;

	private CHS_SEffUploadPage_BroadcastReceiver CHS_SEffUploadPage_Receiver;

	/** Topbar **/
	private LinearLayout LY_Back;
	private Button B_Back;
	private TextView TV_PageName;

	/** 保存到本地按钮 **/
	private Button B_SAVELOCA;

	private Context mContext;
	/** 处理退出消息 **/
	private Handler mHandler;
	/** 显示信息 **/
	private Toast mToast;
	/** 顶部条 **/
	private RelativeLayout LY_TOPBar;

	/** 头像布局 **/
	private LinearLayout LY_PIC;
	/** 上传布局 **/
	private LinearLayout LY_Upload;
	private LinearLayout LY_SAVELOCAL;
	/** 头像显示 **/
	private ImageView V_NetHead;
	/** 音效名称 **/
	private EditText ET_SEFFName;
	private EditText ET_SEFFFile_name;
	/** 音效描述 **/
	private EditText ET_SEFFDetials;
	/** 车品牌、型号 **/
	private TextView TV_CarBrand, TV_CarType, TV_MacType;
	/**
	 * Index 0, 1, 2 matches CCM_CAR_BRAND, CCM_CAR_TYPES, CCM_MAC_TYPES; the index is stored as
	 * each view's tag and sent to the picker as CCM_TYPE.
	 */
	private LinearLayout[] LY_SetType = new LinearLayout[3];

	/** 方式 **/
	private Button B_ULPrivate;
	private Button B_ULShare;

	/**
	 * Becomes true once a save or upload broadcast is sent and goes back to false only when
	 * BoardCast_ERROR_SEFFUploadPage arrives, so a second tap while a request is pending only
	 * shows a toast.
	 */
	private boolean HaveSend = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_seff_upload);
		// The receiver is registered before the views exist and is unregistered in onDestroy, so
		// exit and error messages can arrive during this activity's whole life.
		CHS_SEffUploadPage_Receiver = new CHS_SEffUploadPage_BroadcastReceiver();
		IntentFilter CHS_Broad_filter = new IntentFilter();
		CHS_Broad_filter.addAction("android.intent.action.CHS_SEffUploadPage_BroadcastReceiver");
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(CHS_SEffUploadPage_Receiver, CHS_Broad_filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(CHS_SEffUploadPage_Receiver, CHS_Broad_filter);
		}
		// If the "opt" key is absent, the page opens in save mode; any value other than "Save"
		// keeps the upload layout.
		OPT_STRING = this.getIntent().getExtras().getString(OPT, OPT_SAVE);
		initView();
	}

	private void initView() {
		LY_Back = (LinearLayout) this.findViewById(R.id.id_llyout_net_back);
		B_Back = (Button) this.findViewById(R.id.id_b_back);
		TV_PageName = (TextView) this.findViewById(R.id.di_tv_net_page_name);
		LY_TOPBar = (RelativeLayout) this.findViewById(R.id.id_ly_mine_userinfo);
		LY_SAVELOCAL = (LinearLayout) this.findViewById(R.id.id_ly_seff_file_name);
		LY_Upload = (LinearLayout) this.findViewById(R.id.id_ly_upload);
		B_SAVELOCA = (Button) this.findViewById(R.id.id_b_save);

		LY_TOPBar.setBackgroundColor(this.getResources().getColor(R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(this.getResources().getColor(R.color.mine_topbar_pagename_color));
		TV_PageName.setText(this.getResources().getString(R.string.ULSE_UploadSeff));

		/** 头像显示 **/
		V_NetHead = (ImageView) this.findViewById(R.id.id_v_pic);
		/** 绘制头像,从文件中取 **/
		V_NetHead.setImageBitmap(ImageUtil.GetAndSetRoundBitmap(mContext, "SEffUploadPic.jpeg"));
		LY_PIC = (LinearLayout) this.findViewById(R.id.id_ly_seff_pic);

		B_ULPrivate = (Button) this.findViewById(R.id.id_b_UPToPrivate);
		B_ULShare = (Button) this.findViewById(R.id.id_b_UPToShare);

		/** 音效名、描述 **/
		ET_SEFFName = (EditText) this.findViewById(R.id.id_et_seff_name);
		ET_SEFFDetials = (EditText) this.findViewById(R.id.id_et_seff_Details);
		ET_SEFFFile_name = (EditText) this.findViewById(R.id.id_et_seff_file_name);
		/** 车型、品牌、多媒体 **/
		TV_CarBrand = (TextView) this.findViewById(R.id.id_tv_seff_CatBrand);
		TV_CarType = (TextView) this.findViewById(R.id.id_tv_seff_CatType);
		TV_MacType = (TextView) this.findViewById(R.id.id_tv_seff_MacType);
		
		/** 查找对应编号 **/
		CarBrands dbCarBrands = dbCarBrands_Table.find("cid", user.Get_carBrand_Cid());
		// The brand label comes from the stored brand cid, and the name is written back into user.
		// The type lookup runs after it and may replace the brand cid with the type row's
		// brand_id, so the order of these lookups matters.
		if (dbCarBrands != null) {
			TV_CarBrand.setText(dbCarBrands.Get_name());
			user.Set_carBrand(dbCarBrands.Get_name());
		}
		// Type and media type are stored by name, so their cids are found by name here to keep the
		// cids that CheckCarType and the picker use in step with the shown names.
		CarTypes dbCarTypes = dbCarTypes_Table.find("name", user.Get_carType());
		if (dbCarTypes != null) {
			user.Set_carBrand_Cid(dbCarTypes.Get_brand_id());
			user.Set_carType_Cid(dbCarTypes.Get_cid());
		}
		MacTypes dbMacTypes = dbMacTypes_Table.find("name", user.Get_macType());
		if (dbMacTypes != null) {
			user.Set_macType_Cid(dbMacTypes.Get_cid());
		}
		// These labels show the stored names even when no table row matched.
		TV_CarType.setText(user.Get_carType());
		TV_MacType.setText(user.Get_macType());
		
		LY_SetType[0] = (LinearLayout) this.findViewById(R.id.id_ly_seff_CatBrand);
		LY_SetType[1] = (LinearLayout) this.findViewById(R.id.id_ly_seff_CatType);
		LY_SetType[2] = (LinearLayout) this.findViewById(R.id.id_ly_seff_MacType);
		// The tag set here is read back as an Integer in the click listener, so it must stay a
		// boxed int.
		for (int i = 0; i < 3; i++) {
			LY_SetType[i].setTag(i);
		}
		/** 选择上传，还是保存 **/
		if (OPT_STRING.equals(OPT_SAVE)) {
			// Save mode hides the upload buttons and picture and shows the save button; upload
			// mode keeps the layout's defaults.
			LY_Upload.setVisibility(View.GONE);
			LY_PIC.setVisibility(View.GONE);
			B_SAVELOCA.setVisibility(View.VISIBLE);
			TV_PageName.setText(this.getResources().getString(R.string.ULSE_SaveLocalSeff));
		}
		initViewListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the type picker; the label named by KEY_CID_TYPE is re-read from user
		// rather than from the result intent.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String TYPE = data.getStringExtra(KEY_CID_TYPE);
			if (TYPE != null) {
				if (TYPE.equals(KEY_CID_CarBrand)) {
					TV_CarBrand.setText(user.Get_carBrand());
				} else if (TYPE.equals(KEY_CID_CarType)) {
					TV_CarType.setText(user.Get_carType());
				} else if (TYPE.equals(KEY_CID_MacType)) {
					TV_MacType.setText(user.Get_macType());
				}
			}
		}

		// Runs for every request code, so request 1 passes through here too and falls to default.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				startPhotoZoom(data.getData());
				break;
			// The photo is read from the file the capture intent was told to write, rebuilt from
			// timeString, not from the returned intent.
			case 3:
				File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + timeString
						+ ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 4:// 取得裁剪后的图片
				// The crop result must carry a bitmap in its extras; SaveImg does nothing if the
				// extras are missing.
				if (data != null) {
					SaveImg(data);
				}
				break;
			default:
				break;
			}
		}
	}

	private void initViewListener() {
		// The handler is created before any listener could need it.
		initmHandlerView();
		LY_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		LY_PIC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowPickDialog();
			}
		});

		for (int i = 0; i < 3; i++) {
			LY_SetType[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The picker gets the index plus all three current cids, and request code 1
					// sends its result to the label refresh in onActivityResult.
					int cindex = (Integer) view.getTag();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("CCM_TYPE", cindex);
					bundle.putString("CarBrandCid", user.Get_carBrand_Cid());
					bundle.putString("CarTypeCid", user.Get_carType_Cid());
					bundle.putString("MacTypeCid", user.Get_macType_Cid());
					intent.putExtras(bundle);
					intent.setClass(mContext, TypesOfCBMActivity.class);
					startActivityForResult(intent, 1);
				}
			});
		}

		B_ULPrivate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share type is written to user before Send, which reads it: "2" from this
				// button, "1" from the share button.
				user.Set_seffdata_type("2");
				Send();
			}
		});

		B_ULShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				user.Set_seffdata_type("1");
				Send();
			}
		});

		B_SAVELOCA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in this order: a saved effect with the same path, then a pending
				// send, then brand and type agreement, then a non-empty name. For name "Bass" the
				// path is <external storage>/CHS/<package name>/SoundEff/Bass.jssh.
				String SeffName = ET_SEFFName.getText().toString();
				String SeffDetials = ET_SEFFDetials.getText().toString();

				File cache = new File(Environment.getExternalStorageDirectory(), "CHS");
				File destDir = new File(cache.toString() + "/" + getAppInfo(mContext) + "/"
						+ "SoundEff");
				if (!destDir.exists()) {
					// The folder is created before the duplicate lookup, even when nothing ends up
					// saved.
					destDir.mkdirs();
				}
				String filePath = destDir.toString() + "/" + SeffName + ".jssh";
				SEFF_File dbSEFF_File = dbSEfFile_Table.find("file_path", filePath);
				if (dbSEFF_File != null) {//文件已经存在
					ToastMsg(getResources().getString(R.string.ULSE_SAMENAME));
				} else if (HaveSend) {
					ToastMsg(getResources().getString(R.string.Saving));
				} else {
					if (SeffName == null) {
						SeffName = "";
					}
					if (SeffDetials == null) {
						SeffDetials = "";
					}
					user.Set_seff_name(SeffName);
					user.Set_seff_detials(SeffDetials);
					if (!CheckCarType()) {
						ToastMsg(getResources().getString(R.string.ULSE_CartTypeMsg));
					} else if (ET_SEFFName.getText().toString().length() > 0) {
						/** true 发包 **/
						user.Set_fileName(ET_SEFFName.getText().toString());
						Intent intent = new Intent();
						// The save happens in whatever receives this action; this page only fills
						// user and announces it.
						intent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
						intent.putExtra("msg", "BoardCast_SAVE_LOCAL_SEFF");
						mContext.sendBroadcast(intent);
						// Blocks a second save until an error broadcast resets it.
						HaveSend = true;
					} else {
						ToastMsg(getResources().getString(R.string.ULSE_FileNameMsg));
					}
				}
			}
		});
	}

	/**
	 * 获取应用包名
	 * 
	 * @param context
	 * @return
	 */
	private static String getAppInfo(Context context) {
		// Returns null if the package name can't be read; the caller then puts that into the
		// folder path.
		String pkName = null;
		try {
			pkName = context.getPackageName();
		} catch (Exception e) {
		}
		return pkName;
	}

	private boolean CheckCarType() {
		// Loads every car type whose brand_id equals the user's brand cid and reports whether any
		// has the user's type cid. Example: brand cid "5" with types "51" and "52" gives true for
		// type "52" and false for "61"; an empty list gives false.
		List<CarTypes> ListCarTypes = new ArrayList<CarTypes>();
		ListCarTypes = dbCarTypes_Table.findByKeyword("brand_id",
				user.Get_carBrand_Cid());
		boolean Check = false;
		for (int i = 0; i < ListCarTypes.size(); i++) {
			if (ListCarTypes.get(i).Get_cid().equals(user.Get_carType_Cid())) {
				Check = true;
				break;
			} else {
				Check = false;
			}
		}
		return Check;
	}

	/**
	 * Unlike the save button, this path neither requires a non-empty name nor checks for an
	 * existing file; it needs only brand and type to agree and no send pending.
	 */
	void Send() {
		if (HaveSend) {
			ToastMsg(getResources().getString(R.string.ULSE_UploadSeffIng));
		} else {
			String SeffName = ET_SEFFName.getText().toString();
			String SeffDetials = ET_SEFFDetials.getText().toString();
			if (SeffName == null) {
				SeffName = "";
			}
			if (SeffDetials == null) {
				SeffDetials = "";
			}
			user.Set_seff_name(SeffName);
			user.Set_seff_detials(SeffDetials);
			System.out.println("BUG  DataStruct.user.Get_seffdata_type="+user.Get_seffdata_type());
			if (CheckCarType()) {
				System.out.println("BUG  BoardCast_UPLOAD_SEFF");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
				intent.putExtra("msg", "BoardCast_UPLOAD_SEFF");
				sendBroadcast(intent);
				HaveSend = true;
			} else {
				ToastMsg(getResources().getString(R.string.ULSE_CartTypeMsg));
			}
		}
	}

	/**
	 * 初始化Handler
	 */
	private void initmHandlerView() {
		// Created in onCreate, so messages are handled on the thread that created the activity;
		// code 3 closes the page.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == WHAT_IS_LOGOUT_SUCCESS) {
					ToastMsg(getResources().getString(R.string.exited));
				} else if (msg.what == WHAT_IS_LOGOUT_FAILED) {
					ToastMsg(getResources().getString(R.string.exiterror));
				} else if (msg.what == WHAT_IS_EXIT) {
					finish();
				}
			}
		};
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square crop scaled to 150 by 150 and, through return-data, for the bitmap
		// back in the "data" extra, which SaveImg reads under request 4.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	private void SaveImg(Intent picdata) {
		// The bitmap is written to SEffUploadPic.jpeg, the same name initView loads, then read
		// back so the view shows the round version and the picture stays for later visits.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ImageUtil SaveImageUtil = new ImageUtil();
			SaveImageUtil.saveLocalImg(mContext, photo, "SEffUploadPic.jpeg");
			V_NetHead.setImageBitmap(ImageUtil.GetAndSetRoundBitmap(mContext, "SEffUploadPic.jpeg"));
		}
	}

	public void createSDCardDir() {
		// The camera folder is created only when external storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			String path = sdcardDir.getPath() + "/DCIM/" + "Camera";
			File path1 = new File(path);
			if (!path1.exists()) {
				// 若不存在，创建目录，可以在应用启动的时候创建
				path1.mkdirs();
			}
		}
	}

	/**
	 * 设置头像Dialog
	 **/
	private void ShowPickDialog() {
		// The negative button opens the album (request 2); the positive one takes a photo (request
		// 3).
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.SetHeadPic))
				.setNegativeButton(getResources().getString(R.string.Album), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 2);
					}
				})
				.setPositiveButton(getResources().getString(R.string.Photograph),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								Date date = new Date(System.currentTimeMillis());
								// Gives "IMG_" followed by fourteen digits from year to second, so
								// two photos taken in the same second share a file name.
								SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
								timeString = dateFormat.format(date);
								// Makes sure the target folder exists before the camera is asked
								// to write into it.
								createSDCardDir();
								// 激活相 机
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								// 存储照片文件
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/"
												+ "Camera", timeString + ".jpg")));
								startActivityForResult(intent, 3);
							}
						}).show();
	}

	private void ToastMsg(String Msg) {
		// One toast is reused, so a new message replaces the one showing instead of queueing
		// behind it.
		if (mToast != null) {
			mToast.setText(Msg);
		} else {
			mToast = Toast.makeText(mContext, Msg, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		if (CHS_SEffUploadPage_Receiver != null) {
			this.unregisterReceiver(CHS_SEffUploadPage_Receiver);
		}
		super.onDestroy();
	}

	public class CHS_SEffUploadPage_BroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast on this action must carry "msg", and an error broadcast must also
			// carry "MSG_SHOW".
			String msg = intent.getExtras().get("msg").toString();
			System.out.println("BUG CHS_SEffUploadPage_BroadcastReceiver msg:"+msg);
			if (msg.equals("BoardCast_EXIT_SEFFUploadPage")) {
				finish();
			}else if(msg.equals("BoardCast_ERROR_SEFFUploadPage")){
				// Lets the user try the save or upload again after a failure is reported.
				HaveSend=false;
				String MSG_SHOW = intent.getExtras().get("MSG_SHOW").toString();
				ToastMsg(MSG_SHOW);
			}
		}
	}
}
