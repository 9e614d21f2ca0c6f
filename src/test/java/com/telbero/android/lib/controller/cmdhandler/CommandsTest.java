package com.telbero.android.lib.controller.cmdhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.messaging.bus.MessageBus;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.controller.resourcemonitor.ResourceMonitor;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

    private SGActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        MessageBus.messages.clear();
    }

    @After
    public void backToTheStartVersion() {
        SGCommandHandler.commandHandlerVersion = "2.0";
    }

    /** Runs the commands as the server sends them. */
    private static void send(String version, String... commands) {
        Map<String, Object> collection = new Gson().fromJson("{'ver':'" + version + "','cmds':[" + String.join(",", commands) + "]}", Map.class);
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(collection, null);
    }

    private static String command(String name, String parameters) {
        return "{'c':'" + name + "','p':" + parameters + "}";
    }

    private static String setPage(String pageId) {
        return command("setPage", "{'pageId':'" + pageId + "','content':'<p>" + pageId + "</p>','baseUrl':'https://pages.example/','maxAge':600}");
    }

    private static String lastMessage() {
        return MessageBus.messages.get(MessageBus.messages.size() - 1);
    }

    private static int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** The preview web view preloadView made for a source. */
    private SGWebView preview(String src) {
        for (SGWebView webView : activity.controllers.webViewManager.webViews.values()) {
            if ("preview".equals(webView.getWebViewType()) && src.equals(webView.getmSrc())) {
                return webView;
            }
        }
        return null;
    }

    @Test
    public void aCollectionRunsWithTheHandlerOfItsVersionAndAnUnknownVersionWithTheCurrentOne() {
        // as the app starts: version 2.0 is current and no handler has been made yet
        SGCommandHandler.sgCommandHandlerMap.clear();
        SGCommandHandler.commandHandlerVersion = "2.0";

        send("42.0", command("clearCache", "{'keys':['a']}"));
        assertEquals("clearCache -> {\"keys\":[\"a\"]}", lastMessage());
        assertTrue(SGCommandHandler.getInstance() instanceof SGCommandHandler_2_0);

        send("1.0", command("clearCache", "{'key':'a'}"));
        assertEquals("clearCache -> {}", lastMessage());
        assertEquals(SGCommandHandler_1_0.class, SGCommandHandler.getInstance().getClass());
    }

    @Test
    public void anInvalidCommandIsRefusedAndLoggedAndTheRestOfTheListRuns() {
        send("2.0", command("setPage", "{'pageId':'p1','baseUrl':'https://pages.example/'}"),
                command("setPage", "{'pageId':2,'content':'<p>2</p>','baseUrl':'https://pages.example/'}"),
                command("noSuchCommand", "{}"),
                setPage("p3"));

        assertNull(ControllerRegistry.cacheStore.getPageEntry("p1"));
        assertNull(ControllerRegistry.cacheStore.getPageEntry("2.0"));
        assertEquals("<p>p3</p>", ControllerRegistry.cacheStore.getPageEntry("p3").content);
        assertEquals(2, logCount("setPage is not valid"));
        assertTrue(logCount("noSuchCommand_spec") > 0);
    }

    @Test
    public void numbersOfAnySpecifiedNumberTypeAndKeysTheSpecDoesNotNameAreAccepted() {
        // Gson reads every number as Double; 1.1 specifies "enabled" as Integer, 2.0's setPage reads "bucket" unnamed
        send("2.0", command("setConnectionLossMonitoringEnabled", "{'enabled':1}"),
                command("setPage", "{'pageId':'b1','content':'<p>b</p>','baseUrl':'https://pages.example/','maxAge':600,'bucket':'shop'}"));

        assertEquals(1, logCount("There is no implementation for command 'setConnectionLossMonitoringEnabled'"));
        assertEquals(0, logCount("setConnectionLossMonitoringEnabled is not valid"));
        assertEquals("shop", ControllerRegistry.cacheStore.getPageEntry("b1").bucket);
    }

    @Test
    public void bootAppStoresItsCollectionRunsItAndHoldsOtherServerCommandsUntilItsResourcesAreIn() {
        send("2.0", command("bootApp", "{'identifier':'boot-7','cmds':[" + command("clearCache", "{'keys':['x']}") + "," + setPage("start") + "]}"));

        TextPair stored = ControllerRegistry.cacheStore.getStringPair();
        assertEquals("boot-7", stored.first);
        assertTrue(stored.second.contains("\"pageId\":\"start\""));
        assertEquals("<p>start</p>", ControllerRegistry.cacheStore.getPageEntry("start").content);
        // the unsafe clearCache waited for the boot: it ran after the safe setPage
        assertTrue(MessageBus.messages.get(0).startsWith("setPage"));
        assertTrue(MessageBus.messages.get(1).startsWith("clearCache"));
        ResourceMonitor boot = activity.controllers.getMonitor();
        assertNotNull(boot.timer);
        assertFalse(boot.isMonitoring);
        assertTrue(boot.commandCollections.isEmpty());
    }

    @Test
    public void performCommandsAfterDelayRunsThemAfterTheDelay() {
        send("2.0", command("performCommandsAfterDelay", "{'delay':2,'cmds':[" + setPage("later") + "]}"));
        assertNull(ControllerRegistry.cacheStore.getPageEntry("later"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("<p>later</p>", ControllerRegistry.cacheStore.getPageEntry("later").content);
    }

    @Test
    public void stopMonitoringResourcesRunsItsCommandsOnceTheWatchedResourcesAreIn() {
        send("2.0", command("startMonitoringResources", "{}"),
                command("preloadView", "{'src':'sgapi:menu'}"),
                command("stopMonitoringResources", "{'onCompletion':[" + setPage("done") + "]}"),
                setPage("menu"));
        assertNull(ControllerRegistry.cacheStore.getPageEntry("done"));

        // the web view has rendered the page it waited for
        SGWebView menu = preview("sgapi:menu");
        shadowOf(menu).getWebViewClient().onPageFinished(menu, "https://pages.example/");
        assertEquals("<p>done</p>", ControllerRegistry.cacheStore.getPageEntry("done").content);
    }

    @Test
    public void setPageLoadsThePageWhereItIsAwaitedAndClearCacheRemovesTheNamedEntries() {
        send("2.0", command("preloadView", "{'src':'sgapi:news'}"), setPage("news"), setPage("about"));

        assertEquals("<p>news</p>", shadowOf(preview("sgapi:news")).getLastLoadDataWithBaseURL().data);
        assertNotNull(ControllerRegistry.cacheStore.getPageEntry("news"));

        send("2.0", command("clearCache", "{'keys':['news']}"));
        assertNull(ControllerRegistry.cacheStore.getPageEntry("news"));
        assertNotNull(ControllerRegistry.cacheStore.getPageEntry("about"));
    }
}
