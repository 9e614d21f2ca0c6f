package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A web storage value; a validUntil of 0 never expires.
 */
public class WebStorageRecord {
    public String cacheKey;
    public String value;
    public long created;
    public long validUntil;

    public WebStorageRecord(String cacheKey, String value, long created, long validUntil) {
        this.cacheKey = cacheKey;
        this.value = value;
        this.created = created;
        this.validUntil = validUntil;
    }
}
