/*
 * Bridges JavaScript running in a WebView page to the Android host. The @JavascriptInterface
 * methods are the only ones the page can call. They turn page requests into one of three things:
 * broadcasts with the action "android.intent.action.CHS_Broad_BroadcastReceiver" limited to this
 * app's package, launches of the login or SEFF modify activities, or finishing the host activity.
 * Logging in from the page goes through Login, which runs on a new thread. On success it downloads
 * and saves the avatar found in DataStruct.user, then broadcasts a head-picture refresh. Static
 * state is shared through DataStruct (user and IMM_Hight).
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;

import leon.android.DataStruct.DataStruct;
import leon.android.net.operation.ImageUtil;
import leon.android.net.operation.Operaton;

/**
 * @info NetWeb JS控制导出结构体
 */
public class WebViewJavaScript {
	
	/**
	 * Used to send broadcasts and start activities; screenshot and back-to-main-page cast it to
	 * Activity, so for those it must be one or a ClassCastException follows.
	 */
	private Context mContext;
	
	/**
	 * Bundle key for the int option GotoLogin passes to Login_Activity; MSG below carries its
	 * message text.
	 */
	public final static String MSG_OPT = "MSG_OPT";
	public final static String MSG = "MSG"; // 未登录、登陆超时
	/**
	 * Extra key for the upload URL in UpLoadImg's broadcast; MSG_CID is the bundle key for the CID
	 * sent by ModifySEff.
	 */
	public final static String MSG_URL = "MSG_URL";
	public final static String MSG_CID = "MSG_CID";
	public final static String MSG_Register="MSG_Register";
	public final static int MSGOPT_PAGE_NETHomePageForun = 0x01;
	public final static int MSGOPT_PAGE_WebLoadPage = 0x02;
	public WebViewJavaScript(Context context) {
		mContext = context;
	}
	
	/**
	 * <p>Function: 输出WEB网页传递过来的分享信息</p>
	 * @param img_URL 图片URL
	 * @param title 标题
	 * @param URL 链接
	 */
	@JavascriptInterface
	public void ShareLink(String img_URL,String title,String URL){
		// Only logs the share data the page sends to standard output; no share action happens
		// here.
		System.out.println("BUG  WebViewJavaScript.img_URL=" + img_URL);
		System.out.println("BUG  WebViewJavaScript.title=" + title);
		System.out.println("BUG  WebViewJavaScript.URL=" + URL);
	}
	private void showShare() {
		
	}
	@JavascriptInterface
	public void ZXingQRCODEImg(String QRCODEString){
		System.out.println("BUG  WebViewJavaScript.ZXingQRCODEImg."+ QRCODEString);
	}
	/**
	 * Not exposed to JavaScript; saves a capture of the decor view. It returns true only when the
	 * file is written without any exception; otherwise it prints the stack trace and returns
	 * false.
	 */
	public boolean GetandSaveCurrentImage(){   
		   //1.构建Bitmap  
		   WindowManager windowManager = ((Activity) mContext).getWindowManager();  
		   Display display = windowManager.getDefaultDisplay();  
		   int w = display.getWidth();  
		   int h = display.getHeight();   
		    
		   Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );  
	        
		   //2.获取屏幕  
		   View decorview = ((Activity) mContext).getWindow().getDecorView();
		   // The drawing cache must be enabled so that getDrawingCache renders the window into a
		   // bitmap; a null result makes compress throw, which the catch turns into false.
		   decorview.setDrawingCacheEnabled(true);
		   Bmp = decorview.getDrawingCache();   
		    
