/*
 * Handles version 2.0 of the web-facing command set. It adds or replaces handlers for vibration,
 * page caching, app booting, pull-to-refresh and scanner modes on top of the 1.2 handler. Each
 * command is a pair: a *_spec method returns a map from parameter name to expected Java type, and
 * the method of the same name reads those keys from params and forwards the work to the current
 * activity or its controllers. bootApp is the stateful one: it branches on the resource monitor's
 * restart flag, caches its command collection as JSON, then runs it.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.core.connection.queue.RequestQueue;
import com.telbero.android.lib.controller.resourcemonitor.ResourceMonitor;
import com.telbero.android.lib.controller.resourcemonitor.ResponseMapTypeToken;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.hardware.VibrationHelper;
import com.telbero.android.lib.R;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGCommandHandler_2_0 extends SGCommandHandler_1_2 {

    /**
     * getClass() is the runtime class, so this reads the subclass name (for example
     * SGCommandHandler_3_0) when a subclass is instantiated, and each subclass declares its own
     * private TAG too.
     */
    private String TAG = getClass().getSimpleName();

    /**
     *   "params": {
     "style":"once|twice|thrice"
     }
     */
    public Object vibrate_spec(String methodName) {
        // The spec key is "+style", while the handler reads the value under the plain key "style".
        return new HashMap<String, Object>() {{
            put("+style", String.class);
        }};
    }

    public void vibrate(String methodName, Map<String, Object> params, SGWebView srcSGWebView){


        VibrationHelper vibrationHelper = ControllerRegistry.getCurrentActivity().controllers.vibrationHelper;


        int pattern = 2;
        String style = (String) params.get("style");
        // The default is a single 400 ms pulse, which is kept when style is null or unrecognised,
        // so those cases still vibrate once.
        long[] mVibratePattern = new long[] { 0, 400};
        if (style != null) {
            switch (style) {
                case "once":
                    pattern = 0;
                    break;
                case "twice":
                    pattern = 1;
                    break;
                case "thrice":
                    pattern = 2;
                    break;
                default:
                    pattern = -1;
                    break;
            }
            // The arrays alternate off and on durations, starting with an initial delay. For
            // example, "twice" is {0,400,400,400}: no delay, buzz 400 ms, pause 400 ms, buzz 400
            // ms.
            switch (pattern) {
                case 0:
                    mVibratePattern = new long[] { 0, 400};
                    break;
                case 1:
                    mVibratePattern = new long[] { 0, 400, 400, 400};
                    break;
                case 2:
                    mVibratePattern = new long[] { 0, 400, 400, 400, 400, 400};
                    break;
                default:
                    LocalLogger.warning(vibrationHelper.TAG, style + " style is not supported.");
                    break;
            }
        } else {
            LocalLogger.warning(vibrationHelper.TAG, "Given style is null.");
        }
        if (vibrationHelper.vibrator != null) {
            // A repeat index of -1 makes the Android Vibrator play the pattern once without
            // looping.
            vibrationHelper.vibrator.vibrate(mVibratePattern, -1);
        } else {
            LocalLogger.warning(vibrationHelper.TAG, "Vibrator service is null.");
        }
    }

    @Override
    public Object setPage_spec(String methodName) {
        return new HashMap<String, Object>() {{
            put("pageId", String.class);
            put("content", String.class);
            put("baseUrl", String.class);
            put("+maxAge", Double.class);
            put("+cacheOnly", Boolean.class);
        }};
    }

    /**
     * @param methodName the name of the method from that the param:value set was defined.
     * @param params     the parameters
     */
    @Override
    public void setPage(String methodName, Map<String, Object> params, SGWebView srcSGWebView){
        // "bucket" is read although setPage_spec does not list it; when it is absent, null goes
        // through as the cache bucket.
        String setPageID = (String) params.get("pageId");
        String pageContent = (String) params.get("content");
        String baseURI = (String) params.get("baseUrl");
        String cacheBucket = (String) params.get("bucket");
        Boolean cacheOnly = (Boolean) params.get("cacheOnly");
        Double maxAge = (Double) params.get("maxAge");

        // maxAge is rounded to the nearest long, so 2.6 becomes 3, and an absent maxAge gives a
        // timeout of 0.
        long cacheTimeout = maxAge != null ? Math.round(maxAge) : 0;

        // pageId, content and baseUrl are all required, and an absent cacheOnly counts as false.
        if(setPageID != null && pageContent != null && baseURI != null) {
            String sourceUrl = srcSGWebView != null ? srcSGWebView.getSource() : null;
            CommandLogger.logSetPage(setPageID, baseURI, maxAge, false, sourceUrl);
            ControllerRegistry.getCurrentActivity().setPage(setPageID, baseURI, pageContent, cacheBucket, cacheTimeout, cacheOnly != null && cacheOnly);
        }else{
            LocalLogger.warning(TAG, "The command 'setPage' is not valid.");
        }
    }

    public Object bootApp_spec(String methodName) {
        return new HashMap<String, Object>() {{
            put("+identifier", String.class);
            put("cmds", List.class);
        }};
    }

    @SuppressWarnings("unchecked")
	public void bootApp(String methodName, Map<String, Object> params, SGWebView srcSGWebView){

        final String identifier = (String) params.get("identifier");
        // This is a raw List, hence the unchecked suppression; its elements are passed on
        // unchanged.
        final List cmdsList = (List) params.get("cmds");

        // wrap the commands into a versioned command collection
        final HashMap<String, Object> commandCollection = new HashMap<String, Object>() {
            {put("ver", SGCommandHandler.commandHandlerVersion);
                put("cmds", cmdsList);
            }
        };

        ResourceMonitor res = ControllerRegistry.getCurrentActivity().controllers.getMonitor();

        // No pending restart means this is the first boot, so monitoring is switched on and shadow
        // mode is turned off. Otherwise a boot already ran, so pending page-cache work is
        // cancelled, the shared request queue is reset and shadow mode is enabled before the new
        // commands run.
        if(!res.isRestartPending){

            LocalLogger.debugRemote(res.logTag, "Any bootApp executed yet. execute boot app command for identifier: "+identifier +"---->",true);

            res.isMonitoring = true;
            ControllerRegistry.cacheStore.disableShadowMode();
        }else{
            LocalLogger.debugRemote(res.logTag, "a bootApp script executed already identifier: "+identifier, true);

            SGInterjectionOverlay sgInterjectionOverlay = ControllerRegistry.getCurrentActivity().getInterjectionOverlay();
            // The overlay may be absent, and the restart still proceeds without it.
            if(sgInterjectionOverlay != null){
                sgInterjectionOverlay.setInterjectionText(ControllerRegistry.hostHandler.getString(R.string.bootAppDataIsLoading));
                sgInterjectionOverlay.show();
            }

            //re intialize some components only if restart happens.
            ControllerRegistry.getCurrentActivity().controllers.pageCache.cancelAll();
            RequestQueue.getInstance().reset();
            ControllerRegistry.cacheStore.enableShadowMode();
        }

        Gson gson =  new Gson();

        // The type token is built from the resource monitor, and the resulting JSON text holds
        // both "ver" and "cmds".
        String jsonResourceSoftCache = gson.toJson(commandCollection, new ResponseMapTypeToken(res).getType());

        //store cmd collection to cache under the boot identifier.
        TextPair pair = new TextPair(identifier, jsonResourceSoftCache);
        // The collection is cached under the boot identifier before any of its commands execute.
        ControllerRegistry.cacheStore.putBootApp(pair);

        // This monitor is a different ResourceMonitor class than res. It is created before the
        // command collection runs and disabled only after it, so it spans the whole boot.
        com.telbero.android.lib.controller.monitor.ResourceMonitor bootMonitor = ControllerRegistry.getCurrentActivity().controllers.monitorStore.createMonitor(res);

        //call perform command collection of command handler.
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(commandCollection, null);

        // The timer starts only after every command in the collection has been dispatched.
        res.startTimer();

        // the boot's resources are in once its monitor is empty: res.onEmpty then runs the deferred collections
        bootMonitor.disable();

    }

    public Object enablePullToRefresh_spec(String methodName) {
        return new HashMap<String, Object>() {{
            put("enabled", Boolean.class);
        }};
    }

    public void enablePullToRefresh(String methodName, Map<String, Object> params, SGWebView srcSGWebView) {
        // Only a command sent from a WebView has a view to change; otherwise the failure is logged
        // both locally and to the server.
        if (srcSGWebView != null) {
            final Boolean enabledBoolean = (Boolean) params.get("enabled");
            srcSGWebView.setSwipeRefreshEnabled(enabledBoolean);
        } else {
            LocalLogger.warningRemote(TAG, "The command 'enablePullToRefresh' is not valid.", true);
            ServerLogger.logError(TAG, "The command 'enablePullToRefresh' can only be called from a WebView.", null, null);
        }
    }


    public Object setScannerMode_spec(String methodName) {
        return new HashMap<String, Object>() {{
            put("barcodeRecognition", String.class);
            put("imageCapturing", String.class);
        }};
    }

    public void setScannerMode(String methodName, Map<String, Object> params, SGWebView srcSGWebView) {

        final String barcodeRecognition = (String) params.get("barcodeRecognition");
        final String imageCapturing = (String) params.get("imageCapturing");

        // The 2.0 command has no card recognition setting, so null is passed in that position.
        ControllerRegistry.getCurrentActivity().setScannerMode(barcodeRecognition, imageCapturing, null);

    }

}
