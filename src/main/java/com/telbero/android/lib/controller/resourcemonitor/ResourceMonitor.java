/*
 * Collects work held back while resources are missing. When the monitored set becomes empty, it
 * hides the overlay, replays the queued command collections and requests the missing resources and
 * pages. It then marks the app ready and resumes a pending deep link and opened-notification
 * handling. startTimer arms the 20-second OverlayTimeoutTimer. RetryClickListener also uses
 * resetState and clearPending, to give up the wait instead.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import android.os.CountDownTimer;
import android.view.View;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.monitor.MonitorListener;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResourceMonitor implements MonitorListener {
    public String logTag = getClass().getSimpleName();
    /**
     * Callers fill these lists. In onEmpty, each command collection is replayed through
     * SGCommandHandler, and then all three lists are cleared.
     */
    public List<Map<String, Object>> commandCollections = new ArrayList<>();
    public List<String> missingResourceUris = new ArrayList<>();
    public List<String> missingPageIds = new ArrayList<>();
    public boolean isMonitoring;
    public boolean isCommandsDone;
    public boolean isRestartPending;
    /**
     * Replaced on each startTimer call; onEmpty cancels only the instance held here.
     */
    public CountDownTimer timer;

    public void startTimer() {
        // The tick interval is longer than the 20000 ms duration, so no tick is due before the
        // timer finishes.
        this.timer = new OverlayTimeoutTimer(this, 20000L, 20001L);
        this.timer.start();
    }

    /**
     * Leaves the cache store active with shadow mode off, and sets isRestartPending.
     */
    void resetState() {
        this.isMonitoring = false;
        this.isCommandsDone = false;
        this.isRestartPending = true;
        ControllerRegistry.cacheStore.disableShadowMode();
        ControllerRegistry.cacheStore.activate();
    }

    @Override
    public final void onEmpty() {
        LocalLogger.debugRemote(this.logTag, "Manually started resourceMonitor is finished.", true);

        SGInterjectionOverlay overlay = ControllerRegistry.getCurrentActivity().getInterjectionOverlay();
        boolean isVisible = overlay != null && overlay.getVisibility() == View.VISIBLE;
        if (isVisible) {
            overlay.hide();
        }

        // Cancelling the timer stops a later onFinish from showing the error view after loading
        // has finished.
        resetState();
        if (this.timer != null) {
            this.timer.cancel();
        }

        for (Map<String, Object> commands : this.commandCollections) {
            SGCommandHandler.getInstance().performCommandsFromCommandCollection(commands, null);
        }

        LocalLogger.infoRemote(this.logTag, "request missing resources \n -----------------------------------", true);
        for (String uri : this.missingResourceUris) {
            LocalLogger.infoRemote(this.logTag, "-> " + uri, true);
            // Each missing URI is fetched again, with an empty map as the second argument.
            ControllerRegistry.getCurrentActivity().controllers.pageCache.fetchCachedPage(uri, new HashMap<String, String>());
        }
        requestMissingPages();

        // The lists are cleared only after the replay and the requests, so every queued item is
        // processed once.
        clearPending();
        // Set before the deep-link check, so that onUriReceived handles URIs arriving from now on
        // at once.
        ControllerRegistry.getCurrentActivity().controllers.appState.isReady = true;
        DeepLinkHandler deepLinkHandler = ControllerRegistry.getCurrentActivity().controllers.deepLinkHandler;
        // A link that was stored while the app was not ready is handled here.
        if (deepLinkHandler.uri != null) {
            deepLinkHandler.handleUri();
        } else {
            LocalLogger.verboseRemote(deepLinkHandler.logTag, "no uri is saved for deeplink call.", true);
        }
        ControllerRegistry.getCurrentActivity().controllers.pushOpenTracker.handleOpenedNotification();
    }

    void clearPending() {
        this.commandCollections.clear();
        this.missingResourceUris.clear();
        this.missingPageIds.clear();
    }

    private void requestMissingPages() {
        LocalLogger.infoRemote(this.logTag, "request missing pages \n --------------------------------", true);
        for (String id : this.missingPageIds) {
            LocalLogger.infoRemote(this.logTag, "-> " + id, true);
            ControllerRegistry.getCurrentActivity().controllers.pageCache.requestPage(id, false);
        }
    }
}
