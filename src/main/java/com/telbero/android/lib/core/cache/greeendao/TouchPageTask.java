package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageRecord;

/**
 * Marks a page read while the cache is active as persistent, so the expiry task keeps it.
 */
final class TouchPageTask implements Runnable {
    final CacheManager cacheManager;
    final String key;

    TouchPageTask(CacheManager cacheManager, String key) {
        this.cacheManager = cacheManager;
        this.key = key;
    }

    @Override
    public final void run() {
        PageDao pageDao = CacheManager.daoSession.pageDao;
        PageRecord record = pageDao.load(key);
        if (record != null) {
            record.persistent = true;
            pageDao.update(record);
        }
    }
}
