/*
 * Exercises DB_SEffData_Table by inserting, finding, updating, deleting and listing rows, and
 * prints the results to the log and to standard output. The table instance is injected through the
 * constructor. Most methods take a row id, so callers drive them in order: testSave first to
 * create rows, then the id-based checks.
 */
package leon.android.net.db;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import leon.android.net.bean.SEFF_Data;

public class DB_SEffData_Table_Test  extends AndroidTestCase{
	private static final int INDEX_TEST = 1;
	private static final String TAG = "DBTEST--";
	private DB_SEffData_Table db_seffData_Table;
	
	public DB_SEffData_Table_Test(Context mcontext,DB_SEffData_Table mdb_seffData_Table) {
		super();
		this.db_seffData_Table = mdb_seffData_Table;
	}

	/**
	 * Inserts ten rows whose fields end in 0 through 9; their ids come from the table.
	 */
	public void testSave() throws Exception {
		Log.i(TAG, "testSave()");
		for (int i = 0; i < 10; i++) {
			db_seffData_Table.insert(new SEFF_Data (
					"cid"+i,
					"uid"+i,
					"highData"+i,
					"version"+i,
					"type"+i,
					"ctime"+i,
					"brand"+i,
					"macModel"+i,
					"details"+i,
					"effName"+i));
		}
	}

	/**
	 * Deletes by t_id, then looks the id up again; a null result confirms the row is gone.
	 */
	public void testDelet(int index) throws Exception {
		db_seffData_Table.delete("t_id", String.valueOf(index));

		SEFF_Data seffData = db_seffData_Table.find("t_id", String.valueOf(index));
		if (seffData == null) {
			System.out.println(TAG + "has not find=" + index);
		}
	}

	public void testFind(int id) throws Exception {
		Log.i(TAG, "testFind()");
		SEFF_Data seffData = db_seffData_Table.find("t_id", String.valueOf(id));
		printfData(seffData);
	}

	/**
	 * Changes only ctime, writes the whole object back by t_id, then rereads it so the printout
	 * shows the stored value.
	 */
	public void testUpdate(int index) throws Exception {
		Log.i(TAG, "testUpdate()");
		SEFF_Data seffData = db_seffData_Table.find("t_id", String.valueOf(index));
		if (seffData != null) {
			seffData.Set_ctime("FUCK CTime");
			db_seffData_Table.update("t_id", String.valueOf(index), seffData);
			
			seffData = db_seffData_Table.find("t_id", String.valueOf(index));
			if (seffData != null) {
				printfData(seffData);
			}
		}
	}


	/**
	 * Sorts by brand and caps the result at ten rows.
	 */
	public void testgetAll() throws Exception {
		List<SEFF_Data> list = new ArrayList<SEFF_Data>();
		list = db_seffData_Table.getAll("brand", "10");

		System.out.println(TAG + "list.size=" + list.size());

	}


	/**
	 * Dereferences seffData on its first line, so callers must pass a row that was found.
	 */
	private void printfData(SEFF_Data seffData) {
		System.out.println(TAG + "Get_id=" + seffData.Get_id());
		System.out.println(TAG + "Get_cid=" + seffData.Get_cid());
		System.out.println(TAG + "Get_uid=" + seffData.Get_uid());
		System.out.println(TAG + "Get_highData=" + seffData.Get_highData());
		System.out.println(TAG + "Get_version=" + seffData.Get_version());
		System.out.println(TAG + "Get_type=" + seffData.Get_type());
		System.out.println(TAG + "Get_ctime=" + seffData.Get_ctime());
		System.out.println(TAG + "Get_brand=" + seffData.Get_brand());
		System.out.println(TAG + "Get_macModel=" + seffData.Get_macModel());
		System.out.println(TAG + "Get_details=" + seffData.Get_details());
		System.out.println(TAG + "Get_effName=" + seffData.Get_effName());
	}
}
