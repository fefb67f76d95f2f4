/*
 * Adapts DB_Table to t_carBrands: read builds a CarBrands from the cursor's current row, and
 * values turns one back into columns.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.CarBrands;

/**
 * Maps CarBrands beans to rows of t_carBrands.
 */
public class DB_CarBrands_Table extends DB_Table<CarBrands> {

	public static final String TABLE = "t_carBrands";

	public DB_CarBrands_Table(Context context, SQLiteDatabase mdatabase) {
		// context is not kept; only the given database handle is used.
		super(mdatabase, TABLE);
	}

	@Override
	protected CarBrands read(Cursor c) {
		return new CarBrands(id(c), text(c, "cid"), text(c, "name"), text(c, "img_path"));
	}

	@Override
	protected ContentValues values(CarBrands bean) {
		// id is left out, so inserts get a new key and updates keep the row's key.
		ContentValues values = new ContentValues();
		values.put("cid", bean.Get_cid());
		values.put("name", bean.Get_name());
		values.put("img_path", bean.Get_img_path());
		return values;
	}
}
