package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageRecord;

final class WebStorageWriter implements Runnable {
    final CacheManager cacheManager;
    final String key;
    final WebStorageEntry entry;

    WebStorageWriter(CacheManager cacheManager, String key, WebStorageEntry entry) {
        this.cacheManager = cacheManager;
        this.key = key;
        this.entry = entry;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // the validity is given in seconds; 0 means the entry never expires
        long validUntil = entry.validUntil != 0 ? now + entry.validUntil * 1000L : 0L;
        CacheManager.daoSession.webStorageDao.insertOrReplace(new WebStorageRecord(key, entry.value, now, validUntil));
    }
}
