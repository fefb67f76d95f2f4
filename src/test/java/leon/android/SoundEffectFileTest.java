/*
 * Saves and reloads sound-effect files on external storage through broadcasts to the main screen,
 * and checks the file, its database record and the device data. The helpers share the main field,
 * which each test sets first; savePage depends on it. The user, RcvDeviceData and dbSEfFile_Table
 * are static and are changed directly by the tests.
 */
package leon.android;

import static leon.android.ControlPCActivity.Oct_list;
import static leon.android.DataStruct.DataStruct.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import leon.android.DataStruct.DataStruct;
import leon.android.DataStruct.DeviceData;
import leon.android.chs_ap_dap612.R;
import leon.android.net.SEFF_UpLoad_Activity;

public class SoundEffectFileTest extends TestSupport {
	/**
	 * This is null until a test assigns it, so savePage must not be called before mainScreen() has
	 * set it.
	 */
	private ControlPCActivity main;

	private File seff(String name) {
		// For the name "club" the file is SoundEff/club.jssh under the CHS folder of this package
		// on external storage.
		return new File(Environment.getExternalStorageDirectory(), "CHS/" + app.getPackageName() + "/SoundEff/" + name + ".jssh");
	}

	/**
	 * All four fields are set together, so a test can pair a type Cid with the Cid of a brand it
	 * does not belong to.
	 */
	private static void pickCar(String brand, String brandCid, String type, String typeCid) {
		user.Set_carBrand(brand);
		user.Set_carBrand_Cid(brandCid);
		user.Set_carType(type);
		user.Set_carType_Cid(typeCid);
	}

	/**
	 * The save page is started by the main screen, so its intent is read from main.
	 */
	private Activity savePage() throws Exception {
		sendToMain("BoardCast_SAVE_SINGLE_MAC_SEFF");
		return open(nextStarted(main));
	}

	/**
	 * The name is typed before the click, and idle runs the work the click posts, such as the
	 * toast or closing the page.
	 */
	private static void save(Activity page, String name) {
		((EditText) page.findViewById(R.id.id_et_seff_name)).setText(name);
		page.findViewById(R.id.id_b_save).performClick();
		idle();
	}

	/**
	 * The path travels as the "filePath" extra, beside a "msg" extra that names the load command.
	 */
	private void load(File file) {
		app.sendBroadcast(new Intent("android.intent.action.CHS_Broad_BroadcastReceiver")
				.putExtra("msg", "BoardCast_Load_LocalJson").putExtra("filePath", file.getPath()));
		idle();
	}

