package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceRecord;

/**
 * Marks a resource read while the cache is active as persistent, so the expiry task keeps it.
 */
final class TouchResourceTask implements Runnable {
    final CacheManager cacheManager;
    final String key;

    TouchResourceTask(CacheManager cacheManager, String key) {
        this.cacheManager = cacheManager;
        this.key = key;
    }

    @Override
    public final void run() {
        ResourceDao resourceDao = CacheManager.daoSession.resourceDao;
        ResourceRecord record = resourceDao.load(key);
        if (record != null) {
            record.persistent = true;
            resourceDao.update(record);
        }
    }
}
