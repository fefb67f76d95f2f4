/*
 * Adapts DB_Table to t_macsAgentName, turning rows into MacsAgentName beans and back.
 */
package leon.android.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import leon.android.net.bean.MacsAgentName;

/**
 * Maps MacsAgentName beans to rows of t_macsAgentName.
 */
public class DB_MacsAgentName_Table extends DB_Table<MacsAgentName> {

	public static final String TABLE = "t_macsAgentName";

	public DB_MacsAgentName_Table(Context context, SQLiteDatabase mdatabase) {
		super(mdatabase, TABLE);
	}

	@Override
	protected MacsAgentName read(Cursor c) {
		// Reads five columns in the constructor's order: id, cid, mid, cname, AgentID.
		return new MacsAgentName(id(c), text(c, "cid"), text(c, "mid"), text(c, "cname"), text(c, "AgentID"));
	}

	@Override
	protected ContentValues values(MacsAgentName bean) {
		// The four texts go into a new ContentValues without id, so insert lets the table assign
		// the key and update leaves it alone.
		ContentValues values = new ContentValues();
		values.put("cid", bean.Get_cid());
		values.put("mid", bean.Get_mid());
		values.put("cname", bean.Get_cname());
		values.put("AgentID", bean.Get_AgentID());
		return values;
	}
}
