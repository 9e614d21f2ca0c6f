/*
 * Main content web view that forwards page commands (navigation bar params, events, refresh
 * toggles) to a single JsonEventCallback. The page container registers itself through
 * setMainContentCommandListener, and every forwarding method needs that listener set first.
 */
package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.telbero.android.lib.controller.callback.JsonEventCallback;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGMainWebView extends SGWebView {

    /**
     * Receiver of all forwarded commands; the page container passes itself.
     */
    private JsonEventCallback commandListener;

    public SGMainWebView(Context context) {
        super(context);
    }

    public SGMainWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGMainWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setPullToRefreshFlag(String flag) {
        // the probe's answer is JSON-encoded ("\"1\"")
        commandListener.setRefreshEnabled(!"1".equals(new Gson().fromJson(flag, String.class)));
    }

    public void setMainContentCommandListener(final JsonEventCallback commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void setNavigationBarParams(String title, JSONObject params) {
        commandListener.sendMessage(title, params);
    }

    @Override
    public final void sendEvent(String fireId, String fireTrigger, String fireEventName, JSONObject fireEventParams, JSONObject triggerParams, final boolean triggerObjectDefined) {
        // Passed on unchanged, including triggerObjectDefined.
        commandListener.sendEvent(fireId, fireTrigger, fireEventName, fireEventParams, triggerParams, triggerObjectDefined);
    }

    @Override
    public final void setSwipeRefreshEnabled(boolean enable) {
        commandListener.setRefreshEnabled(enable);
    }
}
