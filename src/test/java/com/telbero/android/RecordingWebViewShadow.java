package com.telbero.android;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView shadow that keeps every script the app evaluates in the web view, in order.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

    public final List<String> scripts = new ArrayList<>();

    /** the callback of each script, at the script's index: a test answers a probe through it */
    public final List<ValueCallback<String>> callbacks = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        callbacks.add(callback);
        super.evaluateJavascript(script, callback);
    }
}
