/*
 * Persists the cache in one SQLite database file, with separate tables for resources, pages, data
 * responses, web storage, context-scoped variables and localized strings. Each resource, page,
 * web-storage and variable put first selects the key to choose between UPDATE and INSERT, and
 * resource, page and web-storage reads skip expired rows. Resource and page operations do nothing,
 * or return null, while the ignore-cache preference is on; web storage, variables and strings do
 * not check it. All methods share one database field that is reassigned per call, and execSql
 * closes the handle after each statement.
 */
package com.telbero.android.lib.core.cache.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.core.cache.CacheEngine;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.PageEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.TextPair;
import com.telbero.android.lib.core.cache.WebStorageEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SqliteCacheEngine extends SQLiteOpenHelper implements CloseViewListener, CacheEngine {
  
  private static final String DB_NAME = "telbero_sql_based_web_cache_engine.db";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on a database created with an older
   * number.
   */
  private static final int DB_VERSION = 16;
  /**
   * Shared handle that most methods reassign; execSql and the clear and remove-expired methods
   * close it, so between calls it may refer to a closed database.
   */
  private SQLiteDatabase database = null;
  private final String tag = getClass().getSimpleName();
  
  /**
   * Opening the writable database at once makes SQLiteOpenHelper run onCreate or onUpgrade during
   * construction, using the application context.
   */
  public SqliteCacheEngine() {
    super(SGAbstractApplication.getContext(), DB_NAME, null, DB_VERSION);
    getWritableDatabase();
  }
  
  /**
   * Opens a writable handle, runs one statement and closes it again; null SQL is ignored. Callers
   * that issue several statements reopen the database for each one.
   */
  private void execSql(String sql) {
    if (sql != null) {
      database = getWritableDatabase();
      if (database != null) {
        database.execSQL(sql);
        database.close();
      }
    }
  }
  
  /**
   * Creates the six tables. The four cache tables are keyed by cachekey, variables by name and
   * context together, and strings by id; validuntil holds an absolute time in milliseconds.
   */
  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE resource_entry_table (cachekey TEXT PRIMARY KEY, "
        + "data BLOB, " + "validuntil INTEGER)");
    db.execSQL("CREATE TABLE set_page_entry_table (cachekey TEXT PRIMARY KEY, "
        + "content TEXT, " + "baseurl TEXT, " + "bucket TEXT, " + "validuntil INTEGER)");
    db.execSQL("CREATE TABLE data_response_entry_table (cachekey TEXT PRIMARY KEY, "
        + "serial TEXT, " + "status INTEGER, " + "body TEXT, " + "bodycontenttype TEXT, "
        + "bucket TEXT, " + "validuntil INTEGER)");
    db.execSQL("CREATE TABLE web_storage_entry_table (cachekey TEXT PRIMARY KEY, "
        + "value TEXT, " + "created INTEGER, " + "validuntil INTEGER)");
    db.execSQL("CREATE TABLE variable_entry_table (name TEXT, " + "value TEXT,"
        + "context TEXT, " + "PRIMARY KEY (name, context))");
    db.execSQL("CREATE TABLE data_string_resource_entry_table (id TEXT PRIMARY KEY, "
        + "localization TEXT, " + "value TEXT)");
  }
  
  /**
   * Reads each variable row by column position (name, value, context, in creation order) and
   * passes the list to ControllerRegistry.cacheStore.putVariables; no table is dropped or
   * recreated here.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    List<CacheEntry> variablelist = new ArrayList<CacheEntry>();
    Cursor cur = db.rawQuery("SELECT * FROM variable_entry_table", null);
    if (cur != null) {
      while (cur.moveToNext()) {
        CacheEntry ce = new CacheEntry();
        ce.name = cur.getString(0);
        ce.value = cur.getString(1);
        ce.context = cur.getString(2);
        variablelist.add(ce);
      }
      cur.close();
    }
    ControllerRegistry.cacheStore.putVariables(variablelist);
  }
  
  /**
   * Runs a read query on a readable handle stored in the shared field; the caller must close the
   * returned cursor.
   */
  private Cursor queryCursor(String sql, String[] params) {
    database = super.getReadableDatabase();
    return database.rawQuery(sql, params);
  }
  
  /**
   * Lifecycle, shadow-mode and boot-app operations have no effect in this engine, and getBootApp
   * returns null.
   */
  @Override
  public final void activate() {}
  
  @Override
  public final void deactivate() {}
  
  @Override
  public final void enableShadowMode() {}
  
  @Override
  public final void disableShadowMode() {}
  
  @Override
  public final void putBootApp(TextPair pair) {}
  
  @Override
  public final TextPair getBootApp() {
    return null;
  }
  
  /**
   * Stores or replaces the data for key; a null key or entry is ignored.
   */
  @Override
  public final void putResourceEntry(String key, ResourceEntry resourceEntry) {
    if (ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
      return;
    }
    if (key != null && resourceEntry != null) {
      byte[] data = resourceEntry.data;
      long validUntil = resourceEntry.validUntil;
      long now = System.currentTimeMillis();
      // a value in the past is taken as an offset from now
      if (validUntil < now) {
        // For example, 60000 with now at 1000000000000 becomes 1000000060000, while a time already
        // in the future is kept unchanged.
        validUntil += now;
      }
      database = super.getWritableDatabase();
      // The lookup only decides between UPDATE and INSERT; both paths write the same data and
      // expiry.
      Cursor cursor = database.rawQuery("SELECT data FROM resource_entry_table " +
          "WHERE cachekey = ? ", new String[] { key });
      if (cursor.getCount() != 0) {
        cursor.close();
        SQLiteStatement update = database.compileStatement("UPDATE resource_entry_table "
            + "SET data = ?,validuntil = ? WHERE cachekey = ?");
        update.bindBlob(1, data);
        update.bindLong(2, validUntil);
        update.bindString(3, key);
        update.executeInsert();
        update.close();
      } else {
        cursor.close();
        SQLiteStatement insert = database
            .compileStatement("INSERT INTO resource_entry_table "
                + "(cachekey,data,validuntil) VALUES (?,?,?)");
        insert.bindString(1, key);
        insert.bindBlob(2, data);
        insert.bindLong(3, validUntil);
        insert.executeInsert();
        insert.close();
      }
    }
  }
  
  /**
   * Returns null when ignore-cache is on, when the key is missing or expired, or when its data is
   * null.
   */
  @Override
  public final ResourceEntry getResourceEntry(String id) {
    if (ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
      return null;
    }
    ResourceEntry resourceEntry = null;
    Cursor cursor = queryCursor("SELECT data, validuntil FROM resource_entry_table WHERE "
        + "cachekey = ? AND validuntil > ? LIMIT 1", new String[] { id,
        String.valueOf(System.currentTimeMillis()) });
    // LIMIT 1 keeps the count at 0 or 1.
    if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
      byte[] data = cursor.getBlob(0);
      Long validUntil = cursor.getLong(1);
      if (data != null) {
        resourceEntry = new ResourceEntry(data, validUntil.longValue());
      }
    }
    cursor.close();
    return resourceEntry;
  }
  
  /**
   * Skipped when ignore-cache is on or id is null; otherwise setPageEntry must be non-null.
   */
  @Override
  public final void putPageEntry(String id, PageEntry setPageEntry) {
    if (ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
      return;
    }
    if (id != null) {
      String content = setPageEntry.content;
      String baseUrl = setPageEntry.baseUrl;
      String bucket = setPageEntry.bucket;
      // the entry's validity is given in seconds
      long validUntil = System.currentTimeMillis() + setPageEntry.validUntil * 1000L;
      database = super.getWritableDatabase();
      Cursor cursor = database.rawQuery("SELECT content FROM set_page_entry_table "
          + "WHERE cachekey = ? ", new String[] { id });
      if (cursor.getCount() != 0) {
        cursor.close();
        SQLiteStatement update = database.compileStatement("UPDATE set_page_entry_table "
            + "SET content = ?,baseurl = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");
        // Content, baseUrl and bucket must be non-null, because SQLiteStatement.bindString rejects
        // null.
        update.bindString(1, content);
        update.bindString(2, baseUrl);
        update.bindString(3, bucket);
        update.bindLong(4, validUntil);
        update.bindString(5, id);
        update.executeInsert();
        update.close();
      } else {
        cursor.close();
        SQLiteStatement insert = database
            .compileStatement("INSERT INTO set_page_entry_table "
                + "(cachekey,content,baseurl,bucket,validuntil) VALUES (?,?,?,?,?)");
        insert.bindString(1, id);
        insert.bindString(2, content);
        insert.bindString(3, baseUrl);
        insert.bindString(4, bucket);
        insert.bindLong(5, validUntil);
        insert.executeInsert();
        insert.close();
      }
    }
  }
  
  /**
   * The returned validUntil is the stored absolute millisecond time, not the seconds offset that
   * putPageEntry takes. A row with null content or baseUrl counts as missing.
   */
  @Override
  public final PageEntry getPageEntry(String id) {
    if (ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
      return null;
    }
    PageEntry setPageEntry = null;
    Cursor cursor = queryCursor("SELECT content, baseurl, bucket, validuntil "
        + "FROM set_page_entry_table WHERE cachekey = ? AND validuntil > ? LIMIT 1",
        new String[] { id, String.valueOf(System.currentTimeMillis()) });
    if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
      String content = cursor.getString(0);
      String baseUrl = cursor.getString(1);
      String bucket = cursor.getString(2);
      Long validUntil = cursor.getLong(3);
      if ((content != null) && (baseUrl != null)) {
        setPageEntry = new PageEntry(content, baseUrl, bucket, validUntil);
      }
    }
    cursor.close();
    return setPageEntry;
  }
  
  /**
   * Deletes the row keyed by "sg_page:" plus id. putPageEntry stores keys exactly as given, so a
   * page is removed here only if it was stored under that prefixed key.
   */
  @Override
  public final void removePageEntry(String id) {
    if (ControllerRegistry.preferenceStore.isIgnoreCacheEnabled()) {
      return;
    }
    String str = id;
    if (id != null) {
      str = "sg_page:" + id;
    }
    database = super.getWritableDatabase();
    SQLiteStatement delete = database.compileStatement("DELETE FROM set_page_entry_table "
        + "WHERE cachekey = ? ");
    delete.bindString(1, str);
    delete.executeUpdateDelete();
    delete.close();
  }
  
  /**
   * Rows whose validuntil is 0 never expire. SELECT * returns columns in table order, so column 1
   * is value and column 2 is created.
   */
  @Override
  public final WebStorageEntry getWebStorageEntry(String id, String contentType) {
    WebStorageEntry webStorageEntry = null;
    Cursor cursor = queryCursor("SELECT * FROM web_storage_entry_table WHERE "
        + "cachekey = ? AND (validuntil > ? OR validuntil = 0) LIMIT 1", new String[] { id,
        String.valueOf(System.currentTimeMillis()) });
    if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
      String json = cursor.getString(1);
      // age of the entry in seconds
      long dt = (System.currentTimeMillis() - cursor.getLong(2)) / 1000L;
      if (json != null) {
        // The content type comes from the caller, not from the table.
        webStorageEntry = new WebStorageEntry(json, contentType, Long.toString(dt));
      }
    }
    cursor.close();
    return webStorageEntry;
  }
  
  /**
   * Created is stamped with the current time on both update and insert, so the age reported by
   * getWebStorageEntry restarts at every store. webStorageEntry and its value must be non-null
   * when id is set.
   */
  @Override
  public final void putWebStorageEntry(String id, WebStorageEntry webStorageEntry) {
    if (id != null) {
      String json = webStorageEntry.value;
      long validUntil = webStorageEntry.validUntil;
      // 0 means the entry never expires
      validUntil = validUntil != 0 ? System.currentTimeMillis() + validUntil * 1000L : 0L;
      // For example, 60 seconds becomes now plus 60000, and 0 is stored as 0.
      database = super.getWritableDatabase();
      Cursor cursor = database.rawQuery("SELECT value FROM web_storage_entry_table "
          + "WHERE cachekey = ? ", new String[] { id });
      if (cursor.getCount() != 0) {
        cursor.close();
        SQLiteStatement update = database.compileStatement("UPDATE web_storage_entry_table "
            + "SET value = ?,created = ?,validuntil = ? WHERE cachekey = ?");
        update.bindString(1, json);
        update.bindLong(2, System.currentTimeMillis());
        update.bindLong(3, validUntil);
        update.bindString(4, id);
        update.executeInsert();
        update.close();
      } else {
        cursor.close();
        SQLiteStatement insert = database
            .compileStatement("INSERT INTO web_storage_entry_table "
                + "(cachekey,value,created,validuntil) VALUES (?,?,?,?)");
        insert.bindString(1, id);
        insert.bindString(2, json);
        insert.bindLong(3, System.currentTimeMillis());
        insert.bindLong(4, validUntil);
        insert.executeInsert();
        insert.close();
      }
    }
  }
  
  /**
   * Unlike removePageEntry, the key is used exactly as given.
   */
  @Override
  public final void removeWebStorageEntry(String id) {
    if (id != null) {
      database = super.getWritableDatabase();
      SQLiteStatement delete = database.compileStatement("DELETE FROM web_storage_entry_table "
          + "WHERE cachekey = ? ");
      delete.bindString(1, id);
      delete.executeUpdateDelete();
      delete.close();
    }
  }
  
  /**
   * A null context is stored as the text "null", and getVariable applies the same substitution, so
   * reads and writes agree. Name and value must be non-null for the binds.
   */
  @Override
  public final void putVariable(CacheEntry cacheEntry) {
    if (cacheEntry != null) {
      String value = cacheEntry.value;
      String context = cacheEntry.context;
      String name = cacheEntry.name;
      if (context == null) {
        context = "null";
      }
      database = super.getWritableDatabase();
      Cursor cursor = database.rawQuery("SELECT value FROM variable_entry_table "
          + "WHERE name = ? AND context = ? ", new String[] { name, context });
      if (cursor.getCount() != 0) {
        cursor.close();
        SQLiteStatement update = database.compileStatement("UPDATE variable_entry_table "
            + "SET value = ?,context = ? WHERE name = ? AND context = ?");
        update.bindString(1, value);
        update.bindString(2, context);
        update.bindString(3, name);
        update.bindString(4, context);
        update.executeInsert();
        update.close();
      } else {
        cursor.close();
        SQLiteStatement insert = database
            .compileStatement("INSERT INTO variable_entry_table "
                + "(name,value,context) VALUES (?,?,?)");
        insert.bindString(1, name);
        insert.bindString(2, value);
        insert.bindString(3, context);
        insert.executeInsert();
        insert.close();
      }
    }
  }
  
  /**
   * Stores each entry in list order through putVariable, with one lookup and one write per entry;
   * the list must be non-null.
   */
  @Override
  public final void putVariables(List<CacheEntry> list) {
    for (CacheEntry entry : list) {
      putVariable(entry);
    }
  }
  
  /**
   * The returned entry carries the substituted context, so a null argument comes back as "null".
   */
  @Override
  public final CacheEntry getVariable(String name, String context) {
    CacheEntry cacheEntry = null;
    if (context == null) {
      context = "null";
    }
    Cursor cursor = queryCursor("SELECT value FROM variable_entry_table "
        + "WHERE name = ? AND context = ? ", new String[] { name, context });
    if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
      String value = cursor.getString(0);
      if (value != null) {
        cacheEntry = new CacheEntry(value, context, name);
      }
    }
    cursor.close();
    return cacheEntry;
  }
  
  /**
   * With a null context, variables from every context are returned; if one name exists in several
   * contexts, the row the cursor yields last wins. Variables stored without a context are matched
   * only by passing the string "null".
   */
  @Override
  public final HashMap<String, String> getVariables(String context) {
    HashMap<String, String> variables = new HashMap<String, String>();
    String sql = "SELECT name, value FROM variable_entry_table WHERE context = ? ";
    String[] params = new String[] { context };
    if (context == null) {
      sql = "SELECT name, value FROM variable_entry_table";
      params = null;
    }
    Cursor cur = queryCursor(sql, params);
    if (cur != null) {
      while (cur.moveToNext()) {
        variables.put(cur.getString(0), cur.getString(1));
      }
      cur.close();
    }
    return variables;
  }
  
  /**
   * Deletes the name in every context.
   */
  @Override
  public final void removeVariable(String id) {
    if (id != null) {
      database = super.getWritableDatabase();
      SQLiteStatement delete = database.compileStatement("DELETE FROM variable_entry_table "
          + "WHERE name = ? ");
      delete.bindString(1, id);
      delete.executeUpdateDelete();
      delete.close();
    }
  }
  
  /**
   * Empties the four cache tables and, when resetVariables is true, the variables; string
   * resources stay. An exception stops the remaining deletes and is only printed.
   */
  @Override
  public final void clearCache(boolean resetVariables) {
    try {
      execSql("DELETE FROM resource_entry_table");
      execSql("DELETE FROM set_page_entry_table");
      execSql("DELETE FROM data_response_entry_table");
      execSql("DELETE FROM web_storage_entry_table");
      if (resetVariables) {
        execSql("DELETE FROM variable_entry_table");
      }
    } catch (SQLiteDiskIOException e1) {
      e1.printStackTrace();
    } catch (RuntimeException e2) {
      e2.printStackTrace();
    } finally {
      if ((database != null) && (database.isOpen())) {
        database.close();
      }
    }
  }
  
  /**
   * Page and data-response keys get the prefixes "sg_page:" and "sg_data:", while web-storage and
   * resource keys are matched as given. Bucket names get the same prefixes, so a stored bucket
   * matches only if it carries them.
   */
  @Override
  public final void removeEntries(List<String> keys, List<String> buckets) {
    if (keys != null) {
      deleteWhereIn(keys, "DELETE FROM set_page_entry_table "
          + "WHERE cachekey IN(", "sg_page:");
      deleteWhereIn(keys, "DELETE FROM data_response_entry_table "
          + "WHERE cachekey IN(", "sg_data:");
      deleteWhereIn(keys, "DELETE FROM web_storage_entry_table "
          + "WHERE cachekey IN(", "");
      deleteWhereIn(keys, "DELETE FROM resource_entry_table "
          + "WHERE cachekey IN(", "");
    }
    if (buckets != null) {
      deleteWhereIn(buckets, "DELETE FROM set_page_entry_table "
          + "WHERE bucket IN(", "sg_page:");
      deleteWhereIn(buckets, "DELETE FROM data_response_entry_table "
          + "WHERE bucket IN(", "sg_data:");
    }
  }
  
  /**
   * Builds one DELETE with an IN list from the non-blank keys, each quoted and prefixed; a null or
   * empty list, or a blank statement, does nothing. For example, keys a, "", b'c with prefix
   * sg_page: give IN('sg_page:a','sg_page:b''c').
   */
  private void deleteWhereIn(List<String> keys, String statement, String keyPrefix) {
    if ((keys != null) && (keys.size() > 0) && (statement.trim().length() > 0)) {
      StringBuffer stringBuffer = new StringBuffer(statement);
      for (int i = 0; i < keys.size(); i++) {
        if ((keys.get(i) != null) && (keys.get(i).trim().length() > 0)) {
          // The buffer grows past the statement only once a key has been added, so this puts
          // commas only between keys.
          if (stringBuffer.length() > statement.length()) {
            stringBuffer.append(",");
          }
          // quotes are doubled so a key cannot end the SQL literal
          stringBuffer.append("'" + keyPrefix + keys.get(i).replace("'", "''") + "'");
        }
      }
      stringBuffer.append(")");
      execSql(stringBuffer.toString());
    }
  }
  
  /**
   * Deletes rows whose expiry has passed and keeps rows with validuntil 0, which web storage uses
   * for no expiry. The current time is read again for each statement, and an exception stops the
   * remaining deletes.
   */
  @Override
  public final void removeExpiredEntries() {
    try {
      execSql("DELETE FROM web_storage_entry_table WHERE (validuntil < "
          + System.currentTimeMillis() + " AND validuntil > 0)");
      execSql("DELETE FROM set_page_entry_table WHERE (validuntil < "
          + System.currentTimeMillis() + " AND validuntil > 0)");
      execSql("DELETE FROM data_response_entry_table WHERE (validuntil < "
          + System.currentTimeMillis() + " AND validuntil > 0)");
      execSql("DELETE FROM resource_entry_table WHERE (validuntil < "
          + System.currentTimeMillis() + " AND validuntil > 0)");
    } catch (SQLiteDiskIOException e1) {
      e1.printStackTrace();
    } catch (RuntimeException e2) {
      e2.printStackTrace();
    } finally {
      if ((database != null) && (database.isOpen())) {
        database.close();
      }
    }
  }
  
  /**
   * Nothing in this class writes this table. Returns null unless exactly one row matches and its
   * value is non-null.
   */
  @Override
  public final String getStringResource(String id, String localization) {
    String str = null;
    Cursor cursor = queryCursor("SELECT value FROM data_string_resource_entry_table"
        + " WHERE id = ? AND localization = ?", new String[] { id, localization });
    if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
      String value = cursor.getString(0);
      if (value != null) {
        cursor.close();
        return value;
      }
    }
    cursor.close();
    return str;
  }
  
  /**
   * Only the string-resource table is emptied; failures are printed and the handle is closed
   * afterward.
   */
  @Override
  public final void clearStringResources() {
    try {
      execSql("DELETE FROM data_string_resource_entry_table");
    } catch (SQLiteDiskIOException e1) {
      e1.printStackTrace();
    } catch (RuntimeException e2) {
      e2.printStackTrace();
    } finally {
      if ((database != null) && (database.isOpen())) {
        database.close();
      }
    }
  }
}
