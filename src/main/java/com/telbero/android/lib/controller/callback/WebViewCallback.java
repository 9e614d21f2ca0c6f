package com.telbero.android.lib.controller.callback;

import com.telbero.android.lib.view.custom.SGWebView;

public interface WebViewCallback {
    void attachWebView(SGWebView webView);
}
