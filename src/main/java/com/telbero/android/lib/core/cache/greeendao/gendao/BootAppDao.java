package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOT_APP".
 */
public class BootAppDao extends AbstractDao<BootAppRecord, String> {

    public static final String TABLENAME = "BOOT_APP";

    /**
     * Properties of entity BootAppRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property First = new Property(1, String.class, "first", false, "FIRST");
        public final static Property Second = new Property(2, String.class, "second", false, "SECOND");
    }


    public BootAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOT_APP\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"FIRST\" TEXT," + // 1: first
                "\"SECOND\" TEXT);"); // 2: second
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOT_APP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BootAppRecord entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.first != null) {
            stmt.bindString(2, entity.first);
        }
        if (entity.second != null) {
            stmt.bindString(3, entity.second);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, BootAppRecord entity) {
        stmt.clearBindings();
        if (entity.key != null) {
            stmt.bindString(1, entity.key);
        }
        if (entity.first != null) {
            stmt.bindString(2, entity.first);
        }
        if (entity.second != null) {
            stmt.bindString(3, entity.second);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(BootAppRecord entity) {
        return entity != null ? entity.key : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BootAppRecord entity) {
        return entity.key != null;
    }

    /** @inheritdoc */
    @Override
    public BootAppRecord readEntity(Cursor cursor, int offset) {
        BootAppRecord entity = new BootAppRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // first
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // second
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BootAppRecord entity, int offset) {
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.first = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.second = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BootAppRecord entity, long rowId) {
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
