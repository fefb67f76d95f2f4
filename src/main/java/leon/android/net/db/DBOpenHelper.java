/*
 * Builds the SQLite file chs_data.db at version 1. On first creation it makes seven tables, six of
 * them through create with an id autoincrement key, then fills them from a JSON asset. Table names
 * come from the DB_*_Table constants, so those classes and these column lists must agree.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import leon.android.filemanger.common.FileUtil;

/**
 * Creates the app's database: t_seffData and the tables of the remembered accounts, the pickers'
 * lists and the saved sound-effect files. The pickers' lists are loaded from assets/cbm_data.json,
 * which maps each table to its rows.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "chs_data.db";
	private Context mContext;

	public DBOpenHelper(Context context) {
		// A null cursor factory is passed. Raising the version would only call onUpgrade, whose
		// body is empty, so existing tables would stay as they are.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// t_id first, then the ten columns in the order DB_SEffData_Table reads them.
		db.execSQL("CREATE TABLE t_seffData (t_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, uid TEXT, "
				+ "highData TEXT, version TEXT, type TEXT, ctime TEXT, brand TEXT, macModel TEXT, details TEXT, effName TEXT)");
		// Column names must match what DB_LoginSM_Table reads; it looks them up with
		// getColumnIndexOrThrow, so a mismatch throws.
		create(db, DB_LoginSM_Table.TABLE, "name TEXT, password TEXT, re_password TEXT, auto_login TEXT, recently TEXT");
		create(db, DB_CarBrands_Table.TABLE, "cid TEXT, name TEXT, img_path TEXT");
		create(db, DB_CarTypes_Table.TABLE, "cid TEXT, brand_id TEXT, name TEXT, img_path TEXT");
		create(db, DB_MacTypes_Table.TABLE, "cid TEXT, name TEXT");
		create(db, DB_MacsAgentName_Table.TABLE, "cid TEXT, mid TEXT, cname TEXT, AgentID TEXT");
		create(db, DB_SEFF_File_Table.TABLE, "file_name TEXT, file_path TEXT");
		// Runs inside onCreate's transaction, so a load failure, thrown below, rolls back the
		// whole creation and the next open tries again.
		loadData(db);
	}

	private void create(SQLiteDatabase db, String table, String columns) {
		// For example, t_macTypes with "cid TEXT, name TEXT" gives CREATE TABLE t_macTypes (id
		// INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT).
		db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
	}

	private void loadData(SQLiteDatabase db) {
		try {
			JSONObject tables = new JSONObject(FileUtil.readText(mContext.getAssets().open("cbm_data.json")));
			Iterator<String> names = tables.keys();
			while (names.hasNext()) {
				String table = names.next();
				JSONArray rows = tables.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					ContentValues values = new ContentValues();
					Iterator<String> columns = row.keys();
					while (columns.hasNext()) {
						String column = columns.next();
						// Each value is stored as text through getString, numbers included; a
						// column name the table lacks makes insertOrThrow fail.
						values.put(column, row.getString(column));
					}
					db.insertOrThrow(table, null, values);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("assets/cbm_data.json could not be loaded", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
