package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.core.cache.CacheEngine;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoEntity;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableRecord;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageRecord;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.util.BlobCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of CacheEngine using GreenDao database ORM.
 */
public final class CacheManager implements CloseViewListener, CacheEngine {

    /**
     * When set, reads of resources and pages also schedule a follow-up task for the key.
     */
    private boolean active;

    /**
     * When enabled, lookups record missing or expired keys and clearing the cache is ignored.
     */
    private boolean shadowMode;
    String logTag;

    static DaoSession daoSession;

    private CacheManager(Context context) {
        logTag = getClass().getSimpleName();
        SQLiteDatabase db = new SchemaOpenHelper(context, "telbero-db", null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public CacheManager() {
        this(SGAbstractApplication.getContext());
    }


    /**
     * Enables the follow-up tasks scheduled on reads.
     */

    @Override
    public final void release() {
        this.active = true;
    }

    /**
     * Disables the follow-up tasks scheduled on reads.
     */
    @Override
    public final void flush() {
        this.active = false;
    }

    /**
     * Activates shadow mode.
     */
    @Override
    public final void close() {
        this.shadowMode = true;
    }

    /**
     * Deactivates shadow mode.
     */
    @Override
    public final void reset() {
        this.shadowMode = false;
    }

    /**
     * Schedules persisting a text pair to the database.
     */
    @Override
    public final void putStringPair(TextPair textPair) {
        daoSession.a(new BootAppWriter(this, textPair));
    }

    /**
     * Returns a text pair from the database.
     */
    @Override
    public final TextPair getStringPair() {
        BootAppRecord entity = org.b.a.d.g.a(daoSession.bootAppDao).a(BootAppDao.Properties.Key.a("bootAppCacheEntry")).a().c();
        return entity != null ? new TextPair(entity.first, entity.second) : null;
    }

    /**
     * Schedules writing a resource entry to the db. Entries without a validity time or data
     * are not written.
     */
    @Override
    public final void putResourceEntry(String resourceKey, ResourceEntry resourceData) {
        if (!ControllerRegistry.pageController.isCacheDisabled()) {
            if(resourceData.validUntil != 0 && resourceData.data != null){
                daoSession.a(new ResourceWriter(this, resourceKey, resourceData));
            }
        }
    }

    /**
     * Returns a resource from the database.
     */
    @Override
    public final ResourceEntry getResourceEntry(String resourceKey) {
        ResourceEntry data = null;
        if(!ControllerRegistry.pageController.isCacheDisabled()) {
            ResourceRecord entity = findResource(resourceKey);
            if(this.active){
                daoSession.a(new TouchResourceTask(this, resourceKey));
            }
            if (entity != null && entity.key.length() > 0) {
                byte[] unencoded = BlobCodec.unpack(entity.data);
                if (unencoded != null) {
                    data = new ResourceEntry(entity.key, entity.serial, entity.bucket, entity.status, entity.body, unencoded, entity.validUntil);
                }
            }
        }
        return data;
    }

    /**
     * Schedules writing a page entry to the db.
     */
    @Override
    public final void putPageEntry(String target, PageEntry pageData) {
        if(!ControllerRegistry.pageController.isCacheDisabled()) {
            daoSession.a(new PageEntryWriter(this, target, pageData));
        }
    }

    /**
     * Returns a page.
     */
    @Override
    public final PageEntry getPageEntry(String pageKey) {
        PageEntry data = null;
        if(!ControllerRegistry.pageController.isCacheDisabled()) {
            PageRecord entity = findPage(pageKey);
            if(this.active){
                daoSession.a(new TouchPageTask(this, pageKey));
            }

            if (entity != null && entity.baseUrl.length() > 0) {
                byte[] unpaged = BlobCodec.unpack(entity.content);
                if (unpaged != null) {
                    data = new PageEntry(new String(unpaged), entity.baseUrl, entity.bucket, entity.validUntil);
                }
            }
        }
        return data;
    }

    /**
     * Schedules writing a web storage entry to the db.
     */
    @Override
    public final void putWebStorageEntry(String key, WebStorageEntry webStorageEntry) {
        daoSession.a(new WebStorageWriter(this, key, webStorageEntry));
    }

    /**
     * Returns a web storage entry from the storage db.
     */
    @Override
    public final WebStorageEntry getWebStorageEntry(String key, String keyHeader) {
        WebStorageEntry webStorageEntry = null;
        WebStorageRecord entity = CacheManager.findWebStorage(key);
        if (entity != null) {
            long age = (System.currentTimeMillis() - entity.timestamp) / 1000;
            webStorageEntry = new WebStorageEntry(entity.value, keyHeader, Long.toString(age));
        }
        return webStorageEntry;
    }

    /**
     * Schedules writing a variable to the db. A missing bucket is stored as "null".
     */
    @Override
    public final void putVariable(CacheEntry cacheEntry) {
        if(cacheEntry.bucket == null) cacheEntry.bucket = "null";
        daoSession.a(new VariableWriter(this, cacheEntry));
    }

    @Override
    public final void putVariables(List<CacheEntry> variableList) {
        List<VariableRecord> settings = new ArrayList<VariableRecord>();
        for (CacheEntry variable : variableList) {
            VariableRecord record = new VariableRecord();
            record.value = variable.value;
            record.key = variable.key;
            record.bucket = variable.bucket;
            settings.add(record);
        }

        daoSession.variableDao.a(settings, true);
    }

    /**
     * Returns a variable from the db.
     */
    @Override
    public final CacheEntry getVariable(String key, String bucket) {
        VariableRecord record = org.b.a.d.g.a(daoSession.variableDao).a(VariableDao.Properties.Key.a(key), VariableDao.Properties.Bucket.a(bucket)).a().c();
        return record != null ? new CacheEntry(record.value, bucket, key) : null;
    }

    /**
     * Returns a collection of variables from the db.
     */
    @Override
    public final HashMap<String, String> getVariables(String bucket) {
        org.b.a.d.g<VariableRecord> qb = org.b.a.d.g.a(daoSession.variableDao);
        if (bucket != null) {
            qb.a(VariableDao.Properties.Bucket.a(bucket));
        }
        List<VariableRecord> variables = qb.a().b();

        HashMap<String, String> result = new HashMap<String, String>();
        for (VariableRecord storageVariable : variables) {
            result.put(storageVariable.key, storageVariable.value);
        }
        return result;
    }

    /**
     * Returns the string resource for the given key and language.
     */
    @Override
    public final String getStringResource(String key, String languageCode) {
        String valueStr = null;
        if (!ControllerRegistry.pageController.isCacheDisabled()) {
            StringResourceRecord str = org.b.a.d.g.a(daoSession.stringResourceDao).a(StringResourceDao.Properties.Key.a(key), StringResourceDao.Properties.LanguageCode.a(languageCode)).a().c();
            if (str != null) {
                valueStr = str.value;
            }
        }
        return valueStr;
    }

    /**
     * Removes the page entry with the given key and its cached file.
     */
    @Override
    public final void removePageEntry(String bucket) {
        PageDao pageDao = daoSession.pageDao;

        PageRecord record = org.b.a.d.g.a(pageDao).a(PageDao.Properties.Id.a(bucket)).a().c();
        if (record != null) {
            List<PageRecord> res = new ArrayList<PageRecord>();
            res.add(record);
            deleteCachedFiles(res);
            pageDao.b(record);
        }
    }

    /**
     * Removes web storage from db.
     */
    @Override
    public final void removeWebStorageEntry(String key) {
        WebStorageDao webStorageDao = this.daoSession.webStorageDao;

        WebStorageRecord record = org.b.a.d.g.a(webStorageDao).a(WebStorageDao.Properties.Key.a(key)).a().c();
        if (record != null) {
            webStorageDao.b(record);
        }
    }

    /**
     * Removes variables from db.
     */
    @Override
    public final void removeVariable(String key) {
        VariableDao variableDao = daoSession.variableDao;

        List<VariableRecord> logs = org.b.a.d.g.a(variableDao).a(VariableDao.Properties.Key.a(key)).a().b();
        variableDao.a(logs);
    }

    /**
     * Schedules clearing the cache unless shadow mode is active.
     */
    @Override
    public final void clearCache(boolean removeStrings) {
        if (!shadowMode) {
            daoSession.a(new CacheClearTask(this, removeStrings));
        } else {
            LocalLogger.warning(this.logTag, "ignore clear cache. shadowMode is active.");
        }
    }

    /**
     * Removes the cache entries for the given pages and buckets.
     */
    @Override
    public final void removeEntries(List<String> pages, List<String> buckets) {
        if (!shadowMode) {
            PageDao pageDao = daoSession.pageDao;
            DataResponseDao dataResponseDao = daoSession.dataResponseDao;
            WebStorageDao webStorageDao = daoSession.webStorageDao;
            ResourceDao resourceDao = daoSession.resourceDao;

            if (pages != null && pages.size() > 0) {
                List<String> keys = prefixKeys(pages, "sg_page:");
                List<String> dataKeys = prefixKeys(pages, "sg_data:");
                List<PageRecord> removePages = org.b.a.d.g.a(pageDao).a(PageDao.Properties.Id.a(keys)).a().b();

                deleteCachedFiles(removePages);
                pageDao.a(removePages);

                List dataResponses = org.b.a.d.g.a(dataResponseDao).a(DataResponseDao.Properties.Id.a(dataKeys)).a().b();
                deleteCachedFiles(dataResponses);
                dataResponseDao.a(dataResponses);

                // remove all web storage entries for passed pages
                List<WebStorageRecord> deleteWebStorageRecords = org.b.a.d.g.a(webStorageDao).a(WebStorageDao.Properties.Key.a(pages)).a().b();
                webStorageDao.a(deleteWebStorageRecords);

                // remove resources associated with passed pages
                List<ResourceRecord> deleteResourceRecords = org.b.a.d.g.a(resourceDao).a(ResourceDao.Properties.Id.a(pages)).a().b();
                deleteCachedFiles(deleteResourceRecords);
                resourceDao.a(deleteResourceRecords);
            }

            if (buckets != null && buckets.size() > 0) {
                List<String> keys = prefixKeys(buckets, "sg_page:");
                List<String> dataKeys = prefixKeys(buckets, "sg_data:");
                List<PageRecord> removePages = org.b.a.d.g.a(pageDao).a(PageDao.Properties.Bucket.a(keys)).a().b();
                deleteCachedFiles(removePages);
                pageDao.a(removePages);

                List dataResponses = org.b.a.d.g.a(dataResponseDao).a(DataResponseDao.Properties.Bucket.a(dataKeys)).a().b();
                deleteCachedFiles(dataResponses);
                dataResponseDao.a(dataResponses);
            }
        } else {
            LocalLogger.warning(this.logTag, "ignore clear cache. shadowMode is active.");
        }
    }

    // delete local files associated with passed list of entities
    static void deleteCachedFiles(List<? extends DaoEntity> entities) {
        for (DaoEntity attrs : entities) {
            String fileName = attrs.getFileName();
            Context ctx = SGAbstractApplication.getContext();
            File file = new File(ctx.getCacheDir(), fileName);
            file.deleteOnExit();
        }
    }

    private static List<String> prefixKeys(List<String> originalKeys, String prefix) {
        List<String> keys = new ArrayList<String>();
        for (String key : originalKeys) {
            keys.add(prefix + key);
        }
        return keys;
    }


    /**
     * Schedules removal of expired entries.
     */
    @Override
    public final void removeExpiredEntries() {
        daoSession.a(new ClearInvalidEntriesTask(this));
    }

    @Override
    public final void clearStringResources() {
        daoSession.a(new ClearStringResourcesTask(this));
    }


    /**
     * Locates a resource using the provided key.
     */

    final ResourceRecord findResource(String key) {
        ResourceRecord result = null;
        ResourceDao resourceDao = this.daoSession.resourceDao;
        ResourceRecord resourceRecord;
        if (this.shadowMode) {
            resourceRecord = org.b.a.d.g.a(resourceDao).a(ResourceDao.Properties.Id.a(key)).a().c();
            if (resourceRecord == null || (resourceRecord != null && resourceRecord.validUntil < System.currentTimeMillis())) {
                ControllerRegistry.getCurrentActivity().cache.getPendingKeys().resourceKeys.add(key);
            }
            result = resourceRecord;
        } else {
            org.b.a.d.i nameCondition = ResourceDao.Properties.Id.a(key);
            org.b.a.d.i invalidCondition = ResourceDao.Properties.ValidUntil.b(Long.valueOf(System.currentTimeMillis()));
            resourceRecord = org.b.a.d.g.a(resourceDao).a(nameCondition, invalidCondition).a().c();
            result = resourceRecord;
        }
        return result;
    }

    /**
     * Locates a page using the provided key.
     */
    final PageRecord findPage(String bucket) {
        PageRecord result = null;
        PageDao pageDao = this.daoSession.pageDao;
        PageRecord pageRecord;
        if (this.shadowMode) {
            pageRecord = org.b.a.d.g.a(pageDao).a(PageDao.Properties.Id.a(bucket)).a().c();
            if (pageRecord == null || (pageRecord != null && pageRecord.validUntil < System.currentTimeMillis())) {
                // page is not in db or expired
                ControllerRegistry.getCurrentActivity().cache.getPendingKeys().pageKeys.add(bucket);
            }
            result = pageRecord;
        } else {
            org.b.a.d.i keyCondition = PageDao.Properties.Id.a(bucket);
            org.b.a.d.i dateCondition = PageDao.Properties.ValidUntil.b(Long.valueOf(System.currentTimeMillis()));
            pageRecord = org.b.a.d.g.a(pageDao).a(keyCondition, dateCondition).a().c();
            result = pageRecord;
        }
        return result;
    }

    static WebStorageRecord findWebStorage(String key) {
        org.b.a.d.g qb = org.b.a.d.g.a(daoSession.webStorageDao);
        org.b.a.d.i keyCriterium = WebStorageDao.Properties.Key.a(key);
        org.b.a.d.i[] moreCriteria = new org.b.a.d.i[1];
        org.b.a.d.i normalizedCriterium = WebStorageDao.Properties.ValidUntil.b(System.currentTimeMillis());
        org.b.a.d.i nullifiedCriterium = WebStorageDao.Properties.ValidUntil.a(Integer.valueOf(0));
        org.b.a.d.i[] items = new org.b.a.d.i[0];

        // entries that are not yet expired or have a validity time of 0, joined with OR
        org.b.a.d.h collector = qb.c;
        StringBuilder builder = new StringBuilder("(");
        List<Object> values = new ArrayList<Object>();
        collector.a(builder, values, normalizedCriterium);
        builder.append(" OR ");
        collector.a(builder, values, nullifiedCriterium);
        for (org.b.a.d.i item : items) {
            builder.append(" OR ");
            collector.a(builder, values, item);
        }
        StringBuilder condition = builder.append(')');
        moreCriteria[0] = new org.b.a.d.l(condition.toString(), values.toArray());
        qb.a(keyCriterium, moreCriteria);

        return (WebStorageRecord) qb.a().c();
    }

}
