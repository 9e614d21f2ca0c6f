/*
 * Maps WebStorageRecord entities to the WEB_STORAGE table, keyed by a string cacheKey that the
 * caller sets rather than a database-assigned row id. Each row stores a text value and two longs,
 * created and validUntil. Because the key comes from the entity, updateKeyAfterInsert returns it
 * unchanged. bindValues, both readEntity methods, Properties and createTable must keep the same
 * column order.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEB_STORAGE".
 */
public class WebStorageDao extends AbstractDao<WebStorageRecord, String> {

    public static final String TABLENAME = "WEB_STORAGE";

    /**
     * Properties of entity WebStorageRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * CacheKey carries the primary-key flag; Created and ValidUntil use primitive long, so the
         * entity never holds null for them.
         */
        public final static Property CacheKey = new Property(0, String.class, "cacheKey", true, "CACHE_KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        public final static Property ValidUntil = new Property(3, long.class, "validUntil", false, "VALID_UNTIL");
    }


    public WebStorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No separate index is built because the TEXT PRIMARY KEY already makes cacheKey unique; a
        // second plain insert with the same key fails.
        db.execSQL("CREATE TABLE " + constraint + "\"WEB_STORAGE\" (" +
                "\"CACHE_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: cacheKey
                "\"VALUE\" TEXT NOT NULL ," + // 1: value
                "\"CREATED\" INTEGER NOT NULL ," + // 2: created
                "\"VALID_UNTIL\" INTEGER NOT NULL );"); // 3: validUntil
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_STORAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WebStorageRecord entity) {
        // Clearing first keeps a missing cacheKey from picking up a key bound for an earlier
        // entity if the statement is reused.
        stmt.clearBindings();

        String cacheKey = entity.cacheKey;
        // A null cacheKey leaves position 1 NULL, which the NOT NULL primary key rejects, so the
        // key must be set before inserting.
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        stmt.bindString(2, entity.value);
        // Timestamps go in unchanged as INTEGER, e.g. created 1000 and validUntil 5000 are stored
        // as 1000 and 5000.
        stmt.bindLong(3, entity.created);
        stmt.bindLong(4, entity.validUntil);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, WebStorageRecord entity) {
        stmt.clearBindings();

        String cacheKey = entity.cacheKey;
        if (cacheKey != null) {
            stmt.bindString(1, cacheKey);
        }
        stmt.bindString(2, entity.value);
        stmt.bindLong(3, entity.created);
        stmt.bindLong(4, entity.validUntil);
    }

    /** @inheritdoc */
    @Override
    public String getKey(WebStorageRecord entity) {
        return entity != null ? entity.cacheKey : null;
    }

    /** @inheritdoc */
    @Override
    public WebStorageRecord readEntity(Cursor cursor, int offset) {
        // Columns 2 and 3 are read with getLong and no null check, since the table declares them
        // NOT NULL.
        WebStorageRecord entity = new WebStorageRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cacheKey
                cursor.getString(offset + 1), // value
                cursor.getLong(offset + 2), // created
                cursor.getLong(offset + 3) // validUntil
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WebStorageRecord entity, int offset) {
        // Refreshes an existing entity in place using the same column order as the first
        // readEntity.
        entity.cacheKey = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.created = cursor.getLong(offset + 2);
        entity.validUntil = cursor.getLong(offset + 3);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WebStorageRecord entity, long rowId) {
        // rowId is ignored because the caller already supplied the key in the entity.
        return entity.cacheKey;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WebStorageRecord entity) {
        // Looks only at the field, so an entity with cacheKey set counts as keyed even before any
        // row with that key exists.
        return entity.cacheKey != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
