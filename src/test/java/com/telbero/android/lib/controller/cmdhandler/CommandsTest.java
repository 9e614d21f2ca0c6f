package com.telbero.android.lib.controller.cmdhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class CommandsTest {

    private static final String BOOT = "{'ver':'2.0','cmds':[" + command("bootApp", "{'identifier':'boot-5','cmds':[]}") + "]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        app.stop();
        SGCommandHandler.commandHandlerVersion = "2.0";
    }

    /** Starts the app against the stand-in server, which answers appStart with these collections (none when null). */
    private SGActivity start(String appStartAnswer) throws Exception {
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        File answer = new File(app.content, "appStart.json");
        if (appStartAnswer == null) {
            answer.delete();
        } else {
            app.serve("appStart.json", json(appStartAnswer));
        }
        app.activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        app.received("appStart");
        return app.activity;
    }

    private static String json(String text) {
        return text.replace('\'', '"');
    }

    private static String command(String name, String parameters) {
        return "{'c':'" + name + "','p':" + parameters + "}";
    }

    private static String setPage(String pageId) {
        return command("setPage", "{'pageId':'" + pageId + "','content':'<p>" + pageId + "</p>','baseUrl':'https://pages.example/','maxAge':600}");
    }

    private static boolean cached(String pageId) {
        return ControllerRegistry.cacheStore.getPageEntry(pageId) != null;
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
        for (SGWebView webView : app.activity.controllers.webViewManager.webViews.values()) {
            if ("preview".equals(webView.getWebViewType()) && src.equals(webView.getSource())) {
                return webView;
            }
        }
        return null;
    }

    @Test
    public void aCollectionRunsWithTheHandlerOfItsVersionAndAnUnknownVersionWithTheCurrentOne() throws Exception {
        // a fresh app whose server has not answered yet: no handler has been made
        SGCommandHandler.sgCommandHandlerMap.clear();
        start(null);
        SGWebView page = app.readyPage("start");

        // the page's lib is newer than the app: the current version (2.0) runs its commands
        app.pageSends(page, "42.0", json("[" + setPage("a") + "," + setPage("b") + "," + command("clearCache", "{'keys':['a']}") + "]"));
        assertFalse(cached("a"));
        assertTrue(cached("b"));

        // 1.0's clearCache names one key (from 1.1 on, an unknown "key" clears everything)
        app.serverSends(json("{'ver':'1.0','cmds':[" + command("clearCache", "{'key':'b'}") + "]}"));
        assertFalse(cached("b"));
        assertTrue(cached("start"));
        assertEquals(SGCommandHandler_1_0.class, SGCommandHandler.getInstance().getClass());
    }

    @Test
    public void anInvalidCommandIsRefusedAndLoggedAndTheRestOfTheListRuns() throws Exception {
        start("[" + BOOT + ",{'ver':'2.0','cmds':[" + command("setPage", "{'pageId':'p1','baseUrl':'https://pages.example/'}") + ","
                + command("setPage", "{'pageId':2,'content':'<p>2</p>','baseUrl':'https://pages.example/'}") + ","
                + command("noSuchCommand", "{}") + "," + setPage("p3") + "]}]");
        ServicePages.waitFor(() -> cached("p3"));

        assertFalse(cached("p1"));
        assertEquals(2, logCount("setPage is not valid"));
        assertTrue(logCount("noSuchCommand_spec") > 0);
    }

    @Test
    public void aSpecTakesAnyNumberAndUnnamedKeysAndChecksNestedMapsAndEveryListElement() throws Exception {
        start(BOOT);
        SGWebView page = app.readyPage("start");

        // numbers arrive as Double: 1.1 specifies "enabled" as Integer; 2.0's setPage reads "bucket", which its spec doesn't name
        app.pageSends(page, "2.0", json("[" + command("setConnectionLossMonitoringEnabled", "{'enabled':1}") + ","
                + command("setPage", "{'pageId':'b1','content':'<p>b</p>','baseUrl':'https://pages.example/','maxAge':600,'bucket':'shop'}") + "]"));
        assertEquals(0, logCount("setConnectionLossMonitoringEnabled is not valid"));
        assertEquals("shop", ControllerRegistry.cacheStore.getPageEntry("b1").bucket);

        // every element of customDimensions must fit its spec, and restrictions must hold its trackers
        app.pageSends(page, "9.0", json("[" + command("analyticsSetCustomValues", "{'customDimensions':[{'index':1,'value':'a'},{'index':2}]}") + ","
                + command("analyticsSetCustomValues", "{'restrictions':{'blacklist':true}}") + ","
                + command("analyticsSetCustomValues", "{'customDimensions':[{'index':1,'value':'a'}],'restrictions':{'blacklist':true,'trackers':[]}}") + "]"));
        assertEquals(2, logCount("analyticsSetCustomValues is not valid"));
    }

    @Test
    public void bootAppIsStoredForTheNextStartRunsItsUnsafeCommandsOnceItsResourcesAreInAndARestartWaitsBehindTheOverlay() throws Exception {
        SGActivity activity = start("{'ver':'2.0','cmds':[" + command("bootApp", "{'identifier':'boot-7','cmds':["
                + command("clearCache", "{'keys':['a']}") + "," + setPage("a") + "," + setPage("b") + "]}") + "]}");
        ServicePages.waitFor(() -> activity.controllers.getMonitor().isRestartPending);

        TextPair stored = ControllerRegistry.cacheStore.getBootApp();
        assertEquals("boot-7", stored.first);
        assertTrue(stored.second.contains("\"pageId\":\"b\""));
        // the safe setPage ran at once, the clearCache once the boot was done
        assertTrue(cached("b"));
        assertFalse(cached("a"));
        assertFalse(app.received("appStart").contains("bootAppIdentifier"));

        // the next start tells the server which boot it holds
        SGActivity next = Robolectric.buildActivity(SGActivity.class).setup().get();
        ServicePages.waitFor(() -> app.serverLog().contains("\"bootAppIdentifier\":\"boot-7\"") && next.controllers.getMonitor().isRestartPending);

        // a second boot on a running screen waits behind the overlay for its page, and times out after 20 s
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("bootApp", "{'identifier':'boot-8','cmds':["
                + command("preloadView", "{'src':'sgapi:never'}") + "]}") + "]}"));
        SGInterjectionOverlay overlay = next.getInterjectionOverlay();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(next.getString(R.string.bootAppDataIsLoading), ((TextView) overlay.findViewById(R.id.interjection_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.GONE, overlay.errorView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, overlay.errorView.getVisibility());
    }

    @Test
    public void aRestartBootShowsStaleCachedPagesAndAsksTheServerForThemOnceItIsDone() throws Exception {
        SGActivity activity = start(BOOT);
        ServicePages.waitFor(() -> activity.controllers.getMonitor().isRestartPending);
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("setPage", "{'pageId':'news','content':'<p>old</p>','baseUrl':'https://pages.example/','maxAge':0}") + "]}"));

        app.serverSends(json("{'ver':'2.0','cmds':[" + command("bootApp", "{'identifier':'boot-6','cmds':["
                + command("preloadView", "{'src':'sgapi:news'}") + "]}") + "]}"));
        SGWebView news = preview("sgapi:news");
        assertEquals("<p>old</p>", shadowOf(news).getLastLoadDataWithBaseURL().data);
        shadowOf(news).getWebViewClient().onPageFinished(news, "https://pages.example/");
        assertTrue(app.received("getPage").contains("news"));
    }

    @Test
    public void performCommandsAfterDelayRunsThemAfterTheDelay() throws Exception {
        start(BOOT);
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("performCommandsAfterDelay", "{'delay':2,'cmds':[" + setPage("later") + "]}") + "]}"));
        assertFalse(cached("later"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(cached("later"));
    }

    @Test
    public void stopMonitoringResourcesRunsItsCommandsOnceTheWatchedResourcesAreIn() throws Exception {
        start(BOOT);
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("startMonitoringResources", "{}") + ","
                + command("preloadView", "{'src':'sgapi:menu'}") + ","
                + command("stopMonitoringResources", "{'onCompletion':[" + setPage("done") + "]}") + "," + setPage("menu") + "]}"));
        assertFalse(cached("done"));

        // the web view has rendered the page it waited for
        SGWebView menu = preview("sgapi:menu");
        shadowOf(menu).getWebViewClient().onPageFinished(menu, "https://pages.example/");
        assertTrue(cached("done"));
    }

    @Test
    public void stopMonitoringResourcesRunsItsCommandsAtOnceWhenTheWatchedResourcesAreAlreadyIn() throws Exception {
        start(BOOT);
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("startMonitoringResources", "{}") + ","
                + command("preloadView", "{'src':'sgapi:menu'}") + "," + setPage("menu") + "]}"));
        SGWebView menu = preview("sgapi:menu");
        shadowOf(menu).getWebViewClient().onPageFinished(menu, "https://pages.example/");

        app.serverSends(json("{'ver':'2.0','cmds':[" + command("stopMonitoringResources", "{'onCompletion':[" + setPage("done") + "]}") + "]}"));
        assertTrue(cached("done"));
    }

    @Test
    public void setPageLoadsThePageWhereItIsAwaitedAndClearCacheRemovesTheNamedEntries() throws Exception {
        start(BOOT);
        app.serverSends(json("{'ver':'2.0','cmds':[" + command("preloadView", "{'src':'sgapi:news'}") + "," + setPage("news") + "," + setPage("about") + "]}"));

        assertEquals("<p>news</p>", shadowOf(preview("sgapi:news")).getLastLoadDataWithBaseURL().data);
        assertTrue(cached("news"));

        app.serverSends(json("{'ver':'2.0','cmds':[" + command("clearCache", "{'keys':['news']}") + "]}"));
        assertFalse(cached("news"));
        assertTrue(cached("about"));
    }
}
