package com.telbero.android.lib.controller.plugin;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Plugin and widget procedure calls, pipelines and data requests between pages and the stand-in API server, through the
 * started app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class PluginCallsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @Before
    public void startApp() throws Exception {
        app.start(folder.newFolder());
    }

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void aPluginCallReachesTheServerWithItsWebViewAndTheResponseReachesThatPage() throws Exception {
        SGWebView page = app.readyPage("cart");
        SGWebView other = app.readyPage("other");
        String id = String.valueOf(page.getUniqueId());
        app.serve("remotePluginProcedureCall.json", "{\"ver\":\"9.0\",\"cmds\":[{\"c\":\"remotePluginProcedureCallResponse\",\"p\":{"
                + "\"source\":{\"plugin\":\"cartPlugin\"},\"target\":{\"webview\":\"" + id + "\",\"widget\":\"basket\",\"callback\":\"cb7\"},"
                + "\"result\":[\"three items\"]}}]}");

        app.pageSends(page, "4.0", "[{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{\"widget\":\"basket\",\"callback\":\"cb7\"},"
                + "\"target\":{\"plugin\":\"cartPlugin\"},\"functionName\":\"countItems\",\"params\":[\"c1\"]}}]");

        String call = app.received("remotePluginProcedureCall");
        assertTrue(call, call.contains("\"webview\":\"" + id + "\""));
        assertTrue(call, call.contains("\"functionName\":\"countItems\""));
        ServicePages.waitFor(() -> response(page) != null);
        String response = response(page);
        assertTrue(response, response.contains("\"result\":[\"three items\"]"));
        assertTrue(response, response.contains("\"callback\":\"cb7\""));
        assertEquals(null, response(other));
    }

    @Test
    public void aWidgetCallForAWebViewThatIsGoneIsAnsweredWithWebViewNotFound() throws Exception {
        app.serverSends("{\"ver\":\"9.0\",\"cmds\":[{\"c\":\"remoteWidgetProcedureCall\",\"p\":{"
                + "\"source\":{\"plugin\":\"cartPlugin\",\"instance\":\"i1\",\"callback\":\"cb8\"},"
                + "\"target\":{\"webview\":\"987654321\",\"widget\":\"basket\"},\"functionName\":\"refresh\",\"params\":[]}}]}");

        String answer = app.received("remoteWidgetProcedureCallResponse");
        assertTrue(answer, answer.contains("\"type\":\"WebViewNotFound\""));
        assertTrue(answer, answer.contains("\"plugin\":\"cartPlugin\""));
    }

    @Test
    public void aPipelineRequestReachesTheServerAndItsResponseThePageThatSentIt() throws Exception {
        SGWebView page = app.readyPage("checkout");
        SGWebView other = app.readyPage("other");
        String id = String.valueOf(page.getUniqueId());
        app.serve("pipelineRequest.json", "{\"ver\":\"9.0\",\"cmds\":[{\"c\":\"pipelineResponse\",\"p\":{"
                + "\"serial\":\"" + id + ":42\",\"output\":{\"total\":\"19.99\"}}}]}");

        app.pageSends(page, "9.0", "[{\"c\":\"sendPipelineRequest\",\"p\":{\"name\":\"getCart\",\"serial\":\"42\",\"input\":{\"cartId\":\"c1\"}}}]");

        String request = app.received("pipelineRequest");
        assertTrue(request, request.contains("\"serial\":\"" + id + ":42\""));
        assertTrue(request, request.contains("\"name\":\"getCart\""));
        ServicePages.waitFor(() -> ServicePages.got(page, "pipelineResponse"));
        JSONArray response = ServicePages.lastEvent(page, "pipelineResponse");
        assertEquals("42", response.getString(1));
        assertEquals("19.99", response.getJSONObject(2).getString("total"));
        assertFalse(ServicePages.got(other, "pipelineResponse"));
    }

    @Test
    public void aDataRequestReachesTheServerAndItsDataResponseThePageThatSentIt() throws Exception {
        SGWebView page = app.readyPage("wishlist");
        SGWebView other = app.readyPage("other");
        app.serve("data/wishlist.json", "{\"items\":2}");

        app.pageSends(page, "1.0", "[{\"c\":\"dataRequest\",\"p\":{\"serial\":\"5\",\"src\":\"sgapi:wishlist\",\"body\":\"q=1\"}}]");

        String request = app.received("dataRequest");
        assertTrue(request, request.contains("\"serial\":\"" + page.getUniqueId() + ":5\""));
        assertTrue(request, request.contains("\"pageId\":\"wishlist\""));
        ServicePages.waitFor(() -> ServicePages.got(page, "dataResponse"));
        JSONArray response = ServicePages.lastEvent(page, "dataResponse");
        assertEquals("5", response.getString(0));
        assertEquals(200, response.getInt(1));
        assertEquals("{\"items\":2}", response.getString(2));
        assertFalse(ServicePages.got(other, "dataResponse"));
    }

    private static String response(SGWebView page) {
        for (String script : ServicePages.scripts(page)) {
            if (script.startsWith("window.sgxs.remotePluginProcedureCallResponse(")) {
                return script;
            }
        }
        return null;
    }
}
