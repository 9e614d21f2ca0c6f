/*
 * Deletes expired cache rows in a fixed order: resources, then pages, then data responses, then
 * web storage. CommandLogger logs a line after each table. For resources, pages and data responses
 * the cached files are deleted before the rows, and resource and page rows marked persistent are
 * kept. Data responses are deleted on expiry alone. When AppConfig.debug is set it also sends a
 * listing of every web storage key and value to Crashlytics before the expired web storage rows
 * are removed.
 */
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
    /**
     * Kept for the caller; run reads the static CacheManager.daoSession instead.
     */
    final CacheManager cacheManager;

    ClearInvalidEntriesTask(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        // find all expired resource records
        final ResourceDao resourceDao = CacheManager.daoSession.resourceDao;
        // Expiry is strictly before the current time, read anew for each query: a row whose
        // validUntil equals that instant is kept.
        final List<ResourceRecord> expiredResources = resourceDao.queryBuilder().where(ResourceDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis())), ResourceDao.Properties.Persistent.eq(Boolean.valueOf(false))).build().list();
        CacheManager.deleteCachedFiles(expiredResources);
        resourceDao.deleteInTx(expiredResources);

        CommandLogger.logCommand("cleared invalid resource entries");

        // find all expired page records
        final PageDao pageDao = CacheManager.daoSession.pageDao;
        final List<PageRecord> expiredPages = pageDao.queryBuilder().where(PageDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis())), PageDao.Properties.Persistent.eq(Boolean.valueOf(false))).build().list();
        CacheManager.deleteCachedFiles(expiredPages);
        pageDao.deleteInTx(expiredPages);

        CommandLogger.logCommand("cleared invalid page entries");

        final DataResponseDao dataResponseDao = CacheManager.daoSession.dataResponseDao;
        // No persistent condition here, so every expired data response is removed.
        final List expiredDataResponses = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.ValidUntil.lt(Long.valueOf(System.currentTimeMillis()))).build().list();
        CacheManager.deleteCachedFiles(expiredDataResponses);
        dataResponseDao.deleteInTx(expiredDataResponses);

        CommandLogger.logCommand("cleared invalid data response entries");


        // log web storage entries for debugging
        List<WebStorageRecord> webStorageRecords = CacheManager.daoSession.webStorageDao.queryBuilder().build().list();
        // format the web storage records for the debug output
        List<String> formattedRecords = new ArrayList<String>();
        for (final WebStorageRecord record : webStorageRecords) {
            // Each line pairs a row's cache key with its value, e.g. "cacheKey: home value:
            // {...}".
            formattedRecords.add("cacheKey: " + record.cacheKey + " value: " + record.value);
        }
        if (AppConfig.debug) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(CommandNames.webStorageEntries, formattedRecords);
            com.crashlytics.android.Crashlytics.log(CommandLogger.formatCommand(CommandNames.debugPrintWebStorageEntries, params));
        }
        // find all expired web storage records, skipping those with a valid time of 0
        final WebStorageDao webStorageDao = CacheManager.daoSession.webStorageDao;
        // SQL BETWEEN is inclusive, so 0 never matches and is kept, 1 up to and including the
        // current time is deleted, and future times are kept; web storage rows have no cached
        // files to delete.
        final List<WebStorageRecord> expiredWebStorageRecords = webStorageDao.queryBuilder().where(WebStorageDao.Properties.ValidUntil.between(1, System.currentTimeMillis())).build().list();
        webStorageDao.deleteInTx(expiredWebStorageRecords);

        CommandLogger.logCommand("cleared invalid web storage entries");
    }
}
