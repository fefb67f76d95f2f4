/*
 * Covers login, remembered accounts, automatic login, profile and logout, registration and
 * feedback against the server that TestSupport starts for each test. Static helpers register and
 * sign in straight through Operaton. Page tests click entries on the main screen and open whatever
 * intent it started. Requests finish after the click returns, so outcomes are awaited with waitFor
 * on a view text, a toast, a table row or the server's records. Shared state sits in
 * DataStruct.user and in ControlPCActivity.dbLoginSM_Table, which the tests read and fill
 * directly.
 */
package leon.android.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.LoginSM;
import leon.android.net.operation.Operaton;

/** Jobs 2 (auto login), 11, 15, 16 and 20 against the stand-in server. */
public class AccountTest extends TestSupport {
	/**
	 * Register form fields, matched by index to the input array of the register test.
	 */
	static final int[] REG = { R.id.id_et_username_edit, R.id.id_et_reg_passwd_edit, R.id.id_et_reg_phone_edit,
			R.id.id_et_reg_mailbox_edit, R.id.id_et_reg_cartype_edit, R.id.id_et_reg_mactype_edit };

	@Before
	public void noStatement() {
		// Written before each test; commit writes synchronously, so pages opened afterwards see
		// it.
		app.getSharedPreferences("SP", 0).edit().putString("Statement", "NULL").commit();
	}

	/**
	 * Registers with a fixed password, phone and types; the email is built from the name, which
	 * the profile test expects back.
	 */
	static void register(String name) {
		assertTrue(new Operaton().Register("index.php?m=Public&a=doRegister", name, "secret1", "13800000000",
				name + "@x.com", "A4", "DSP-612"));
	}

	static void signIn(String name) {
		register(name);
		// Logging in with a null context still leaves a session in DataStruct.user, which the
		// logout test reads.
		assertTrue(new Operaton().login(null, name, "secret1"));
	}

	static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Dispatches a touch down and up at the origin instead of a click, so views reacting to touch
	 * events see a full press.
	 */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static void logIn(Activity login, String name, String password) {
		type(login, R.id.id_et_username_edit, name);
		type(login, R.id.id_et_reg_passwd_edit, password);
		tap(login.findViewById(R.id.id_b_loading));
	}

	/**
	 * Clicks an entry on the given main screen and opens the page its intent names.
	 */
	Activity from(Activity main, int entry) throws Exception {
		main.findViewById(entry).performClick();
		return open(nextStarted(main));
	}

	/** Job 11: login from the main screen saves the session, head picture and account, and shows the name; a password not remembered is not kept. */
	@Test
	public void loginFromMainScreen() throws Exception {
		register("alice");
		ControlPCActivity main = mainScreen();
		Activity login = from(main, R.id.id_b_login);
		logIn(login, "alice", "secret1");
		waitFor(() -> text(main, R.id.id_tv_user_name).equals("alice"));
		assertFalse(DataStruct.user.Get_sessionId().isEmpty());
		assertTrue(new File(app.getFilesDir(), "LoginHeadPic.jpeg").isFile());
		// The saved row holds the password and 1 for remembered password, auto login and recently
		// used.
		LoginSM saved = ControlPCActivity.dbLoginSM_Table.find("name", "alice");
		assertEquals(List.of("secret1", "1", "1", "1"),
				List.of(saved.Get_password(), saved.Get_re_password(), saved.Get_auto_login(), saved.Get_recently()));
		// The login page closes about a second after success, so the looper is advanced by that
		// much.
		shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(login.isFinishing());
		// MSG_OPT 0 opens login again; after both toggles are clicked the row's re_password must
		// become 0 and its password empty.
		Activity again = open(new Intent(app, Login_Activity.class).putExtra("MSG_OPT", 0));
		again.findViewById(R.id.id_ly_login_auto).performClick();
		again.findViewById(R.id.id_ly_login_re_pw).performClick();
		logIn(again, "alice", "secret1");
		waitFor(() -> ControlPCActivity.dbLoginSM_Table.find("name", "alice").Get_re_password().equals("0"));
		assertEquals("", ControlPCActivity.dbLoginSM_Table.find("name", "alice").Get_password());
	}

