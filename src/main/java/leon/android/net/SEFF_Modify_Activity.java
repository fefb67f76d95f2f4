/*
 * Shows a screen for editing one record's name, details and picture, where the record ID comes
 * from the MSG_CID extra. onCreate stores that ID in the shared DataStruct.userSeffTemp and sends
 * a GET request. The inner receiver reacts to broadcasts whose "msg" extra reports a load, an
 * error or a success. On a load it fills the fields and downloads the picture on a background
 * thread, then posts to mHandler to redraw. Picking a picture runs a dialog, then an album or
 * camera request, then a crop request, and ends in SaveImg; the save button hands the edited text
 * to Operaton through userSeffTemp.
 */
package leon.android.net;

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
import java.util.Date;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.net.operation.ImageUtil;
import leon.android.net.operation.Operaton;

public class SEFF_Modify_Activity extends Activity{

	/**
	 * Message codes for mHandler: WHAT_IS_FlashPIC reloads the picture from its saved file and
	 * WHAT_IS_EXIT closes the screen.
	 */
	private static final int WHAT_IS_FlashPIC = 2;
	private static final int WHAT_IS_EXIT = 3;
	
	private Context mContext;
	private Button B_Back;
	private LinearLayout LY_Back;
	private  RelativeLayout LY_TOPBar;
	private TextView TV_PageName;
	
	
	private ImageView V_NetHead;
	private LinearLayout LY_PIC;
	
	
	private EditText ET_SEFFName;
	private EditText ET_SEFFDetials;
	private EditText ET_SEFFFile_name;
	private CHS_SEffModifyPage_BroadcastReceiver CHS_SEffModifyPage_Receiver;
	/**
	 * Holds the text of the most recent toast shown by the receiver; it is static, so it is shared
	 * across instances.
	 */
	private static String MSG_SHOW = "";
	private Toast mToast;
	private Button B_SAVELOCA;
	private Operaton operaton;
	/**
	 * Static, and replaced by initmHandlerView on each onCreate; the download thread in the
	 * receiver posts through it.
	 */
	private static Handler mHandler;
	/**
	 * Blocks a second save while one is pending; a click sets it, and only the error or success
	 * broadcast clears it.
	 */
	private boolean HaveSend = false;
	private String cid = "";
	/**
	 * Camera file name stem, such as "IMG_" followed by 14 date digits; ShowPickDialog writes it
	 * and onActivityResult case 3 rebuilds the same path from it.
	 */
	private String timeString;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = SEFF_Modify_Activity.this;
		setContentView(R.layout.layout_seff_modify);    
		
		
		// The receiver is registered before the request below is sent, so it is already listening
		// when the record data broadcast comes in.
		CHS_SEffModifyPage_Receiver = new CHS_SEffModifyPage_BroadcastReceiver();
	    IntentFilter CHS_Broad_filter = new IntentFilter();
	    CHS_Broad_filter.addAction("android.intent.action.CHS_SEffModifyPage_BroadcastReceiver");	    
	    // On API 33 and later the flag argument is passed, and RECEIVER_NOT_EXPORTED limits the
	    // receiver to broadcasts from this app.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	registerReceiver(CHS_SEffModifyPage_Receiver, CHS_Broad_filter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	    	registerReceiver(CHS_SEffModifyPage_Receiver, CHS_Broad_filter);
	    }
	    
	    // When the extra is missing, cid becomes the literal "NULL", and that text goes into
	    // userSeffTemp and the request URL.
	    cid = getIntent().getExtras().getString("MSG_CID","NULL");
		System.out.println("BUG_NETSEFF_Modify_Activity.MSG_CID.cid= " + cid);
		DataStruct.userSeffTemp.Set_userId(cid);
	    
	    initView();
	    operaton = new Operaton();
       	// Requests the record with AgentID=2, softtype=2 and vid set to cid; the last argument is
       	// a tag string passed to Operaton.
       	operaton.getRequest(mContext,
       			DataStruct.ServerUrl() + "index.php?m=Index&a=getVender&AgentID=2&softtype=2&vid=" + cid,
       			"OkHttpClient_URL_Get_SEFF");
       	
	}
	
	private void initView(){
		LY_Back = (LinearLayout) this.findViewById(R.id.id_llyout_net_back);	
		B_Back = (Button) findViewById(R.id.id_b_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);
		LY_TOPBar = (RelativeLayout) findViewById(R.id.id_ly_mine_userinfo);
		B_SAVELOCA = (Button)findViewById(R.id.id_b_save);
		
		LY_TOPBar.setBackgroundColor(getResources().getColor(R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(getResources().getColor(R.color.mine_topbar_pagename_color));
		TV_PageName.setText(getResources().getString(R.string.ULSE_Modify));
		
		V_NetHead = (ImageView)findViewById(R.id.id_v_pic);
		// The first picture comes from SEffUploadPic.jpeg; after a crop or a download the screen
		// shows SEffModifyPic.jpeg instead.
		Bitmap mCropBitmap = ImageUtil.GetAndSetRoundBitmap(mContext, "SEffUploadPic.jpeg");
		V_NetHead.setImageBitmap(mCropBitmap);
		LY_PIC = (LinearLayout)findViewById(R.id.id_ly_seff_pic);
		
		ET_SEFFName = (EditText)findViewById(R.id.id_et_seff_name);
		ET_SEFFDetials = (EditText)findViewById(R.id.id_et_seff_Details);
		
		initViewListener();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == android.app.Activity.RESULT_OK) {
		    switch (requestCode) {
		    case 2:
		    	//相册
				startPhotoZoom(data.getData());
		        break;
		    case 3:
		    	//拍照
		    	File temp = new File(
		    			Environment.getExternalStorageDirectory().getPath()
		    			+ "/DCIM/Camera/"
						+ timeString + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
		        break;
		    case 4:
		    	//保存修剪的图片
		        if (data != null)
		            SaveImg(data);
		        break;
		    default:
		    	break;
		    }
		}
	}

	private void initViewListener(){
		initmHandlerView();		
		LY_Back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}});
		
		LY_PIC.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShowPickDialog();
			}});
		
		B_SAVELOCA.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
		    	// A repeat tap only shows the "saving" toast; no second request is sent until a
		    	// broadcast resets HaveSend.
		    	if (HaveSend) {
		    		Toast.makeText(mContext, R.string.Saving, Toast.LENGTH_LONG).show();
		    	}else {
		    		HaveSend = true;
		    		
		    		String SeffName = ET_SEFFName.getText().toString();
		    		String SeffDetials = ET_SEFFDetials.getText().toString();
		    		
		    		SeffName = (SeffName == null ? "" : SeffName);
		    		SeffDetials = (SeffDetials == null ? "" : SeffDetials);
		    		
		    		// ModifyFileSEFF receives only the context, so the new name and details are
		    		// put into userSeffTemp before the call.
		    		DataStruct.userSeffTemp.Set_seff_detials(SeffDetials);
		    		DataStruct.userSeffTemp.Set_seff_name(SeffName);
		    		operaton.ModifyFileSEFF(mContext);
				}
			}});
		
	}
	
	
	private void initmHandlerView(){
		// The handler is created during onCreate on the main thread, so handleMessage can update
		// V_NetHead safely even when the message comes from the download thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				if (msg.what == WHAT_IS_EXIT) {
					finish();
				}else if (msg.what == WHAT_IS_FlashPIC) {
					// Reads back the file that the download thread just wrote.
					V_NetHead.setImageBitmap(
							ImageUtil.GetAndSetRoundBitmap(SEFF_Modify_Activity.this,
									"SEffModifyPic.jpeg"));
				}
			}
		};
	}
	
	//图片裁剪
	public void startPhotoZoom(Uri uri) {
	    // Asks for a 1:1 crop scaled to 150x150. With return-data set, the bitmap comes back in
	    // the "data" extra that SaveImg reads, and the result arrives under request code 4.
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 1);        // 裁剪框比例
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("outputX", 150);         // 输出图片大小
	    intent.putExtra("outputY", 150);
	    intent.putExtra("return-data", true);
	    startActivityForResult(intent, 4);
	}

	//将裁剪下来的图片保存在本地文件
	private void SaveImg(Intent picdata){
	    // With no extras nothing is saved and the shown picture stays as it was.
	    Bundle extras = picdata.getExtras();
	    if (extras != null) {
	        Bitmap photo = extras.getParcelable("data");
	        //保存至本地
	        ImageUtil imageUtil = new ImageUtil();
	        // The bitmap is written under SEffModifyPic.jpeg and then read back as a round bitmap,
	        // so the screen shows the stored file, not the raw crop.
	        imageUtil.saveLocalImg(
	        		mContext, photo, "SEffModifyPic.jpeg");
	        //显示剪切后的图片
	        V_NetHead.setImageBitmap(ImageUtil
					.GetAndSetRoundBitmap(mContext,
							"SEffModifyPic.jpeg"));
	    }
	};

	/**
	 * Makes sure DCIM/Camera exists before the camera writes into it; nothing is created when
	 * external storage is not mounted.
	 */
	public void createSDCardDir() {
		if (android.os.Environment.MEDIA_MOUNTED.equals(
				android.os.Environment.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			String path = sdcardDir.getPath() + "/DCIM/Camera";
			File path1 = new File(path);
			if (!path1.exists()) { // 若不存在，创建目录
				path1.mkdirs();
			}
		}
	}
	
	 /**
	  * The negative button opens the album with request code 2, and the positive button opens the
	  * camera with request code 3.
	  */
	 private void ShowPickDialog() {  
        new AlertDialog.Builder(this)  
        .setTitle(getResources().getString(R.string.SetHeadPic))  
        .setNegativeButton(getResources().getString(R.string.Album),  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.dismiss();  
                    	//从相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
                    startActivityForResult(intent, 2);
                }  
                })  
        .setPositiveButton(getResources().getString(R.string.Photograph),  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog,  
                            int whichButton) {  
                        dialog.dismiss();  
                        	//照相
                        Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"'IMG'_yyyyMMddHHmmss");
						timeString = dateFormat.format(date);
						createSDCardDir();// 创建一个文件夹
						Intent intent_PICK_FROM_CAMERA = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent_PICK_FROM_CAMERA.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment.getExternalStorageDirectory()
										+ "/DCIM/Camera", timeString + ".jpg")));
						startActivityForResult(intent_PICK_FROM_CAMERA, 3);	
	                        
                    }  
                })  
        .show();  
    }
	
	public class CHS_SEffModifyPage_BroadcastReceiver extends BroadcastReceiver      
    {      
        public void onReceive(Context context, Intent intent)      
        { 
        	// Handles three "msg" values: the record data loaded, a save error and a save success.
        	// Any other value does nothing.
        	String msg = intent.getExtras().get("msg").toString();
        	System.out.println("BUG CHS_SEffModifyPage_BroadcastReceiver msg:" + msg);
        	if (msg.equals("BoardCast_SEFFModifyPage_FlashMSG")) {
        		MSG_SHOW = intent.getExtras().get("MSG_SHOW").toString();
        		if (mToast != null) {
                    mToast.setText(MSG_SHOW);
                } else {
                   mToast = Toast.makeText(mContext, MSG_SHOW, Toast.LENGTH_LONG);              
                }
                mToast.show();
                
                // Fills the fields from userSeffTemp, which already holds the loaded record when
                // this broadcast arrives.
                ET_SEFFName.setText(DataStruct.userSeffTemp.Get_seff_name());
				ET_SEFFDetials.setText(DataStruct.userSeffTemp.Get_seff_detials());
                
				// The avatar is fetched off the main thread and saved to SEffModifyPic.jpeg. The
				// thread cannot touch views, so the redraw goes through mHandler, and only when
				// the download and the save both succeed.
				new Thread(
						new Runnable() {
							public void run() {
								Bitmap mDownloadImage = operaton
										.getNetWorkBitmap(DataStruct.userSeffTemp
												.Get_avatar());
								if (mDownloadImage != null) {
									ImageUtil imageUtil = new ImageUtil();
									boolean res = imageUtil
											.saveLocalImg(
													SEFF_Modify_Activity.this,
													mDownloadImage, 
													"SEffModifyPic.jpeg");
									if (res) {
										Message msg_err = Message.obtain();
										msg_err.what = WHAT_IS_FlashPIC;
										mHandler.sendMessage(msg_err);
									}
								}
							}
						}).start();
                
			}else if (msg.equals("BoardCast_ERROR_SEFFModifyPage")) {
				// Clearing HaveSend after an error lets the user press save again.
				HaveSend = false;
				MSG_SHOW = intent.getExtras().get("MSG_SHOW").toString();
        		if (mToast != null) {
                    mToast.setText(MSG_SHOW);
                } else {
                   mToast = Toast.makeText(mContext, MSG_SHOW, Toast.LENGTH_LONG);              
                }
                mToast.show();
			}else if (msg.equals("BoardCast_SEFFModify_SUCCESS")) {
				// A success clears the guard, shows the server text and closes the screen.
				HaveSend = false;
				MSG_SHOW = intent.getExtras().get("MSG_SHOW").toString();
        		if (mToast != null) {
                    mToast.setText(MSG_SHOW);
                } else {
                   mToast = Toast.makeText(mContext, MSG_SHOW, Toast.LENGTH_LONG);              
                }
                mToast.show();
                finish();
			}
        }      
    }
	
    @Override  
    public void onDestroy() {          
        // Unregisters the receiver that onCreate registered, so it gets no broadcasts after the
        // screen is destroyed.
        if(CHS_SEffModifyPage_Receiver!=null)  
        {  
            unregisterReceiver(CHS_SEffModifyPage_Receiver);               
        }      
        super.onDestroy();  
    }
	
}
