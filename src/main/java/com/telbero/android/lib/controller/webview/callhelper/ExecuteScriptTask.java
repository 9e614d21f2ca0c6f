/*
 * Runnable posted to the UI thread that hands one script string to the owning dispatcher's webview
 * for evaluation.
 */
package com.telbero.android.lib.controller.webview.callhelper;

final class ExecuteScriptTask implements Runnable {

	final JavascriptEventDispatcher owner;
	final String script;

	ExecuteScriptTask(JavascriptEventDispatcher dispatcher, String js) {
		owner = dispatcher;
		script = js;
	}

	@Override
	public final void run() {
		owner.webView.getJavascriptCallHelper().evaluateScript(script);
	}
}
