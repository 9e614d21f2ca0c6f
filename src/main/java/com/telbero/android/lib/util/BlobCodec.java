package com.telbero.android.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the blobs the cache stores (gzip) and unpacks them again.
 */
public final class BlobCodec {

    private BlobCodec() {
    }

    /**
     * @return the packed data, or the previously stored blob when there is no data
     */
    public static byte[] pack(byte[] data, byte[] previousBlob) {
        if (data == null) {
            return previousBlob;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
        } catch (IOException e) {
            return previousBlob;
        }
        return out.toByteArray();
    }

    /**
     * @return the unpacked data, or null when the blob can not be unpacked
     */
    public static byte[] unpack(byte[] blob) {
        if (blob == null) {
            return null;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(blob))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
