/*
 * Parses one header map, looked up by the names in HttpConstants, into fields HttpConnection
 * reads: connection id, client serial, stream support, gzip and chunked flags, payload format, a
 * Set-Cookie value, status code and redirect location. A missing header leaves the field's default
 * below, and a device id header is also written to the cache. The no-argument constructor keeps
 * every default and leaves headers and cookies null.
 */
package com.telbero.android.lib.core.connection.queue;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.net.connection.HttpConstants;
import com.telbero.android.lib.core.net.connection.PayloadType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ResponseHeaders {
    private String tag;
    private Map<String, String> headers;

    /**
     * -1 marks that no client serial header was present, which HttpConnection checks before
     * passing the value on.
     */
    int clientSerial = -1;
    boolean streamSupport = false;
    boolean gzipEncoded = false;
    private boolean chunked = false;
    /**
     * Stays JSON when Content-Type is missing or not one of the two exact values handled below.
     */
    PayloadType payloadType = PayloadType.JSON;
    List<String> cookies;
    String connectionId;
    int statusCode;
    String location;
    private String deviceId;

    public ResponseHeaders() {
        this.tag = getClass().getSimpleName();
    }

    public ResponseHeaders(Map<String, String> headers) {
        this.tag = getClass().getSimpleName();
        if (headers != null) {
            this.headers = headers;
            this.cookies = new ArrayList<>();

            LocalLogger.verbose(tag, "parsing header fields");
            this.connectionId = this.headers.get(HttpConstants.X_TELBERO_API_CID);
            LocalLogger.verbose(this.tag, "connectionId: " + this.connectionId);
            final String clientSerial = this.headers.get(HttpConstants.X_TELBERO_API_CSERIAL);
            if (clientSerial != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, and it
                // escapes the constructor.
                this.clientSerial = Integer.parseInt(clientSerial);
            }
            LocalLogger.verbose(this.tag, "clientSerial: " + this.clientSerial);
            final String streamSupports = this.headers.get(HttpConstants.X_TELBERO_API);
            // Stream support needs exactly the BROFIST value; any other value or a missing header
            // keeps it false.
            if (streamSupports != null && streamSupports.equals(HttpConstants.BROFIST)) {
                this.streamSupport = true;
            }
            LocalLogger.verbose(this.tag, "streamConnectionSupport: " + this.streamSupport);

            final String contentEncoding = this.headers.get(HttpConstants.CONTENT_ENCODING);
            if (contentEncoding != null && contentEncoding.equals(HttpConstants.GZIP_CONTENT)) {
                this.gzipEncoded = true;
            }
            LocalLogger.verbose(this.tag, "contentGzipEncoded: " + this.gzipEncoded);

            final String contentEnc = this.headers.get(HttpConstants.TRANSFER_ENCODING);
            if (contentEnc != null && contentEnc.equals(HttpConstants.CHUNKED)) {
                this.chunked = true;
            }
            LocalLogger.verbose(this.tag, "contentChunked: " + this.chunked);

            final String readType = this.headers.get(HttpConstants.CONTENT_TYPE);
            if(readType != null) {
                // Matching is exact, so "application/json; charset=utf8" matches neither case and
                // the JSON default stays.
                switch (readType) {
                    case "application/json":
                        payloadType = PayloadType.JSON;
                        break;
                    case "application/msgpack":
                        payloadType = PayloadType.MSGPACK;
                        break;
                }
            }
            LocalLogger.verbose(this.tag, "readType: " + this.payloadType);

            final String cookies = this.headers.get(HttpConstants.SET_COOKIE);
            // The map holds one string per name, so at most one Set-Cookie entry is added.
            if (cookies != null) {
                this.cookies.add(cookies);
            }

            final String statusCodeString = this.headers.get(HttpConstants.STATUS_CODE);
            // A blank or missing status leaves statusCode at 0, which HttpConnection treats as not
            // a redirect.
            if (statusCodeString != null && statusCodeString.trim().length() > 0) {
                this.statusCode = Integer.parseInt(statusCodeString);
            }
            LocalLogger.verbose(this.tag, "statusCode: " + this.statusCode);

            this.location = this.headers.get(HttpConstants.LOCATION);
            LocalLogger.verbose(this.tag, "location: " + this.location);

            final String deviceId = this.headers.get(HttpConstants.SG_DEVICE_ID);
            if (deviceId != null) {
                this.deviceId = deviceId;
                // Stored in the cache saver under the "did" key each time a response carries the
                // header.
                ControllerRegistry.getCacheSaver().storeEntry("did", this.deviceId);
            }
            LocalLogger.verbose(this.tag, "deviceId: " + this.deviceId);
        }
    }
}
