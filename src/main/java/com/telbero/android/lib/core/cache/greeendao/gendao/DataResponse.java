/*
 * Entity for one cached response (url, body text, content type, key, etag, status, timestamps,
 * bucket), whose key also serves as its file name.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

public class DataResponse implements DaoEntity
{
    String url;
    String data;
    String contentType;
    String key;
    String etag;
    Integer status;
    long timestamp;
    String bucket;
    long validUntil;

    public DataResponse() {
    }

    /**
     * bucket and validUntil are not set here, so they keep null and 0 until assigned; status is an
     * Integer and may be null.
     */
    public DataResponse(String url, String data, String contentType, String key, String etag, Integer status, long timestamp)
    {
        this.url = url;
        this.data = data;
        this.contentType = contentType;
        this.key = key;
        this.etag = etag;
        this.status = status;
        this.timestamp = timestamp;
    }

    @Override
    public final String getFileName() {
        return key;
    }

}
