/*
 * Runs the app's own DB_SEffData_Table_Test steps against a DB_SEffData_Table opened on a writable
 * DBOpenHelper database, and checks the table after each step. testSave must leave ten rows.
 * testUpdate changes the row with cid3 and testDelet removes it. Brand, column and raw SQL queries
 * are then counted.
 */
package leon.android.net.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

import leon.android.TestSupport;
import leon.android.net.bean.SEFF_Data;

/** Job 25: sound-effect records in the app's database, through DB_SEffData_Table_Test's steps. */
public class SoundEffectRecordsTest extends TestSupport {

	@Test
	public void recordsAreInsertedFoundUpdatedDeletedAndListed() throws Exception {
		DB_SEffData_Table table = new DB_SEffData_Table(app, new DBOpenHelper(app).getWritableDatabase());
		DB_SEffData_Table_Test steps = new DB_SEffData_Table_Test(app, table);
		steps.testSave();
		List<SEFF_Data> all = table.getAll("effName", null);
		assertEquals(10, all.size());
		SEFF_Data third = table.find("cid", "cid3");
		assertEquals("effName3", third.Get_effName());
		String id = String.valueOf(third.Get_id());
		steps.testFind(third.Get_id());
		steps.testUpdate(third.Get_id());
		// The ctime value is the literal that testUpdate writes, read back by the row's t_id.
		assertEquals("FUCK CTime", table.find("t_id", id).Get_ctime());
		assertEquals("highData3", table.find("t_id", id).Get_highData());
		steps.testDelet(third.Get_id());
		assertNull(table.find("t_id", id));
		steps.testgetAll();
		assertEquals(9, table.getAll("brand", "10").size());
		// Only t_id and effName are read, so the brand of the returned record is empty.
		SEFF_Data partial = table.getAllByColomn(new String[] { "t_id", "effName" }, "effName", "1").get(0);
		assertEquals("effName0", partial.Get_effName());
		assertEquals("", partial.Get_brand());
		assertEquals(2, table.getList("SELECT * FROM t_seffData WHERE brand > ?", new String[] { "brand7" }).size());
	}
}
