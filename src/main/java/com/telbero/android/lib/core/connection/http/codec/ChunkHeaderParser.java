package com.telbero.android.lib.core.connection.http.codec;

import com.telbero.android.lib.core.net.connection.HttpConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Reads the status line and header fields of a server response.
 */
public final class ChunkHeaderParser {

    public static int indexOfHeaderEnd(String header) {
        return header.indexOf(HttpConstants.CRLF + HttpConstants.CRLF);
    }

    /**
     * @return the header fields under lower-case names, and the status code under {@link HttpConstants#STATUS_CODE}.
     */
    public static HashMap<String, String> parse(String header) {
        HashMap<String, String> fields = new HashMap<>();
        String[] lines = header.split(HttpConstants.CRLF);
        Matcher status = HttpConstants.HTTP_STATUS_PATTERN.matcher(lines[0].trim());
        if (status.matches()) {
            fields.put(HttpConstants.STATUS_CODE, status.group(1));
        }
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                fields.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
        }
        return fields;
    }

    public static boolean isGzipped(Map<String, String> fields) {
        return HttpConstants.GZIP_CONTENT.equalsIgnoreCase(fields.get(HttpConstants.CONTENT_ENCODING));
    }

    /**
     * @return true when the body comes in chunks, each headed by its length.
     */
    public static boolean isChunked(Map<String, String> fields) {
        return HttpConstants.CHUNKED.equalsIgnoreCase(fields.get(HttpConstants.TRANSFER_ENCODING));
    }
}
