package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public final class SchemaOpenHelper extends DatabaseHelper {
    public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public final void onCreate(Database db) {
        // Only first creation builds the variable table.
        DaoMaster.createAllTables(db, false);
    }

    /**
     * Drops the cache tables on a schema version change and creates them again.
     * The variable table is kept.
     */
    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.w("SG", "db2");
        // Any version change discards every cached entry. Only variables survive.
        DaoMaster.dropTables(db, true);
        // The tables were just dropped, so they are created without the if-not-exists form.
        DaoMaster.createTables(db, false);
    }
}
