/*
 * Exercises the local file manager page on external storage, opened either from the main screen's
 * local-files button or directly with an OpenSend extra. Helpers tap list rows, fill and confirm
 * alert dialogs, and call onMenuItemSelected with a menu item carrying a row position, as a long
 * press would, to reach copy, paste, cancel, rename and delete. The shows helper polls until the
 * title equals a directory path and the list holds given names in order, so every check waits for
 * the page's listing. fm always holds the most recently opened manager.
 */
package leon.android.filemanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import leon.android.ControlPCActivity;
import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;
import leon.android.filemanger.adapter.LocalFileAdapter;

public class FileManagerTest extends TestSupport {
	private File root;
	private FileMangerActivity fm;

	@Before
	public void storage() {
		// Files are created here before the page opens, so its first listing already contains
		// them.
		root = Environment.getExternalStorageDirectory();
	}

	/**
	 * Each call builds a new main screen and opens the intent its button started, replacing fm.
	 */
	private void openFromMain() throws Exception {
		ControlPCActivity main = mainScreen();
		main.findViewById(R.id.id_b_local_files).performClick();
		fm = (FileMangerActivity) open(nextStarted(main));
	}

	/**
	 * Compares names in order and treats a null file list as empty, so polling continues until the
	 * listing is in place and the title path matches.
	 */
	private void shows(File dir, String... names) throws InterruptedException {
		waitFor(() -> {
			List<File> files = ((LocalFileAdapter) ((ListView) fm.findViewById(R.id.local_File_drawer)).getAdapter()).getFiles();
			List<String> shown = new ArrayList<String>();
			for (int i = 0; files != null && i < files.size(); i++) {
				shown.add(files.get(i).getName());
			}
			return ((TextView) fm.findViewById(R.id.local_File_title)).getText().toString().equals(dir.getAbsolutePath())
					&& shown.equals(Arrays.asList(names));
		});
	}

	/**
	 * The position is passed both as position and as id, with no row view.
	 */
	private void tap(int position) {
		((ListView) fm.findViewById(R.id.local_File_drawer)).performItemClick(null, position, position);
		idle();
	}

	private void menu(int id, int position) {
		// The anonymous item supplies an AdapterContextMenuInfo for the row, which is how the page
		// learns which entry the menu is for.
		fm.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
		idle();
	}

	/**
	 * Fills the given EditText in the newest alert dialog, presses its positive button and runs
	 * the looper so the change lands.
	 */
	private void answer(int field, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The radio must be checked before answer confirms, since answer presses the positive button
	 * of the same dialog.
	 */
	private void create(String name, boolean folder) {
		fm.findViewById(R.id.myButtion1).performClick();
		((RadioGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radioGroup1)).check(folder ? R.id.dir : R.id.file);
		answer(R.id.add_file_dir, name);
	}

	/** Job 5: the main screen's entry lists storage folders first, a folder tap enters it, return steps up (also on a manager opened again after one was left in that folder), then closes at the root. */
	@Test
	public void browsesFoldersAndReturnStepsUp() throws Exception {
		new File(root, "music").mkdir();
		new File(root, "music/song.mp3").createNewFile();
		new File(root, "a.txt").createNewFile();
		openFromMain();
		// Folders come before files: music is listed ahead of a.txt.
		shows(root, "music", "a.txt");
		tap(0);
		shows(new File(root, "music"), "song.mp3");
		// A second manager, opened while the first sits in music, starts at root again; entering
		// music there and pressing return must step back to root.
		openFromMain();
		tap(0);
		shows(new File(root, "music"), "song.mp3");
		fm.findViewById(R.id.local_File_return_btn).performClick();
		shows(root, "music", "a.txt");
		assertFalse(fm.isFinishing());
		// At the root, return finishes the page instead of stepping up.
		fm.findViewById(R.id.local_File_return_btn).performClick();
		assertTrue(fm.isFinishing());
	}

	/** Job 5: new file and folders (a new dialog shows no choice), copy and paste of a file and a folder, no folder into itself, cancel copy, rename, delete on confirm. */
	@Test
	public void editsThroughDialogsAndContextMenu() throws Exception {
		openFromMain();
		create("a.txt", false);
		create("box", true);
		create("crate", true);
		fm.findViewById(R.id.myButtion1).performClick();
		// The add dialog opens with no radio checked, -1, even after three uses with choices made.
		assertEquals(-1, ((RadioGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The listing is box, crate, a.txt, so positions 0, 1 and 2 below refer to these.
		shows(root, "box", "crate", "a.txt");
		assertTrue(new File(root, "a.txt").isFile());
		// Copying a.txt at 2 and pasting on box at 0 puts the copy inside box.
		menu(R.id.copy, 2);
		menu(R.id.stick, 0);
		assertTrue(new File(root, "box/a.txt").isFile());
		// A folder copies with its contents: box, now holding a.txt, pasted on crate gives
		// crate/box/a.txt.
		menu(R.id.copy, 0);
		menu(R.id.stick, 1);
		assertTrue(new File(root, "crate/box/a.txt").isFile());
		// Pasting box onto itself must create nothing inside it.
		menu(R.id.copy, 0);
		menu(R.id.stick, 0);
		assertFalse(new File(root, "box/box").exists());
		// After cancel, pasting on crate copies nothing.
		menu(R.id.copy, 2);
		menu(R.id.cancel, 2);
		menu(R.id.stick, 1);
		assertFalse(new File(root, "crate/a.txt").exists());
		menu(R.id.mod, 2);
		answer(R.id.rename_edit, "b.txt");
		shows(root, "box", "crate", "b.txt");
		assertFalse(new File(root, "a.txt").exists());
		// Delete asks first: box survives until the confirm dialog's save button is pressed, and
		// then goes although it is not empty.
		menu(R.id.del, 0);
		assertTrue(new File(root, "box").exists());
		ShadowDialog.getLatestDialog().findViewById(R.id.id_b_save).performClick();
		shows(root, "crate", "b.txt");
		assertFalse(new File(root, "box").exists());
	}

	/** Jobs 5 and 6: a file tap with OpenSend 0 sends its path to the main screen; with OpenSend 1 it opens the file. */
	@Test
	public void fileTapSendsOrOpensByOpenSend() throws Exception {
		File file = new File(root, "eq.jssh");
		file.createNewFile();
		openFromMain();
		shows(root, "eq.jssh");
		tap(0);
		// With no OpenSend extra the tap broadcasts to the main screen; the newest broadcast
		// carries the load message and the file's absolute path.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int count = sent.size();
		Intent load = sent.get(count - 1);
		assertEquals("BoardCast_Load_LocalJson", load.getStringExtra("msg"));
		assertEquals(file.getAbsolutePath(), load.getStringExtra("filePath"));
		// Built directly with OpenSend 1 instead of through the main screen.
		fm = Robolectric.buildActivity(FileMangerActivity.class,
				new Intent(app, FileMangerActivity.class).putExtra("OpenSend", 1)).setup().get();
		shows(root, "eq.jssh");
		tap(0);
		Intent view = nextStarted(fm);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		// Opening the file by a VIEW intent on its Uri sends no further broadcast, so the count is
		// unchanged.
		assertEquals(count, shadowOf(app).getBroadcastIntents().size());
	}
}
