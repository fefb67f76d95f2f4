/*
 * Checks that each item page, opened with an INFO_TIEM index, shows as its title the key label of
 * the matching row on its list page. Account items 1 to 6 are compared with rows 0 to 5, so the
 * index is one ahead of the row, while device items 0 to 11 match rows of the same number. Row
 * views are found by building the id name from the row number.
 */
package leon.android.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;

/** Jobs 17 and 19: an item page is titled by the row of its list page. */
public class ItemPagesTest extends TestSupport {

	@Test
	public void accountAndDeviceItemPagesAreTitledByTheirRow() throws Exception {
		mainScreen();
		Activity account = open(new Intent(app, MineUserInfo_Activity.class));
		for (int item = 1; item <= 6; item++) {
			assertEquals(label(account, item - 1), title(MineUserInfoItem_Activity.class, item));
		}
		Activity device = open(new Intent(app, MineDeviceInfo_Activity.class));
		for (int item = 0; item < 12; item++) {
			assertEquals(label(device, item), title(MineDeviceInfoItem_Activity.class, item));
		}
	}

	private String label(Activity list, int row) {
		// The id is looked up by name, so both list pages must use the id_ly_mine_userinfo_
		// prefix; an unknown name gives 0.
		int id = list.getResources().getIdentifier("id_ly_mine_userinfo_" + row, "id", list.getPackageName());
		LinearLayout rowView = (LinearLayout) list.findViewById(id);
		return ((TextView) rowView.findViewById(R.id.id_b_key)).getText().toString();
	}

	private String title(Class<? extends Activity> page, int item) throws Exception {
		// The index goes in the INFO_TIEM extra, and the title is read from the page's
		// di_tv_net_page_name view.
		Activity opened = open(new Intent(app, page).putExtra("INFO_TIEM", item));
		return ((TextView) opened.findViewById(R.id.di_tv_net_page_name)).getText().toString();
	}
}
