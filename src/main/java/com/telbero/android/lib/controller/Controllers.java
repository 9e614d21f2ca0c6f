package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.hardware.VibrationHelper;
import com.telbero.android.lib.controller.location.LocationClient;
import com.telbero.android.lib.controller.location2.LocationTracker;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.controller.push.PushOpenTracker;
import com.telbero.android.lib.controller.scanner.ScannerHolder;
import com.telbero.android.lib.controller.monitor.MonitorRegistry;
import com.telbero.android.lib.controller.permission.PermissionReportController;
import com.telbero.android.lib.controller.resourcemonitor.ResourceMonitor;
import com.telbero.android.lib.controller.page.WebViewPageNotifier;
import com.telbero.android.lib.controller.webview.PageLoader;
import com.telbero.android.lib.controller.webview.PreviewViewCache;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.controller.webview.broadcast.EventBroadcaster;
import com.telbero.android.lib.core.page.PageRequestManager;

/**
 * The controllers of the main Activity's screen.
 */
public class Controllers {

    public final WebViewManager webViewManager = new WebViewManager();

    public final EventBroadcaster eventController = new EventBroadcaster();

    public final PageLoader pageLoader = new PageLoader();
    public final PageRequestManager pageCache = new PageRequestManager();
    public final WebViewPageNotifier pageNotifier = new WebViewPageNotifier();
    public final PreviewViewCache previewWebViewPool = new PreviewViewCache();

    private final PermissionReportController permissionReportController = new PermissionReportController();

    public PermissionReportController getPermissionReportController() {
        return permissionReportController;
    }

    /** The resource monitors of the pages (start/stopMonitoringResources, bootApp). */
    public final MonitorRegistry monitorStore = new MonitorRegistry();

    /** The safe boot: while it monitors, server collections other than WidgetCommandNames wait in it. */
    private final ResourceMonitor monitor = new ResourceMonitor();

    public ResourceMonitor getMonitor() {
        return monitor;
    }

    /** The Play Services client of the location (its connect(callback) is addCallback). */
    public final LocationClient googleApiController = new LocationClient();
    public final LocationTracker locationTracker = new LocationTracker();
    public final VibrationHelper vibrationHelper = new VibrationHelper();
    public final ScannerHolder scannerHolder = new ScannerHolder();

    public final AppState appState = new AppState();
    public final DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
    public final PushOpenTracker pushOpenTracker = new PushOpenTracker();
    public final PushNotificationHandler pushNotificationHandler = new PushNotificationHandler();
}
