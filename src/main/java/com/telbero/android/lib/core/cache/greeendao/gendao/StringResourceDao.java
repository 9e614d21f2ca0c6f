/*
 * Maps StringResourceRecord entities to the STRING_RESOURCE table under greenDAO's AbstractDao,
 * keyed by a Long row id. createTable adds a unique index over stringId and localization, so each
 * string id has at most one row per localization. bindValues writes an entity to statement
 * positions 1 to 4, and readEntity reads it back from cursor columns offset to offset + 3. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity. The column order in
 * Properties, the CREATE statement, the bind positions and the cursor offsets must stay in step.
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
 * DAO for table "STRING_RESOURCE".
 */
public class StringResourceDao extends AbstractDao<StringResourceRecord, Long> {

    public static final String TABLENAME = "STRING_RESOURCE";

    /**
     * Properties of entity StringResourceRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the cursor offset readEntity uses and is one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property StringId = new Property(2, String.class, "stringId", false, "STRING_ID");
        public final static Property Localization = new Property(3, String.class, "localization", false, "LOCALIZATION");
    }


    public StringResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false this fails when the table or index already exists; because of the
        // unique index, inserting "title" with "en" twice breaks the constraint on the second
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_RESOURCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT NOT NULL ," + // 1: value
                "\"STRING_ID\" TEXT NOT NULL ," + // 2: stringId
                "\"LOCALIZATION\" TEXT NOT NULL );"); // 3: localization
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STRING_RESOURCE_STRING_ID_LOCALIZATION ON STRING_RESOURCE" +
                " (\"STRING_ID\",\"LOCALIZATION\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StringResourceRecord entity) {
        // Clearing first means an unbound position 1 is NULL rather than a value left from an
        // earlier entity if the statement is reused.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves NULL in the INTEGER PRIMARY KEY column, so SQLite assigns a fresh row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three columns are NOT NULL, so an entity with a null value, stringId or
        // localization cannot be stored.
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.stringId);
        stmt.bindString(4, entity.localization);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, StringResourceRecord entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.stringId);
        stmt.bindString(4, entity.localization);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StringResourceRecord entity) {
        // Null-safe, unlike hasKey, which reads entity.id directly.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public StringResourceRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor; with offset 0, id is
        // column 0 and localization column 3.
        StringResourceRecord entity = new StringResourceRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // value
                cursor.getString(offset + 2), // stringId
                cursor.getString(offset + 3) // localization
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StringResourceRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.stringId = cursor.getString(offset + 2);
        entity.localization = cursor.getString(offset + 3);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StringResourceRecord entity, long rowId) {
        // Storing the assigned row id lets later updates or deletes by key reach the same row.
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StringResourceRecord entity) {
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the AbstractDao base that rows of this type may be updated.
        return true;
    }
}
