/*
 * A LinearLayout subclass that adds nothing of its own; each of its three constructors hands its
 * arguments unchanged to the matching LinearLayout constructor.
 */
package leon.android.filemanger.fileview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyButtion extends LinearLayout {
	public MyButtion(Context context) {
		super(context);
	}

	public MyButtion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public MyButtion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
