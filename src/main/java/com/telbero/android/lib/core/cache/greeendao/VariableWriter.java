package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableRecord;

final class VariableWriter implements Runnable {
    final CacheManager cacheManager;
    final CacheEntry entry;

    VariableWriter(CacheManager cacheManager, CacheEntry entry) {
        this.cacheManager = cacheManager;
        this.entry = entry;
    }

    @Override
    public final void run() {
        VariableDao variableDao = CacheManager.daoSession.variableDao;
        VariableRecord record = variableDao.queryBuilder()
                .where(VariableDao.Properties.Name.eq(entry.name), VariableDao.Properties.Context.eq(entry.context))
                .build().unique();
        if (record == null) {
            record = new VariableRecord();
            record.name = entry.name;
            record.context = entry.context;
        }
        record.value = entry.value;

        variableDao.insertOrReplace(record);
    }
}
