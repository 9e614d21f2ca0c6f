package com.telbero.android.lib.controller.cmdhandler;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.google.gson.Gson;
import com.messaging.bus.MessageBus;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.google.wallet.SGWalletUtil;
import com.telbero.android.lib.controller.command.names.CommandNames;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version 1.0, the base of all later versions: each SGCommandHandler10ClosureN is the parameter spec of one of its commands.
 */
public class SGCommandHandler_1_0 extends SGCommandHandler {

    private String TAG = this.getClass().getSimpleName();

    /**
     * A page subscribes to events: from now on it gets each broadcast of them.
     */
    public Object registerEvents_spec(String function) {
        return new SGCommandHandler10Closure3(this);
    }

    public void registerEvents(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        if (sgWebView != null) {
            for (Object event : (List) params.get("events")) {
                ControllerRegistry.getCurrentActivity().controllers.eventController.registerView((String) event, sgWebView);
            }
        } else {
            Log.w(TAG, "The command 'registerEvents' can only be called from a WebView.");
        }
    }

    /**
     * A page broadcasts an event to the pages subscribed to it.
     */
    public Object broadcastEvent_spec(String function) {
        return new SGCommandHandler10Closure2(this);
    }

    public void broadcastEvent(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        List parameters = (List) params.get("parameters");
        ControllerRegistry.getCurrentActivity().controllers.eventController.broadcast((String) params.get("event"),
                parameters != null ? new JSONArray(parameters) : new JSONArray());
    }

    public Object popTab_spec(String function) {
        return new SGCommandHandler10Closure7(this);
    }