	/** Job 11: an empty name and a wrong password are refused with their toasts, nothing remembered. */
	@Test
	public void loginRefusals() throws Exception {
		register("dan");
		Activity login = from(mainScreen(), R.id.id_b_login);
		logIn(login, "", "secret1");
		// The empty name is refused before any request, so no wait is needed.
		assertEquals(login.getString(R.string.loading_MSG_INamePW), ShadowToast.getTextOfLatestToast());
		logIn(login, "dan", "wrong12");
		waitFor(() -> login.getString(R.string.LoginFailed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", DataStruct.user.Get_sessionId());
		// A failed login leaves no session and saves no account row.
		assertTrue(ControlPCActivity.dbLoginSM_Table.getTableList().isEmpty());
		assertFalse(login.isFinishing());
	}

	/** Job 11: the remembered-accounts list fills the login page with a picked account and deletes rows. */
	@Test
	public void rememberedAccounts() throws Exception {
		ControlPCActivity main = mainScreen();
		// Rows are inserted by hand: bob with a remembered password, cat without.
		ControlPCActivity.dbLoginSM_Table.insert(new LoginSM("bob", "pw-bob1", "1", "0", "0"));
		ControlPCActivity.dbLoginSM_Table.insert(new LoginSM("cat", "pw-cat1", "0", "0", "0"));
		Activity login = from(main, R.id.id_b_login);
		login.findViewById(R.id.id_ly_username_sel).performClick();
		Intent list = nextStarted(login);
		Activity dialog = open(list);
		// Picking name 1 finishes the list with a result; handing that result back to the login
		// page fills name and password.
		dialog.findViewById(R.id.id_b_name_1).performClick();
		assertTrue(dialog.isFinishing());
		shadowOf(login).receiveResult(list, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertEquals("bob", text(login, R.id.id_et_username_edit));
		assertEquals("pw-bob1", text(login, R.id.id_et_reg_passwd_edit));
		// Row 0 of a fresh list is cat, as name 1 was bob, so deleting it leaves bob.
		open(list).findViewById(R.id.id_v_del_0).performClick();
		assertNull(ControlPCActivity.dbLoginSM_Table.find("name", "cat"));
		assertNotNull(ControlPCActivity.dbLoginSM_Table.find("name", "bob"));
	}

	/** Job 2: a remembered auto-login account logs a new main screen in, unless the user logged out. */
	@Test
	public void autoLogin() throws Exception {
		register("eve");
		mainScreen();
		ControlPCActivity.dbLoginSM_Table.insert(new LoginSM("eve", "secret1", "1", "1", "1"));
		// With ManualLogout set a new main screen must not log in; the sleep and idle give any
		// attempt time before the empty session is checked.
		DataStruct.ManualLogout = true;
		mainScreen();
		Thread.sleep(500);
		idle();
		assertEquals("", DataStruct.user.Get_sessionId());
		DataStruct.ManualLogout = false;
		ControlPCActivity main = mainScreen();
		waitFor(() -> text(main, R.id.id_tv_user_name).equals("eve"));
		assertTrue(new File(app.getFilesDir(), "LoginHeadPic.jpeg").isFile());
	}

	/** Job 16: profile rows; a refused logout keeps the user; logout ends the session and hides the row. */
	@Test
	public void myAccountAndLogout() throws Exception {
		signIn("carl");
		String session = DataStruct.user.Get_sessionId();
		ControlPCActivity main = mainScreen();
		Activity mine = from(main, R.id.id_b_login);
		List<String> rows = new ArrayList<>();
		for (int row : new int[] { R.id.id_ly_mine_userinfo_0, R.id.id_ly_mine_userinfo_1, R.id.id_ly_mine_userinfo_2,
				R.id.id_ly_mine_userinfo_3, R.id.id_ly_mine_userinfo_4 }) {
			rows.add(((TextView) mine.findViewById(row).findViewById(R.id.id_b_name)).getText().toString());
		}
		assertEquals(List.of("carl", "carl@x.com", "13800000000", "A4", "DSP-612"), rows);
		View logout = mine.findViewById(R.id.id_ly_mine_userinfo_6);
		// A wrong session id makes logout fail: the error toast shows, the page stays open and
		// ManualLogout remains false.
		DataStruct.user.Set_sessionId("stale");
		logout.performClick();
		waitFor(() -> mine.getString(R.string.exiterror).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mine.isFinishing() || DataStruct.ManualLogout);
		DataStruct.user.Set_sessionId(session);
		logout.performClick();
		waitFor(() -> mine.getString(R.string.exited).equals(ShadowToast.getTextOfLatestToast()));
		// On success the page closes a second later and ManualLogout is set, which blocks the next
		// automatic login as autoLogin showed.
		shadowOf(mine.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(mine.isFinishing() && DataStruct.ManualLogout);
		idle();
		assertEquals("", DataStruct.user.Get_sessionId());
		assertEquals(main.getString(R.string.main_not_logged_in), text(main, R.id.id_tv_user_name));
		// Posting logout again for the old session must answer with status 0 in its JSON.
		assertTrue(HttpRequest.sendPost(DataStruct.ServerUrl() + "index.php?m=Public&a=doLogout", "sessionId=" + session).contains("\"status\":0"));
		// The main screen's broadcast opens the account page again, now without the logout row.
		sendToMain("BoardCast_GotoNETHomePageMine");
		assertEquals(View.GONE, open(nextStarted(main)).findViewById(R.id.id_ly_mine_userinfo_6).getVisibility());
	}

	/** Job 15: good input on the register page registers a user who can then log in. */
	@Test
	public void register() throws Exception {
		Activity page = from(mainScreen(), R.id.id_b_register);
		String[] input = { "dave", "secret12", "13800000000", "dave@x.com", "A4", "DSP-612" };
		for (int i = 0; i < REG.length; i++) {
			type(page, REG[i], input[i]);
		}
		tap(page.findViewById(R.id.id_b_regnow));
		// Success is checked by logging in with the new password until it works; that login fills
		// DataStruct.user, hence the email check.
		waitFor(() -> new Operaton().login(app, "dave", "secret12"));
		assertEquals("dave@x.com", DataStruct.user.Get_email());
	}

	/** Job 15: every wrong field is named in one toast. */
	@Test
	public void registerNamesEveryWrongField() throws Exception {
		Activity page = from(mainScreen(), R.id.id_b_register);
		// Name and both type fields stay empty, the password has five characters, the phone has
		// ten digits starting with 2 and the mail has no dot after @; the toast is the prefix
		// followed by all six field names joined by commas.
		type(page, REG[1], "12345");
		type(page, REG[2], "2380000000");
		type(page, REG[3], "dave@x");
		tap(page.findViewById(R.id.id_b_regnow));
		StringBuilder expected = new StringBuilder(page.getString(R.string.Register_Sinfo));
		int[] names = { R.string.Register_Name, R.string.Register_SPassword, R.string.Register_Phone,
				R.string.Register_Mailbox, R.string.Register_CatType, R.string.Register_MacType };
		for (int i = 0; i < names.length; i++) {
			expected.append(i == 0 ? "" : ",").append(page.getString(names[i]));
		}
		assertEquals(expected.toString(), ShadowToast.getTextOfLatestToast());
	}

	/** Job 20: feedback text reaches the server and closes the page; empty text is ignored. */
	@Test
	public void feedback() throws Exception {
		signIn("fred");
		Activity page = from(mainScreen(), R.id.id_b_feedback);
		// Sending with empty text leaves the page open.
		page.findViewById(R.id.id_b_send).performClick();
		assertFalse(page.isFinishing());
		type(page, R.id.id_ed_say, "Great app");
		page.findViewById(R.id.id_b_send).performClick();
		assertTrue(page.isFinishing());
		// The page finishes at once, but the text reaches the server later, hence the wait on its
		// feedback list.
		waitFor(() -> !server.feedback().isEmpty());
		assertEquals(List.of("Great app"), server.feedback());
	}
}
