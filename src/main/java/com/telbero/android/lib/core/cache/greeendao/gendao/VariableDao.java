/*
 * Maps VariableRecord entities to the VARIABLE table, keyed by a Long row id that SQLite assigns
 * when the entity has none. The table holds value, name and context as NOT NULL text, and a unique
 * index allows one row per name and context pair. bindValues and both readEntity methods share the
 * order id, value, name, context, matching the Properties ordinals.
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
 * DAO for table "VARIABLE".
 */
public class VariableDao extends AbstractDao<VariableRecord, Long> {

    public static final String TABLENAME = "VARIABLE";

    /**
     * Properties of entity VariableRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Context = new Property(3, String.class, "context", false, "CONTEXT");
    }


    public VariableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index rejects a second insert of name "theme" in context "main"; with
        // ifNotExists false, rerunning this on an existing table fails.
        db.execSQL("CREATE TABLE " + constraint + "\"VARIABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT NOT NULL ," + // 1: value
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"CONTEXT\" TEXT NOT NULL );"); // 3: context
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VARIABLE_NAME_CONTEXT ON VARIABLE" +
                " (\"NAME\",\"CONTEXT\");");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VariableRecord entity) {
        // Resets every parameter to NULL so a null id is not replaced by a binding left from a
        // previous call.
        stmt.clearBindings();

        Long id = entity.id;
        // Only a non-null id is bound; otherwise SQLite chooses the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // value, name and context map to NOT NULL columns, so none may be null when stored.
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.name);
        stmt.bindString(4, entity.context);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, VariableRecord entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.value);
        stmt.bindString(3, entity.name);
        stmt.bindString(4, entity.context);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(VariableRecord entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public VariableRecord readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 4, id is column 4 and context column 7;
        // a NULL id becomes a null Long.
        VariableRecord entity = new VariableRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // value
                cursor.getString(offset + 2), // name
                cursor.getString(offset + 3) // context
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VariableRecord entity, int offset) {
        // Overwrites all four fields of an existing object in place, in the same order as the
        // first readEntity.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.value = cursor.getString(offset + 1);
        entity.name = cursor.getString(offset + 2);
        entity.context = cursor.getString(offset + 3);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VariableRecord entity, long rowId) {
        // Copies the row id chosen on insert into the entity, so it then counts as keyed under
        // hasKey.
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
    public boolean hasKey(VariableRecord entity) {
        // Expects a non-null entity; getKey is the null-tolerant variant.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
