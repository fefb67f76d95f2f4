/*
 * Shows a full-screen page without a title bar that lists download items from the server's
 * vendor-list address, inside an embedded WebView with JavaScript and zoom controls enabled. Links
 * open in the same WebView, and loading progress drives the window's progress value. When no
 * network is active, a toast is shown instead of loading. Tapping the back layout closes the
 * activity.
 */
package leon.android.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;

public class Download_Activity extends Activity {
	
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private WebView webView;
	private Context mContext;
	private Toast mToast;
	
	/**
	 * Reuses one long-duration Toast so that repeated messages replace each other. mContext is
	 * assigned in onCreate before initView can reach this.
	 */
	private void ToastMsg(int id) {
		if (mToast != null) {
		    mToast.setText(id);
		} else {
			mToast = Toast.makeText(mContext, id, Toast.LENGTH_LONG);
		}
		mToast.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The window feature has to be requested before setContentView, otherwise Android rejects
		 // the request.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 mContext = this;
		 setContentView(R.layout.net_webloading_page);
		 initView();
	}
	private void initView() {
		LY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);
		initViewListener();
		initWebView();
	}
	private void initViewListener() {
		TV_PageName.setText(getResources().getString(R.string.download));
		LY_Back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		// Loading the URL here and returning true keeps every clicked link inside this WebView
		// instead of passing it to an external browser.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
	               view.loadUrl(url);
	               return true;
	           }
		});
		webView.setWebChromeClient(new WebChromeClient() {
			   @Override
			   public void onProgressChanged(WebView view, int progress) {
				   // WebView reports progress from 0 to 100, but the activity progress scale runs
				   // to 10000, hence the factor of 100. For example, 45 becomes 4500.
				   Download_Activity.this.setProgress(progress * 100);
			   }
		  });
		 WebSettings websettings = webView.getSettings();  
         //开启javascript设置  
         websettings.setJavaScriptEnabled(true);  
         websettings.setBuiltInZoomControls(true);
         // The page is requested once, at creation. With no network only the toast appears and the
         // WebView stays empty.
         if(isNetworkAvailable())
        	 webView.loadUrl(DataStruct.ServerUrl() + "index.php?m=Home&a=getVenderList&AgentID=2&softtype=2");
         else
        	 ToastMsg(R.string.loading_NoNet);
	}
	//判断是否有网络  
    private boolean isNetworkAvailable() {  
        // Gives false when there is no active network, and otherwise that network's availability
        // flag.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(  
                Context.CONNECTIVITY_SERVICE);  
        return manager.getActiveNetworkInfo() != null ? manager  
                .getActiveNetworkInfo().isAvailable() : false;  
    }  
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
    }  
}