    public void popTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().tabController.popTab(sgWebView, (String) params.get("targetTab"), params.get("animation") != null);
    }

    public Object setNavigationBar_spec(String function) {
        return new SGCommandHandler10Closure9(this);
    }

    public void setNavigationBar(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        Object navigationBarParams = params.get("navigationBarParams");
        if (sgWebView != null) {
            sgWebView.setNavigationBarParams((String) params.get("title"), navigationBarParams instanceof Map ?
                    new JSONObject((Map) navigationBarParams) : new JSONObject());
        } else {
            Log.w(TAG, "The command 'setNavigationBar' can only be called from a WebView.");
        }
    }

    public Object popTabToRoot_spec(String function) {
        return new SGCommandHandler10Closure10(this);
    }

    public void popTabToRoot(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().tabController.popTabToRoot(sgWebView, (String) params.get("targetTab"), params.get("animation") != null);
    }

    public Object replacePage_spec(String function) {
        return new SGCommandHandler10Closure16(this);
    }

    public void replacePage(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String src = (String) params.get("src");
        String title = (String) params.get("title");
        String previewSrc = (String) params.get("previewSrc");
        Map previewParams = (Map) params.get("previewParams");
        if (sgWebView != null) {
            CommandLogger.logReplacePage(src, title, previewSrc, false, sgWebView.getSource());
            ControllerRegistry.getCurrentActivity().replacePage(sgWebView, src, title, previewSrc,
                    previewParams != null ? new JSONObject(previewParams) : new JSONObject(), null, false);
        } else {
            Log.w(TAG, "The command 'replacePage' can only be called from a WebView.");
        }
    }

    public Object openPage_spec(String function) {
        return new SGCommandHandler10Closure17(this);
    }

    public void openPage(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        Map previewParams = (Map) params.get("previewParams");
        Map navigationBarParams = (Map) params.get("navigationBarParams");
        ControllerRegistry.getCurrentActivity().openPage(sgWebView, (String) params.get("src"),
                (String) params.get("targetTab"), (String) params.get("title"), (String) params.get("previewSrc"),
                previewParams != null ? new JSONObject(previewParams) : new JSONObject(),
                navigationBarParams != null ? new JSONObject(navigationBarParams) : new JSONObject(), false, false);
    }

    public Object openPageExtern_spec(String function) {
        return new SGCommandHandler10Closure18(this);
    }

    public void openPageExtern(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) params.get("src")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ControllerRegistry.getCurrentActivity().startActivity(intent);
    }

    public Object preloadView_spec(String function) {
        return new SGCommandHandler10Closure19(this);
    }

    public void preloadView(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().controllers.previewWebViewPool.createPreview((String) params.get("src"));
    }

    public Object refreshPage_spec(String function) {
        return new SGCommandHandler10Closure20(this);
    }

    public void refreshPage(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        if (sgWebView != null) {
            sgWebView.refreshContent();
        } else {
            Log.w(TAG, "The command 'refreshPage' can only be called from a WebView.");
        }
    }

    public Object closeView_spec(String function) {
        return new SGCommandHandler10Closure21(this);
    }

    public void closeView(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        if (sgWebView != null && sgWebView.closeViewListener != null) {
            sgWebView.closeViewListener.onRefresh();
        } else {
            Log.w(TAG, "The command 'closeView' has no view to close.");
        }
    }

    public Object presentNotification_spec(String function) {
        return new SGCommandHandler10Closure26(this);
    }

    public void presentNotification(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().presentNotification((String) params.get("src"), (String) params.get("content"),
                (String) params.get("baseUrl"), (String) params.get("presentationType"), (Double) params.get("timeout"),
                (Double) params.get("speedFactor"));
    }

    public Object showTab_spec(String function) {
        return new SGCommandHandler10Closure28(this);
    }

    public void showTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().showTab((String) params.get("targetTab"), null, null);
    }

    public Object flushTab_spec(String function) {
        return new SGCommandHandler10Closure29(this);
    }

    public void flushTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().tabController.flushTab(sgWebView, (String) params.get("targetTab"));
    }

    public Object cleanTab_spec(String function) {
        return new SGCommandHandler10Closure30(this);
    }

    public void cleanTab(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().tabController.cleanTab(sgWebView, (String) params.get("targetTab"));
    }

    public Object setBackgroundMenu_spec(String function) {
        return new SGCommandHandler10Closure33(this);
    }

    public void setBackgroundMenu(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().backgroundMenuController.loadView((String) params.get("targetMenu"), (String) params.get("src"),
                (String) params.get("defaultPresentationType"), (String) params.get("gestureRecognizer"));
    }

    public Object presentBackgroundMenu_spec(String function) {
        return new SGCommandHandler10Closure32(this);
    }

    public void presentBackgroundMenu(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().backgroundMenuController.presentView((String) params.get("targetMenu"),
                (String) params.get("presentationType"));
    }

    /**
     * The background menu's page was selected: the menu closes when that page is the one shown.
     */
    public Object closeBackgroundMenu_spec(String function) {
        return new SGCommandHandler10Closure34(this);
    }

    public void closeBackgroundMenu(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().backgroundMenuController.showView((String) params.get("targetMenu"));
    }

    public Object setMenuBar_spec(String function) {
        return new SGCommandHandler10Closure37(this);
    }

    public void setMenuBar(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().setMenuBar((String) params.get("src"), (String) params.get("content"), (String) params.get("baseUrl"));
    }

    public Object setPage_spec(String function) {
        return new SGCommandHandler10Closure45(this);
    }

    public void setPage(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String pageId = (String) params.get("pageId");
        String baseUrl = (String) params.get("baseUrl");
        Number maxAge = (Number) params.get("maxAge");
        CommandLogger.logSetPage(pageId, baseUrl, maxAge != null ? maxAge.doubleValue() : null, false,
                sgWebView != null ? sgWebView.getSource() : null);
        ControllerRegistry.getCurrentActivity().setPage(pageId, baseUrl, (String) params.get("content"), null,
                maxAge != null ? Math.round(maxAge.doubleValue()) : 0, false);
    }

    public Object setSplashScreen_spec(String function) {
        return new SGCommandHandler10Closure47(this);
    }

    public void setSplashScreen(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().splashScreen.setSplashScreen(sgWebView, (String) params.get("src"));
    }

    /**
     * A page's data request, sent to the server: its serial is prefixed with the page's unique id, so that the
     * server's dataResponse comes back to this page.
     */
    public Object dataRequest_spec(String function) {
        return new SGCommandHandler10Closure49(this);
    }

    public void dataRequest(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        if (sgWebView != null) {
            ControllerRegistry.getCurrentActivity().controllers.pageCache.forwardPage((String) params.get("body"),
                    (String) params.get("bodyContentType"), StringUtils.toPageId((String) params.get("src")),
                    sgWebView.getUniqueIdAsString() + ":" + params.get("serial"));
        } else {
            Log.w(TAG, "The command 'dataRequest' can only be called from a WebView.");
        }
    }

    /**
     * The server's answer to a page's data request: delivered to the page whose view waits for it.
     */
    public Object dataResponse_spec(String function) {
        return new SGCommandHandler10Closure48(this);
    }

    public void dataResponse(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String serial = (String) params.get("serial");
        Number status = (Number) params.get("status");
        if (serial != null) {
            ControllerRegistry.getCurrentActivity().controllers.pageNotifier.deliverEvent(serial, status.intValue(),
                    (String) params.get("body"), (String) params.get("pageId"));
        } else {
            Log.w(TAG, "The command 'dataResponse' has no serial to deliver to.");
        }
    }

    public Object clearCache_spec(String function) {
        return new SGCommandHandler10Closure51(this);
    }

    public void clearCache(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String key = (String) params.get("key");
        List<String> keys = null;
        if (key != null) {
            keys = new ArrayList<>();
            keys.add(key);
        }
        CommandLogger.logCommand(CommandNames.clearCache);
        ControllerRegistry.getCurrentActivity().clearCache(sgWebView, keys, null);
    }

    public Object DebugPrintWebStorageEntries_spec(String function) {
        return new SGCommandHandler10Closure52(this);
    }

    public void DebugPrintWebStorageEntries(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        WebStorage.getInstance().getOrigins(new ValueCallback<Map>() {
            @Override
            public void onReceiveValue(Map origins) {
                Map<String, Object> props = new HashMap<>();
                props.put(CommandNames.webStorageEntries, origins != null ? new ArrayList<>(origins.keySet()) : null);
                MessageBus.post(CommandLogger.formatCommand(CommandNames.debugPrintWebStorageEntries, props));
            }
        });
    }

    public Object stopMonitoringResources_spec(String function) {
        return new SGCommandHandler10Closure53(this);
    }

    public void stopMonitoringResources(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().stopMonitoring(sgWebView, (List) params.get("onCompletion"), 0.0);
    }

    public Object startMonitoringResources_spec(String function) {
        return new SGCommandHandler10Closure54(this);
    }

    public void startMonitoringResources(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().startMonitoring();
    }

    public Object openScanner_spec(String function) {
        return new SGCommandHandler10Closure58(this);
    }

    public void openScanner(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        String src = (String) params.get("src");
        Object eventParams = params.get("eventParams");
        CommandLogger.logOpenScanner(src, null, sgWebView != null ? sgWebView.getSource() : null);
        ControllerRegistry.getCurrentActivity().openScanner(src, eventParams != null ? new Gson().toJson(eventParams) : null,
                (String) params.get("animation"), null);
    }

    public Object closeScanner_spec(String function) {
        return new SGCommandHandler10Closure59(this);
    }

    public void closeScanner(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        ControllerRegistry.getCurrentActivity().closeScanner();
    }

    /**
     * The server's commands for the push notification the app asked it about (openPushNotification).
     */
    public Object pushNotificationResponse_spec(String function) {
        return new SGCommandHandler10Closure24(this);
    }

    public void pushNotificationResponse(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        SGCommandHandler.getInstance().performCommands((List) params.get("cmds"), sgWebView);
    }

    /**
     * The server is done with the push notification: its overlay goes away and the next one can be handled.
     */
    public Object pushNotificationResponseFinished_spec(String function) {
        return new SGCommandHandler10Closure25(this);
    }

    public void pushNotificationResponseFinished(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        PushNotificationHandler handler = ControllerRegistry.getCurrentActivity().controllers.pushNotificationHandler;
        if (params.get("notificationId").equals(handler.messageId)) {
            if (handler.interjectionOverlay != null) {
                handler.interjectionOverlay.hide();
            }
            handler.messageId = null;
            handler.canHandle = true;
        } else {
            Log.w(TAG, "The command 'pushNotificationResponseFinished' is not for the push notification in progress.");
        }
    }

    /**
     * One location fix: to the calling page (setLocation event), or to the server when the server asks.
     */
    public Object requestLocation_spec(String function) {
        return new SGCommandHandler10Closure38(this);
    }

    public void requestLocation(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        Number minAccuracy = (Number) params.get("minAccuracy");
        Number timeout = (Number) params.get("timeout");
        ControllerRegistry.getCurrentActivity().controllers.locationTracker.requestLocation(sgWebView,
                minAccuracy != null ? minAccuracy.intValue() : -1, timeout != null ? timeout.intValue() : -1);
    }

    public Object googleWalletMaskedWalletRequest_spec(String function) {
        return new SGCommandHandler10Closure39(this);
    }

    public void googleWalletMaskedWalletRequest(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        SGGoogleWalletController.getInstance().makeMaskedWalletRequest((String) params.get("totalPrice"),
                (String) params.get("currencyCode"), (String) params.get("merchantName"));
    }

    public Object googleWalletChangeMaskedWallet_spec(String function) {
        return new SGCommandHandler10Closure40(this);
    }

    public void googleWalletChangeMaskedWallet(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        SGGoogleWalletController.getInstance().changeMaskedWallet((String) params.get("googleTransactionId"));
    }

    public Object googleWalletFullWalletRequest_spec(String function) {
        return new SGCommandHandler10Closure41(this);
    }

    public void googleWalletFullWalletRequest(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        SGGoogleWalletController.getInstance().makeFullWalletRequestToGoogle(
                SGWalletUtil.getItemList(new Gson().toJson(params.get("lineItems"))), (String) params.get("googleTransactionId"),
                (String) params.get("totalPrice"), (String) params.get("currencyCode"));
    }

    public Object googleWalletNotifyTransactionStatus_spec(String function) {
        return new SGCommandHandler10Closure42(this);
    }

    public void googleWalletNotifyTransactionStatus(String methodName, Map<String, Object> params, SGWebView sgWebView) {
        SGGoogleWalletController.getInstance().notifyGoogleOnTransaction((Boolean) params.get("success"),
                (String) params.get("googleTransactionId"));
    }
}
