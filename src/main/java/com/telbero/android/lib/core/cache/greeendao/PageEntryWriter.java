package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageRecord;
import com.telbero.android.lib.util.BlobCodec;

final class PageEntryWriter implements Runnable {
    final CacheManager cacheManager;
    final String key;
    final PageEntry entry;

    PageEntryWriter(CacheManager cacheManager, String pageKey, PageEntry data) {
        this.cacheManager = cacheManager;
        key = pageKey;
        entry = data;
    }

    @Override
    public final void run() {
        PageDao pageDao = CacheManager.daoSession.pageDao;
        PageRecord p = this.cacheManager.findPage(key);
        if (p == null) {
            p = new PageRecord();
        }

        p.id = key;
        // the entry's validity is given in seconds
        p.validUntil = System.currentTimeMillis() + entry.validUntil * 1000L;
        p.baseUrl = entry.baseUrl;
        p.bucket = entry.bucket;
        p.content = BlobCodec.pack(entry.content.getBytes(), p.content);

        pageDao.insertOrReplace(p);
    }
}
