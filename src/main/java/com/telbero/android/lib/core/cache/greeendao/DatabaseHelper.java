/*
 * Fixes the schema version at 13, the number DaoMaster also passes on. Raising it makes
 * SchemaOpenHelper drop and recreate the cache tables on the next open.
 */
package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the cache database with schema version 13.
 */
public abstract class DatabaseHelper extends DatabaseOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 13);
    }
}
