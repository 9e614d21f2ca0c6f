package com.telbero.android.lib.core.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.resourcemonitor.ResourceMonitor;
import com.telbero.android.lib.core.cache.greeendao.CacheManager;
import com.telbero.android.lib.core.cache.sqlite.SqliteCacheEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static final String BOOT_APP = "{\"ver\":\"2.0\",\"cmds\":[]}";

    @Test
    public void storedEntriesAreReadBackAlsoAfterTheAppStartsAgain() {
        CacheEngine cache = ControllerRegistry.cacheStore;
        cache.putPageEntry("home", new PageEntry("<p>home</p>", "https://pages.example/", "main", 60));
        cache.putResourceEntry("https://res.example/logo.png", new ResourceEntry(new byte[] {1, 2, 3}, 60000));
        cache.putWebStorageEntry("settings", new WebStorageEntry("[\"dark\"]", 0));
        cache.putVariable(new CacheEntry("device-1", null, "did"));
        cache.putBootApp(new TextPair("boot-1", BOOT_APP));

        for (CacheEngine engine : Arrays.<CacheEngine>asList(cache, new CacheManager())) {
            PageEntry page = engine.getPageEntry("home");
            assertEquals("<p>home</p>", page.content);
            assertEquals("https://pages.example/", page.baseUrl);
            assertEquals("main", page.bucket);
            assertArrayEquals(new byte[] {1, 2, 3}, engine.getResourceEntry("https://res.example/logo.png").data);
            assertEquals("[\"dark\"]", engine.getWebStorageEntry("settings", "application/json").value);
            assertEquals("device-1", engine.getVariable("did", "null").value);
            assertEquals("device-1", engine.getVariables("null").get("did"));
            TextPair bootApp = engine.getBootApp();
            assertEquals("boot-1", bootApp.first);
            assertEquals(BOOT_APP, bootApp.second);
        }
    }

    @Test
    public void expiredEntriesAreNotReturnedAndTheExpiryTaskRemovesAllButPersistentOnes() throws Exception {
        CacheEngine cache = ControllerRegistry.cacheStore;
        long soon = System.currentTimeMillis() + 300;
        cache.putPageEntry("news", new PageEntry("<p>news</p>", "https://pages.example/", "", 0));
        cache.putResourceEntry("expiring.png", new ResourceEntry(new byte[] {1}, soon));
        cache.putResourceEntry("kept.png", new ResourceEntry(new byte[] {2}, soon));
        cache.putWebStorageEntry("session", new WebStorageEntry("[1]", 1));
        cache.putWebStorageEntry("settings", new WebStorageEntry("[2]", 0));
        // a resource read while the cache is active is kept
        cache.activate();
        assertNotNull(cache.getResourceEntry("kept.png"));
        cache.deactivate();

        Thread.sleep(1100);
        assertNull(cache.getPageEntry("news"));
        assertNull(cache.getResourceEntry("expiring.png"));
        assertNull(cache.getWebStorageEntry("session", null));
        assertEquals(Arrays.asList("expiring.png", "kept.png"), keysOf("RESOURCE", "ID"));

        cache.removeExpiredEntries();
        assertEquals(Arrays.asList(), keysOf("PAGE", "ID"));
        assertEquals(Arrays.asList("kept.png"), keysOf("RESOURCE", "ID"));
        assertEquals(Arrays.asList("settings"), keysOf("WEB_STORAGE", "CACHE_KEY"));
    }

    @Test
    public void clearingByKeysAndBucketsRemovesThoseEntriesOnlyAndResetKeepsTheBootApp() {
        CacheEngine cache = ControllerRegistry.cacheStore;
        cache.putPageEntry("home", new PageEntry("<p>home</p>", "https://pages.example/", "main", 60));
        cache.putPageEntry("about", new PageEntry("<p>about</p>", "https://pages.example/", "main", 60));
        cache.putPageEntry("news", new PageEntry("<p>news</p>", "https://pages.example/", "feed", 60));
        cache.putResourceEntry("logo.png", new ResourceEntry(new byte[] {1}, 60000));
        cache.putResourceEntry("icon.png", new ResourceEntry(new byte[] {2}, 60000));
        cache.putWebStorageEntry("logo.png", new WebStorageEntry("[1]", 0));
        cache.putWebStorageEntry("settings", new WebStorageEntry("[2]", 0));
        cache.putVariable(new CacheEntry("device-1", null, "did"));
        cache.putBootApp(new TextPair("boot-1", BOOT_APP));

        cache.removeEntries(Arrays.asList("home", "logo.png"), Arrays.asList("feed"));
        assertEquals(Arrays.asList("about"), keysOf("PAGE", "ID"));
        assertEquals(Arrays.asList("icon.png"), keysOf("RESOURCE", "ID"));
        assertEquals(Arrays.asList("settings"), keysOf("WEB_STORAGE", "CACHE_KEY"));

        cache.clearCache(false);
        assertNull(cache.getPageEntry("about"));
        assertNull(cache.getResourceEntry("icon.png"));
        assertNull(cache.getWebStorageEntry("settings", null));
        assertEquals("device-1", cache.getVariable("did", "null").value);

        cache.clearCache(true);
        assertNull(cache.getVariable("did", "null"));
        assertEquals("boot-1", cache.getBootApp().first);
    }

    @Test
    public void removingEntriesDeletesTheirCachedFilesAtOnce() throws Exception {
        CacheEngine cache = ControllerRegistry.cacheStore;
        File home = new File(SGAbstractApplication.getContext().getCacheDir(), "home");
        File news = new File(SGAbstractApplication.getContext().getCacheDir(), "news");
        assertTrue(home.createNewFile() && news.createNewFile());
        cache.putPageEntry("home", new PageEntry("<p>home</p>", "https://pages.example/", "main", 60));
        cache.putPageEntry("news", new PageEntry("<p>news</p>", "https://pages.example/", "feed", 60));

        cache.removeEntries(Arrays.asList("home"), Arrays.asList("feed"));
        assertFalse(home.exists());
        assertFalse(news.exists());
    }

    @Test
    public void aVariableStoredWithoutAContextIsReadBackWithoutOne() {
        for (CacheEngine engine : Arrays.<CacheEngine>asList(ControllerRegistry.cacheStore, new SqliteCacheEngine())) {
            engine.putVariable(new CacheEntry("device-1", null, "did"));
            assertEquals("device-1", engine.getVariable("did", null).value);
        }
    }

    @Test
    public void theSqliteEngineRemovesTheGivenKeysAlsoWhenOneIsBlank() {
        SqliteCacheEngine cache = new SqliteCacheEngine();
        cache.putWebStorageEntry("logo.png", new WebStorageEntry("[1]", 0));
        cache.putWebStorageEntry("settings", new WebStorageEntry("[2]", 0));

        cache.removeEntries(Arrays.asList("logo.png", null, " "), null);
        assertNull(cache.getWebStorageEntry("logo.png", null));
        assertEquals("[2]", cache.getWebStorageEntry("settings", null).value);
    }

    @Test
    public void withTheIgnoreCacheSettingReadsMiss() {
        CacheEngine cache = ControllerRegistry.cacheStore;
        cache.putPageEntry("home", new PageEntry("<p>home</p>", "https://pages.example/", "", 60));
        cache.putResourceEntry("logo.png", new ResourceEntry(new byte[] {1}, 60000));

        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_ignore_cache", 1);
        assertNull(cache.getPageEntry("home"));
        assertNull(cache.getResourceEntry("logo.png"));

        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_ignore_cache", 0);
        assertNotNull(cache.getPageEntry("home"));
    }

    @Test
    public void inShadowModeMissingAndExpiredKeysGoToTheMonitorAndClearingIsIgnored() throws Exception {
        AppConfig.apiServerUrl = "http://127.0.0.1:1/";
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        SGActivity activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        CacheEngine cache = ControllerRegistry.cacheStore;
        cache.putPageEntry("news", new PageEntry("<p>news</p>", "https://pages.example/", "", 0));
        Thread.sleep(2);

        cache.enableShadowMode();
        assertNull(cache.getResourceEntry("missing.png"));
        assertEquals("<p>news</p>", cache.getPageEntry("news").content);
        cache.clearCache(false);
        cache.disableShadowMode();

        ResourceMonitor monitor = activity.controllers.getMonitor();
        assertEquals(Arrays.asList("missing.png"), monitor.missingResourceUris);
        assertEquals(Arrays.asList("news"), monitor.missingPageIds);
        assertEquals(Arrays.asList("news"), keysOf("PAGE", "ID"));
        assertNull(cache.getPageEntry("news"));
    }

    /** The keys stored in a table of the app's cache database, in order. */
    private static List<String> keysOf(String table, String keyColumn) {
        SQLiteDatabase db = SGAbstractApplication.getContext().openOrCreateDatabase("telbero-db", 0, null);
        List<String> keys = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT " + keyColumn + " FROM " + table + " ORDER BY " + keyColumn, null);
        while (cursor.moveToNext()) {
            keys.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return keys;
    }
}
