package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;

/**
 * Removes all resource, page, data response and web storage entries, and the variables when asked to.
 */
final class CacheClearTask implements Runnable {
    final CacheManager cacheManager;
    final boolean resetVariables;

    CacheClearTask(CacheManager cacheManager, boolean resetVariables) {
        this.cacheManager = cacheManager;
        this.resetVariables = resetVariables;
    }

    @Override
    public final void run() {
        DaoSession daoSession = CacheManager.daoSession;
        daoSession.resourceDao.deleteAll();
        daoSession.pageDao.deleteAll();
        daoSession.dataResponseDao.deleteAll();
        daoSession.webStorageDao.deleteAll();
        if (resetVariables) {
            daoSession.variableDao.deleteAll();
        }
    }
}