	private void toasted(int text) {
		// Only the latest toast is compared, so a later test must reset ShadowToast before it
		// expects the same text again.
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	/** Job 7: menu row 6 opens the save page; save writes the file, records it and closes the page. */
	@Test
	public void menuRowSixSavesSoundEffectFile() throws Exception {
		main = mainScreen();
		main.findViewById(R.id.id_b_menu).performClick();
		open(nextStarted(main)).findViewById(R.id.id_menu_ly6).performClick();
		idle();
		Intent intent = nextStarted(main);
		assertEquals(SEFF_UpLoad_Activity.OPT_SAVE, intent.getStringExtra(SEFF_UpLoad_Activity.OPT));
		Activity page = open(intent);
		pickCar("Audi", "1", "A4", "101");
		save(page, "club");
		File file = seff("club");
		// The saved file is read as UTF-8 JSON holding the effect name and the car type.
		JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("club", json.getString("effName"));
		assertEquals("A4", json.getString("carType"));
		// The record is found by its full file path and must carry the typed name.
		assertEquals("club", ControlPCActivity.dbSEfFile_Table.find("file_path", file.getPath()).Get_file_name());
		assertTrue(page.isFinishing());
	}

	/** Job 7: the same name, a car type not of the brand and an empty name are each refused with their message. */
	@Test
	public void saveRefusesSameNameWrongCarTypeAndEmptyName() throws Exception {
		main = mainScreen();
		pickCar("Audi", "1", "A4", "101");
		// The first save succeeds and closes its page; a second page is then opened for the
		// refusals.
		save(savePage(), "club");
		Activity page = savePage();
		save(page, "club");
		toasted(R.string.ULSE_SAMENAME);
		// Brand Cid "2" with type Cid "101" is a type that does not belong to the brand.
		pickCar("BMW", "2", "A4", "101");
		save(page, "other");
		toasted(R.string.ULSE_CartTypeMsg);
		pickCar("Audi", "1", "A4", "101");
		save(page, "");
		toasted(R.string.ULSE_FileNameMsg);
		assertFalse(seff("other").exists());
		// This count of 1 holds only if the table is empty when the test starts; the refused saves
		// add no rows.
		assertEquals(1, ControlPCActivity.dbSEfFile_Table.getTableList().size());
		// The page stays open after each refusal, so the same page serves all three attempts.
		assertFalse(page.isFinishing());
	}

	/** Jobs 6 and 18: a saved file loaded back restores the device data; the device page shows its slopes, head byte and version. */
	@Test
	public void loadRestoresDeviceDataShownOnDevicePage() throws Exception {
		main = mainScreen();
		for (int ch = 0; ch < DeviceData.OUTPUTS; ch++) {
			// With a list of at least 12 entries, channel 0 gets h_level 2 and l_level 5; the
			// modulo keeps every level a valid index into Oct_list.
			ControlPCActivity.RcvDeviceData.OUT_CH[ch].h_level = (ch + 2) % Oct_list.size();
			ControlPCActivity.RcvDeviceData.OUT_CH[ch].l_level = (ch + 5) % Oct_list.size();
		}
		// A user-group byte is changed too, so the round trip covers more than the channel levels.
		ControlPCActivity.RcvDeviceData.UserGroup[1][0] = 'A';
		// The JSON is captured before saving so it can be compared with the data that loading
		// produces.
		String saved = ControlPCActivity.RcvDeviceData.toJson().toString();
		user.Set_fileName("mine");
		sendToMain("BoardCast_SAVE_LOCAL_SEFF");
		// A fresh DeviceData replaces the saved one, so an equal JSON afterwards can only come
		// from the loaded file.
		ControlPCActivity.RcvDeviceData = new DeviceData();
		load(seff("mine"));
		assertEquals(saved, ControlPCActivity.RcvDeviceData.toJson().toString());
		main.findViewById(R.id.id_b_device).performClick();
		Activity device = open(nextStarted(main));
		String[] rows = new String[12];
		for (int i = 0; i < 12; i++) {
			// The twelve rows are found by their resource names, id_ly_mine_userinfo_0 to
			// id_ly_mine_userinfo_11.
			View row = device.findViewById(device.getResources().getIdentifier("id_ly_mine_userinfo_" + i, "id", app.getPackageName()));
			rows[i] = ((TextView) row.findViewById(R.id.id_b_name)).getText().toString();
			assertFalse(((TextView) row.findViewById(R.id.id_b_key)).getText().length() == 0 || rows[i].isEmpty());
		}
		assertEquals("0x" + Integer.toHexString(DataStruct.HEAD_DATA), rows[0]);
		assertEquals(DataStruct.MCU_Versions, rows[2]);
		// Row 8 shows channel 0, whose levels were set to indexes 2 and 5 above.
		assertEquals("H.Oct:" + Oct_list.get(2) + "-L.Oct:" + Oct_list.get(5), rows[8]);
	}

	/** Job 6: a text file, or a file whose slope is not a level, leaves the device data as it was and says it is no sound effect. */
	@Test
	public void loadRefusesFileThatIsNotSoundEffect() throws Exception {
		main = mainScreen();
		DeviceData before = ControlPCActivity.RcvDeviceData;
		File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(text.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		load(text);
		// assertSame checks that a refused load does not replace the device data object at all.
		assertSame(before, ControlPCActivity.RcvDeviceData);
		toasted(R.string.SEff_NotSEffFile);
		// Oct_list.size() is one past the last valid index, so this slope is not a level, yet the
		// file is still written.
		before.OUT_CH[3].l_level = Oct_list.size();
		user.Set_fileName("bad");
		sendToMain("BoardCast_SAVE_LOCAL_SEFF");
		assertTrue(seff("bad").isFile());
		// The reset stops the next check from passing on the toast left by the first refusal.
		ShadowToast.reset();
		load(seff("bad"));
		assertSame(before, ControlPCActivity.RcvDeviceData);
		toasted(R.string.SEff_NotSEffFile);
	}
}
