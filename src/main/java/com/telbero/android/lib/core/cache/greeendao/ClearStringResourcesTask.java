/*
 * Deletes every row of the string resource table; CacheManager runs it inside a transaction
 * through runInTx.
 */
package com.telbero.android.lib.core.cache.greeendao;

final class ClearStringResourcesTask implements Runnable {
    final CacheManager cacheManager;

    ClearStringResourcesTask(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        CacheManager.daoSession.stringResourceDao.deleteAll();
    }
}
