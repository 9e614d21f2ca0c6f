package com.telbero.android.lib.controller.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.messaging.bus.MessageBus;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app.SGActivity;
import com.telbero.android.app.SGApplication;
import com.telbero.android.app10610.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoggingReportsTest {

    /** Loopback, where nothing listens: the app's API server and error-log server while a test doesn't start its own. */
    private static final String NO_SERVER = "http://127.0.0.1:1/";

    /** The app built as a development app: its resource "debug" is true. */
    public static class DevelopmentApp extends SGApplication {
        @Override
        public Resources getResources() {
            Resources built = super.getResources();
            return new Resources(built.getAssets(), built.getDisplayMetrics(), built.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.debug || super.getBoolean(id);
                }
            };
        }
    }

    @Before
    public void loopback() {
        Crashlytics.logLines.clear();
        MessageBus.messages.clear();
        AppConfig.apiServerUrl = NO_SERVER;
        ServerLogger.errorUrl = NO_SERVER + "applog/error";
    }

    private static void startApp() {
        Robolectric.buildActivity(SGActivity.class).setup();
    }

    @After
    public void restoreSettings() {
        ServerLogger.errorUrl = NO_SERVER + "applog/error";
        AppConfig.commandLoggingDisabled = false;
    }

    /** Runs the commands as the server sends them. */
    private static void send(String commands) {
        Map<String, Object> collection = new Gson().fromJson("{'ver':'9.0','cmds':[" + commands + "]}", Map.class);
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(collection, null);
    }

    @Test
    public void aReportedErrorReachesTheErrorLogServerAsOnePostAndOneWithoutDescriptionNothing() throws Exception {
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ServerLogger.errorUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/applog/error";

            // the started app's push registration fails: there is no GCM here
            startApp();
            ServerLogger.logError("SGTest", null, null, "no description");

            String request = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertTrue(request.startsWith("POST "));
            Map<String, String> query = new HashMap<>();
            for (String pair : request.substring(5).split("&")) {
                String[] keyAndValue = pair.split("=", 2);
                query.put(keyAndValue[0], URLDecoder.decode(keyAndValue[1], "utf-8"));
            }
            assertEquals("Device registration for push notifications was not successfull: ", query.get("errorDescription"));
            assertEquals("SERVICE_NOT_AVAILABLE", query.get("data"));
            assertEquals(AppConfig.appIdentifier, query.get("appIdentifier"));
            assertEquals(AppConfig.versionName, query.get("appVersion"));
            assertEquals(AppConfig.codeBase, query.get("codebase"));
            assertEquals("android", query.get("platform"));
            assertTrue(query.keySet().containsAll(java.util.Arrays.asList("osVersion", "deviceName", "deviceManufacturer")));
            assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    @Config(application = DevelopmentApp.class)
    public void aDevelopmentAppLogsWhyACommandWasRefused() {
        startApp();
        send("{'c':'setPage','p':{'pageId':'home','baseUrl':'https://shop.example/'}}");

        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> "setPage: required parameter 'content' is missing".equals(item.msg)));
    }

    @Test
    @Config(application = DevelopmentApp.class)
    public void remoteLogLinesReachTheStateControllerWithTheirLevelAndPlainOnesDoNot() {
        startApp();

        send("{'c':'analyticsAddFacebook','p':{'trackerName':'fb'}},"
                + "{'c':'analyticsConfigureTrackerEvents','p':{'trackerName':'unknown'}},"
                + "{'c':'analyticsConfigureTrackerEvents','p':{'trackerName':'fb'}},"
                + "{'c':'analyticsRemoveTracker','p':{'trackerName':'fb'}}");

        assertTrue(Crashlytics.logLines.contains("W/AnalyticsController: No tracker is found for given name: unknown"));
        for (String line : Crashlytics.logLines) {
            assertFalse(line, line.contains("Config map is null"));
        }
    }

    @Test
    public void eachLoggedCommandGoesToTheMessageBusUnlessCommandLoggingIsOff() {
        startApp();
        send("{'c':'setPage','p':{'pageId':'home','content':'<html></html>','baseUrl':'https://shop.example/','maxAge':60}}");
        AppConfig.commandLoggingDisabled = true;
        send("{'c':'setPage','p':{'pageId':'other','content':'<html></html>','baseUrl':'https://shop.example/','maxAge':60}}");

        assertEquals(1, MessageBus.messages.size());
        assertTrue(MessageBus.messages.get(0).startsWith("setPage -> "));
        assertTrue(MessageBus.messages.get(0).contains("\"pageId\":\"home\""));
    }
}
