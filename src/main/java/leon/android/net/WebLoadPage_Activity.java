/*
 * Shows a web page in a WebView, using the URL and NET_PAGE_TYPE extras to pick the heading,
 * append query parameters and decide whether the top bar shows. The back bar and the back key walk
 * the WebView history before closing. Downloads are passed to another app, resource errors show a
 * bundled error page, and page scripts can call WebViewJavaScript. A receiver registered in
 * onCreate and removed in onDestroy lets other parts of the app load a new URL or reload the page
 * while webView is non-null. A layout listener records the soft keyboard height in
 * DataStruct.IMM_Hight.
 */
package leon.android.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;

public class WebLoadPage_Activity extends Activity{
	
	private Context mContext;
	private LinearLayout LY_Back;
	private LinearLayout LY_Forward;
	private LinearLayout LY_TopBar;
	private TextView TV_PageName;
	private WebView webView = null;
	private String URL = null;

	/**
	 * NETPageType holds the NET_PAGE_TYPE extra. It selects the heading text, whether parameters
	 * are appended to the URL, and whether the top bar is hidden.
	 */
	private int NETPageType = 0;
	private CHS_WebLoadPage_BroadcastReceiver CHS_WebLoadPage_Receiver;

	private Toast mToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

		setContentView(R.layout.net_webloading_page);

		CHS_WebLoadPage_Receiver = new CHS_WebLoadPage_BroadcastReceiver();
		IntentFilter CHS_Broad_filter = new IntentFilter();
		CHS_Broad_filter
				.addAction("android.intent.action.CHS_WebLoadPage_BroadcastReceiver");
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(CHS_WebLoadPage_Receiver, CHS_Broad_filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(CHS_WebLoadPage_Receiver, CHS_Broad_filter);
		}

		initView();

		Bundle bundle = this.getIntent().getExtras();
		// An empty URL extra is turned into null below, so nothing is loaded and no parameters are
		// appended.
		URL = bundle.getString("URL");
		NETPageType = bundle.getInt("NET_PAGE_TYPE");
		System.out.println("BUG  NETPageType:" + NETPageType);
		System.out.println("BUG  URL:" + URL);
		if (URL.equals("")) {
			URL = null;
		}
		System.out.println("BUG  URL:" + URL);

		// Types 224 to 227 share the Details heading, and 229 also hides the top bar. Values
		// outside 224 to 232 keep the layout's own heading.
		if (NETPageType >= 224
				&& NETPageType <= 227) {
			TV_PageName.setText(R.string.Details);
		} else if (NETPageType == 228) {
			TV_PageName.setText(R.string.loading_forpd);
		} else if (NETPageType == 229) {
			TV_PageName.setText(R.string.loading_Reg);
			LY_TopBar.setVisibility(View.GONE);
			LY_Back.setVisibility(View.VISIBLE);
		} else if (NETPageType == 230) {
			TV_PageName.setText(R.string.net_down);
		} else if (NETPageType == 231) {
			TV_PageName.setText(R.string.Mine_Essential_Information);
		} else if (NETPageType == 232) {
			TV_PageName.setText(R.string.Mine_Subscriptions);
		}

