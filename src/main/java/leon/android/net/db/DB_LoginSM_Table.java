/*
 * Adapts DB_Table to t_loginSM, converting each remembered-account row to a LoginSM bean and back.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.LoginSM;

/**
 * Maps LoginSM beans to rows of t_loginSM.
 */
public class DB_LoginSM_Table extends DB_Table<LoginSM> {

	public static final String TABLE = "t_loginSM";

	public DB_LoginSM_Table(Context context, SQLiteDatabase mdatabase) {
		super(mdatabase, TABLE);
	}

	@Override
	protected LoginSM read(Cursor c) {
		// Passing id(c) picks the six-argument constructor, so beans read here carry their row
		// key.
		return new LoginSM(id(c), text(c, "name"), text(c, "password"), text(c, "re_password"), text(c, "auto_login"), text(c, "recently"));
	}

	@Override
	protected ContentValues values(LoginSM bean) {
		// All five text fields are written, recently included, so updating one account rewrites
		// every column but id.
		ContentValues values = new ContentValues();
		values.put("name", bean.Get_name());
		values.put("password", bean.Get_password());
		values.put("re_password", bean.Get_re_password());
		values.put("auto_login", bean.Get_auto_login());
		values.put("recently", bean.Get_recently());
		return values;
	}
}
