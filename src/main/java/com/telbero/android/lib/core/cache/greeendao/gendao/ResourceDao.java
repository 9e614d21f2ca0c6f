package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE".
 */
public class ResourceDao extends AbstractDao<ResourceRecord, String> {

    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity ResourceRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Serial = new Property(2, String.class, "serial", false, "SERIAL");
        public final static Property Bucket = new Property(3, String.class, "bucket", false, "BUCKET");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property Data = new Property(6, byte[].class, "data", false, "DATA");
        public final static Property ValidUntil = new Property(7, long.class, "validUntil", false, "VALID_UNTIL");
        public final static Property Persistent = new Property(8, boolean.class, "persistent", false, "PERSISTENT");
    }


    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"SERIAL\" TEXT," + // 2: serial
                "\"BUCKET\" TEXT," + // 3: bucket
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"BODY\" TEXT," + // 5: body
                "\"DATA\" BLOB," + // 6: data
                "\"VALID_UNTIL\" INTEGER NOT NULL ," + // 7: validUntil
                "\"PERSISTENT\" INTEGER NOT NULL );"); // 8: persistent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourceRecord entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.key != null) {
            stmt.bindString(2, entity.key);
        }
        if (entity.serial != null) {
            stmt.bindString(3, entity.serial);
        }
        if (entity.bucket != null) {
            stmt.bindString(4, entity.bucket);
        }
        stmt.bindLong(5, entity.status);
        if (entity.body != null) {
            stmt.bindString(6, entity.body);
        }
        if (entity.data != null) {
            stmt.bindBlob(7, entity.data);
        }
        stmt.bindLong(8, entity.validUntil);
        stmt.bindLong(9, entity.persistent ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, ResourceRecord entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.key != null) {
            stmt.bindString(2, entity.key);
        }
        if (entity.serial != null) {
            stmt.bindString(3, entity.serial);
        }
        if (entity.bucket != null) {
            stmt.bindString(4, entity.bucket);
        }
        stmt.bindLong(5, entity.status);
        if (entity.body != null) {
            stmt.bindString(6, entity.body);
        }
        if (entity.data != null) {
            stmt.bindBlob(7, entity.data);
        }
        stmt.bindLong(8, entity.validUntil);
        stmt.bindLong(9, entity.persistent ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public String getKey(ResourceRecord entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ResourceRecord entity) {
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public ResourceRecord readEntity(Cursor cursor, int offset) {
        ResourceRecord entity = new ResourceRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.serial = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.bucket = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.status = cursor.getInt(offset + 4);
        entity.body = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.data = cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6);
        entity.validUntil = cursor.getLong(offset + 7);
        entity.persistent = cursor.getShort(offset + 8) != 0;
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ResourceRecord entity, long rowId) {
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
