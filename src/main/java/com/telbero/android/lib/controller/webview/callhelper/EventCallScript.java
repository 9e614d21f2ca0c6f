/*
 * Turns an event name and optional JSON arguments into one SGEvent.__call script expression.
 */
package com.telbero.android.lib.controller.webview.callhelper;

import org.json.JSONArray;

public final class EventCallScript {


	protected static String buildEventCall(String eventName, JSONArray arguments) {

		// A null name yields an empty string rather than a call.
		if (eventName == null) return "";

		String script = "";
		if (arguments == null) {

			script = "SGEvent.__call(\"" + eventName + "\")";

		} else {

			script = "SGEvent.__call(\"" + eventName + "\"," + arguments.toString() + ")";
		}

		return script;
	}
}
