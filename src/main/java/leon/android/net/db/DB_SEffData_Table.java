/*
 * Reads and writes rows of the t_seffData table through a SQLiteDatabase handed in by the caller,
 * converting between cursor rows and SEFF_Data objects. Writes put ten named columns and leave
 * t_id to the table. Delete, update and find match one caller-named column against one bound
 * argument. The two getList methods share a name-based mapping loop, so any projection or raw
 * query works, and columns that are not selected leave the object's fields unset. Each read closes
 * its cursor before returning.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import leon.android.net.bean.SEFF_Data;

public class DB_SEffData_Table {

	/**
	 * Database owned by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase mDb;

	public DB_SEffData_Table(Context context, SQLiteDatabase mdatabase) {
		super();
		this.mDb = mdatabase;
	}

	/**
	 * t_id is not put, so the table supplies the key; the row id that insert returns (or -1 on
	 * failure) is discarded.
	 */
	public void insert(SEFF_Data seffData) {
		ContentValues values = new ContentValues();
		values.put("cid", seffData.Get_cid() );
		values.put("uid", seffData.Get_uid() );
		values.put("highData", seffData.Get_highData() );
		values.put("version", seffData.Get_version() );
		values.put("type", seffData.Get_type() );
		values.put("ctime", seffData.Get_ctime() );
		values.put("brand", seffData.Get_brand() );
		values.put("macModel", seffData.Get_macModel() );
		values.put("details", seffData.Get_details() );
		values.put("effName", seffData.Get_effName() );
		
		mDb.insert("t_seffData", null, values);
	}

	/**
	 * key is concatenated into the SQL as a column name while date is bound as the argument, so
	 * key must be a real column; for example delete("t_id", "3") removes the row whose t_id is 3,
	 * and a value with no match removes nothing.
	 */
	public void delete(String key, String date) {
		mDb.delete("t_seffData", key + "=?", new String[] { date });
	}

	/**
	 * Overwrites all ten data columns of every row where key equals date, including fields the
	 * caller left null; t_id keeps its value.
	 */
	public void update(String key, String date, SEFF_Data seffData) {
		ContentValues values = new ContentValues();
		values.put("cid", seffData.Get_cid() );
		values.put("uid", seffData.Get_uid() );
		values.put("highData", seffData.Get_highData() );
		values.put("version", seffData.Get_version() );
		values.put("type", seffData.Get_type() );
		values.put("ctime", seffData.Get_ctime() );
		values.put("brand", seffData.Get_brand() );
		values.put("macModel", seffData.Get_macModel() );
		values.put("details", seffData.Get_details() );
		values.put("effName", seffData.Get_effName() );
		
		mDb.update("t_seffData", values, key + "=?", new String[] { date });
	}

	/**
	 * Returns only the first matching row, or null when none matches.
	 */
	public SEFF_Data find(String key, String date) {
		SEFF_Data feed = null;
		Cursor c = mDb.query("t_seffData", null, key + "=?",
				new String[] { date }, null, null, null);
		if (c != null && c.moveToNext()) {
			// Columns are read by position because the query asks for all columns, so this relies
			// on the table's column order being t_id first, then the ten data columns in the order
			// the constructor's parameters expect.
			feed = new SEFF_Data(
					c.getInt(0),
					c.getString(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getString(5),
					c.getString(6),
					c.getString(7),
					c.getString(8),
					c.getString(9),
					c.getString(10));
		}

		// The cursor is closed on both the found and the not-found paths.
		if (c != null)
			c.close();

		return feed;
	}

	/**
	 * Null columns make getList fall back to its full eleven-column list; limit is a string such
	 * as "10", and null means no limit.
	 */
	public List<SEFF_Data> getAll(String orderBy, String limit) {
		return getList(null, null, null, null, null, orderBy, limit);
	}

	public List<SEFF_Data> getAllByColomn(String[] columns, String orderBy,
			String limit) {
		return getList(columns, null, null, null, null, orderBy, limit);
	}

	/**
	 * Runs the given SQL as is; results map by column name, so a query like SELECT cid, brand FROM
	 * t_seffData yields objects with only cid and brand set.
	 */
	public ArrayList<SEFF_Data> getList(String sql, String[] selectionArgs) {
		ArrayList<SEFF_Data> list = new ArrayList<SEFF_Data>();

		Cursor c = mDb.rawQuery(sql, selectionArgs);

		boolean hadata = c.moveToFirst();

		if (hadata) {
			do {
				SEFF_Data feed = new SEFF_Data();
				int index = -1;
				// getColumnIndex returns -1 for a column absent from the result, so each field is
				// set only when its column was selected.
				index = c.getColumnIndex("t_id");
				if (index != -1)
					feed.Set_id(c.getInt(index));

				index = c.getColumnIndex("cid");
				if (index != -1)
					feed.Set_cid(c.getString(index));

				index = c.getColumnIndex("uid");
				if (index != -1)
					feed.Set_uid(c.getString(index));

				index = c.getColumnIndex("highData");
				if (index != -1)
					feed.Set_highData(c.getString(index));

				index = c.getColumnIndex("version");
				if (index != -1)
					feed.Set_version(c.getString(index));

				index = c.getColumnIndex("type");
				if (index != -1)
					feed.Set_type(c.getString(index));

				index = c.getColumnIndex("ctime");
				if (index != -1)
					feed.Set_ctime(c.getString(index));

				index = c.getColumnIndex("brand");
				if (index != -1)
					feed.Set_brand(c.getString(index));

				index = c.getColumnIndex("macModel");
				if (index != -1)
					feed.Set_macModel(c.getString(index));

				index = c.getColumnIndex("details");
				if (index != -1)
					feed.Set_details(c.getString(index));

				index = c.getColumnIndex("effName");
				if (index != -1)
					feed.Set_effName(c.getString(index));


				list.add(feed);
			} while (c.moveToNext());
		}

		if (c != null)
			c.close();

		return list;
	}

	public List<SEFF_Data> getList(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<SEFF_Data> list = new ArrayList<SEFF_Data>();

		// With null columns every field is fetched, so the name lookups below all succeed.
		if (columns == null)
			columns = new String[] { "t_id", "cid", "uid", "highData", "version", "type", "ctime", "brand", "macModel", "details",
					"effName" };
		Cursor c = mDb.query("t_seffData", columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);

		// moveToFirst is false on an empty result, which gives an empty list rather than null.
		boolean hadata = c.moveToFirst();

		if (hadata) {
			do {
				SEFF_Data feed = new SEFF_Data();
				int index = -1;
				index = c.getColumnIndex("t_id");
				if (index != -1)
					feed.Set_id(c.getInt(index));

				index = c.getColumnIndex("cid");
				if (index != -1)
					feed.Set_cid(c.getString(index));

				index = c.getColumnIndex("uid");
				if (index != -1)
					feed.Set_uid(c.getString(index));

				index = c.getColumnIndex("highData");
				if (index != -1)
					feed.Set_highData(c.getString(index));

				index = c.getColumnIndex("version");
				if (index != -1)
					feed.Set_version(c.getString(index));

				index = c.getColumnIndex("type");
				if (index != -1)
					feed.Set_type(c.getString(index));

				index = c.getColumnIndex("ctime");
				if (index != -1)
					feed.Set_ctime(c.getString(index));

				index = c.getColumnIndex("brand");
				if (index != -1)
					feed.Set_brand(c.getString(index));

				index = c.getColumnIndex("macModel");
				if (index != -1)
					feed.Set_macModel(c.getString(index));

				index = c.getColumnIndex("details");
				if (index != -1)
					feed.Set_details(c.getString(index));

				index = c.getColumnIndex("effName");
				if (index != -1)
					feed.Set_effName(c.getString(index));


				list.add(feed);
			} while (c.moveToNext());
		}

		if (c != null)
			c.close();

		return list;
	}

}
