package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.controller.command.names.CommandNames;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageRecord;
import com.telbero.android.lib.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Removes expired resource, page, data response and web storage entries and logs each step.<br/>
 * <em>Web storage entries with a valid time of <b>0</b> are kept.</em>
 */
final class ClearInvalidEntriesTask implements Runnable {
    final CacheManager cacheManager;

    ClearInvalidEntriesTask(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        // find all expired resource records
        final ResourceDao resourceDao = CacheManager.daoSession.resourceDao;
        final List<ResourceRecord> res = resourceDao.queryBuilder().where(ResourceDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis())), ResourceDao.Properties.Persistent.eq(Boolean.valueOf(false))).build().list();
        CacheManager.deleteCachedFiles(res);
        resourceDao.deleteInTx(res);

        CommandLogger.logCommand("cleared invalid resource entries");

        // find all expired page records
        final PageDao pageDao = CacheManager.daoSession.pageDao;
        final List<PageRecord> pres = pageDao.queryBuilder().where(PageDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis())), PageDao.Properties.Persistent.eq(Boolean.valueOf(false))).build().list();
        CacheManager.deleteCachedFiles(pres);
        pageDao.deleteInTx(pres);

        CommandLogger.logCommand("cleared invalid page entries");

        final DataResponseDao dataResponseDao = CacheManager.daoSession.dataResponseDao;
        final List dres = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis()))).build().list();
        CacheManager.deleteCachedFiles(dres);
        dataResponseDao.deleteInTx(dres);

        CommandLogger.logCommand("cleared invalid data response entries");


        // log web storage entries for debugging
        List<WebStorageRecord> apiRecords = CacheManager.daoSession.webStorageDao.queryBuilder().build().list();
        // format the web storage records for the debug output
        List<String> adaptedRecords = new ArrayList<String>();
        for (final WebStorageRecord record : apiRecords) {
            adaptedRecords.add("cacheKey: " + record.cacheKey + " value: " + record.value);
        }
        if (AppConfig.debug) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(CommandNames.webStorageEntries, adaptedRecords);
            com.crashlytics.android.Crashlytics.log(CommandLogger.formatCommand(CommandNames.debugPrintWebStorageEntries, params));
        }
        // find all expired web storage records, skipping those with a valid time of 0
        final WebStorageDao webStorageDao = CacheManager.daoSession.webStorageDao;
        final List<WebStorageRecord> apres = webStorageDao.queryBuilder().where(WebStorageDao.Properties.ValidUntil.between(1, System.currentTimeMillis())).build().list();
        webStorageDao.deleteInTx(apres);

        CommandLogger.logCommand("cleared invalid web storage entries");
    }
}
