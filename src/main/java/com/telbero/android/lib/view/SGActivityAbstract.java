package com.telbero.android.lib.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.Controllers;
import com.telbero.android.lib.controller.LibraryControllers;
import com.telbero.android.lib.controller.MenuBarHeightListener;
import com.telbero.android.lib.controller.layout.ContainerLayoutInfo;
import com.telbero.android.lib.controller.navigation.TabController;
import com.telbero.android.lib.controller.navigation.TabNavigationStackController;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerMenuController;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;
import com.telbero.android.lib.view.custom.layer.SGNotificationLayer;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;
import com.telbero.android.lib.controller.advertising.AdvertisingIdFetcher;
import com.telbero.android.lib.controller.appconfig.AppConfigController;
import com.telbero.android.lib.controller.monitor.MonitorTask;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.controller.permission.PermissionRequester;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.lib.controller.facebook.AppLinkListener;
import com.telbero.android.lib.controller.push.PushState;
import com.telbero.android.lib.controller.push.RegisterPushTask;
import com.telbero.android.lib.controller.scanner.BarcodeController;
import com.telbero.android.lib.controller.scanner.CardScannerController;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.controller.scanner.ScannerHolder;
import com.telbero.android.lib.core.connection.queue.RequestQueue;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The app's main Activity: it holds the controllers of the screen and the navigation stack of pages.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    public Controllers controllers;

    public LibraryControllers libraryControllers;

    /** The bars whose heights are the pages' margins. */
    public final ContainerLayoutInfo containerLayoutInfo = new ContainerLayoutInfo();

    /** The tabs of the main screen, each a page stack. */
    public TabController tabController;

    public SGMenuBarContainer menuBar;

    public SGSplashScreenContainer splashScreen;

    /** The background (drawer) menu; the scanner locks its gesture while it is open. */
    public final DrawerMenuController backgroundMenuController = new DrawerMenuController();

    private SGInterjectionOverlay interjectionOverlay;

    public static String getDeviceType() {
        return AppConfig.isTabletApp ? "tablet" : "phone";
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ControllerRegistry.currentActivity = new WeakReference<>(this);
        controllers = new Controllers();
        libraryControllers = new LibraryControllers();
        setContentView(R.layout.sg_activity_main);
        setUpScreen();
        if (savedInstanceState == null) {
            new AppConfigController().start(this);
        }
        new Thread(new AdvertisingIdFetcher(this, AppConfig.serverApiKey)).start();
        if (getIntent().getData() != null) {
            controllers.deepLinkHandler.onUriReceived(getIntent().getData());
        }
        if (getIntent().getExtras() != null) {
            controllers.pushOpenTracker.setOpenedNotification(getIntent().getExtras());
        }
        new RegisterPushTask(new PushState()).execute();
        if (AppConfig.facebookEnabled) {
            new AppLinkListener();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getData() != null) {
            controllers.deepLinkHandler.onUriReceived(intent.getData());
        }
        if (intent.getExtras() != null) {
            controllers.pushOpenTracker.setOpenedNotification(intent.getExtras());
            if (controllers.appState.isReady) {
                controllers.pushOpenTracker.handleOpenedNotification();
            }
        }
    }

    /**
     * Opens the scanner over the page: the card scanner if the modes turn card recognition on, else the barcode scanner.
     */
    public void openScanner(String src, String eventParams, String animation, Map<String, Object> modes) {
        ScannerHolder scannerHolder = controllers.scannerHolder;
        boolean cardScanner = modes != null && "on".equals(modes.get("cardRecognition"));
        scannerHolder.scannerController = cardScanner ? new CardScannerController() : new BarcodeController();
        scannerHolder.scannerListener = backgroundMenuController;
        scannerHolder.scannerController.setListener(scannerHolder.scannerListener);
        scannerHolder.scannerController.start(getScannerContainer(), src, eventParams, animation, modes);
    }

    /**
     * Turns the open scanner's barcode or card recognition and its image capturing on or off.
     */
    public void setScannerMode(String barcodeRecognition, String imageCapturing, String cardRecognition) {
        ScannerController scannerController = controllers.scannerHolder.scannerController;
        if (scannerController instanceof BarcodeController) {
            ((BarcodeController) scannerController).setRecognitionMode(barcodeRecognition);
            ((BarcodeController) scannerController).setCaptureMode(imageCapturing);
        } else if (scannerController instanceof CardScannerController) {
            ((CardScannerController) scannerController).setCardRecognition(cardRecognition);
            ((CardScannerController) scannerController).setCaptureMode(imageCapturing);
        }
    }

    /**
     * Takes a picture with the open scanner; its page gets it in the given size and format (scannerDidCaptureImage).
     */
    public void captureImage(String requestId, int width, int height, String format) {
        ScannerController scannerController = controllers.scannerHolder.scannerController;
        if (scannerController != null) {
            scannerController.setCaptureOptions(requestId, height, width, format);
        }
    }

    /**
     * Closes the open scanner.
     */
    public void closeScanner() {
        ScannerController scannerController = controllers.scannerHolder.scannerController;
        if (scannerController != null) {
            scannerController.dismissScanner();
        }
    }

    /** The layer over the page that holds the scanner. */
    private ViewGroup getScannerContainer() {
        View container = findViewById(R.id.scanner_container);
        if (container == null) {
            container = new FrameLayout(this);
            container.setId(R.id.scanner_container);
            container.setVisibility(View.GONE);
            addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return (ViewGroup) container;
    }

    /**
     * Stores a page sent by setPage and, unless it is only cached, loads it into the views waiting for it.
     */
    public void setPage(String pageId, String baseUrl, String content, String bucket, long maxAge, boolean cacheOnly) {
        controllers.pageCache.onPageLoaded(pageId, baseUrl, content, bucket, maxAge);
        if (!cacheOnly) {
            controllers.pageNotifier.notifyViews(pageId, baseUrl, content);
        }
    }

    /**
     * Removes the cache entries of the given pages and buckets; everything when neither is given.
     */
    public void clearCache(SGWebView webView, List<String> keys, List<String> buckets) {
        if (keys == null && buckets == null) {
            ControllerRegistry.cacheStore.clearCache(false);
        } else {
            ControllerRegistry.cacheStore.removeEntries(keys, buckets);
        }
    }

    /**
     * startMonitoringResources: the resources the pages load from now on are watched by a new monitor.
     */
    public void startMonitoring() {
        controllers.monitorStore.createMonitor(null);
    }

    /**
     * stopMonitoringResources: the last started monitor runs onCompletion once its resources are in, or after the
     * timeout (seconds) if one is given.
     */
    public void stopMonitoring(SGWebView webView, List<Map<String, Object>> onCompletion, Double timeout) {
        Stack<ResourceMonitor> monitorStack = controllers.monitorStore.monitorStack;
        ResourceMonitor monitor = monitorStack.isEmpty() ? new ResourceMonitor() : monitorStack.pop();
        monitor.commands = onCompletion;
        monitor.webView = webView;
        if (timeout != null && timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new MonitorTask(monitor), (long) (timeout * 1000));
        }
        monitor.disable();
    }

    /**
     * Wires the main screen's views after setContentView: the tabs, the menu bar, the splash screen, the overlay and the
     * background menu.
     */
    private void setUpScreen() {
        tabController = new TabController(this, (ViewGroup) findViewById(R.id.tab_container));
        menuBar = (SGMenuBarContainer) findViewById(R.id.menu_bar_container);
        menuBar.setMenuBarHeightListener(new MenuBarHeightListener() {
            @Override
            public void onMenuBarHeightChanged() {
                for (TabNavigationStackController stack : tabController.getTabs()) {
                    stack.onNavigationBarHeightChanged();
                }
            }
        });
        containerLayoutInfo.bottomBar = menuBar;
        splashScreen = (SGSplashScreenContainer) findViewById(R.id.splash_screen_container);
        interjectionOverlay = (SGInterjectionOverlay) findViewById(R.id.interjection_overlay);
        backgroundMenuController.attach((SGDrawerView) findViewById(R.id.background_menu_view), new DrawerMenuPresenter());
    }

    /**
     * openPage: pushes a page container for src onto the target tab (else the calling page's tab, else the tab on screen).
     * The first page, once loaded, takes the splash screen away.
     */
    public void openPage(SGWebView webView, String src, String tab, String title, String previewSrc, JSONObject previewParams,
                         JSONObject navigationBarParams, boolean emulateBrowser, boolean animated) {
        SGPageViewContainer container = createPageContainer(src, tab, title, previewSrc, previewParams, navigationBarParams, emulateBrowser);
        tabController.getTab(webView, tab).pushPage(container, animated);
    }

    /**
     * An sgapi: link in a page opens that page.
     */
    public void handleSgApiUrl(SGWebView webView, String url, String tab, String title, String previewSrc, JSONObject previewParams,
                               JSONObject navigationBarParams, boolean emulateBrowser, boolean animated) {
        openPage(webView, url, tab, title, previewSrc, previewParams, navigationBarParams, emulateBrowser, animated);
    }

    /**
     * replacePage: the calling page's tab shows src in place of its top page.
     */
    public void replacePage(SGWebView webView, String src, String title, String previewSrc, JSONObject previewParams,
                            JSONObject navigationBarParams, boolean nonUserInteraction) {
        SGPageViewContainer container = createPageContainer(src, null, title, previewSrc, previewParams, navigationBarParams, false);
        tabController.getTab(webView, null).replacePage(container, nonUserInteraction);
    }

    private SGPageViewContainer createPageContainer(String src, String tab, String title, String previewSrc, JSONObject previewParams,
                                                    JSONObject navigationBarParams, boolean emulateBrowser) {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("targetTab", tab);
        bundle.putString("title", title);
        bundle.putString("previewSrc", previewSrc);
        bundle.putString("previewParams", (previewParams != null ? previewParams : new JSONObject()).toString());
        bundle.putString("navigationBarParams", (navigationBarParams != null ? navigationBarParams : new JSONObject()).toString());
        bundle.putBoolean("emulateBrowser", emulateBrowser);
        SGPageViewContainer container = new SGPageViewContainer(this);
        container.restoreFromBundle(bundle);
        if (splashScreen.visible) {
            container.getMainWebView().addContentListener(splashScreen);
        }
        return container;
    }

    /**
     * showTab: puts the tab on screen; speedFactor divides the transition's duration.
     */
    public void showTab(String tab, String transition, String speedFactor) {
        tabController.showTab(tab, transition, speedFactor != null ? Float.parseFloat(speedFactor) : 1f);
    }

    /**
     * setMenuBar: loads the menu bar's page (or its content) and shows the bar.
     */
    public void setMenuBar(String src, String content, String baseUrl) {
        if (content != null) {
            menuBar.getWebView().addContentListener(menuBar);
            menuBar.getWebView().loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            menuBar.loadFromBundle(bundle);
        }
        menuBar.showMenuBar(null);
    }

    /**
     * presentNotification: a notification layer over the screen that fades in, and out after the timeout (seconds).
     */
    public void presentNotification(String src, String content, String baseUrl, String presentationType, Double timeout,
                                    Double speedFactor) {
        new SGNotificationLayer(this).present((ViewGroup) findViewById(R.id.main_root), src, content, baseUrl, presentationType, timeout,
                speedFactor);
    }

    /**
     * performCommandsAfterDelay: runs the commands after delay seconds.
     */
    public void performCommandsAfterDelay(SGWebView webView, List commands, Double delay) {
        long delayMillis = delay != null ? (long) (delay * 1000) : 0L;
        new CommandsDelayTimer(this, delayMillis, delayMillis + 1, commands, webView).start();
    }

    /**
     * Flushes all tabs and opens src in the tab, or with restart starts the app again from its boot, e.g. with a new configuration.
     */
    public void replaceWebView(SGWebView webView, String src, String tab, boolean restart) {
        tabController.flushAll();
        if (restart) {
            // the channel's session ends, so that the new boot connects to the server configured now
            RequestQueue.getInstance().reset();
            recreate();
        } else {
            openPage(webView, src, tab, null, null, null, null, false, false);
        }
    }

    public SGInterjectionOverlay getInterjectionOverlay() {
        return interjectionOverlay;
    }

    /**
     * Back closes the background menu first, then goes back in the top page's history, then pops the page stack.
     */
    @Override
    public void onBackPressed() {
        if (controllers.scannerHolder.scannerController != null && controllers.scannerHolder.scannerController.dismissScanner()) {
            return;
        }
        if (backgroundMenuController.closeIfOpen()) {
            return;
        }
        TabNavigationStackController stack = tabController.getCurrentTab();
        SGMainViewContainer top = stack != null ? stack.getTopContainer() : null;
        if (top != null && top.goBack()) {
            return;
        }
        if (stack != null && stack.canGoBack()) {
            stack.popPage(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controllers.webViewManager.pauseWebViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controllers.webViewManager.resumeWebViews();
        ControllerRegistry.analyticsController.onResume();
    }

    @Override
    protected void onDestroy() {
        controllers.webViewManager.destroyWebViews();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        libraryControllers.identityNotifier.dispatchActivityResult(requestCode, resultCode, data);
        SGGoogleWalletController.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
