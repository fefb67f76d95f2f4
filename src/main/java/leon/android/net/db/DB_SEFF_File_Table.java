/*
 * Adapts DB_Table to t_seffFile, turning rows of saved effect files into SEFF_File beans and back.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.SEFF_File;

/**
 * Maps SEFF_File beans to rows of t_seffFile.
 */
public class DB_SEFF_File_Table extends DB_Table<SEFF_File> {

	public static final String TABLE = "t_seffFile";

	public DB_SEFF_File_Table(Context context, SQLiteDatabase mdatabase) {
		super(mdatabase, TABLE);
	}

	@Override
	protected SEFF_File read(Cursor c) {
		return new SEFF_File(id(c), text(c, "file_name"), text(c, "file_path"));
	}

	@Override
	protected ContentValues values(SEFF_File bean) {
		ContentValues values = new ContentValues();
		// Only name and path are written, so a bean from the two-argument constructor, whose id is
		// 0, inserts a row under a new key.
		values.put("file_name", bean.Get_file_name());
		values.put("file_path", bean.Get_file_path());
		return values;
	}
}
