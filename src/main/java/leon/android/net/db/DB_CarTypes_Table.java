/*
 * Adapts DB_Table to t_carTypes, converting rows to CarTypes beans and back; the column names must
 * match those DBOpenHelper creates.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.CarTypes;

/**
 * Maps CarTypes beans to rows of t_carTypes.
 */
public class DB_CarTypes_Table extends DB_Table<CarTypes> {

	public static final String TABLE = "t_carTypes";

	public DB_CarTypes_Table(Context context, SQLiteDatabase mdatabase) {
		super(mdatabase, TABLE);
	}

	@Override
	protected CarTypes read(Cursor c) {
		// Arguments follow the CarTypes constructor's order: id, cid, brand_id, name, img_path.
		return new CarTypes(id(c), text(c, "cid"), text(c, "brand_id"), text(c, "name"), text(c, "img_path"));
	}

	@Override
	protected ContentValues values(CarTypes bean) {
		// No id column, so update keeps the row's key.
		ContentValues values = new ContentValues();
		values.put("cid", bean.Get_cid());
		values.put("brand_id", bean.Get_brand_id());
		values.put("name", bean.Get_name());
		values.put("img_path", bean.Get_img_path());
		return values;
	}
}
