// Stand-in for android.test.AndroidTestCase, which the SDK's android-all jar lacks: a JUnit
// TestCase that carries a Context, enough for src/main's DB_SEffData_Table_Test.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
