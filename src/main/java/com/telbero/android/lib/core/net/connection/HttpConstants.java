/*
 * Shared header names, header values and protocol strings for the socket-based HTTP client; header
 * names are lower case except Authorization.
 */
package com.telbero.android.lib.core.net.connection;

import java.util.regex.Pattern;

public final class HttpConstants {
    public static String HOST = "host";
    public static String STATUS_CODE = "status-code";
    public static String CONTENT_TYPE = "content-type";
    public static String X_TELBERO_API = "x-telbero-api";
    public static String TRANSFER_ENCODING = "transfer-encoding";
    public static String CONNECTION = "connection";
    public static String X_TELBERO_API_SSERIAL = "x-telbero-api-sserial";
    public static String X_TELBERO_API_CSERIAL = "x-telbero-api-cserial";
    public static String X_TELBERO_API_CID = "x-telbero-api-cid";
    public static String ACCEPT_ENCODING = "accept-encoding";
    public static String SET_COOKIE = "set-cookie";
    public static String ACCEPT = "accept";
    public static String CONTENT_ENCODING = "content-encoding";
    public static String LOCATION = "location";
    public static String USER_AGENT = "user-agent";
    public static String SG_APPLICATION_ID = "sg-application-id";
    public static String SG_DEVICE_ID = "sg-device-id";
    public static String SG_API_VERSION = "sg-api-version";
    public static String SG_API_CODEBASE = "sg-api-codebase";
    public static String AUTHORIZATION = "Authorization";
    public static String JSON_CONTENT_TYPE = "application/json; charset=utf8";

    public static String BROFIST = "brofist";
    public static String CHUNKED = "chunked";
    public static String CLOSE = "close";
    public static String GZIP = "gzip";

    public static String ACCEPT_TYPES = "application/msgpack, application/json";
    public static String GZIP_CONTENT = "gzip";

    /**
     * Placed around a path, these two form an HTTP/1.1 request line such as "POST /api HTTP/1.1".
     */
    public static String POST_PREFIX = "POST ";
    public static String HTTP_VERSION_SUFFIX = " HTTP/1.1";
    /**
     * Line terminator for HTTP headers and for chunk framing.
     */
    public static String CRLF = "\r" + "\n";

    /**
     * Milliseconds; HttpConnection sleeps this long after a failed connect.
     */
    public static long KEEP_ALIVE_TIMEOUT = 5000;

    /**
     * Matches a status line such as "HTTP/1.1 200 OK" in any case and captures "200" as group 1;
     * "HTTP/1.1 200" with nothing after it fails, because whitespace after the code is required.
     */
    public static Pattern HTTP_STATUS_PATTERN = Pattern.compile("http\\/\\d\\.\\d\\s+(\\d+)\\s+.*", Pattern.CASE_INSENSITIVE);
}
