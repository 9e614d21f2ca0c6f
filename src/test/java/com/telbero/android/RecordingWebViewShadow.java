package com.telbero.android;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView shadow that keeps every script the app evaluates in the web view, and every page load, in order.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

    public final List<String> scripts = new ArrayList<>();

    /** the callback of each script, at the script's index: a test answers a probe through it */
    public final List<ValueCallback<String>> callbacks = new ArrayList<>();

    /** each page load: its URL (the loaded URL, or the base URL of loaded data) and its HTML (null for a loaded URL) */
    public final List<String[]> loads = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loads.add(new String[] {url, null});
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loads.add(new String[] {baseUrl, data});
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        callbacks.add(callback);
        super.evaluateJavascript(script, callback);
    }
}
