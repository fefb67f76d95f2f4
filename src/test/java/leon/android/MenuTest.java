/*
 * Checks where each menu row leads and how the menu and the about page close. Each menu is opened
 * from the main screen, and every page a row starts is read back from the intents recorded on main
 * or on the menu.
 */
package leon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

import leon.android.chs_ap_dap612.R;
import leon.android.net.Download_Activity;
import leon.android.net.MineAbout_Activity;
import leon.android.net.SEFF_UpLoad_Activity;

/** Jobs 4 and 21: the menu's six rows, and the about page it opens. */
public class MenuTest extends TestSupport {

	@Test
	public void menuRowsReachTheirPagesAndClose() throws Exception {
		ControlPCActivity main = mainScreen();
		// This takes the statement page the main screen starts first, so the next intent read from
		// main belongs to a menu row.
		nextStarted(main);
		// Rows and pages pair by index: rows 1, 5 and 6 reach the upload page and row 3 reaches
		// the about page.
		int[] rows = { R.id.id_menu_ly1, R.id.id_menu_ly5, R.id.id_menu_ly6, R.id.id_menu_ly3 };
		String[] pages = { SEFF_UpLoad_Activity.class.getName(), SEFF_UpLoad_Activity.class.getName(),
				SEFF_UpLoad_Activity.class.getName(), MineAbout_Activity.class.getName() };
		for (int i = 0; i < rows.length; i++) {
			// A fresh menu is opened on each pass because every row click finishes the menu it was
			// clicked in.
			Activity menu = openMenu(main);
			menu.findViewById(rows[i]).performClick();
			idle();
			assertTrue(menu.isFinishing());
			assertEquals(pages[i], nextStarted(main).getComponent().getClassName());
		}
		Activity menu = openMenu(main);
		menu.findViewById(R.id.id_menu_ly2).performClick();
		// Row 2 starts its page from the menu itself, so the intent is read from the menu rather
		// than from main.
		assertEquals(Download_Activity.class.getName(), nextStarted(menu).getComponent().getClassName());
		// Row 4 ends the main screen; idle lets the posted work run before the check.
		openMenu(main).findViewById(R.id.id_menu_ly4).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void touchOutsideClosesTheMenuAndBackClosesAbout() throws Exception {
		Activity menu = openMenu(mainScreen());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at 0,0, with no matching up event, is enough to finish the menu.
		menu.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(menu.isFinishing());
		Activity about = open(new Intent(app, MineAbout_Activity.class));
		assertEquals(about.getString(R.string.Mine_About), StartTest.text(about, R.id.di_tv_net_page_name));
		about.findViewById(R.id.id_llyout_net_back).performClick();
		assertTrue(about.isFinishing());
	}

	private Activity openMenu(ControlPCActivity main) throws Exception {
		main.findViewById(R.id.id_b_menu).performClick();
		return open(nextStarted(main));
	}
}
