package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAGE".
 */
public class PageDao extends AbstractDao<PageRecord, String> {

    public static final String TABLENAME = "PAGE";

    /**
     * Properties of entity PageRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, byte[].class, "content", false, "CONTENT");
        public final static Property BaseUrl = new Property(2, String.class, "baseUrl", false, "BASE_URL");
        public final static Property Bucket = new Property(3, String.class, "bucket", false, "BUCKET");
        public final static Property ValidUntil = new Property(4, long.class, "validUntil", false, "VALID_UNTIL");
        public final static Property Persistent = new Property(5, boolean.class, "persistent", false, "PERSISTENT");
    }


    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT\" BLOB," + // 1: content
                "\"BASE_URL\" TEXT," + // 2: baseUrl
                "\"BUCKET\" TEXT," + // 3: bucket
                "\"VALID_UNTIL\" INTEGER NOT NULL ," + // 4: validUntil
                "\"PERSISTENT\" INTEGER NOT NULL );"); // 5: persistent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PageRecord entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.content != null) {
            stmt.bindBlob(2, entity.content);
        }
        if (entity.baseUrl != null) {
            stmt.bindString(3, entity.baseUrl);
        }
        if (entity.bucket != null) {
            stmt.bindString(4, entity.bucket);
        }
        stmt.bindLong(5, entity.validUntil);
        stmt.bindLong(6, entity.persistent ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, PageRecord entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.content != null) {
            stmt.bindBlob(2, entity.content);
        }
        if (entity.baseUrl != null) {
            stmt.bindString(3, entity.baseUrl);
        }
        if (entity.bucket != null) {
            stmt.bindString(4, entity.bucket);
        }
        stmt.bindLong(5, entity.validUntil);
        stmt.bindLong(6, entity.persistent ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public String getKey(PageRecord entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PageRecord entity) {
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public PageRecord readEntity(Cursor cursor, int offset) {
        PageRecord entity = new PageRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PageRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1);
        entity.baseUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.bucket = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.validUntil = cursor.getLong(offset + 4);
        entity.persistent = cursor.getShort(offset + 5) != 0;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PageRecord entity, long rowId) {
        return entity.id;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
