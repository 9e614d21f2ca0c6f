package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A cached resource; data holds the packed bytes.
 */
public class ResourceRecord implements DaoEntity {
    public String id;
    public String key;
    public String serial;
    public String bucket;
    public int status;
    public String body;
    public byte[] data;
    public long validUntil;
    public boolean persistent;

    public ResourceRecord() {
    }

    @Override
    public final String getFileName() {
        return id;
    }
}
