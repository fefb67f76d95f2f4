package leon.android.net;

import static leon.android.net.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;

/** Jobs 10, 12 and 26: web pages, their script bridge and the HTTP helpers. */
public class WebPageTest extends TestSupport {
	@Before
	public void noStatement() {
		app.getSharedPreferences("SP", 0).edit().putString("Statement", "NULL").commit();
	}

	private static WebView web(Activity page) {
		return page.findViewById(R.id.webview);
	}

	private static String url(Activity page) {
		return shadowOf(web(page)).getLastLoadedUrl();
	}

	private Activity webPage() throws Exception {
		return open(new Intent(app, WebLoadPage_Activity.class).putExtra("NET_PAGE_TYPE", 230)
				.putExtra("URL", DataStruct.ServerUrl() + "index.php?m=Home&a=getVenderList"));
	}

	/** Job 10: the download page loads the server's list page; without network it toasts instead. */
	@Test
	public void downloadPage() throws Exception {
		String url = url(Robolectric.buildActivity(Download_Activity.class).setup().get());
		assertEquals(DataStruct.ServerUrl() + "index.php", url.substring(0, url.indexOf('?')));
		assertTrue(url.contains("m=Home&a=getVenderList"));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity page = Robolectric.buildActivity(Download_Activity.class).setup().get();
		assertNull(url(page));
		assertEquals(page.getString(R.string.loading_NoNet), ShadowToast.getTextOfLatestToast());
	}

	/** Job 12: the forgot-password page is titled by its type and carries the session once there is one. */
	@Test
	public void forgotPasswordPage() throws Exception {
		ControlPCActivity main = mainScreen();
		main.findViewById(R.id.id_b_login).performClick();
		Activity login = open(nextStarted(main));
		login.findViewById(R.id.id_b_loading_forpd).performClick();
		Intent forgot = nextStarted(login);
		Activity page = open(forgot);
		assertEquals(page.getString(R.string.loading_forpd), text(page, R.id.di_tv_net_page_name));
		assertTrue(url(page).startsWith(forgot.getStringExtra("URL")));
		assertFalse(url(page).contains("sessionId"));
		signIn("gus");
		assertTrue(url(open(forgot)).endsWith("&sessionId=" + DataStruct.user.Get_sessionId()));
	}

	/** Job 12: the register page hides its top bar but shows back, which steps back through the history, then closes the page; a later tap or reload is ignored, and only this app's broadcasts reach it. */
	@Test
	public void backThenClose() throws Exception {
		Activity page = open(new Intent(app, WebLoadPage_Activity.class).putExtra("NET_PAGE_TYPE", 229)
				.putExtra("URL", DataStruct.ServerUrl() + "index.php?m=Home&a=reg"));
		assertFalse(page.findViewById(R.id.id_ly_top_bg).isShown());
		assertTrue(page.findViewById(R.id.id_llyout_net_back).isShown());
		ShadowWebView history = shadowOf(web(page));
		history.pushEntryToHistory(url(page));
		history.pushEntryToHistory(DataStruct.ServerUrl() + "index.php?m=Home&a=reg");
		page.findViewById(R.id.id_llyout_net_back).performClick();
		assertEquals(1, history.getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		page.findViewById(R.id.id_llyout_net_back).performClick();
		assertTrue(onlyThisApp("android.intent.action.CHS_WebLoadPage_BroadcastReceiver"));
		app.sendBroadcast(new Intent("android.intent.action.CHS_WebLoadPage_BroadcastReceiver").putExtra("msg", "BoardCast_ReloadWebLoadPage"));
		idle();
	}

	/** Job 12: GotoLogin opens login with MSG/MSG_OPT; after that login the page loads its MSG URL with the session. */
	@Test
	public void loginAskedByPage() throws Exception {
		register("hal");
		mainScreen();
		Activity page = webPage();
		String next = DataStruct.ServerUrl() + "index.php?m=Home&a=getVenderList&vid=1";
		new WebViewJavaScript(page).GotoLogin(next, 2);
		Intent intent = nextStarted(page);
		assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra(WebViewJavaScript.MSG_OPT, 0));
		logIn(open(intent), "hal", "secret1");
		waitFor(() -> !DataStruct.user.Get_sessionId().isEmpty()
				&& url(page).equals(next + "&sessionId=" + DataStruct.user.Get_sessionId()));
	}

	/** Job 12: WebViewLoggedIn logs in, saves the head picture and the main screen shows the user. */
	@Test
	public void pageLogsUserIn() throws Exception {
		register("ida");
		ControlPCActivity main = mainScreen();
		new WebViewJavaScript(webPage()).WebViewLoggedIn("ida", "secret1");
		waitFor(() -> text(main, R.id.id_tv_user_name).equals("ida"));
		assertTrue(new File(app.getFilesDir(), "LoginHeadPic.jpeg").isFile());
	}

	/** Job 12: the bridge gives the keyboard height, opens My account through the main screen, saves the screen image and closes the page. */
	@Test
	public void bridgeCalls() throws Exception {
		ControlPCActivity main = mainScreen();
		Activity page = webPage();
		WebViewJavaScript bridge = new WebViewJavaScript(page);
		DataStruct.IMM_Hight = 321;
		assertEquals(321, bridge.WebViewPushIMMHight(""));
		bridge.GotoNETHomePageMine("");
		idle();
		assertEquals(MineUserInfo_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(bridge.GetandSaveCurrentImage());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CHS/" + app.getPackageName() + "/QRCodeImg.jpeg").length() > 0);
		bridge.WebViewBackToMainPage("");
		assertTrue(page.isFinishing());
	}

	/** Job 26: sendGet and sendPost return the server's answer, and "" when nothing answers. */
	@Test
	public void httpHelpers() throws Exception {
		String base = DataStruct.ServerUrl() + "index.php";
		assertEquals(1, new JSONObject(HttpRequest.sendPost(base + "?m=Index&a=phoneInfo", "model=Pixel+9")).getInt("status"));
		assertEquals("Pixel 9", server.phoneRecords().get(0).get("model"));
		JSONObject refused = new JSONObject(HttpRequest.sendGet(base, "m=Index&a=getVender&vid=7"));
		assertEquals(0, refused.getInt("status"));
		assertFalse(refused.getString("msg").isEmpty());
		assertEquals("", HttpRequest.sendGet("http://127.0.0.1:9/index.php", "m=Home&a=reg"));
	}
}
