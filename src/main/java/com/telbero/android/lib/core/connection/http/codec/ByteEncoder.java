package com.telbero.android.lib.core.connection.http.codec;

import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.core.net.connection.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.Cookie;

/**
 * Writes the request head and encodes the request chunks of the server connection.
 */
public final class ByteEncoder {

    public static String encodeHeader(String host, String path, String connectionId, int clientSerial,
                                      int serverSerial, List<Cookie> cookies, boolean gzip) {
        StringBuilder header = new StringBuilder();
        header.append(HttpConstants.POST_PREFIX).append(path).append(HttpConstants.HTTP_VERSION_SUFFIX).append(HttpConstants.CRLF);
        appendField(header, HttpConstants.HOST, host);
        appendField(header, HttpConstants.TRANSFER_ENCODING, HttpConstants.CHUNKED);
        appendField(header, HttpConstants.CONTENT_TYPE, HttpConstants.JSON_CONTENT_TYPE);
        if (gzip) {
            appendField(header, HttpConstants.CONTENT_ENCODING, HttpConstants.GZIP_CONTENT);
        }
        appendField(header, HttpConstants.ACCEPT, HttpConstants.ACCEPT_TYPES);
        appendField(header, HttpConstants.ACCEPT_ENCODING, HttpConstants.GZIP);
        appendField(header, HttpConstants.X_TELBERO_API, HttpConstants.BROFIST);
        appendField(header, HttpConstants.X_TELBERO_API_CID, connectionId);
        appendField(header, HttpConstants.X_TELBERO_API_CSERIAL, String.valueOf(clientSerial));
        appendField(header, HttpConstants.X_TELBERO_API_SSERIAL, String.valueOf(serverSerial));
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookieValue = new StringBuilder();
            for (Cookie cookie : cookies) {
                if (cookieValue.length() > 0) {
                    cookieValue.append("; ");
                }
                cookieValue.append(cookie.name()).append('=').append(cookie.value());
            }
            appendField(header, "cookie", cookieValue.toString());
        }
        appendField(header, HttpConstants.USER_AGENT, AppConfig.userAgent);
        appendField(header, HttpConstants.SG_APPLICATION_ID, AppConfig.appIdentifier);
        appendField(header, HttpConstants.SG_DEVICE_ID, AppConfig.deviceId);
        appendField(header, HttpConstants.SG_API_VERSION, "2.0");
        appendField(header, HttpConstants.SG_API_CODEBASE, AppConfig.codeBase);
        return header.append(HttpConstants.CRLF).toString();
    }

    private static void appendField(StringBuilder header, String name, String value) {
        if (value != null && value.length() > 0) {
            header.append(name).append(": ").append(value).append(HttpConstants.CRLF);
        }
    }

    /**
     * Gzips the given chunk content.
     */
    public static byte[] encode(String content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }
}
