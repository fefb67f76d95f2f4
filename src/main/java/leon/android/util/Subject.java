/*
 * Keeps each attachment as a pair of entries at the same index in two parallel lists. attach
 * appends a pair, detach removes the first matching pair, and notify picks its targets under the
 * lock but calls update after releasing it. Because update runs on a copy, an observer may attach
 * or detach from inside update without disturbing the loop.
 */
package leon.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Delivers a notification to the observers attached to its "name" and to those attached with a
 * null event.
 */
public class Subject implements ISubject {

	/**
	 * Index i here always belongs with index i in events; every method adds or removes both
	 * entries together.
	 */
	private final List<IObserver> observers = new ArrayList<IObserver>();
	private final List<String> events = new ArrayList<String>();

	/**
	 * Duplicates are kept: attaching the same observer twice for one event adds two pairs, so that
	 * observer gets two updates for each matching notification.
	 */
	public synchronized void attach(IObserver observer, String event) {
		observers.add(observer);
		events.add(event);
	}

	public synchronized void detach(IObserver observer, String event) {
		for (int i = 0; i < observers.size(); i++) {
			// Observers are matched by identity and events by equals. A null event matches only a
			// pair attached with null, so detaching with null leaves specific-event pairs in
			// place.
			if (observers.get(i) == observer && (event == null ? events.get(i) == null : event.equals(events.get(i)))) {
				observers.remove(i);
				events.remove(i);
				return;
			}
		}
	}

	public void notify(HashMap<String, Object> notification) {
		Object name = notification.get("name");
		List<IObserver> targets = new ArrayList<IObserver>();
		synchronized (this) {
			for (int i = 0; i < observers.size(); i++) {
				// A notification with no "name" entry reaches only the observers attached with a
				// null event.
				if (events.get(i) == null || events.get(i).equals(name)) {
					targets.add(observers.get(i));
				}
			}
		}
		for (IObserver observer : targets) {
			observer.update(notification);
		}
	}
}
