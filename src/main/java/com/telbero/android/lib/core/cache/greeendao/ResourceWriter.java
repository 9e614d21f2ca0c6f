/*
 * Stores one resource row. run reuses the record that findResource returns for the key, which
 * outside shadow mode only finds unexpired rows, or starts a new one. It overwrites every field
 * from the entry, packs the data bytes with BlobCodec and saves the row with insertOrReplace
 * inside the caller's transaction.
 */
package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceRecord;
import com.telbero.android.lib.util.BlobCodec;

final class ResourceWriter implements Runnable {
    final CacheManager cacheManager;
    final String key;
    final ResourceEntry entry;

    ResourceWriter(CacheManager cacheManager, String resourceKey, ResourceEntry data) {
        this.cacheManager = cacheManager;
        key = resourceKey;
        entry = data;
    }

    @Override
    public final void run() {
        ResourceDao resourceDao = CacheManager.daoSession.resourceDao;
        ResourceRecord p = this.cacheManager.findResource(key);
        if(p == null){
            p = new ResourceRecord();
        }

        p.id = key;
        long validUntil = entry.validUntil;
        long now = System.currentTimeMillis();
        // a validity time in the past is added to the current time
        long date = validUntil < now ? validUntil + now : validUntil;
        p.validUntil = date;
        p.key = entry.key;
        p.serial = entry.serial;
        p.status = entry.status;
        p.body = entry.body;
        p.bucket = entry.bucket;
        // The record's previous packed data goes to pack along with the new bytes; for a new
        // record it is null.
        p.data = BlobCodec.pack(entry.data, p.data);

        resourceDao.insertOrReplace(p);
    }
}
