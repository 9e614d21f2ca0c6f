/*
 * Implements the cache engine on a greenDAO SQLite database named "telbero-db". The constructor
 * opens the database through SchemaOpenHelper and puts a session in the static daoSession, which
 * the Runnable task classes in this package read directly. Writes and bulk clean-ups are wrapped
 * in those task objects and run through daoSession.runInTx, while most reads query the DAOs in
 * place. The flag active makes resource and page reads also run a touch task for the key. The flag
 * shadowMode makes lookups record missing or expired keys in the current activity's monitor and
 * turns clearing into a logged warning. Storing and reading resources and pages, and reading
 * string resources, are skipped, giving null, while the preference store's ignore-cache setting is
 * on.
 */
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

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of CacheEngine using the greenDAO database ORM.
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
    /**
     * Tag for the LocalLogger warnings, set to the class's simple name.
     */
    String logTag;

    /**
     * Shared by every CacheManager and by the task classes; each constructor call replaces it with
     * a session on a newly opened database.
     */
    static DaoSession daoSession;

    private CacheManager(Context context) {
        logTag = getClass().getSimpleName();
        // getWritableDatabase is what triggers SchemaOpenHelper's onCreate on a fresh install or
        // its onUpgrade when the stored schema version differs.
        SQLiteDatabase db = new SchemaOpenHelper(context, "telbero-db", null).getWritableDatabase();
        // newSession() uses the session identity scope, so entities loaded through this session
        // are cached per key inside it.
        daoSession = new DaoMaster(db).newSession();
    }

    public CacheManager() {
        // Uses the application-wide context, so the database lives in the app's own data directory
        // whatever component creates the manager.
        this(SGAbstractApplication.getContext());
    }


    /**
     * Enables the follow-up tasks scheduled on reads.
     */

    @Override
    public final void activate() {
        this.active = true;
    }

    /**
     * Disables the follow-up tasks scheduled on reads.
     */
    @Override
    public final void deactivate() {
        this.active = false;
    }

    /**
     * Activates shadow mode.
     */
    @Override
    public final void enableShadowMode() {
        this.shadowMode = true;
    }

    /**
     * Deactivates shadow mode.
     */
    @Override
    public final void disableShadowMode() {
        this.shadowMode = false;
    }

    /**
     * Schedules persisting the boot app (its identifier and command collection) to the database.
     */
    @Override
    public final void putBootApp(TextPair textPair) {
        // runInTx runs the BootAppWriter inside a single database transaction and returns once it
        // has finished.
        daoSession.runInTx(new BootAppWriter(this, textPair));
    }

    /**
     * Returns the stored boot app (its identifier and command collection) from the database.
     */
    @Override
    public final TextPair getBootApp() {
        // The key must match the one BootAppWriter writes; with no stored row the method returns
        // null.
        BootAppRecord entity = daoSession.bootAppDao.queryBuilder().where(BootAppDao.Properties.Key.eq("bootAppCacheEntry")).build().unique();
        return entity != null ? new TextPair(entity.first, entity.second) : null;
    }

    /**
     * Schedules writing a resource entry to the db. Entries without a validity time or data
     * are not written.
     */
    @Override
    public final void putResourceEntry(String resourceKey, ResourceEntry resourceData) {
        // An entry is dropped unless both the ignore-cache setting is off and it carries a
        // non-zero validUntil and non-null data; for example validUntil 0 with data present is
        // never stored.
        if (!ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
            if(resourceData.validUntil != 0 && resourceData.data != null){
                daoSession.runInTx(new ResourceWriter(this, resourceKey, resourceData));
            }
        }
    }

    /**
     * Returns a resource from the database.
     */
    @Override
    public final ResourceEntry getResourceEntry(String resourceKey) {
        ResourceEntry data = null;
        if(!ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
            // Outside shadow mode findResource only returns rows whose validUntil is still in the
            // future; in shadow mode expired rows come back too and are returned here as data.
            ResourceRecord entity = findResource(resourceKey);
            // The touch task runs for every lookup while active, whether or not a record was
            // found.
            if(this.active){
                daoSession.runInTx(new TouchResourceTask(this, resourceKey));
            }
            // A record with an empty id is treated as a miss.
            if (entity != null && entity.id.length() > 0) {
                byte[] unpacked = BlobCodec.unpack(entity.data);
                // If BlobCodec.unpack gives null, the method returns null just as for a missing
                // key.
                if (unpacked != null) {
                    data = new ResourceEntry(entity.key, entity.serial, entity.bucket, entity.status, entity.body, unpacked, entity.validUntil);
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
        if(!ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
            // Unlike putResourceEntry there is no check on validity time or content here; only the
            // ignore-cache setting can skip the write.
            daoSession.runInTx(new PageEntryWriter(this, target, pageData));
        }
    }

    /**
     * Returns a page.
     */
    @Override
    public final PageEntry getPageEntry(String pageKey) {
        PageEntry data = null;
        if(!ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
            PageRecord entity = findPage(pageKey);
            if(this.active){
                daoSession.runInTx(new TouchPageTask(this, pageKey));
            }

            // Same hit rules as getResourceEntry: an empty id or a null unpack result gives null.
            if (entity != null && entity.id.length() > 0) {
                byte[] unpacked = BlobCodec.unpack(entity.content);
                if (unpacked != null) {
                    // The unpacked bytes are turned into text with the platform default charset.
                    data = new PageEntry(new String(unpacked), entity.baseUrl, entity.bucket, entity.validUntil);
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
        // Web storage writes ignore the ignore-cache setting.
        daoSession.runInTx(new WebStorageWriter(this, key, webStorageEntry));
    }

    /**
     * Returns a web storage entry from the storage db.
     */
    @Override
    public final WebStorageEntry getWebStorageEntry(String key, String contentType) {
        WebStorageEntry webStorageEntry = null;
        // findWebStorage only returns rows that are unexpired or have a validity time of 0.
        WebStorageRecord entity = CacheManager.findWebStorage(key);
        if (entity != null) {
            // Age in whole seconds since the row was created, truncated by integer division: a row
            // created 2,999 ms ago gives "2".
            long age = (System.currentTimeMillis() - entity.created) / 1000;
            // contentType is taken from the caller, not from the stored row.
            webStorageEntry = new WebStorageEntry(entity.value, contentType, Long.toString(age));
        }
        return webStorageEntry;
    }

    /**
     * Schedules writing a variable to the db. A missing context is stored as "null".
     */
    @Override
    public final void putVariable(CacheEntry cacheEntry) {
        // Changes the caller's entry in place; the "null" text lets equality queries match, and
        // getVariable applies the same mapping.
        if(cacheEntry.context == null) cacheEntry.context = "null";
        daoSession.runInTx(new VariableWriter(this, cacheEntry));
    }

    /**
     * Writes the whole list in one insertOrReplaceInTx call; each context is copied as given,
     * without the "null" mapping putVariable applies.
     */
    @Override
    public final void putVariables(List<CacheEntry> variableList) {
        List<VariableRecord> records = new ArrayList<VariableRecord>();
        for (CacheEntry variable : variableList) {
            VariableRecord record = new VariableRecord();
            record.value = variable.value;
            record.name = variable.name;
            record.context = variable.context;
            records.add(record);
        }

        // Passing true asks greenDAO to set each record's primary key after the write.
        daoSession.variableDao.insertOrReplaceInTx(records, true);
    }

    /**
     * Returns a variable from the db. A missing context is read as "null".
     */
    @Override
    public final CacheEntry getVariable(String name, String context) {
        // Same mapping as putVariable, so a variable stored with no context is found again.
        if(context == null) context = "null";
        // greenDAO's unique() returns null on no match and throws if more than one row has this
        // name and context.
        VariableRecord record = daoSession.variableDao.queryBuilder().where(VariableDao.Properties.Name.eq(name), VariableDao.Properties.Context.eq(context)).build().unique();
        return record != null ? new CacheEntry(record.value, context, name) : null;
    }

    /**
     * Returns a collection of variables from the db.
     */
    @Override
    public final HashMap<String, String> getVariables(String context) {
        QueryBuilder<VariableRecord> qb = daoSession.variableDao.queryBuilder();
        // A null context leaves the query unfiltered, so variables of every context are returned.
        if (context != null) {
            qb.where(VariableDao.Properties.Context.eq(context));
        }
        List<VariableRecord> variables = qb.build().list();

        HashMap<String, String> result = new HashMap<String, String>();
        for (VariableRecord storageVariable : variables) {
            // Names are the map keys, so in the unfiltered case a name used in contexts "x" and
            // "y" keeps only the value of whichever row the query returned last.
            result.put(storageVariable.name, storageVariable.value);
        }
        return result;
    }

    /**
     * Returns the string resource for the given key and language.
     */
    @Override
    public final String getStringResource(String key, String languageCode) {
        String valueStr = null;
        if (!ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
            // Returns null when the ignore-cache setting is on or no row matches both key and
            // language.
            StringResourceRecord str = daoSession.stringResourceDao.queryBuilder().where(StringResourceDao.Properties.StringId.eq(key), StringResourceDao.Properties.Localization.eq(languageCode)).build().unique();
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
    public final void removePageEntry(String pageKey) {
        PageDao pageDao = daoSession.pageDao;

        // Looks up by id only, so an expired page is removed as well.
        PageRecord record = pageDao.queryBuilder().where(PageDao.Properties.Id.eq(pageKey)).build().unique();
        if (record != null) {
            List<PageRecord> res = new ArrayList<PageRecord>();
            res.add(record);
            // The cached file is deleted before the row; the record is wrapped in a list because
            // deleteCachedFiles takes one.
            deleteCachedFiles(res);
            pageDao.delete(record);
        }
    }

    /**
     * Removes web storage from db.
     */
    @Override
    public final void removeWebStorageEntry(String key) {
        WebStorageDao webStorageDao = daoSession.webStorageDao;

        // Looks up by cache key only, so unlike findWebStorage it also finds expired rows.
        WebStorageRecord record = webStorageDao.queryBuilder().where(WebStorageDao.Properties.CacheKey.eq(key)).build().unique();
        if (record != null) {
            webStorageDao.delete(record);
        }
    }

    /**
     * Removes variables from db.
     */
    @Override
    public final void removeVariable(String key) {
        VariableDao variableDao = daoSession.variableDao;

        // Deletes every variable with that name, in all contexts.
        List<VariableRecord> records = variableDao.queryBuilder().where(VariableDao.Properties.Name.eq(key)).build().list();
        variableDao.deleteInTx(records);
    }

    /**
     * Schedules clearing the cache unless shadow mode is active.
     */
    @Override
    public final void clearCache(boolean resetVariables) {
        if (!shadowMode) {
            daoSession.runInTx(new CacheClearTask(this, resetVariables));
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
                // Data responses are keyed with a "sg_data:" prefix: pages ["home"] give data keys
                // ["sg_data:home"].
                List<String> dataKeys = prefixKeys(pages, "sg_data:");
                // pages are stored under their page ids (PageRequestManager)
                List<PageRecord> removePages = pageDao.queryBuilder().where(PageDao.Properties.Id.in(pages)).build().list();

                // For each table the cached files go first and the rows after, since the file
                // names are read from the row entities.
                deleteCachedFiles(removePages);
                pageDao.deleteInTx(removePages);

                List dataResponses = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.Key.in(dataKeys)).build().list();
                deleteCachedFiles(dataResponses);
                dataResponseDao.deleteInTx(dataResponses);

                // remove all web storage entries for passed pages
                List<WebStorageRecord> deleteWebStorageRecords = webStorageDao.queryBuilder().where(WebStorageDao.Properties.CacheKey.in(pages)).build().list();
                // Web storage rows have no cached files here, so only the rows are deleted.
                webStorageDao.deleteInTx(deleteWebStorageRecords);

                // remove resources associated with passed pages
                List<ResourceRecord> deleteResourceRecords = resourceDao.queryBuilder().where(ResourceDao.Properties.Id.in(pages)).build().list();
                deleteCachedFiles(deleteResourceRecords);
                resourceDao.deleteInTx(deleteResourceRecords);
            }

            if (buckets != null && buckets.size() > 0) {
                // Pages match on the bucket column as given, but data responses match on the
                // prefixed bucket: bucket "news" removes data responses whose bucket is
                // "sg_data:news".
                List<String> dataKeys = prefixKeys(buckets, "sg_data:");
                List<PageRecord> removePages = pageDao.queryBuilder().where(PageDao.Properties.Bucket.in(buckets)).build().list();
                deleteCachedFiles(removePages);
                pageDao.deleteInTx(removePages);

                List dataResponses = dataResponseDao.queryBuilder().where(DataResponseDao.Properties.Bucket.in(dataKeys)).build().list();
                deleteCachedFiles(dataResponses);
                dataResponseDao.deleteInTx(dataResponses);
            }
        } else {
            LocalLogger.warning(this.logTag, "ignore clear cache. shadowMode is active.");
        }
    }

    // delete local files associated with passed list of entities
    static void deleteCachedFiles(List<? extends DaoEntity> entities) {
        for (DaoEntity entity : entities) {
            String fileName = entity.getFileName();
            Context ctx = SGAbstractApplication.getContext();
            File file = new File(ctx.getCacheDir(), fileName);
            file.delete();
        }
    }

    /**
     * Builds a new list and leaves the input unchanged: ["a", "b"] with prefix "p:" gives ["p:a",
     * "p:b"].
     */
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
        // The task deletes expired resources, pages, data responses and web storage rows inside
        // one transaction.
        daoSession.runInTx(new ClearInvalidEntriesTask(this));
    }

    @Override
    public final void clearStringResources() {
        // Deletes every stored string resource, in all languages.
        daoSession.runInTx(new ClearStringResourcesTask(this));
    }


    /**
     * Locates a resource using the provided key.
     */

    final ResourceRecord findResource(String key) {
        ResourceRecord result = null;
        ResourceDao resourceDao = daoSession.resourceDao;
        ResourceRecord resourceRecord;
        if (this.shadowMode) {
            // In shadow mode the lookup ignores validity, so an expired record is still returned
            // to the caller.
            resourceRecord = resourceDao.queryBuilder().where(ResourceDao.Properties.Id.eq(key)).build().unique();
            // The comparison is strict: a row whose validUntil equals the current time is neither
            // recorded nor excluded here, while the normal branch's gt condition would exclude it.
            if (resourceRecord == null || (resourceRecord != null && resourceRecord.validUntil < System.currentTimeMillis())) {
                // Requires a current activity whenever shadow mode is on, since the monitor is
                // reached through it.
                ControllerRegistry.getCurrentActivity().controllers.getMonitor().missingResourceUris.add(key);
            }
            result = resourceRecord;
        } else {
            WhereCondition keyCondition = ResourceDao.Properties.Id.eq(key);
            // Only rows with validUntil strictly after the current time count as hits.
            WhereCondition validCondition = ResourceDao.Properties.ValidUntil.gt(Long.valueOf(System.currentTimeMillis()));
            resourceRecord = resourceDao.queryBuilder().where(keyCondition, validCondition).build().unique();
            result = resourceRecord;
        }
        return result;
    }

    /**
     * Locates a page using the provided key.
     */
    final PageRecord findPage(String pageKey) {
        PageRecord result = null;
        PageDao pageDao = daoSession.pageDao;
        PageRecord pageRecord;
        if (this.shadowMode) {
            // Same split as findResource: shadow mode ignores validity but records missing or
            // expired page ids, and normal mode only finds unexpired rows.
            pageRecord = pageDao.queryBuilder().where(PageDao.Properties.Id.eq(pageKey)).build().unique();
            if (pageRecord == null || (pageRecord != null && pageRecord.validUntil < System.currentTimeMillis())) {
                // page is not in db or expired
                ControllerRegistry.getCurrentActivity().controllers.getMonitor().missingPageIds.add(pageKey);
            }
            result = pageRecord;
        } else {
            WhereCondition keyCondition = PageDao.Properties.Id.eq(pageKey);
            WhereCondition dateCondition = PageDao.Properties.ValidUntil.gt(Long.valueOf(System.currentTimeMillis()));
            pageRecord = pageDao.queryBuilder().where(keyCondition, dateCondition).build().unique();
            result = pageRecord;
        }
        return result;
    }

    /**
     * Static so the other classes in this package can call it without an instance; it only reads
     * the shared session.
     */
    static WebStorageRecord findWebStorage(String key) {
        QueryBuilder<WebStorageRecord> qb = daoSession.webStorageDao.queryBuilder();
        WhereCondition keyCriterium = WebStorageDao.Properties.CacheKey.eq(key);
        WhereCondition unexpiredCriterium = WebStorageDao.Properties.ValidUntil.gt(System.currentTimeMillis());
        // A validUntil of 0 marks an entry that never expires.
        WhereCondition neverExpiresCriterium = WebStorageDao.Properties.ValidUntil.eq(Integer.valueOf(0));

        // entries that are not yet expired or have a validity time of 0, joined with OR
        qb.where(keyCriterium, qb.or(unexpiredCriterium, neverExpiresCriterium));

        // unique() returns null when nothing matches and throws if more than one row qualifies.
        return qb.build().unique();
    }

}
