package leon.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch interception can be switched off, so that child views keep their own
 * touch events. Interception is on (the ViewPager's own behaviour) until
 * setNoScrollOnIntercept(true) is called.
 */
public class MVP_ViewPage extends ViewPager {
	private boolean noScrollOnIntercept = false;

	public MVP_ViewPage(Context context) {
		super(context);
	}

	public MVP_ViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true: the pager never intercepts touches; false: the ViewPager decides as usual. */
	public void setNoScrollOnIntercept(boolean noScroll) {
		noScrollOnIntercept = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (noScrollOnIntercept) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}
}
