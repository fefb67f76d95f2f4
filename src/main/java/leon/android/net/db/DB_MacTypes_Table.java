/*
 * Adapts DB_Table to t_macTypes, turning rows of id, cid and name into MacTypes beans and back.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.MacTypes;

/**
 * Maps MacTypes beans to rows of t_macTypes.
 */
public class DB_MacTypes_Table extends DB_Table<MacTypes> {

	public static final String TABLE = "t_macTypes";

	public DB_MacTypes_Table(Context context, SQLiteDatabase mdatabase) {
		super(mdatabase, TABLE);
	}

	@Override
	protected MacTypes read(Cursor c) {
		// Columns are looked up by name, so a column missing from the table makes
		// getColumnIndexOrThrow throw IllegalArgumentException.
		return new MacTypes(id(c), text(c, "cid"), text(c, "name"));
	}

	@Override
	protected ContentValues values(MacTypes bean) {
		ContentValues values = new ContentValues();
		values.put("cid", bean.Get_cid());
		values.put("name", bean.Get_name());
		return values;
	}
}
