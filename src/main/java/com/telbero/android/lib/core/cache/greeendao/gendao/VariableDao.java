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
public class VariableDao extends AbstractDao<Variable, Long> {

    public static final String TABLENAME = "VARIABLE";

    /**
     * Properties of entity Variable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property context = new Property(3, String.class, "context", false, "CONTEXT");
    }


    public VariableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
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
    protected void bindValues(SQLiteStatement stmt, Variable entity) {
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
    protected void bindValues(DatabaseStatement stmt, Variable entity) {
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
    public Long getKey(Variable entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public Variable readEntity(Cursor cursor, int offset) {
        Variable entity = new Variable(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // value
                cursor.getString(offset + 2), // name
                cursor.getString(offset + 3) // context
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Variable entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
