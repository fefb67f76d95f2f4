/*
 * Exercises sharing a sound effect, editing a shared effect, uploading a web page's picture and
 * the splash screen's phone report. Results are read back from what the HTTP server behind server
 * stored. Every test except the splash one signs in through AccountTest.signIn. uploadPage and
 * modifyPage bring the upload page to a filled state, and the tests then press its button and wait
 * for the page to finish. The two retry tests blank the user's session id so the server refuses
 * the request, check the toast, then restore the saved id and send again.
 */
package leon.android.net;

import static leon.android.net.AccountTest.signIn;
import static leon.android.net.AccountTest.text;
import static leon.android.net.AccountTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.TestSupport;
import leon.android.WelcomeActivity;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.CarTypes;
import leon.android.net.operation.Operaton;

/** Jobs 8, 13, 14 and 1's phone information against the stand-in server. */
public class SharingTest extends TestSupport {
	@Before
	public void noStatement() {
		// Before every test, "NULL" is stored as the Statement preference of the SP file.
		app.getSharedPreferences("SP", 0).edit().putString("Statement", "NULL").commit();
	}

	private Activity uploadPage() throws Exception {
		ControlPCActivity main = mainScreen();
		// The main screen reacts to BoardCast_SHARE_SEFF by starting the upload page, so the next
		// intent it starts is that page's.
		sendToMain("BoardCast_SHARE_SEFF");
		Intent intent = nextStarted(main);
		assertEquals(SEFF_UpLoad_Activity.OPT_UPLOAD, intent.getStringExtra(SEFF_UpLoad_Activity.OPT));
		Activity page = open(intent);
		type(page, R.id.id_et_seff_name, "Club");
		type(page, R.id.id_et_seff_Details, "Loud bass");
		return page;
	}

	private Activity modifyPage() throws Exception {
		DataStruct.user.Set_seff_name("Bass");
		DataStruct.user.Set_seff_detials("Deep");
		// An effect named Bass with details Deep is uploaded straight through Operaton, and
		// waitFor polls until the server has stored it. This gives the edit page a vid to open
		// with.
		new Operaton().UploadSEFF(app, "{}");
		waitFor(() -> !server.effects().isEmpty());
		ControlPCActivity main = mainScreen();
		// ModifySEff with the stored vid makes the main screen start the edit page, which fills
		// its fields from the server. The test waits for the name to appear before typing over it.
		new WebViewJavaScript(main).ModifySEff(server.effects().keySet().iterator().next());
		Activity page = open(nextStarted(main));
		waitFor(() -> text(page, R.id.id_et_seff_name).equals("Bass"));
		assertEquals("Deep", text(page, R.id.id_et_seff_Details));
		type(page, R.id.id_et_seff_name, "Bass 2");
		type(page, R.id.id_et_seff_Details, "Deeper");
		return page;
	}

	/** Job 8: a shared upload carries name, details, car ids, type and device data, then the page closes; only this app's broadcasts reach the page. */
	@Test
	public void shareUpload() throws Exception {
		signIn("alice");
		Activity page = uploadPage();
		assertTrue(onlyThisApp("android.intent.action.CHS_SEffUploadPage_BroadcastReceiver"));
		page.findViewById(R.id.id_b_UPToShare).performClick();
		waitFor(page::isFinishing);
		Map<String, String> effect = server.effects().values().iterator().next();
		CarTypes car = ControlPCActivity.dbCarTypes_Table.find("name", "A4");
		// Seven fields are compared as one list so that a mismatch shows all of them. Brand and
		// car-type ids come from the A4 row and macModel from the DSP-612 row. type must be 1, and
		// highData must equal the main screen's current SEffJsonText.
		assertEquals(List.of("Club", "Loud bass", car.Get_brand_id(), car.Get_cid(),
				ControlPCActivity.dbMacTypes_Table.find("name", "DSP-612").Get_cid(), "1", ControlPCActivity.SEffJsonText()),
				List.of(effect.get("effName"), effect.get("details"), effect.get("brand"), effect.get("carType"),
						effect.get("macModel"), effect.get("type"), effect.get("highData")));
	}

