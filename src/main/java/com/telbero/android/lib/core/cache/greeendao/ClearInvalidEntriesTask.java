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
import com.telbero.android.lib.util.AppConfig;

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
        final List<ResourceRecord> res = org.b.a.d.g.a(resourceDao).a(ResourceDao.Properties.ValidUntil.c(Long.valueOf(System.currentTimeMillis())), ResourceDao.Properties.Persistent.a(Boolean.valueOf(false))).a().b();
        CacheManager.deleteCachedFiles(res);
        resourceDao.a(res);

        CommandLogger.logCommand("cleared invalid resource entries");

        // find all expired page records
        final PageDao pageDao = CacheManager.daoSession.pageDao;
        final List<PageRecord> pres = org.b.a.d.g.a(pageDao).a(PageDao.Properties.ValidUntil.c(Long.valueOf(System.currentTimeMillis())), PageDao.Properties.Persistent.a(Boolean.valueOf(false))).a().b();
        CacheManager.deleteCachedFiles(pres);
        pageDao.a(pres);

        CommandLogger.logCommand("cleared invalid page entries");

        final DataResponseDao dataResponseDao = CacheManager.daoSession.dataResponseDao;
        final List dres = org.b.a.d.g.a(dataResponseDao).a(DataResponseDao.Properties.ValidUntil.c(Long.valueOf(System.currentTimeMillis()))).a().b();
        CacheManager.deleteCachedFiles(dres);
        dataResponseDao.a(dres);

        CommandLogger.logCommand("cleared invalid data response entries");


        // log web storage entries for debugging
        List<WebStorageRecord> apiRecords = org.b.a.d.g.a(CacheManager.daoSession.webStorageDao).a().b();
        // format the web storage records for the debug output
        List<String> adaptedRecords = new ArrayList<String>();
        for (final WebStorageRecord record : apiRecords) {
            adaptedRecords.add("cacheKey: " + record.key + " value: " + record.value);
        }
        if (!AppConfig.isRelease) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(CommandNames.webStorageEntries, adaptedRecords);
            com.a.a.a_2.a(CommandLogger.formatCommand(CommandNames.debugPrintWebStorageEntries, params));
        }
        // find all expired web storage records, skipping those with a valid time of 0
        final WebStorageDao webStorageDao = CacheManager.daoSession.webStorageDao;
        Object[] range = {1, System.currentTimeMillis()};
        final List<WebStorageRecord> apres = org.b.a.d.g.a(webStorageDao).a(new org.b.a.d.k(WebStorageDao.Properties.ValidUntil, " BETWEEN ? AND ?", range)).a().b();
        webStorageDao.a(apres);

        CommandLogger.logCommand("cleared invalid web storage entries");
    }
}
