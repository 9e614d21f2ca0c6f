package com.telbero.android.app;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric the way a device starts it, and prints what its screen holds.
 * Settings (system properties): start.server, the API server URL (a loopback address; error reports go to its
 * /applog/error); start.seconds, how long the
 * main looper runs; start.script, a file whose lines are command collections that the main page's script hands to
 * its JavaScript bridge. As the host it plays the browser's and the display's part and no more: it finishes each page
 * load, answers the lib check and draws the window. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class StartApp {

    private static final Pattern LIB_TAG = Pattern.compile("<[^>]*\\bid\\s*=\\s*[\"']?libshopgate\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    /** per web view: the loads finished and the scripts looked at */
    private final Map<WebView, int[]> browsed = new IdentityHashMap<>();

    @Test
    public void run() throws Exception {
        ShadowLog.clear();
        String server = System.getProperty("start.server");
        if (server != null && !server.isEmpty()) {
            AppConfig.apiServerUrl = server;
            ServerLogger.errorUrl = new URL(new URL(server), "/applog/error").toString();
        }
        long seconds = Long.parseLong(System.getProperty("start.seconds", "5"));
        SGActivity activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        runLooper(root, seconds);
        String script = System.getProperty("start.script");
        if (script != null && !script.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(script))) {
                if (!line.trim().isEmpty()) {
                    List<WebView> webViews = new ArrayList<>();
                    collectWebViews(root, webViews);
                    WebView page = mainPage(webViews);
                    SGJavascriptInterface bridge = (SGJavascriptInterface) shadowOf(page).getJavascriptInterface("SGJavascriptBridge");
                    // a page's script hands the bridge the collection's command list and its version
                    JSONObject collection = new JSONObject(line);
                    bridge.dispatchCommandsStringForVersion(collection.getJSONArray("cmds").toString(), collection.getString("ver"));
                    runLooper(root, 1);
                }
            }
            runLooper(root, seconds);
        }
        print(activity);
    }

    private void runLooper(View root, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            playBrowser(root);
            draw(root);
            Thread.sleep(50);
        }
    }

    /** The display's part: the window is drawn once a tick, onto a canvas of its size, as a screen's frame draws it. */
    private static void draw(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * The browser's part, which Robolectric's WebView doesn't play: each web view's newest load is finished once
     * (its client's onPageFinished), and each lib check is answered from the HTML loaded into the web view.
     */
    private void playBrowser(View root) {
        List<WebView> webViews = new ArrayList<>();
        collectWebViews(root, webViews);
        for (WebView webView : webViews) {
            RecordingWebViewShadow shadow = Shadow.extract(webView);
            int[] done = browsed.computeIfAbsent(webView, view -> new int[2]);
            if (done[0] < shadow.loads.size() && shadow.getWebViewClient() != null) {
                done[0] = shadow.loads.size();
                shadow.getWebViewClient().onPageFinished(webView, shadow.loads.get(done[0] - 1)[0]);
            }
            for (; done[1] < shadow.scripts.size(); done[1]++) {
                if (shadow.scripts.get(done[1]).startsWith("document.getElementById('libshopgate')")) {
                    shadow.callbacks.get(done[1]).onReceiveValue(libSource(shadow.loads));
                }
            }
        }
    }

    /** What the lib check's script gives in a browser: the src of the element with id libshopgate as JSON, else null. */
    private static String libSource(List<String[]> loads) {
        String html = loads.isEmpty() ? null : loads.get(loads.size() - 1)[1];
        Matcher tag = LIB_TAG.matcher(html == null ? "" : html);
        if (!tag.find()) {
            return "null";
        }
        Matcher src = SRC.matcher(tag.group());
        return JSONObject.quote(src.find() ? src.group(1) : "");
    }

    /** The page a user sees: the last shown content web view, else the first web view. */
    private static WebView mainPage(List<WebView> webViews) {
        WebView page = webViews.get(0);
        for (WebView webView : webViews) {
            if (webView.isShown() && webView.getClass().getSimpleName().equals("SGMainWebView")) {
                page = webView;
            }
        }
        return page;
    }

    private static void collectWebViews(View view, List<WebView> out) {
        if (view instanceof WebView) {
            out.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void print(SGActivity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== View tree");
        printTree(root, "");
        List<WebView> webViews = new ArrayList<>();
        collectWebViews(root, webViews);
        for (WebView webView : webViews) {
            RecordingWebViewShadow shadow = Shadow.extract(webView);
            System.out.println("== Web view " + describe(webView));
            if (shadow.getLastLoadedUrl() != null) {
                System.out.println("url: " + shadow.getLastLoadedUrl());
            }
            ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
            if (data != null) {
                System.out.println("data: base " + data.baseUrl + ": " + start(data.data));
            }
            for (String script : shadow.scripts) {
                System.out.println("script: " + script);
            }
        }
        if (activity.tabController.getCurrentTab() != null) {
            System.out.println("== Navigation stack: " + activity.tabController.getCurrentTab().getSize() + " pages");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("== Dialog: " + (message != null ? message.getText() : dialog.getClass().getName()));
        }
        System.out.println("== Log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + "VDIWEA".charAt(Math.max(0, Math.min(5, item.type - Log.VERBOSE))) + "/" + item.tag + ": " + item.msg);
        }
    }

    private static String start(String text) {
        return text == null ? "" : text.substring(0, Math.min(200, text.length())).replace('\n', ' ');
    }

    private static void printTree(View view, String indent) {
        System.out.println(indent + describe(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        return view.getClass().getSimpleName() + id + " " + visibility + " " + view.getWidth() + "x" + view.getHeight();
    }
}
