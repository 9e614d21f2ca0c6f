/*
 * Stores the boot app as one keyed row. run looks up the record under the fixed key
 * "bootAppCacheEntry" and creates a new one if none exists. It then copies both strings of the
 * TextPair into it and saves it with insertOrReplace, so later calls overwrite the row they find
 * instead of adding another. It reads the static CacheManager.daoSession rather than the
 * cacheManager it holds.
 */
package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppRecord;

/**
 * Writes BootApp data to the database
 */
final class BootAppWriter implements Runnable {
    final CacheManager cacheManager;
    final TextPair textPair;

    BootAppWriter(CacheManager cacheManager, TextPair textPair) {
        this.cacheManager = cacheManager;
        this.textPair = textPair;
    }

    @Override
    public final void run() {
        BootAppDao bootAppDao = CacheManager.daoSession.bootAppDao;

        BootAppRecord p = bootAppDao.queryBuilder().where(BootAppDao.Properties.Key.eq("bootAppCacheEntry")).build().unique();
        if (p == null) {
            p = new BootAppRecord();
        }
        p.key = "bootAppCacheEntry";
        p.first = textPair.first;
        p.second = textPair.second;

        bootAppDao.insertOrReplace(p);
    }
}