		   File cache = new File(Environment.getExternalStorageDirectory(), "CHS");
			// Builds <external storage>/CHS/<package name>/QRCodeImg.jpeg; if getAppInfo returns
			// null, the middle segment becomes "null".
			String SavePath = cache.toString()  + "/"+ getAppInfo(mContext)+"/"+"QRCodeImg.jpeg";  
			boolean mSuccess=false;
			try {  
				File file = new File(SavePath);
				//如果图片文件存在的话，删除图片文件
				if(file.exists()){
					file.delete();
				}
				if(!file.exists())
				{
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {  
					// Written as PNG despite the .jpeg name; the quality value 90 is ignored for
					// this lossless format.
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);   
					fos.flush();  
				} finally {
					// Closing in finally releases the stream even when compress or flush throws.
					fos.close();    
				}  
				mSuccess=true;
			} catch (Exception e) {  
				e.printStackTrace();
				mSuccess=false;
			}
			return mSuccess;
	}
	/**
	 * Returns the package name, or null if reading it throws.
	 */
	private static String getAppInfo(Context context) {  
        try {
           String packageName = context.getPackageName();  
           return packageName;  
        } catch (Exception e) {  
            return null;  
        }
    }  
	/**
	 * 
	 * <p>Function: 上传图片到服务器</p>  
	 * <p>描 述: 通过广播通知上传图片</p>  
	 * @param UpLoadImgURL 表示的是上传图片的URL
	 */
	@JavascriptInterface
	public  void UpLoadImg(String UpLoadImgURL){
		System.out.println("BUG  WebViewJavaScript.UpLoadImg."+UpLoadImgURL);
		// The "msg" extra tells the app's receiver which action to run, and setPackage keeps the
		// broadcast inside this app.
		Intent msgIntent=new Intent();
		msgIntent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
		msgIntent.putExtra("msg","BoardCast_NETUPLOAD_IMG");
		msgIntent.putExtra(MSG_URL, UpLoadImgURL);
		msgIntent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(msgIntent);
	}
	/**
	 * 
	 * <p>Function: 打开音效修改界面</p>  
	 * @param CidString 传递给修改界面的CID
	 */
	@JavascriptInterface
	public  void ModifySEff(String CidString){
		System.out.println("BUG  ModifySEff.UpLoadImg."+CidString);
		//这里在打开activity.
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putString(MSG_CID, CidString);
		intent.putExtras(bundle);
		intent.setClass(mContext,SEFF_Modify_Activity.class); 			
		mContext.startActivity(intent);
		
	}
	
	/**
	 * <p> Function: 完成NET--》MTMIN的我的界面</p>
	 * <p> 描述 	：NET--》MTMIN </p>
	 * @param mParam1 -- 没啥含义
	 */
	@JavascriptInterface
	public void GotoNETHomePageMine(String mParam1) {
		// The parameter is only logged; the broadcast just tells the app's receiver to show the
		// home page "mine" view.
		System.out.println("BUG  WebViewJavaScript.GotoNETHomePageMine."+mParam1);
		Intent intent=new Intent();
		intent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
		intent.putExtra("msg","BoardCast_GotoNETHomePageMine");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
	/**
	 * 这个函数请注意，用户可能未登陆，或者登陆超时
	 * @param mParam1-表示的是WEB页面传递回来的错误消息
	 * @param mParam2-表示的是WEB页面传递回来的未登陆还是超时登陆选项
	 */
	@JavascriptInterface
	public void GotoLogin(String mParam1,int mParam2){
		System.out.println("BUG  WebViewJavaScript.GotoLogin.msg="+mParam1);
		System.out.println("BUG  WebViewJavaScript.GotoLogin.opt="+mParam2);
		
		// Passes the page's login option (not logged in or timed out) under MSG_OPT and its
		// message under MSG to Login_Activity.
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt(MSG_OPT, mParam2);
		 bundle.putString(MSG, mParam1);
			
		intent.putExtras(bundle);
		intent.setClass(mContext,Login_Activity.class); 			
		mContext.startActivity(intent);	
	}
	@JavascriptInterface
	public void  WebViewBackToMainPage(String mParam1){
		// Finishing the host activity requires mContext to be an Activity.
		System.out.println("BUG  WebViewJavaScript.WebViewBackToMainPage."+mParam1);
		
		((Activity) mContext).finish();
	}
	/**
	 * 
	 * @param mParam1 -- 没啥值
	 * @return 返回软键盘高度
	 */
	@JavascriptInterface
	public int WebViewPushIMMHight(String mParam1){
		// Returns DataStruct.IMM_Hight as set elsewhere; the parameter is only logged.
		System.out.println("BUG  WebViewJavaScript.WebViewPushIMMHight."+mParam1);
		return  DataStruct.IMM_Hight;
	}
	
	@JavascriptInterface
	public void  WebViewLoggedIn(String UserName,String Password){
		// Only the user name is logged; Login returns at once and works on its own thread.
		System.out.println("BUG  WebViewJavaScript.WebViewLoggedIn.name="+UserName);  			
		Login(UserName, Password);
	}
	
	/**
	 * <p> @Function 登陆入口</p>
	 * <p> @描述  网络登陆</p>
	 * @param name 用户名
	 * @param password 密码
	 */
	private void Login(final String name, final String password){
		// Runs on a new thread, so the blocking login, download and save do not hold up the
		// JavaScript bridge thread. A failed login, a null image or a failed save each end the
		// work silently with no broadcast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Operaton operaton = new Operaton();
				boolean result = operaton.login(mContext, name, password);
				System.out.println("BUG_NET login+result:"+result);
				if(result){//执行获取头像函数
					//1.获取头像图片
					Bitmap mDownloadImage=operaton.getNetWorkBitmap(DataStruct.user.Get_avatar());
					if(mDownloadImage!=null){
						//2，保存图片到LoginHeadPic.jpeg
						ImageUtil imageUtil=new ImageUtil();
						boolean res=imageUtil.saveLocalImg(mContext, mDownloadImage,"LoginHeadPic.jpeg");
						// Only a saved picture triggers the broadcast, so receivers reload
						// LoginHeadPic.jpeg only when it has been written.
						if(res){
							Intent msgIntent=new Intent();
							msgIntent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
							msgIntent.putExtra("msg","BoardCast_Flash_NET_HeadPic");
							msgIntent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(msgIntent);
						}
					}
					
				}
			}
		}).start();
		
	}
	
}
