package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the cache database with schema version 13.
 */
public abstract class DatabaseHelper extends org.b.a.a.b_2 {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 13);
    }
}
