/*
 * Manages one streaming HTTP connection for a ConnectionCallback owner. Construction starts a
 * ConnectionLoop thread that calls connect(), which opens a plain or TLS socket and starts a
 * StreamWriter thread and a ResponseReader thread on its streams. Parsed headers come back through
 * onHeadersParsed, which either follows a 301 or 302 by reconnecting to the Location URL or stores
 * cookies and copies connection id, serial and flags to the callback. Payloads reach the callback
 * through dispatch and failures through onError.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.net.connection.HttpConstants;
import com.telbero.android.lib.core.net.connection.SerializablePayload;
import com.telbero.android.lib.core.connection.stream.HeaderCallback;
import com.telbero.android.lib.core.net.connection.util.CookieUtil;
import com.telbero.android.lib.core.net.connection.util.SslSocketFactory;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.net.ssl.SSLSocket;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public final class HttpConnection implements HeaderCallback {

    protected static int connectionCount = 0;
    /**
     * Set while following a redirect so that one failure report, from closing the old socket, is
     * not passed to the callback.
     */
    private boolean redirected = false;
    private ResponseReader responseReader;
    private StreamWriter requestWriter;
    static int handlerId = 0;

    Socket socket;
    String host;
    String path;
    String tag;
    String url;
    List<SerializablePayload> pendingRedirects;

    ConnectionCallback callback;
    private int writerCount = 0;
    ResponseHeaders responseHeaders;

    public HttpConnection(ConnectionCallback callback) {
        this.tag = getClass().getSimpleName();
        this.callback = callback;
        this.responseHeaders = new ResponseHeaders();
        this.pendingRedirects = new ArrayList<>();

        // The loop thread starts here and calls connect(), so every field above must already be
        // assigned.
        final Runnable loop = new ConnectionLoop(this);
        final Thread thread = new Thread(loop);
        thread.start();
    }

    final void connect() {
        try {
            // A URL kept from an earlier call, such as a redirect Location, wins; otherwise
            // apiServerUrl is used, falling back to apiUrl.
            url = (url != null) ? url : (AppConfig.apiServerUrl != null ? AppConfig.apiServerUrl : AppConfig.apiUrl);
            LocalLogger.verbose(tag, "Connect to -> " + url);

            URL httpUrl = new URL(url);
            host = httpUrl.getHost();
            path = httpUrl.getPath();

            Integer port = (httpUrl.getPort() == -1) ? null : httpUrl.getPort();

            InetAddress address = InetAddress.getByName(host);

            // TLS is chosen by a substring test on the whole URL, and the handshake runs at once
            // so TLS errors take the catch path below.
            if (url.contains("https://")) {
                socket = new SslSocketFactory().createSocket(address, (port == null ? 443 : port));
                ((SSLSocket) socket).startHandshake();
            } else {
                socket = new Socket(address, (port == null ? 80 : port));
            }
            socket.setKeepAlive(true);

            LocalLogger.verbose(tag, "Establishing connection to " + host + " on port " + port);

            if (socket.isConnected()) {
                LocalLogger.verbose(tag, "Connection successfully established to " + host + " on port " + port);

                callback.onConnectionEstablished(handlerId);

                requestWriter = new StreamWriter(this, socket.getOutputStream());

                final Thread writeThread = new Thread(requestWriter);
                writeThread.setName("Writer for Handler #" + handlerId + "-" + (++writerCount));
                writeThread.start();

                responseReader = new ResponseReader(this, socket.getInputStream());
                final Thread readerThread = new Thread(responseReader);
                readerThread.setName("Reader for Handler #" + handlerId + "-" + writerCount);
                readerThread.start();
            }
        } catch (final Exception e) {
            // On any setup failure the callback first hears onDisconnect, the thread then waits
            // KEEP_ALIVE_TIMEOUT, 5 seconds, and only then is the error passed to onError.
            callback.onDisconnect();
            try {
                Thread.sleep(HttpConstants.KEEP_ALIVE_TIMEOUT);
            } catch (final InterruptedException be) {
                be.printStackTrace();
            }

            LocalLogger.info(tag, "Exception when establishing connection in " + Thread.currentThread().getName());
            onError(e);
        }
    }

    public final void dispatch(Map<String, Object> payload) {
        callback.onData(payload);
    }

    private void storeCookies() {
        // Each kept Set-Cookie header is parsed with HttpCookie.parse and turned into OkHttp
        // cookies scoped to the connection's host, with the path defaulting to "/".
        final List<String> cookieHeaders = responseHeaders.cookies;

        List<Cookie> cookies = new ArrayList<>();
        for (int i = 0; i < cookieHeaders.size(); i++) {
            final String cookieHeader = cookieHeaders.get(i);
            List<HttpCookie> parsed = HttpCookie.parse(cookieHeader);
            for (int j = 0; j < parsed.size(); j++) {
                HttpCookie cookie = parsed.get(j);
                final Cookie.Builder builder = new Cookie.Builder();
                builder
                        .name(cookie.getName())
                        .value(cookie.getValue())
                        .domain(host)
                        .name(cookie.getName())
                        .path(cookie.getPath() != null ? cookie.getPath() : "/")
                        .build();
                // a cookie without max-age (-1) is a session cookie
                if (cookie.getMaxAge() != -1) {
                    // A max-age of 3600 gives an expiry one hour after now; max-age -1 leaves a
                    // session cookie with no expiry.
                    builder.expiresAt((System.currentTimeMillis() + cookie.getMaxAge() * 1000L));
                }
                if (cookie.getSecure()) {
                    builder.secure();
                }

                if (CookieUtil.isHttpOnly(cookie)) {
                    builder.httpOnly();
                }
                cookies.add(builder.build());
            }
        }
        final HttpUrl httpUrl = HttpUrl.parse(url);

        ControllerRegistry.httpClient.cookieJar.saveFromResponse(httpUrl, cookies);
        CookieUtil.syncCookies(url);
    }

    public final void onError(Throwable t) {
        // Outside a redirect the socket is closed and the callback told of the failure; during a
        // redirect one call is swallowed and the flag reset, so the next failure is reported
        // again.
        if (!redirected) {
            LocalLogger.warning(tag, "Exception occurred in" + Thread.currentThread().getName() + " Inform manager.");

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            callback.onFailure(handlerId, t);
        } else {
            LocalLogger.debug(tag, "Url redirected. Do not inform manager.");
            // the redirect hides one failure only: that of the connection it left
            redirected = false;
        }
    }

    protected final Stack<SerializablePayload> getRequestStack() {
        return callback.getStack();
    }

    protected final int getClientSerial() {
        return callback.getClientSerial();
    }

    protected final boolean isForceCloseConnection() {
        return callback.isForceCloseConnection();
    }

    protected final boolean isGzip() {
        return callback.isGzip();
    }

    @Override
    public final void onHeadersParsed(HashMap<String, String> headers) {

        responseHeaders = new ResponseHeaders(headers);

        if (responseHeaders.statusCode == 301 || responseHeaders.statusCode == 302) {

            // Set before closing the socket so that an IOException this close causes in the old
            // reader thread, which calls onError, is swallowed.
            redirected = true;

            try {
                socket.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }

            // Wakes threads waiting on the request stack's monitor; the stack is notified again
            // after the reconnect once requests are pushed.
            synchronized (getRequestStack()) {
                getRequestStack().notifyAll();
            }

            url = responseHeaders.location;
            // connect() runs on the calling thread, so it returns only after the new socket,
            // writer and reader are set up or the failure path has finished.
            connect();

            // Pushed from the last index down, so the request at index 0 ends on top of the stack;
            // for [a, b, c] the pushes are c, b, a.
            for (int i = pendingRedirects.size() - 1; i >= 0; i--) {
                LocalLogger.verbose(tag, "Redirection. Push request to stack.: " + pendingRedirects.get(i).toString());
                getRequestStack().push(pendingRedirects.get(i));
            }
            if (!getRequestStack().isEmpty()) {
                synchronized (getRequestStack()) {
                    getRequestStack().notifyAll();
                }
            }

        } else {
            redirected = false;

            storeCookies();
            callback.setConnectionId(responseHeaders.connectionId);
            // If the server does not confirm stream support, the callback is told to force-close
            // the connection.
            callback.setForceCloseConnection(!responseHeaders.streamSupport);
            callback.setGzip(responseHeaders.gzipEncoded);

            // -1 means the response had no client serial header, so the callback's serial stays as
            // it is.
            if (responseHeaders.clientSerial != -1) {
                callback.onSerialSet(responseHeaders.clientSerial);
            }
        }
    }
}
