package com.telbero.android.lib.view;

import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.R;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.navigation.TabNavigationStackController;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;
import com.telbero.android.lib.view.custom.layer.SGNotificationLayer;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8's jobs through the started app: the page stack, tabs, pull to refresh, the bars, the splash screen, the background
 * menu, notification layers and the interjection overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class ScreensJobsTest {

    private SGActivity activity;

    @Before
    public void startApp() {
        AppConfig.apiServerUrl = "http://127.0.0.1:1/";
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        idle();
    }

    @Test
    public void openPagePushesWithPreviewBackPopsReplacePageReplacesAndSgapiLinksOpen() {
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/home\"}}]}");
        TabNavigationStackController stack = activity.tabController.getCurrentTab();
        SGMainViewContainer home = stack.getTopContainer();
        assertEquals("https://shop.example/home", recorder(home.getMainWebView()).getLastLoadedUrl());
        assertSame(home, stack.getNavigationStackView().getMainViewContainer().getChildAt(0));

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"preloadView\",\"p\":{\"src\":\"sgapi:itemPreview\"}},{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/item\","
                + "\"previewSrc\":\"sgapi:itemPreview\",\"animated\":true}}]}");
        SGMainViewContainer item = stack.getTopContainer();
        assertEquals(2, stack.getSize());
        assertTrue(item.hasPreviewVisible());
        animationsEnd();
        assertEquals(1, stack.getNavigationStackView().getMainViewContainer().getChildCount());
        pageLoads(item.getMainWebView());
        animationsEnd();
        assertFalse(item.hasPreviewVisible());
        assertEquals(View.VISIBLE, item.getMainWebView().getVisibility());

        activity.onBackPressed();
        assertSame(home, stack.getTopContainer());
        animationsEnd();
        assertEquals(1, stack.getNavigationStackView().getMainViewContainer().getChildCount());
        assertTrue(item.getMainWebView().deallocated || item.getMainWebView().getParent() == null);

        pageSends(home.getMainWebView(), "{\"ver\":\"5.0\",\"cmds\":[{\"c\":\"replacePage\",\"p\":{\"src\":\"https://shop.example/other\"}}]}");
        assertEquals(1, stack.getSize());
        assertEquals("https://shop.example/other", recorder(stack.getTopContainer().getMainWebView()).getLastLoadedUrl());

        SGWebView other = stack.getTopContainer().getMainWebView();
        assertTrue(recorder(other).getWebViewClient().shouldOverrideUrlLoading(other, "sgapi:cart"));
        assertEquals(2, stack.getSize());
        assertEquals("sgapi:cart", stack.getTopContainer().getPageSource());
    }

    @Test
    public void tabsSwitchPopAndEmpty() {
        serverSends("{\"ver\":\"1.1\",\"cmds\":["
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a1\",\"targetTab\":\"shop\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a2\",\"targetTab\":\"shop\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a3\",\"targetTab\":\"shop\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/b1\",\"targetTab\":\"account\"}},"
                + "{\"c\":\"showTab\",\"p\":{\"targetTab\":\"account\"}}]}");
        TabNavigationStackController account = activity.tabController.getCurrentTab();
        TabNavigationStackController shop = activity.tabController.getTab(null, "shop");
        assertEquals("account", account.getTargetId());
        assertTrue(account.isVisible());
        assertFalse(shop.isVisible());
        assertEquals(View.GONE, shop.getNavigationStackView().getVisibility());
        assertEquals(View.VISIBLE, account.getNavigationStackView().getVisibility());

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"popTab\",\"p\":{\"targetTab\":\"shop\"}}]}");
        assertEquals(2, shop.getSize());
        assertEquals("https://shop.example/a2", shop.getTopContainer().getPageSource());
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a3\",\"targetTab\":\"shop\"}}]}");
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"popTabToRoot\",\"p\":{\"targetTab\":\"shop\"}}]}");
        assertEquals(1, shop.getSize());
        assertEquals("https://shop.example/a1", shop.getTopContainer().getPageSource());
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"flushTab\",\"p\":{\"targetTab\":\"shop\"}}]}");
        assertTrue(shop.isEmpty());
        assertEquals(0, shop.getNavigationStackView().getMainViewContainer().getChildCount());

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"cleanTab\",\"p\":{\"targetTab\":\"account\"}}]}");
        assertTrue(account.isEmpty());
        assertEquals(0, account.getNavigationStackView().getMainViewContainer().getChildCount());
    }

    @Test
    public void pullToRefreshReloadsThePageAndCommandAndPageFlagSwitchItOffAndOn() throws Exception {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"home\",\"baseUrl\":\"https://shop.example/home\","
                + "\"content\":\"<html>home</html>\",\"maxAge\":3600}},{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\"}}]}");
        SGMainViewContainer home = activity.tabController.getCurrentTab().getTopContainer();
        SGWebView page = home.getMainWebView();
        assertEquals("<html>home</html>", recorder(page).getLastLoadDataWithBaseURL().data);
        assertNull(recorder(page).getLastLoadedUrl());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeToRefreshContainer);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertNotNull(recorder(page).getLastLoadedUrl());
        pageLoads(page);
        assertFalse(refresh.isRefreshing());

        pageSends(page, "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"enablePullToRefresh\",\"p\":{\"enabled\":false}}]}");
        assertFalse(refresh.isEnabled());
        pageSends(page, "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"enablePullToRefresh\",\"p\":{\"enabled\":true}}]}");
        assertTrue(refresh.isEnabled());
        answerProbe(page, PULL_TO_REFRESH_PROBE, "\"1\"");
        assertFalse(refresh.isEnabled());
        assertTrue(home.isEnabled());
    }

    @Test
    public void barsLoadTheirPagesReportTheirHeightsShowAndHideAndTakeTheirContent() {
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/home\",\"targetTab\":\"shop\"}}]}");
        TabNavigationStackController shop = activity.tabController.getCurrentTab();
        SGWebView page = shop.getTopContainer().getMainWebView();
        answerLibCheck(page, LIB);

        SGNavigationBarContainer navigationBar = shop.getNavigationStackView().getNavigationBarContainer();
        Bundle bar = new Bundle();
        bar.putString("src", "https://shop.example/navigationBar");
        bar.putString("targetTab", "shop");
        navigationBar.loadFromBundle(bar);
        navigationBar.setIsVisible(true);
        assertEquals("https://shop.example/navigationBar", recorder(navigationBar.getWebView()).getLastLoadedUrl());
        assertEquals("shop", navigationBar.getWebView().getNavigationStackTarget());
        answerLibCheck(navigationBar.getWebView(), LIB);
        answerProbe(navigationBar.getWebView(), HEIGHT_PROBE, "44");
        assertEquals(44, shop.getNavigationBarHeight());
        assertTrue(last(events(page)), last(events(page)).contains("pageInsetsChanged"));
        assertTrue(last(events(page)).contains("44"));

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setMenuBar\",\"p\":{\"src\":\"https://shop.example/menuBar\"}}]}");
        SGMenuBarContainer menuBar = activity.menuBar;
        assertEquals("https://shop.example/menuBar", recorder(menuBar.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, menuBar.getVisibility());
        answerLibCheck(menuBar.getWebView(), LIB);
        answerProbe(menuBar.getWebView(), HEIGHT_PROBE, "50");
        assertEquals(50, activity.containerLayoutInfo.bottomBar.getContainerHeight());
        assertTrue(last(events(page)).contains("50"));

        menuBar.hideMenuBar("slide");
        animationsEnd();
        assertEquals(View.GONE, menuBar.getVisibility());
        assertEquals(0, menuBar.getContainerHeight());
        assertTrue(String.join("", events(menuBar.getWebView())).contains("viewDidDisappear"));
        menuBar.showMenuBar("fade");
        animationsEnd();
        assertEquals(View.VISIBLE, menuBar.getVisibility());
        assertTrue(last(events(menuBar.getWebView())).contains("viewDidAppear"));

        pageSends(page, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"setNavigationBar\",\"p\":{\"title\":\"Cart\"}}]}");
        assertTrue(last(events(navigationBar.getWebView())).contains("updateNavigationBar"));
        assertTrue(last(events(navigationBar.getWebView())).contains("Cart"));
    }

    @Test
    public void splashScreenShowsAtStartGoesWhenTheFirstPageIsReadyAndStoresTheNextOne() {
        SGSplashScreenContainer splash = activity.splashScreen;
        assertSame(activity.findViewById(R.id.main_root), splash.getParent());
        ImageView image = (ImageView) splash.findViewById(R.id.ivSplashScreen);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() > 400);
        assertEquals("file:///android_res/raw/defaultsplashscreen.html", recorder(splash.webView).getLastLoadDataWithBaseURL().baseUrl);
        answerLibCheck(splash.webView, "null");

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/home\"}}]}");
        assertTrue(splash.visible);
        SGWebView home = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        answerLibCheck(home, LIB);
        animationsEnd();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertFalse(splash.visible);
        assertNull(splash.getParent());
        assertTrue(String.join("", events(splash.webView)).contains("splashScreenDidFinish"));

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setSplashScreen\",\"p\":{\"src\":\"https://shop.example/splash\"}}]}");
        assertEquals("https://shop.example/splash", ControllerRegistry.cacheStore.getWebStorageEntry("splashScreenSource", null).value);
        assertNull(splash.getParent());
    }

    @Test
    public void backgroundMenuOpensAndClosesInEachPresentationTypeAndIsLockedWhileTheScannerIsOpen() {
        SGDrawerView drawerView = (SGDrawerView) activity.findViewById(R.id.background_menu_view);
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"https://shop.example/menu\","
                + "\"defaultPresentationType\":\"foregroundLeft\",\"gestureRecognizer\":\"screenEdge\"}}]}");
        SGWebView menu = (SGWebView) drawerView.drawerContainer.getChildAt(0);
        assertEquals("https://shop.example/menu", recorder(menu).getLastLoadedUrl());
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/b\"}}]}");
        SGWebView page = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();

        for (PresentationType type : PresentationType.values()) {
            int gravity = type.name().endsWith("Right") ? Gravity.RIGHT : Gravity.LEFT;
            pageSends(page, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"presentBackgroundMenu\",\"p\":{\"presentationType\":\"" + type.name() + "\"}}]}");
            drawerFramesRun(drawerView);
            assertTrue(type.name(), drawerView.drawerLayout.isDrawerOpen(gravity));
            ViewGroup holder = type.name().startsWith("background") ? drawerView.backgroundContainer : drawerView.drawerContainer;
            assertSame(type.name(), menu, holder.getChildAt(0));
            activity.onBackPressed();
            drawerFramesRun(drawerView);
            assertFalse(type.name(), drawerView.drawerLayout.isDrawerOpen(gravity));
            assertEquals(2, activity.tabController.getCurrentTab().getSize());
        }
        pageSends(page, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"presentBackgroundMenu\",\"p\":{}}]}");
        drawerFramesRun(drawerView);
        assertTrue(drawerView.drawerLayout.isDrawerOpen(Gravity.LEFT));
        pageSends(menu, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"closeBackgroundMenu\",\"p\":{}}]}");
        drawerFramesRun(drawerView);
        assertFalse(drawerView.drawerLayout.isDrawerOpen(Gravity.LEFT));

        activity.backgroundMenuController.onScannerOpened();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerView.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        activity.backgroundMenuController.onScannerClosed();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerView.drawerLayout.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void aSplashScreenInflatedWithAWrappedContextLoadsTheStoredSplashPage() {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"splash\",\"baseUrl\":\"https://shop.example/splash\","
                + "\"content\":\"<html>splash</html>\",\"maxAge\":3600}}]}");
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setSplashScreen\",\"p\":{\"src\":\"sgapi:splash\"}}]}");
        SGSplashScreenContainer splash = new SGSplashScreenContainer(new ContextWrapper(activity));
        assertEquals("<html>splash</html>", recorder(splash.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aMenuPresentedWhileAnotherIsOpenTakesTheRequestedTypeAndAMenuWithoutScreenEdgeIsLocked() {
        SGDrawerView drawerView = (SGDrawerView) activity.findViewById(R.id.background_menu_view);
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"https://shop.example/menu\","
                + "\"defaultPresentationType\":\"foregroundLeft\",\"gestureRecognizer\":\"screenEdge\"}},"
                + "{\"c\":\"setBackgroundMenu\",\"p\":{\"targetMenu\":\"account\",\"src\":\"https://shop.example/account\","
                + "\"defaultPresentationType\":\"foregroundLeft\"}},{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a\"}}]}");
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerView.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        SGWebView page = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();

        pageSends(page, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"presentBackgroundMenu\",\"p\":{}}]}");
        drawerFramesRun(drawerView);
        assertTrue(drawerView.drawerLayout.isDrawerOpen(Gravity.LEFT));
        pageSends(page, "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"presentBackgroundMenu\",\"p\":{\"targetMenu\":\"account\","
                + "\"presentationType\":\"foregroundRight\"}}]}");
        drawerFramesRun(drawerView);
        drawerFramesRun(drawerView);
        assertTrue(drawerView.drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void notificationLayerFadesInAndOutAndTheInterjectionOverlayShowsItsTextAndHides() {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.main_root);
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"presentNotification\",\"p\":{\"content\":\"<html>note</html>\","
                + "\"baseUrl\":\"https://shop.example/\",\"presentationType\":\"top\",\"timeout\":2}}]}");
        SGNotificationLayer layer = (SGNotificationLayer) root.getChildAt(root.getChildCount() - 1);
        SGWebView note = layer.webView;
        assertEquals("<html>note</html>", recorder(note).getLastLoadDataWithBaseURL().data);
        answerLibCheck(note, LIB);
        animationsEnd();
        assertTrue(last(events(note)).contains("viewDidAppear"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        animationsEnd();
        assertNull(layer.getParent());
        assertTrue(String.join("", events(note)).contains("viewDidDisappear"));

        SGInterjectionOverlay overlay = activity.getInterjectionOverlay();
        overlay.setInterjectionText("Loading the link");
        overlay.show();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.loadingView.getVisibility());
        assertEquals("Loading the link", ((TextView) overlay.findViewById(R.id.interjection_text)).getText().toString());
        assertSame(overlay, root.getChildAt(root.getChildCount() - 1));
        overlay.hide();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static final String LIB = "\"https://shop.example/libshopgate.js\"";
    private static final String HEIGHT_PROBE = "document.getElementsByTagName('html')[0].offsetHeight";
    private static final String PULL_TO_REFRESH_PROBE = "document.getElementsByTagName('html')[0].getAttribute('data-disallow-pull-to-refresh')";

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /** the drawer slides as drawing frames would move it */
    private static void drawerFramesRun(SGDrawerView drawerView) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerView.drawerLayout.computeScroll();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void serverSends(String collection) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(collection, Map.class), null);
        idle();
    }

    /** the page hands the collection's commands to its JavaScript bridge */
    private static void pageSends(SGWebView webView, String collection) {
        Map<?, ?> commands = new Gson().fromJson(collection, Map.class);
        ((SGJavascriptInterface) shadowOf(webView).getJavascriptInterface("SGJavascriptBridge"))
                .dispatchCommandsStringForVersion(new Gson().toJson(commands.get("cmds")), (String) commands.get("ver"));
        idle();
    }

    private static RecordingWebViewShadow recorder(SGWebView view) {
        return Shadow.extract(view);
    }

    /** the page has finished loading and has no lib: its containers are told */
    private static void pageLoads(SGWebView view) {
        answerLibCheck(view, "null");
    }

    private static void answerLibCheck(SGWebView view, String answer) {
        RecordingWebViewShadow recorder = recorder(view);
        String url = recorder.getLastLoadedUrl() != null ? recorder.getLastLoadedUrl() : recorder.getLastLoadDataWithBaseURL().baseUrl;
        recorder.getWebViewClient().onPageFinished(view, url);
        idle();
        answerProbe(view, "document.getElementById('libshopgate')", answer);
    }

    /** the browser answers the last probe the page was asked, as JSON */
    private static void answerProbe(SGWebView view, String probe, String answer) {
        RecordingWebViewShadow recorder = recorder(view);
        for (int i = recorder.scripts.size() - 1; i >= 0; i--) {
            if (recorder.scripts.get(i).startsWith(probe)) {
                recorder.callbacks.get(i).onReceiveValue(answer);
                idle();
                return;
            }
        }
        throw new AssertionError("the page was never asked " + probe);
    }

    private static List<String> events(SGWebView view) {
        List<String> events = new ArrayList<>();
        for (String script : recorder(view).scripts) {
            if (script.contains("SGEvent.__call")) {
                events.add(script);
            }
        }
        return events;
    }

    /** lets the running animations end */
    private static void animationsEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
