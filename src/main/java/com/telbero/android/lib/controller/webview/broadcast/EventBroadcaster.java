package com.telbero.android.lib.controller.webview.broadcast;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.model.IdentifiedItems;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Fans each named event out to every webview registered for it. Each view queues the event through
 * its own event call helper, so that view's buffering rules decide when the event runs.
 */
public final class EventBroadcaster {

	/**
	 * Tag for logging
	 */
	public String tag = getClass().getSimpleName();
	/**
	 * Maps each event name to the webviews listening for it. <br>
	 * Key: "eventName" -> Value: "List<SGWebView>"
	 */
	public Map<String, List<SGWebView>> listeners = new HashMap<String, List<SGWebView>>();

	/**
	 * Broadcast an event to all listener webviews.
	 *
	 * @param event
	 *            the event identifier
	 * @param data
	 *            the data array
	 */
	public final void broadcast(String event, JSONArray data) {
		LocalLogger.verboseRemote(tag, "Broadcast event: " + event, true);
		// One IdentifiedItems instance is built per broadcast and shared by all listening views.
		IdentifiedItems identifiedItems = new IdentifiedItems(event, data);

		List<SGWebView> webViews = listeners.get(event);

		// An event with no registered view is dropped without notice.
		if (webViews != null) {
			for (SGWebView webView : webViews) {

				webView.getEventCallHelper().queueEvent(identifiedItems);
			}
		}
	}

	/**
	 * Register a view for an event: it gets each broadcast of the event from now on.
	 *
	 * @param event
	 *            the event identifier
	 * @param webView
	 *            - the webview
	 */
	public final void registerView(String event, SGWebView webView) {
		List<SGWebView> webViewList = listeners.get(event);

		if (webViewList == null) {
			webViewList = new ArrayList<SGWebView>();
			listeners.put(event, webViewList);
		}

		// Registering the same view twice for one event still delivers each broadcast once. The
		// check uses equals on SGWebView.
		if (!webViewList.contains(webView)) {
			LocalLogger.verbose(tag, "register view: '" + webView.getUniqueId() + "' for event: " + event);
			webViewList.add(webView);
		}
	}

	/**
	 * Remove every registration of a view for every event
	 *
	 * @param webView
	 *            - the webview
	 */
	public final void unregisterView(SGWebView webView) {

		if (webView != null) {

			for (Map.Entry<String, List<SGWebView>> entry : listeners.entrySet()) {
				List<SGWebView> webViewList = entry.getValue();

				// The view is removed from every event list, but emptied lists stay in the map.
				if (webViewList != null && webViewList.remove(webView)) {

					LocalLogger.verbose(tag,
							"unregister view: '" + webView.getUniqueId()
							+ "' for event: " + entry.getKey());
				}
			}
		}
	}

	/**
	 * Checks if the event has any listeners at all.
	 *
	 * @param event
	 *            the name of the event to check
	 * @return true if event has listeners, otherwise return false
	 */
	public final boolean hasListeners(String event) {
		List<SGWebView> listeners = this.listeners.get(event);

		// An entry can hold an empty list after unregisterView, so the size is checked as well as
		// null.
		return listeners != null && listeners.size() > 0;
	}

}