	/** Job 8: without a session the upload is refused with a toast and the share button sends again. */
	@Test
	public void uploadRefusedThenRetried() throws Exception {
		signIn("bob");
		String session = DataStruct.user.Get_sessionId();
		Activity page = uploadPage();
		// With an empty session id the server answers "Please log in first", which the page shows
		// as a toast while staying open.
		DataStruct.user.Set_sessionId("");
		page.findViewById(R.id.id_b_UPToShare).performClick();
		idle();
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		DataStruct.user.Set_sessionId(session);
		page.findViewById(R.id.id_b_UPToShare).performClick();
		waitFor(page::isFinishing);
		// Exactly one stored effect shows that the refused click stored nothing and the retry
		// stored the effect once.
		assertEquals(1, server.effects().size());
	}

	/** Job 14: the modify page shows the effect fetched from the server and saves the changes. */
	@Test
	public void modifyEffect() throws Exception {
		signIn("carl");
		Activity page = modifyPage();
		page.findViewById(R.id.id_b_save).performClick();
		waitFor(page::isFinishing);
		Map<String, String> effect = server.effects().values().iterator().next();
		assertEquals(List.of("Bass 2", "Deeper"), List.of(effect.get("effName"), effect.get("details")));
	}

	/** Job 14: a refused save shows the reason and lets the user save again. */
	@Test
	public void modifyErrorAllowsRetry() throws Exception {
		signIn("dora");
		String session = DataStruct.user.Get_sessionId();
		Activity page = modifyPage();
		// The same refusal is forced on the save of an edit, and after the session is restored the
		// second save must carry the new name.
		DataStruct.user.Set_sessionId("");
		page.findViewById(R.id.id_b_save).performClick();
		idle();
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		DataStruct.user.Set_sessionId(session);
		page.findViewById(R.id.id_b_save).performClick();
		waitFor(page::isFinishing);
		assertEquals("Bass 2", server.effects().values().iterator().next().get("effName"));
	}

	/** Job 13: a page's UpLoadImg has the user pick a picture, uploads it and reloads the page. */
	@Test
	public void pagePictureUpload() throws Exception {
		signIn("fay");
		ControlPCActivity main = mainScreen();
		Activity web = open(new Intent(app, WebLoadPage_Activity.class).putExtra("NET_PAGE_TYPE", 231)
				.putExtra("URL", DataStruct.ServerUrl() + "index.php?m=Home&a=getVenderList"));
		new WebViewJavaScript(web).UpLoadImg(DataStruct.ServerUrl() + "index.php?m=Index&a=uploadPic");
		idle();
		// The pick intent is looked for among the main screen's started activities, and the picked
		// file is delivered to the main screen, not to the web page.
		Intent pick = nextStarted(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(app.getCacheDir(), "pick.png");
		// A 16 by 16 PNG written to the cache directory gives the picker result a real file URI to
		// read.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A reload count of exactly one marks that the upload finished and the page was reloaded
		// once.
		waitFor(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getReloadInvocations() == 1);
		// Logging in again fetches the avatar URL afresh. pid=0 is the server's default head
		// picture, so any other ending shows that the upload replaced it.
		assertTrue(new Operaton().login(app, "fay", "secret1"));
		assertFalse(DataStruct.user.Get_avatar().endsWith("pid=0"));
	}

	/** Job 1: the splash sends the phone's model to the server. */
	@Test
	public void startSendsPhoneInformation() throws Exception {
		// Setting up WelcomeActivity is all it takes, and waitFor polls until the server holds a
		// phone record, whose model must be Build.MODEL.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> !server.phoneRecords().isEmpty());
		assertEquals(Build.MODEL, server.phoneRecords().get(0).get("model"));
	}
}
