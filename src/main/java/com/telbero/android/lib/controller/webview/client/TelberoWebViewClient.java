/*
 * Intercepts navigation in an SGWebView and routes special URL schemes. sgcmd: payloads go to
 * SGCommandHandler, sgapi URLs go to the activity, mailto: opens a mail intent, and tel: opens a
 * call intent gated on the CALL_PHONE permission. On page start it reports the scheme to the
 * webview and copies stored HTTP-client cookies into the WebView cookie manager. On page finish it
 * updates the URL, checks the script library, fires scanner and end-of-progress events, and can
 * clear history. A tel: URL waits for the permission callback onResult. sgcmd payloads are honored
 * only while the shown page's host matches the base URL given to setBaseUrl.
 */
package com.telbero.android.lib.controller.webview.client;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionRequester;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public final class TelberoWebViewClient extends WebViewClient implements CloseViewListener, PermissionListener {
	private String tag = getClass().getSimpleName();
	/**
	 * One-shot flag: the next finished page other than about:blank clears history, then the flag
	 * resets.
	 */
	public boolean clearHistoryOnFinish = false;
	private SGWebView webView;
	private SGActivityAbstract activity;
	/**
	 * Holds the tel: URL while the CALL_PHONE request is outstanding; onResult reads it.
	 */
	private String pendingTelUrl;
	public String pendingUrl;
	/**
	 * The reference for isLoadedPageHost. While it is null, http pages that have a host reject
	 * sgcmd.
	 */
	private String referrerBaseUrl;

	public TelberoWebViewClient(SGWebView webView,
			SGActivityAbstract sgActivityAbstract) {

		this.webView = webView;
		this.activity = sgActivityAbstract;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// The super result picks the branch: when false, special schemes are checked; when true,
		// only sgcmd is still handled.
		boolean isHandledUrl = super.shouldOverrideUrlLoading(webView, url);
		if (!(webView instanceof SGWebView)) {
			return isHandledUrl;
		}

		SGWebView sgWebView = (SGWebView) webView;
		String utfDecodedUrl;
		try {
			// Decoding happens before the prefix checks, so percent-encoded JSON in sgcmd payloads
			// is readable. If decoding fails, the raw URL is used.
			utfDecodedUrl = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			utfDecodedUrl = url;
		}

		if (!isHandledUrl) {
			// follow all not handled urls, but handle sg special calls

			if (utfDecodedUrl.startsWith("sgcmd:")) {
				// handle the sgcmd scheme specific
				isHandledUrl = true;
				handleSgCmd(utfDecodedUrl);
			} else if (utfDecodedUrl.startsWith("sgapi")) {
				isHandledUrl = true;

				// sgapi URLs are reported as handled even when the activity is null or finishing;
				// in that case they are simply not forwarded.
				if (utfDecodedUrl != null && activity != null && !activity.isFinishing()) {
					activity.handleSgApiUrl(this.webView, utfDecodedUrl, null, null, null, null, null, false, false);
				}
			} else if (utfDecodedUrl.startsWith("mailto:")) {
				isHandledUrl = true;

				// start the mail app
				try {
					Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(utfDecodedUrl));
					activity.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(tag, "No email program defined on device.");
				}
			} else if (utfDecodedUrl.startsWith("tel:")) {
				// If requestPermission returns true, the call starts now; otherwise the URL waits
				// for onResult. The call uses the raw, undecoded url.
				try {
					if (PermissionRequester.getInstance().requestPermission(Manifest.permission.CALL_PHONE,
							3, this)) {
						startCall(url);
					} else {
						pendingTelUrl = url;
					}
					// Reached only without an exception; if the request throws, the URL is left to
					// the WebView.
					isHandledUrl = true;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(tag, "No dialer program defined on device.");
				}

			}
		} else {
			// on redirects only the 'sgcmd:' scheme is handled
			if (utfDecodedUrl.startsWith("sgcmd:")) {
				// handle the sgcmd scheme specific
				handleSgCmd(utfDecodedUrl);
			}
		}
		return isHandledUrl;

	}

	private void startCall(String url) {
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		try {
			activity.startActivity(i);
		} catch (SecurityException se) {
			Log.e(tag, "Security Exception on calling Call intent.");
		}
	}

	private void handleSgCmd(final String url) {
		// The text after the 6-character sgcmd: prefix must be a JSON object. For example,
		// sgcmd:{"a":1} gives a map with key a. Invalid JSON is logged and ignored.
		if (url != null && isLoadedPageHost()) {
			String cmdString = url.substring(6);

			Type type = new CommandMapTypeToken(this).getType();
			Map<String, Object> commands;
			try {
				commands = new Gson().fromJson(cmdString, type);
			} catch (JsonSyntaxException e) {
				Log.e(tag, "sgcmd link holds no valid command collection: " + cmdString);
				return;
			}

			SGCommandHandler.getInstance().performCommandsFromCommandCollection(commands, webView);
		}
	}

	/**
	 * @return false if the page shown is a web page on another host than the page the app loaded, e.g. one a link led to
	 */
	private boolean isLoadedPageHost() {
		String pageUrl = webView.getUrl();
		if (pageUrl == null || !pageUrl.startsWith("http")) {
			// Pages that do not start with http, or have a null URL, count as the loaded host.
			// https pages also match this prefix and go on to the host check.
			return true;
		}
		// The hosts must be equal; a null referrer matches only a page URL that has no host.
		return TextUtils.equals(Uri.parse(pageUrl).getHost(), referrerBaseUrl != null ? Uri.parse(referrerBaseUrl).getHost() : null);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
		return super.shouldInterceptRequest(webView, url);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
		super.doUpdateVisitedHistory(webView, url, isReload);
	}

	@Override
	public final void onPageStarted(WebView wv, String url, Bitmap favicon) {
		super.onPageStarted(wv, url, favicon);
		new StringBuilder("call onPageStarted with url: '").append(url).append("' on SGWebView with id: '")
				.append(webView.getUniqueId()).append("'");

		if(webView != null) {
			// A URL starting with https is reported with both flags true; any other URL with both
			// flags false.
			if (url.startsWith("https")) {
				webView.notifyLoadFinished(url, true, true);
			} else {
				webView.notifyLoadFinished(url, false, false);
			}
		}

		// Runs on every page start, so cookies the HTTP client stored since the last load reach
		// the WebView.
		syncCookies();

	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/**
	 * synchronized keeps two syncs on this client from interleaving their setCookie calls.
	 */
	private synchronized void syncCookies() {
		// sync stored cookies with cookie manager
		List<Cookie> storedCookieList = ControllerRegistry.httpClient.cookieDao
				.loadAll();

		// With no stored cookies, the cookie managers are not touched.
		if (storedCookieList.size() == 0) {
			return;
		}

		CookieSyncManager cookieSyncManager = CookieSyncManager
				.getInstance();
		CookieManager cookieManager = CookieManager.getInstance();

		// stop at the cookie version entry
		for (Cookie cookie : storedCookieList) {
			// Copying stops at the first cookie named $Version; any cookies after it in the loaded
			// list are not copied.
			if ("$Version".equals(cookie.name())) {
				break;
			}

			// Builds name=value; Domain=domain, and the domain also serves as the URL key for
			// setCookie.
			String cookieString = cookie.name() + "=" + cookie.value() + "; Domain=" + cookie.domain();
			cookieManager.setCookie(cookie.domain(), cookieString);
		}

		// Pushes the cookies set above to persistent storage.
		cookieSyncManager.sync();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (url != null) {
			// about:blank only logs a warning; none of the finish steps below run for it.
			if (url.equalsIgnoreCase("about:blank")) {
				Log.w(tag, "call onPageFinished"
						+ " with url: '" + url + "'"
						+ " on SGWebView with id: '" + webView.getUniqueId() + "'");
			} else {
				new StringBuilder("call onPageFinished with url: '").append(url).append("' on SGWebView with id: '")
						.append(webView.getUniqueId()).append("'");

				if(webView != null) {

					webView.notifyUrlChanged(url);

					// Before KitKat, non-content webviews are marked library-defined directly and
					// applyLibIsDefined runs. From KitKat on, the JavaScript helper checks
					// instead.
					if (!DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.KITKAT)) {

						if (!webView.getWebViewType().equalsIgnoreCase("content")) {
							webView.setLibIsDefined(true);
						}

						webView.applyLibIsDefined();
					} else {
						webView.getJavascriptCallHelper().checkSgLibDefined();
					}

					// Fired on every finished page other than about:blank, through the
					// dispatcher's buffer-or-run rule.
					webView.getEventCallHelper().fireCreditCardScannerNotSupported();
					if (clearHistoryOnFinish) {
						webView.clearHistory();
						clearHistoryOnFinish = false;
					}

					// Closes the progress sequence for the page, then the resource monitor is
					// registered again for this page.
					webView.getEventCallHelper().fireEndPageProgress();
					webView.registerResourceMonitor();

				}
			}
		} else {
			Log.e(tag, "call onPageFinished has no 'url' given!");
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public final void onResult(boolean granted) {
		// On denial the call is dropped, and pendingTelUrl keeps its value until the next tel:
		// link replaces it.
		if (granted) {
			startCall(pendingTelUrl);
		}
	}

	public final void setBaseUrl(String baseUrl) {
		LocalLogger.verbose(tag,"SetBaseUrl for using referrer: "+baseUrl);
		// Only the host of this URL is used, in isLoadedPageHost.
		this.referrerBaseUrl = baseUrl;
	}

}
