package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_RESPONSE".
 */
public class DataResponseDao extends AbstractDao<DataResponse, String> {

    public static final String TABLENAME = "DATA_RESPONSE";

    /**
     * Properties of entity DataResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property ContentType = new Property(3, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Etag = new Property(4, String.class, "etag", false, "ETAG");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Bucket = new Property(7, String.class, "bucket", false, "BUCKET");
        public final static Property ValidUntil = new Property(8, long.class, "validUntil", false, "VALID_UNTIL");
    }


    public DataResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_RESPONSE\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"URL\" TEXT," + // 1: url
                "\"DATA\" TEXT," + // 2: data
                "\"CONTENT_TYPE\" TEXT," + // 3: contentType
                "\"ETAG\" TEXT," + // 4: etag
                "\"STATUS\" INTEGER," + // 5: status
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
                "\"BUCKET\" TEXT," + // 7: bucket
                "\"VALID_UNTIL\" INTEGER NOT NULL );"); // 8: validUntil
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_RESPONSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DataResponse entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.data != null) {
            stmt.bindString(3, entity.data);
        }
        if (entity.contentType != null) {
            stmt.bindString(4, entity.contentType);
        }
        if (entity.etag != null) {
            stmt.bindString(5, entity.etag);
        }
        if (entity.status != null) {
            stmt.bindLong(6, entity.status);
        }
        stmt.bindLong(7, entity.timestamp);
        if (entity.bucket != null) {
            stmt.bindString(8, entity.bucket);
        }
        stmt.bindLong(9, entity.validUntil);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DataResponse entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.data != null) {
            stmt.bindString(3, entity.data);
        }
        if (entity.contentType != null) {
            stmt.bindString(4, entity.contentType);
        }
        if (entity.etag != null) {
            stmt.bindString(5, entity.etag);
        }
        if (entity.status != null) {
            stmt.bindLong(6, entity.status);
        }
        stmt.bindLong(7, entity.timestamp);
        if (entity.bucket != null) {
            stmt.bindString(8, entity.bucket);
        }
        stmt.bindLong(9, entity.validUntil);
    }

    /** @inheritdoc */
    @Override
    public String getKey(DataResponse entity) {
        return entity != null ? entity.key : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataResponse entity) {
        return entity.key != null;
    }

    /** @inheritdoc */
    @Override
    public DataResponse readEntity(Cursor cursor, int offset) {
        DataResponse entity = new DataResponse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataResponse entity, int offset) {
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.data = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.contentType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.etag = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.status = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.timestamp = cursor.getLong(offset + 6);
        entity.bucket = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.validUntil = cursor.getLong(offset + 8);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DataResponse entity, long rowId) {
        return entity.key;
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
