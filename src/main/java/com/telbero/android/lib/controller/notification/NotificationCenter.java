package com.telbero.android.lib.controller.notification;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.notification.event.NotificationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NotificationCenter in the iOs style. Implement it in a very simple way.
 *
 */
public final class NotificationCenter {

	protected String tag = this.getClass().getSimpleName();

	// Notification identifier to list fo listeners (Collection) that wants to
	// be notified
	private Map<String, List<NotificationListener>> notificationListeners = Collections.synchronizedMap(new HashMap<String, List<NotificationListener>>());

	/**
	 * register a listener for a notification identified by an unique
	 * identifier.<br/>
	 * This is the same technique as in iOs. You only need to listen for
	 * notification of the same identifier
	 *
	 * @param identifier
	 * @param notificationListener
	 */
	public final synchronized void addListener(String identifier, NotificationListener notificationListener) {
		// Lists are created on first registration. The method is synchronized so that two first
		// registrations for one identifier cannot each put their own list, which would lose a
		// listener.
		List<NotificationListener> notificationListeners = this.notificationListeners.get(identifier);
		if (notificationListeners == null) {
			notificationListeners = Collections.synchronizedList(new ArrayList<NotificationListener>());
			this.notificationListeners.put(identifier, notificationListeners);
		}

		// A listener already registered for this identifier is not added again, so it is notified
		// once per post.
		if (!notificationListeners.contains(notificationListener)) {
			LocalLogger.verbose(tag, "registerForNotification = " + identifier);
			notificationListeners.add(notificationListener);
		} else {
			LocalLogger.debug(tag, String.format("notification listener %s is already in the list.", identifier));
		}
	}

	/**
	 * notification listener must unregister from the notification center when
	 * he wants to stop listening.
	 *
	 * @param identifier
	 * @param notificationListener
	 */
	public final void removeListener(String identifier, NotificationListener notificationListener) {
		LocalLogger.debug(tag, "unregisterForNotification = " + identifier);

		List<NotificationListener> notificationListeners = this.notificationListeners.get(identifier);
		// Removing for an unknown identifier, or a listener not in the list, does nothing. An
		// emptied list stays in the map.
		if (notificationListeners != null) {
			notificationListeners.remove(notificationListener);
		}
	}

	/**
	 * broadcast a message with a given identifier, along with optional
	 * notification
	 *
	 * @param identifier
	 * @param notification
	 */
	public final void post(String identifier, NotificationEvent notification) {
		List<NotificationListener> list = notificationListeners.get(identifier);
		// Posting with no listeners does nothing. The event is passed on unchanged, null included.
		if (list != null && !list.isEmpty()) {
			LocalLogger.verbose(tag, "notify for identifier: " + identifier);
			// use a copy, because a notification can trigger an
			// unregisterForNotification which edits the list
			List<NotificationListener> copyList = new ArrayList<NotificationListener>(list);
			// Listeners are called on the posting thread, in registration order.
			for (NotificationListener listener : copyList) {
				listener.onNotification(notification);
			}
		}
	}
}
