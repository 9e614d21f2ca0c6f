/*
 * Runs fixed JavaScript expressions against the html element of an SGWebView and routes each
 * result to one ProbeListener. Each probe method first checks the web view's deallocated flag; if
 * it is set, the method logs the script remotely and returns without calling the listener.
 * Otherwise it hands the script to evaluateJavascript with a new callback object, which later
 * receives the result asynchronously and reads this probe's package-private listener, webView and
 * tag fields.
 */
package com.telbero.android.lib.controller.webview.javascript;

import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Runs JavaScript probes on a web view, e.g. to check if libTelbero is loaded.
 *
 */
public final class WebViewPageProbe implements PageProbe {

	/**
	 * Read by the callback classes when a result arrives, not by this class itself.
	 */
	ProbeListener   listener;
	/**
	 * Its deallocated flag gates every script, and SgLibCheckCallback also reads its web view
	 * type.
	 */
	SGWebView       webView;
	String          tag = getClass().getSimpleName();

	/**
	 * Initialize with the webview instance and listener
	 *
	 * @param webView the web view to run the scripts in
	 * @param probeListener receives the probe results
	 */
	public WebViewPageProbe(SGWebView webView, ProbeListener probeListener) {
		this.webView = webView;
		this.listener = probeListener;
	}

	@Override
	public void checkSgLibDefined() {
		if (!this.webView.deallocated) {
			// If no element has the id libshopgate, the && short-circuits and the expression
			// evaluates to null rather than throwing.
			String script = "document.getElementById('libshopgate') && document.getElementById('libshopgate').src";
			this.webView.evaluateJavascript(script, new SgLibCheckCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: document.getElementById('libshopgate') && document.getElementById('libshopgate').src", true);
		}
	}

	@Override
	public void fetchHeight() {
		if (!this.webView.deallocated) {
			String script = "document.getElementsByTagName('html')[0].offsetHeight";
			this.webView.evaluateJavascript(script, new HeightCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].offsetHeight", true);
		}
	}


	@Override
	public void fetchWidth() {
		if (!this.webView.deallocated) {
			String script = "document.getElementsByTagName('html')[0].offsetWidth";
			this.webView.evaluateJavascript(script, new WidthCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].offsetWidth", true);
		}
	}

	@Override
	public void evaluateScript(String script) {
		if (!this.webView.deallocated) {
			// The script's return value is ignored; use a dedicated fetch method when a result is
			// needed.
			this.webView.evaluateJavascript(script, new NoOpCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: " + script, true);
		}
	}

	@Override
	public void fetchBackgroundColor() {
		if (!this.webView.deallocated) {
			String script = "window.getComputedStyle(document.getElementsByTagName('html')[0])['background-color']";
			this.webView.evaluateJavascript(script, new BackgroundColorCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: window.getComputedStyle(document.getElementsByTagName('html')[0])['background-color']", true);
		}
	}

	@Override
	public void fetchPullToRefreshFlag() {
		if (!this.webView.deallocated) {
			// getAttribute returns null when the attribute is absent, and that result is passed to
			// PullToRefreshCallback like any other.
			String script = "document.getElementsByTagName('html')[0].getAttribute('data-disallow-pull-to-refresh')";
			this.webView.evaluateJavascript(script, new PullToRefreshCallback(this));
		} else {
			LocalLogger.warningRemote(tag, "WebView is destroyed. Cannot execute following js: document.getElementsByTagName('html')[0].getAttribute('data-disallow-pull-to-refresh')", true);
		}
	}
}
