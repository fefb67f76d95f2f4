package leon.android.util;

import java.util.HashMap;

/**
 * Something observers attach to for one event name, or for every event with a null name.
 */
public interface ISubject {
	void attach(IObserver observer, String event);

	void detach(IObserver observer, String event);

	void notify(HashMap<String, Object> notification);
}
