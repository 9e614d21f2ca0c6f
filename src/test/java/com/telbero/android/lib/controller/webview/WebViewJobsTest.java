package com.telbero.android.lib.controller.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7's jobs through the started app: the page bridge, loading pages, events into pages, broadcasts, life cycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class WebViewJobsTest {

    private ActivityController<SGActivity> controller;
    private SGActivity activity;

    @Before
    public void startApp() {
        AppConfig.apiServerUrl = "http://127.0.0.1:1/";
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        controller = Robolectric.buildActivity(SGActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void bridgeCallsAndLinksRunWithTheirWebViewAsSource() throws Exception {
        SGWebView caller = page("content", "https://shop.example/cart");
        SGWebView linked = page("content", "https://shop.example/list");
        SGWebView bystander = page("content", "https://shop.example/other");

        SGJavascriptInterface bridge = (SGJavascriptInterface) shadowOf(caller).getJavascriptInterface("SGJavascriptBridge");
        bridge.dispatchCommandsStringForVersion("[{\"c\":\"refreshPage\",\"p\":{}}]", "1.0");
        idle();
        assertEquals("https://shop.example/cart", recorder(caller).getLastLoadedUrl());

        String link = "sgcmd:" + URLEncoder.encode("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"refreshPage\",\"p\":{}}]}", "utf-8");
        assertTrue(client(linked).shouldOverrideUrlLoading(linked, link));
        assertEquals("https://shop.example/list", recorder(linked).getLastLoadedUrl());
        assertNull(recorder(bystander).getLastLoadedUrl());

        assertTrue(client(caller).shouldOverrideUrlLoading(caller, "mailto:info@shop.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@shop.example", mail.getDataString());

        assertTrue(client(caller).shouldOverrideUrlLoading(caller, "tel:+49301234"));
        Intent beforeAnswer = shadowOf(activity).getNextStartedActivity();
        assertTrue(beforeAnswer == null || !Intent.ACTION_CALL.equals(beforeAnswer.getAction()));
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+49301234", call.getDataString());
    }

    @Test
    public void pagesLoadNothingInsecureNorFromFilesAndCommandLinksRunOnlyOnTheLoadedPagesHost() throws Exception {
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());

        int pages = activity.tabController.getCurrentTab().getSize();
        assertTrue(client(view).shouldOverrideUrlLoading(view, "sgcmd:{no commands"));
        String open = "sgcmd:" + URLEncoder.encode("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/b\"}}]}", "utf-8");
        recorder(view).pushEntryToHistory("https://elsewhere.example/");
        assertTrue(client(view).shouldOverrideUrlLoading(view, open));
        assertEquals(pages, activity.tabController.getCurrentTab().getSize());
        recorder(view).pushEntryToHistory("https://shop.example/c");
        assertTrue(client(view).shouldOverrideUrlLoading(view, open));
        assertEquals(pages + 1, activity.tabController.getCurrentTab().getSize());
    }

    @Test
    public void historyStartsAfreshWhenALoadedUrlHasFinishedAndIsKeptForLinksAndDataPages() {
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        client(view).onPageFinished(view, "https://shop.example/a");
        assertTrue(recorder(view).wasClearHistoryCalled());
        recorder(view).pushEntryToHistory("https://shop.example/a");
        recorder(view).pushEntryToHistory("https://shop.example/b");
        client(view).onPageFinished(view, "https://shop.example/b");
        assertTrue(view.canGoBack());

        SGWebView data = readyPage("home");
        assertFalse(recorder(data).wasClearHistoryCalled());
    }

    @Test
    public void aPageWaitsBehindItsPreviewForTheServersSetPageAndLoadsFromTheCacheNextTime() {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"preloadView\",\"p\":{\"src\":\"sgapi:itemPreview\"}},"
                + "{\"c\":\"setPage\",\"p\":{\"pageId\":\"itemPreview\",\"baseUrl\":\"https://shop.example/p\","
                + "\"content\":\"<p>preview</p>\",\"maxAge\":3600}}]}");
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:item\",\"previewSrc\":\"sgapi:itemPreview\"}}]}");
        SGMainViewContainer item = activity.tabController.getCurrentTab().getTopContainer();
        assertTrue(item.hasPreviewVisible());
        assertNull(recorder(item.getMainWebView()).getLastLoadDataWithBaseURL());

        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"item\","
                + "\"baseUrl\":\"https://shop.example/item\",\"content\":\"<html>item</html>\",\"maxAge\":3600}}]}");
        assertEquals("<html>item</html>", recorder(item.getMainWebView()).getLastLoadDataWithBaseURL().data);
        assertEquals("https://shop.example/item", recorder(item.getMainWebView()).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(item.hasPreviewVisible());
        client(item.getMainWebView()).onPageFinished(item.getMainWebView(), "https://shop.example/item");
        answerLibCheck(item.getMainWebView(), "null");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(item.hasPreviewVisible());
        assertEquals(View.VISIBLE, item.getMainWebView().getVisibility());

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:item\"}}]}");
        SGWebView again = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        assertEquals("<html>item</html>", recorder(again).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void eventsReachThePageOnceItsLibCheckAnswers() throws Exception {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"home\","
                + "\"baseUrl\":\"https://shop.example/home\",\"content\":\"<html>home</html>\",\"maxAge\":3600}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        client(view).onPageFinished(view, "https://shop.example/home");
        idle();
        assertTrue(events(view).isEmpty());

        answerLibCheck(view, "\"https://shop.example/libshopgate.js\"");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> events = events(view);
        assertTrue(events.get(0), events.get(0).startsWith("SGEvent.__call(\"pageContext\",[{"));
        assertTrue(events.get(0).contains("\"src\":\"sgapi:home\""));
        assertTrue(events.get(1).indexOf("\"viewWillAppear\"") < events.get(1).indexOf("\"endPageProgress\""));
        assertTrue(String.join("", events).contains("\"pageInsetsChanged\""));

        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/other\"}}]}");
        SGWebView other = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        serverSends("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"dataResponse\",\"p\":{\"serial\":\""
                + view.getUniqueId() + ":17\",\"status\":200,\"body\":\"{}\"}}]}");
        assertTrue(last(events(view)).startsWith("SGEvent.__call(\"dataResponse\",[\"17\",200,"));
        assertFalse(String.join("", events(other)).contains("dataResponse"));
    }

    @Test
    public void onlySubscribedPagesGetABroadcastAndPagesBroadcastToEachOther() throws Exception {
        SGWebView subscribed = readyPage("cart");
        SGWebView notSubscribed = readyPage("list");
        pageSends(subscribed, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"identityServiceDidLogOut\",\"cartChanged\"]}}]");

        String logOut = "{\"ver\":\"4.0\",\"cmds\":[{\"c\":\"logOutFromIdentityService\",\"p\":{\"service\":\"facebook\"}}]}";
        serverSends(logOut);
        serverSends(logOut);

        assertEquals(2, count(events(subscribed), "SGEvent.__call(\"identityServiceDidLogOut\""));
        assertEquals(0, count(events(notSubscribed), "identityServiceDidLogOut"));

        pageSends(notSubscribed, "[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]");
        assertTrue(last(events(subscribed)), last(events(subscribed)).contains("SGEvent.__call(\"cartChanged\",[3])"));
        assertEquals(0, count(events(notSubscribed), "cartChanged"));
    }

    @Test
    public void webViewsFollowTheActivityAndGoBackPastBlankEntries() {
        serverSends("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/a\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        controller.pause();
        assertTrue(recorder(view).wasOnPauseCalled());
        controller.resume();
        assertTrue(recorder(view).wasOnResumeCalled());

        recorder(view).pushEntryToHistory("https://shop.example/a");
        recorder(view).pushEntryToHistory("https://shop.example/b");
        recorder(view).pushEntryToHistory("about:blank");
        assertTrue(view.canGoBack());
        view.goBack();
        assertEquals("https://shop.example/a", view.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(view.canGoBack());

        boolean[] told = {false};
        view.addContentListener(webView -> told[0] = true);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(recorder(view).wasDestroyCalled());
        assertTrue(activity.controllers.webViewManager.webViews.isEmpty());
        view.notifyContentListeners();
        assertFalse(told[0]);
    }

    private SGWebView page(String type, String source) {
        SGWebView view = activity.controllers.webViewManager.createWebView(type, source);
        recorder(view).performSuccessfulPageLoadClientCallbacks();
        return view;
    }

    /** a page the server opens, loaded and with its lib check answered */
    private SGWebView readyPage(String pageId) {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"" + pageId + "\",\"baseUrl\":\"https://shop.example/"
                + pageId + "\",\"content\":\"<html>" + pageId + "</html>\",\"maxAge\":3600}},{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:" + pageId + "\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        client(view).onPageFinished(view, "https://shop.example/" + pageId);
        idle();
        answerLibCheck(view, "\"https://shop.example/libshopgate.js\"");
        return view;
    }

    private void answerLibCheck(SGWebView view, String answer) {
        RecordingWebViewShadow recorder = recorder(view);
        for (int i = recorder.scripts.size() - 1; i >= 0; i--) {
            if (recorder.scripts.get(i).contains("libshopgate")) {
                recorder.callbacks.get(i).onReceiveValue(answer);
                idle();
                return;
            }
        }
        throw new AssertionError("the page was never asked for its lib");
    }

    /** the page hands a 1.0 command list to its JavaScript bridge */
    private static void pageSends(SGWebView page, String commands) {
        ((SGJavascriptInterface) shadowOf(page).getJavascriptInterface("SGJavascriptBridge")).dispatchCommandsStringForVersion(commands, "1.0");
        idle();
    }

    @SuppressWarnings("unchecked")
    private void serverSends(String collection) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(collection, Map.class), null);
        idle();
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

    private static int count(List<String> scripts, String part) {
        int count = 0;
        for (String script : scripts) {
            count += script.split(java.util.regex.Pattern.quote(part), -1).length - 1;
        }
        return count;
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    private static RecordingWebViewShadow recorder(SGWebView view) {
        return Shadow.extract(view);
    }

    private static WebViewClient client(SGWebView view) {
        return shadowOf(view).getWebViewClient();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