		// Types 224 and 227 keep the URL as passed; all others get the fixed parameters, plus the
		// session id when it is non-empty. For example, "p?x=1" with session "ab" becomes
		// "p?x=1&AgentID=2&softtype=2&sessionId=ab". Each piece starts with '&', so the passed URL
		// is expected to carry a query string already.
		if (URL != null && (NETPageType != 224) && (NETPageType != 227)) {
			URL += "&AgentID=2&softtype=2";

			if (!DataStruct.user.Get_sessionId().equals("")) {
				URL += "&sessionId=" + DataStruct.user.Get_sessionId();
			}
		}
		// initWebView must run after the URL is complete, since it loads URL straight away.
		initWebView();
		// Types 232 to 235 hide the top bar after the web view is set up.
		if (NETPageType == 232
				|| NETPageType == 233
				|| NETPageType == 234
				|| NETPageType == 235) {
			LY_TopBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the header views; the forward button is kept invisible and the back button shown
	 * for every page type.
	 */
	private void initView() {
		LY_Back = (LinearLayout) this.findViewById(R.id.id_llyout_net_back);
		TV_PageName = (TextView) this.findViewById(R.id.di_tv_net_page_name);

		LY_TopBar = (LinearLayout) this.findViewById(R.id.id_ly_top_bg);
		LY_Back = (LinearLayout) this.findViewById(R.id.id_llyout_net_back);
		LY_Forward = (LinearLayout) this
				.findViewById(R.id.id_llyout_net_forward);

		LY_Forward.setVisibility(View.INVISIBLE);
		LY_Back.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		webView = (WebView) findViewById(R.id.webview);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setBuiltInZoomControls(false);
		// LOAD_NO_CACHE makes each load go to the network instead of using a cached copy.
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 

		LY_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("BUG LY_Back:" + String.valueOf(LY_Back));
				// Back steps through the WebView history first and closes the activity only when
				// there is none. webView is nulled so the broadcast receiver ignores later
				// messages.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					webView = null;
					finish();
				}
			}
		});
		LY_Forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("BUG LY_Forward:"
						+ String.valueOf(LY_Forward));
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});

		// A page is loaded only when a network is available and URL is non-null. Without a network
		// a long toast is shown, reusing mToast if it already exists.
		if(isNetworkAvailable()){
			if(URL!=null){
				webView.loadUrl(URL);
			}
		}else{
			if (mToast != null) {
				mToast.setText(R.string.loading_NoNet);
			} else {
				mToast = Toast.makeText(mContext,
						R.string.loading_NoNet, Toast.LENGTH_LONG);
			}
			mToast.show();
		}
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				setProgress(progress * 100);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's own title replaces the heading whenever it is non-empty.
				if (title != null && !title.equals("")) {
					TV_PageName.setText(title);
				}
			}
		});

		// 用户手动点击下载时
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		webView.setWebViewClient(new WebViewClient() {

			// 当加载网页的某个资源发生错误时调用。没有网络的错误处理
			@Override
			public void onReceivedError(WebView webview, int errorCode,
					String description, String failingUrl) {
				 // Any resource error, including no network, swaps in the bundled
				 // error_handle.html asset page.
				 System.out.println("BUG_NET onReceivedError errorCode:"+errorCode);
				 webview.loadUrl("file:///android_asset/error_handle.html");
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the WebViewJavaScript object through the name
		// AndroidWebViewJavaScript.
		webView.addJavascriptInterface(new WebViewJavaScript(this), "AndroidWebViewJavaScript");

		webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();  
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);  
				int screenHeight =getWindow().getDecorView().getRootView().getHeight();  
				// The gap between the root view's height and the bottom of the visible frame is
				// taken as the soft keyboard height. For example, 1920 − 1200 = 720, which is
				// stored in DataStruct.IMM_Hight.
				int heightDifference = screenHeight - r.bottom;
				DataStruct.IMM_Hight = heightDifference;
				System.out.println("BUG  DataStruct.IMM_Hight="+DataStruct.IMM_Hight);
			}
		});
	}

	private boolean isNetworkAvailable() {  
	    ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	    // A null active network gives false; otherwise the result is that network's availability.
	    return mgr.getActiveNetworkInfo() != null ? mgr.getActiveNetworkInfo() .isAvailable(): false;   
	  }
	
	@Override
	public void onDestroy() {
		// Removes the receiver registered in onCreate. webView is then nulled, so any late
		// broadcast returns early.
		if (CHS_WebLoadPage_Receiver != null) {
			unregisterReceiver(CHS_WebLoadPage_Receiver);
		}
		webView = null;
		super.onDestroy();
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whatever app handles ACTION_VIEW for the URL rather than
			// saved by this WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the back bar: go back in history if
		// possible, otherwise finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				webView = null;
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The "msg" extra picks the action. A refresh message whose MSG_OPT equals
	 * WebViewJavaScript.MSGOPT_PAGE_WebLoadPage loads the MSG URL with the current session id
	 * appended. A reload message reloads the current page.
	 */
	public class CHS_WebLoadPage_BroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// webView is null once the page has been closed, so messages after that are ignored.
			if (webView == null) {
				return;
			}
			String msg = intent.getExtras().get("msg").toString();
			System.out.println("BUG CHS_WebLoadPage_BroadcastReceiver msg:"
					+ msg);
			if (msg.equals("BoardCast_FlashWebLoadPage")) {
				String msg_opt = intent.getExtras().get("MSG_OPT").toString();
				String msgg = intent.getExtras().get("MSG").toString();
				if (msg_opt.equals(String.valueOf(WebViewJavaScript.MSGOPT_PAGE_WebLoadPage))) {
					if (msgg != null) {
						webView.loadUrl(msgg + "&sessionId="
								+ DataStruct.user.Get_sessionId());
					}
				}
			} else if (msg.equals("BoardCast_ReloadWebLoadPage")) {
				webView.reload();
			}
		}
	}

}
