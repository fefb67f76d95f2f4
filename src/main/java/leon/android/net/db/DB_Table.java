package leon.android.net.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps beans to the rows of one table. Keys are column names written by the callers; values are
 * always bound as arguments. Like DB_SEffData_Table it uses the handle it is given and never
 * closes it.
 */
public abstract class DB_Table<T> {

	protected SQLiteDatabase mDb;
	private String table;

	protected DB_Table(SQLiteDatabase mdatabase, String table) {
		this.mDb = mdatabase;
		this.table = table;
	}

	/** The bean of the cursor's current row. */
	protected abstract T read(Cursor c);

	/** The columns of a bean, without id. */
	protected abstract ContentValues values(T bean);

	protected static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	protected static int id(Cursor c) {
		return c.getInt(c.getColumnIndexOrThrow("id"));
	}

	public void insert(T bean) {
		mDb.insert(table, null, values(bean));
	}

	public void delete(String key, String date) {
		mDb.delete(table, key + "=?", new String[] { date });
	}

	public void update(String key, String date, T bean) {
		mDb.update(table, values(bean), key + "=?", new String[] { date });
	}

	/** The first row whose key equals date, or null. */
	public T find(String key, String date) {
		List<T> list = query(key + "=?", new String[] { date });
		return list.isEmpty() ? null : list.get(0);
	}

	public List<T> getTableList() {
		return query(null, null);
	}

	/** Rows whose key contains word. */
	public List<T> findByKeyword(String key, String word) {
		return query(key + " LIKE ?", new String[] { "%" + word + "%" });
	}

	/** Rows whose base equals value and whose key contains word. */
	public List<T> findByBaseForKeyword(String base, String value, String key, String word) {
		return query(base + "=? AND " + key + " LIKE ?", new String[] { value, "%" + word + "%" });
	}

	private List<T> query(String selection, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		Cursor c = mDb.query(table, null, selection, selectionArgs, null, null, "id");
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}
}
