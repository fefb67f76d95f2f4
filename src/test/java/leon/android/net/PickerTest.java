/*
 * Drives TypesOfCBMActivity in the three modes chosen by its CCM_TYPE extra: 0 lists car brands, 1
 * lists car types and 2 lists media units. The tests check that each list matches the app's tables
 * and that typing in the search box narrows the list. They also check that tapping a row writes
 * the choice into DataStruct.user and closes the picker. openPicker builds the intent, list lays
 * the ListView out before it is read, and tap clicks the row view that the adapter builds.
 */
package leon.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.CarTypes;
import leon.android.net.bean.ImageText_Data;
import leon.android.net.bean.MacsAgentName;

/** Job 9: picking car brand, car type and media unit. */
public class PickerTest extends TestSupport {

	@Test
	public void brandIsListedFilteredAndPicked() throws Exception {
		mainScreen();
		Activity picker = openPicker(0);
		// With no search text, the list has one row per entry in the brand table.
		assertEquals(ControlPCActivity.dbCarBrands_Table.getTableList().size(), list(picker).getCount());
		((EditText) picker.findViewById(R.id.id_et_download_search_edit)).setText("vol");
		// The search text "vol" must leave exactly one brand, which the next lines expect to be
		// Volvo.
		assertEquals(1, list(picker).getCount());
		ImageText_Data volvo = (ImageText_Data) list(picker).getItemAtPosition(0);
		assertEquals("Volvo", volvo.get_name());
		tap(picker, 0);
		assertTrue(picker.isFinishing());
		// The KEY_CID_TYPE extra of the result names the kind of choice made, here CarBrand.
		assertEquals("CarBrand", shadowOf(picker).getResultIntent().getStringExtra("KEY_CID_TYPE"));
		assertEquals("Volvo", DataStruct.user.Get_carBrand());
		assertEquals(volvo.get_cid(), DataStruct.user.Get_carBrand_Cid());
	}

	@Test
	public void typesAreOnlyThoseOfTheBrandAndUnitsOnlyTheAgents() throws Exception {
		mainScreen();
		// The brand cid is set before the type picker opens, and the loop checks through the type
		// table's brand_id that every listed type belongs to brand 2.
		DataStruct.user.Set_carBrand_Cid("2");
		Activity types = openPicker(1);
		for (int i = 0; i < list(types).getCount(); i++) {
			String cid = ((ImageText_Data) list(types).getItemAtPosition(i)).get_cid();
			assertEquals("2", ControlPCActivity.dbCarTypes_Table.find("cid", cid).Get_brand_id());
		}
		CarTypes first = ControlPCActivity.dbCarTypes_Table.findByKeyword("brand_id", "2").get(0);
		((EditText) types.findViewById(R.id.id_et_download_search_edit)).setText(first.Get_name());
		assertEquals(1, list(types).getCount());
		tap(types, 0);
		assertEquals(first.Get_name(), DataStruct.user.Get_carType());
		assertEquals(first.Get_cid(), DataStruct.user.Get_carType_Cid());

		Activity units = openPicker(2);
		// The unit picker must show as many rows as the agent table has for AgentID 2.
		assertEquals(ControlPCActivity.dbMacsAgentName_Table.findByKeyword("AgentID", "2").size(), list(units).getCount());
		MacsAgentName unit = ControlPCActivity.dbMacsAgentName_Table
				.find("cid", ((ImageText_Data) list(units).getItemAtPosition(0)).get_cid());
		tap(units, 0);
		assertEquals(unit.Get_cname(), DataStruct.user.Get_macType());
		// The stored unit id is the agent row's mid, not the cid shown on the list row.
		assertEquals(unit.Get_mid(), DataStruct.user.Get_macType_Cid());
	}

	@Test
	public void searchButtonOpensAPickerOfTheSameKind() throws Exception {
		mainScreen();
		Activity picker = openPicker(0);
		picker.findViewById(R.id.id_b_search).performClick();
		// The search button starts another picker, and opening that intent shows the full brand
		// list again.
		Activity again = open(nextStarted(picker));
		assertEquals(ControlPCActivity.dbCarBrands_Table.getTableList().size(), list(again).getCount());
	}

	private Activity openPicker(int type) throws Exception {
		return open(new Intent(app, TypesOfCBMActivity.class).putExtra("CCM_TYPE", type));
	}

	private static ListView list(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.id_listview_imagetextviewl);
		// Each call measures the list and lays it out at a fixed 480 by 2000 pixels, as if it were
		// on screen, so counts read after a search see the current adapter.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	private static void tap(Activity picker, int position) {
		ListView list = list(picker);
		// The click goes to the id_ly_item child of the row view that the adapter built, so the
		// handler the picker puts on that view runs.
		list.getAdapter().getView(position, null, list).findViewById(R.id.id_ly_item).performClick();
	}
}
