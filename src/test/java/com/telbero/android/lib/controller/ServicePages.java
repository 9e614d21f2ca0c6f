package com.telbero.android.lib.controller;

import android.os.Looper;

import com.google.gson.Gson;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.core.AppCore;
import com.telbero.android.lib.core.connection.queue.RequestQueue;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The started app for the tests of issue 10: its pages, the commands they and the server send, and the stand-in API
 * server on loopback with a content folder the test writes.
 */
public final class ServicePages {

    public final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    public File content;
    public ApiServer server;
    public SGActivity activity;

    /** Starts the stand-in server with an empty boot and the app against it, and waits until the boot has run. */
    public SGActivity start(File contentFolder) throws Exception {
        AppConfig.apiServerUrl = startServer(contentFolder);
        activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        waitFor(() -> activity.controllers.appState.isReady);
        return activity;
    }

    /** Starts the stand-in server on loopback with an empty boot; returns its URL. */
    public String startServer(File contentFolder) throws IOException {
        content = contentFolder;
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        serve("appStart.json", "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"bootApp\",\"p\":{\"identifier\":\"boot-10\",\"cmds\":[]}}]}");
        server = new ApiServer(0, content, null, false, new PrintStream(serverLog, true)).start();
        return server.getUrl();
    }

    /** The server's answer to the command of that name. */
    public void serve(String file, String text) throws IOException {
        File answer = new File(content, file);
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() throws Exception {
        if (activity != null) {
            stopChannel();
        }
        if (server != null) {
            server.close();
        }
    }

    private static void stopChannel() throws Exception {
        RequestQueue queue = RequestQueue.getInstance();
        queue.reset();
        field("shouldTryToReconnect").set(queue, false);
        TimerTask errorDialogTimerTask = (TimerTask) field("errorDialogTimerTask").get(queue);
        if (errorDialogTimerTask != null) {
            errorDialogTimerTask.cancel();
        }
        field("instance").set(null, null);
        AppCore.getInstance().errorDialogShowing = false;
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = RequestQueue.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public String serverLog() {
        return "\n" + serverLog.toString();
    }

    /** The line the server printed for the first command of that name. */
    public String received(String command) throws InterruptedException {
        waitFor(() -> serverLog().contains("\n" + command + " "));
        for (String line : serverLog().split("\n")) {
            if (line.startsWith(command + " ")) {
                return line;
            }
        }
        return null;
    }

    /** A page the server opens, loaded and with its lib check answered, so that events reach it. */
    public SGWebView readyPage(String pageId) {
        serverSends("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"setPage\",\"p\":{\"pageId\":\"" + pageId + "\",\"baseUrl\":\"https://shop.example/"
                + pageId + "\",\"content\":\"<html>" + pageId + "</html>\",\"maxAge\":3600}},{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:" + pageId + "\"}}]}");
        SGWebView view = activity.tabController.getCurrentTab().getTopContainer().getMainWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://shop.example/" + pageId);
        idle();
        RecordingWebViewShadow recorder = recorder(view);
        for (int i = recorder.scripts.size() - 1; i >= 0; i--) {
            if (recorder.scripts.get(i).contains("libshopgate")) {
                recorder.callbacks.get(i).onReceiveValue("\"https://shop.example/libshopgate.js\"");
                idle();
                return view;
            }
        }
        throw new AssertionError("the page was never asked for its lib");
    }

    /** The page hands a command list to its JavaScript bridge. */
    public void pageSends(SGWebView page, String version, String commands) {
        SGJavascriptInterface bridge = (SGJavascriptInterface) shadowOf(page).getJavascriptInterface("SGJavascriptBridge");
        bridge.dispatchCommandsStringForVersion(commands, version);
        idle();
    }

    /** The page subscribes to the events through its bridge. */
    public void subscribe(SGWebView page, String... events) {
        pageSends(page, "1.0", "[{\"c\":\"registerEvents\",\"p\":{\"events\":" + new JSONArray(Arrays.asList(events)) + "}}]");
    }

    @SuppressWarnings("unchecked")
    public void serverSends(String collection) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(collection, Map.class), null);
        idle();
    }

    /** The arguments of the last event of that name the page got. */
    public static JSONArray lastEvent(SGWebView page, String name) throws Exception {
        String start = "SGEvent.__call(\"" + name + "\",";
        String found = null;
        for (String script : recorder(page).scripts) {
            int at = script.lastIndexOf(start);
            if (at >= 0) {
                String rest = script.substring(at + start.length());
                found = rest.substring(0, rest.indexOf(");"));
            }
        }
        return found == null ? null : new JSONArray(found);
    }

    /** Whether the page got an event of that name. */
    public static boolean got(SGWebView page, String name) {
        for (String script : recorder(page).scripts) {
            if (script.contains("SGEvent.__call(\"" + name + "\",")) {
                return true;
            }
        }
        return false;
    }

    public static List<String> scripts(SGWebView page) {
        return new ArrayList<>(recorder(page).scripts);
    }

    public static RecordingWebViewShadow recorder(SGWebView view) {
        return Shadow.extract(view);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
