package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A cached page; content holds the packed page source.
 */
public class PageRecord implements DaoEntity {
    public String id;
    public byte[] content;
    public String baseUrl;
    public String bucket;
    public long validUntil;
    public boolean persistent;

    public PageRecord() {
    }

    @Override
    public final String getFileName() {
        return id;
    }
}
