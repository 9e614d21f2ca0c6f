package com.telbero.android.lib.core.connection.queue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.core.AppCore;
import com.telbero.android.lib.core.connection.http.codec.ByteEncoder;
import com.telbero.android.lib.core.connection.stream.ChunkedResponseStream;
import com.telbero.android.lib.core.connection.stream.JsonStreamReader;
import com.telbero.android.lib.core.connection.stream.MsgpackMapTemplate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server channel of the started app against the stand-in API server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private static final String BOOT = "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"bootApp\",\"p\":{\"identifier\":\"boot-7\",\"cmds\":[]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private ApiServer server;
    private ApiServer redirectingServer;

    @After
    public void stopChannel() throws Exception {
        RequestQueue queue = RequestQueue.getInstance();
        queue.reset();
        queue.shouldTryToReconnect = false;
        if (queue.errorDialogTimerTask != null) {
            queue.errorDialogTimerTask.cancel();
        }
        Field instance = RequestQueue.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppCore.getInstance().errorDialogShowing = false;
        for (ApiServer running : new ApiServer[]{server, redirectingServer}) {
            if (running != null) {
                running.close();
            }
        }
    }

    @Test
    public void bootHandshakeSendsAppStartAndRunsTheReply() throws Exception {
        server = startServer(0, false, "appStart.json", BOOT);
        startApp(server.getUrl());

        waitFor(this::booted);
        String appStart = line("appStart ");
        assertTrue(appStart, appStart.contains("\"appIdentifier\":\"" + AppConfig.appIdentifier + "\""));
        assertTrue(appStart, appStart.contains("\"appVersion\":\"" + AppConfig.versionName + "\""));
        assertTrue(appStart, appStart.contains("\"codebase\":\"" + AppConfig.codeBase + "\""));
        assertTrue(appStart, appStart.contains("\"os\":{\"apiLevel\":\"35\""));
        assertTrue(appStart, appStart.contains("vars={"));
    }

    @Test
    public void pageTheAppLacksIsRequestedAndArrives() throws Exception {
        server = startServer(0, false, "appStart.json",
                "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"bootApp\",\"p\":{\"identifier\":\"boot-7\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:start\"}}]}}]}",
                "pages/start.html", "<p>start page</p>",
                "pages/start.json", "{\"maxAge\":3600}");
        startApp(server.getUrl());

        waitFor(() -> log().contains("getPage {\"pageId\":\"start\""));
        waitFor(() -> ControllerRegistry.cacheStore.getPageEntry("start") != null);
        assertEquals("<p>start page</p>", ControllerRegistry.cacheStore.getPageEntry("start").content);
    }

    @Test
    public void redirectIsFollowedAndAClosedConnectionReopenedWithTheUnansweredCommandSentAgain() throws Exception {
        server = startServer(0, true, "appStart.json", BOOT);
        redirectingServer = new ApiServer(0, folder.newFolder("empty"), server.getUrl(), false,
                new PrintStream(new ByteArrayOutputStream(), true)).start();
        startApp(redirectingServer.getUrl());

        waitFor(this::booted);
        String dropped = line("dropping the connection without answering");
        assertTrue(dropped, dropped.contains("\"c\":\"appStart\""));
        assertTrue(log(), log().indexOf(dropped) < log().indexOf("\nappStart "));
    }

    @Test
    public void redirectToAServerNotYetUpIsTriedAgain() throws Exception {
        int port = freePort();
        redirectingServer = new ApiServer(0, folder.newFolder("empty"), "http://127.0.0.1:" + port + "/api/", false,
                new PrintStream(new ByteArrayOutputStream(), true)).start();
        startApp(redirectingServer.getUrl());

        waitFor(() -> RequestQueue.getInstance().errorDialogTimer != null);
        server = startServer(port, false, "appStart.json", BOOT);
        waitFor(this::booted);
    }

    @Test
    public void writerThatStopsTakesItsConnectionDownAndTheAppReconnects() throws Exception {
        server = startServer(0, false, "appStart.json", BOOT);
        startApp(server.getUrl());
        waitFor(() -> booted() && waitingWriter() != null);
        int opened = requests();

        waitingWriter().interrupt();
        waitFor(() -> requests() > opened);
    }

    @Test
    public void cookieOfTheServerReachesTheNextRequestAndTheWebViews() throws Exception {
        server = startServer(0, false, "appStart.json", BOOT,
                "headers.txt", "Set-Cookie: session=abc; Max-Age=3600; Path=/");
        startApp(server.getUrl());

        waitFor(() -> log().contains("cookie=session=abc"));
        assertTrue(CookieManager.getInstance().getCookie(server.getUrl()).contains("session=abc"));
        Cookie cookie = ControllerRegistry.httpClient.cookieJar.loadForRequest(HttpUrl.parse(server.getUrl())).get(0);
        assertTrue("max-age is seconds", cookie.expiresAt() > System.currentTimeMillis() + 3500_000L);
    }

    @Test
    public void sessionCookieWithoutMaxAgeOrPathReachesTheNextRequest() throws Exception {
        server = startServer(0, false, "appStart.json", BOOT, "headers.txt", "Set-Cookie: session=abc");
        startApp(server.getUrl());

        waitFor(() -> log().contains("cookie=session=abc"));
    }

    @Test
    public void responseEndingInsideItsHeadEndsTheStream() throws Exception {
        assertEquals(-1, firstRead("HTTP/1.1 200 OK\r\nContent-Type: appl"));
    }

    @Test
    public void responseEndingAfterAKeepAliveChunkHeaderEndsTheStream() throws Exception {
        assertEquals(-1, firstRead("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2\r\n{}"));
    }

    @Test
    public void gzipMessageOverTwoChunksIsReadWhole() throws Exception {
        String json = "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:start\",\"title\":\"Start\"}}]}";
        byte[] gzip = ByteEncoder.encode(json);
        ChunkedResponseStream stream = new ChunkedResponseStream(chunked("Content-Encoding: gzip\r\n",
                Arrays.copyOf(gzip, 40), Arrays.copyOfRange(gzip, 40, gzip.length)), headers -> { });

        assertEquals(json, new Gson().toJson(new JsonStreamReader(stream).readJsonMap()));
    }

    @Test
    public void msgpackMessageKeepsLongIntegersAndDoubles() throws Exception {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        Packer packer = new MessagePack().createPacker(message);
        packer.writeMapBegin(2).write("timestamp").write(1700000000123L).write("price").write(19.99).writeMapEnd();
        ChunkedResponseStream stream = new ChunkedResponseStream(chunked("Content-Type: application/msgpack\r\n",
                message.toByteArray()), headers -> { });

        Map<?, ?> read = (Map<?, ?>) new MessagePack().createUnpacker(stream).read(new MsgpackMapTemplate());
        assertEquals(1700000000123.0, read.get("timestamp"));
        assertEquals(19.99, read.get("price"));
    }

    @Test
    public void unreachableServerShowsTheDialogAndOkTriesAgain() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        startApp("http://127.0.0.1:" + port + "/api/");

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40000);
        server = startServer(port, false, "appStart.json", BOOT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(this::booted);
    }

    @Test
    public void okOnTheDialogWhileAConnectionIsOpenOpensNoSecondOne() throws Exception {
        int port = freePort();
        startApp("http://127.0.0.1:" + port + "/api/");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 40000);
        server = startServer(port, false, "appStart.json", BOOT);
        waitFor(() -> booted() && waitingWriter() != null);
        int opened = requests();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(log(), opened, requests());
    }

    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    /** The first byte that the app's stream gives for the given response, or -2 when it gives none within 5 s. */
    private static int firstRead(String response) throws InterruptedException {
        int[] read = {-2};
        Thread reader = new Thread(() -> {
            try {
                read[0] = new ChunkedResponseStream(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)), headers -> { }).read();
            } catch (IOException e) {
                read[0] = -3;
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        return read[0];
    }

    /** A chunked response with the given header lines and chunks, as the API server sends it. */
    private static ByteArrayInputStream chunked(String headers, byte[]... chunks) throws IOException {
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        response.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
        for (byte[] chunk : chunks) {
            response.write((Integer.toHexString(chunk.length) + "\r\n").getBytes(StandardCharsets.UTF_8));
            response.write(chunk);
            response.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        response.write("0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        return new ByteArrayInputStream(response.toByteArray());
    }

    /** The writer of the app's current connection while it waits for requests, as on an open stream. */
    private static Thread waitingWriter() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Writer for Handler #" + HttpConnection.handlerId + "-")
                    && thread.getState() == Thread.State.WAITING) {
                return thread;
            }
        }
        return null;
    }

    private int requests() {
        return log().split("\nrequest POST /api/", -1).length - 1;
    }

    private ApiServer startServer(int port, boolean dropFirstCommand, String... files) throws IOException {
        File content = folder.newFolder();
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(content, files[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return new ApiServer(port, content, null, dropFirstCommand, new PrintStream(serverLog, true)).start();
    }

    private static void startApp(String apiServerUrl) {
        AppConfig.apiServerUrl = apiServerUrl;
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        Robolectric.buildActivity(SGActivity.class).setup();
    }

    private boolean booted() {
        return ControllerRegistry.cacheStore.getBootApp() != null
                && "boot-7".equals(ControllerRegistry.cacheStore.getBootApp().first);
    }

    private String log() {
        return "\n" + serverLog.toString();
    }

    private String line(String start) {
        for (String line : log().split("\n")) {
            if (line.startsWith(start)) {
                return line;
            }
        }
        fail("no line " + start + " in " + log());
        return null;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 15000);
    }

    private void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; server log:" + log());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
