/*
 * Gson type token that captures Map<String, Object>, used to parse sgcmd payloads into a
 * string-keyed map.
 */
package com.telbero.android.lib.controller.webview.client;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class CommandMapTypeToken extends TypeToken<Map<String, Object>> {

	final TelberoWebViewClient client;

	CommandMapTypeToken(TelberoWebViewClient telberoWebViewClient) {
		client = telberoWebViewClient;
	}
}
