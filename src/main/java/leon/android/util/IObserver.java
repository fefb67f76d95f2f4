package leon.android.util;

import java.util.HashMap;

/**
 * Receives notifications of the form {"name": event name, "info": HashMap of details}.
 */
public interface IObserver {
	void update(HashMap<String, Object> notification);
}
