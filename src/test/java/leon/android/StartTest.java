/*
 * Covers the splash, the main screen's startup and the statement page. Activities are built with
 * Robolectric, virtual time is advanced on the main looper, and results are read from the intents
 * each page started and from its isFinishing flag. The statement's on/off choice lives under the
 * key "Statement" in the "SP" preferences, which the statement page writes and the main screen
 * reads when it opens. text() is shared with MenuTest.
 */
package leon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;
import java.time.Duration;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.filemanger.FileMangerActivity;
import leon.android.net.Login_Activity;
import leon.android.net.MineAbout_Activity;
import leon.android.net.MineDeviceInfo_Activity;
import leon.android.net.MineFeedBack_Activity;
import leon.android.net.MineUserInfo_Activity;
import leon.android.net.Register_Activity;
import leon.android.net.SEFF_UpLoad_Activity;

/** Jobs 1 to 3: the splash, the main screen and the statement. */
public class StartTest extends TestSupport {

	@Test
	public void splashShowsVersionThenOpensMainScreenAfterItsDelay() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("APAP-AV1.25", ((TextView) splash.findViewById(R.id.welcome_info_textview_id)).getText().toString());
		assertNotNull(splash.findViewById(R.id.id_rlyout_welcome).getBackground());
		// Together with the next 100 ms, this places the splash's delay above 2500 ms and no later
		// than 2600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ControlPCActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	@SuppressWarnings("removal")
	public void backOnTheSplashEndsTheApp() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		SecurityManager before = System.getSecurityManager();
		// The replacement manager allows every permission, including restoring the old manager
		// later, and turns System.exit into a SecurityException that carries the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// This is reached only if onKeyDown returns without calling System.exit.
			fail("Back did not end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is restored in finally so that later tests can exit normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void mainScreenCreatesItsDataAndShowsTheStatement() {
		ControlPCActivity main = mainScreen();
		assertFalse(ControlPCActivity.dbCarBrands_Table.getTableList().isEmpty());
		// Agent names must exist for the AgentID "2", which shows the main screen has filled its
		// tables.
		assertFalse(ControlPCActivity.dbMacsAgentName_Table.findByKeyword("AgentID", "2").isEmpty());
		assertTrue(ControlPCActivity.ScreenWidth > 0);
		// get() throws when the index is out of range, so this checks that channel 11's l_level is
		// a valid index into Oct_list.
		assertNotNull(ControlPCActivity.Oct_list.get(ControlPCActivity.RcvDeviceData.OUT_CH[11].l_level));
		// The statement page is the first page the main screen starts while the preference allows
		// it.
		assertEquals(StatementActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertEquals(main.getString(R.string.main_not_logged_in), text(main, R.id.id_tv_user_name));
		assertEquals(main.getString(R.string.main_bt_disconnected), text(main, R.id.id_tv_bt_status));
	}

	@Test
	public void statementTurnedOffStaysClosed() {
		// commit() writes at once, so the "NULL" value is in place before the main screen reads
		// it.
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("Statement", "NULL").commit();
		assertNull(nextStarted(mainScreen()));
	}

	@Test
	public void entriesStartTheirPagesWithTheExtrasTheyRead() throws Exception {
		ControlPCActivity main = mainScreen();
		nextStarted(main);
		// Buttons and page classes pair by index; each page must also open without finishing
		// itself at once.
		Object[][] entries = { { R.id.id_b_menu, MenuActivity.class }, { R.id.id_b_local_files, FileMangerActivity.class },
				{ R.id.id_b_login, Login_Activity.class }, { R.id.id_b_register, Register_Activity.class },
				{ R.id.id_b_device, MineDeviceInfo_Activity.class }, { R.id.id_b_feedback, MineFeedBack_Activity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			Intent intent = nextStarted(main);
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			assertFalse(open(intent).isFinishing());
		}
		main.findViewById(R.id.id_b_local_files).performClick();
		// The default of 1 makes a missing extra fail, so this checks that the local-files page is
		// given OpenSend 0.
		assertEquals(0, nextStarted(main).getExtras().getInt("OpenSend", 1));
		// With a session id set, the login button opens the user-info page instead of the login
		// page.
		DataStruct.user.Set_sessionId("s1");
		main.findViewById(R.id.id_b_login).performClick();
		assertEquals(MineUserInfo_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void broadcastsOpenTheirPagesAndExitEndsTheMainScreen() {
		ControlPCActivity main = mainScreen();
		nextStarted(main);
		sendToMain("BoardCast_SHOW_ABOUT");
		assertEquals(MineAbout_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Each broadcast pairs with the OPT value the upload page is started with.
		String[][] uploads = { { "BoardCast_SHARE_SEFF", "Upload" }, { "BoardCast_SHARE_MAC_SEFF", "Upload" },
				{ "BoardCast_SAVE_SINGLE_MAC_SEFF", "Save" } };
		for (String[] upload : uploads) {
			sendToMain(upload[0]);
			Intent intent = nextStarted(main);
			assertEquals(SEFF_UpLoad_Activity.class.getName(), intent.getComponent().getClassName());
			assertEquals(upload[1], intent.getStringExtra(SEFF_UpLoad_Activity.OPT));
		}
		sendToMain("BoardCast_GotoNETHomePageMine");
		assertEquals(MineUserInfo_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertFalse(main.isFinishing());
		sendToMain("BoardCast_EXIT");
		assertTrue(main.isFinishing());
	}

	@Test
	public void statementToggleIsSavedAndAcceptCloses() {
		StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
		// Each click toggles the stored value: first "NULL", then back to "SHOW".
		statement.findViewById(R.id.id_show).performClick();
		assertEquals("NULL", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("Statement", ""));
		statement.findViewById(R.id.id_show).performClick();
		assertEquals("SHOW", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("Statement", ""));
		assertFalse(statement.isFinishing());
		statement.findViewById(R.id.id_accapt).performClick();
		assertTrue(statement.isFinishing());
	}

	@Test
	public void backOnTheStatementEndsTheApp() throws Exception {
		ControlPCActivity main = mainScreen();
		Activity statement = open(nextStarted(main));
		statement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// idle runs the posted work through which back on the statement also ends the main screen.
		idle();
		assertTrue(statement.isFinishing());
		assertTrue(main.isFinishing());
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
