package com.telbero.android.lib.core.cache.greeendao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;

/**
 * Registers the cache DAOs on the database and creates sessions for it.
 */
public final class DaoMaster extends org.b.a.b_2 {


    private static String TAG = "SGDaoMaster";

    /**
     * Creates the variable table and all other cache tables.
     */
    public static void createAllTables(org.b.a.a.a_2 db, boolean ifNotExists) {
        VariableDao.createTable(db, false);
        Log.w("SG", "db1");
        DaoMaster.createTables(db, false);
    }

    /**
     * Drops the cache tables, except the variable table.
     */
    public static void dropTables(org.b.a.a.a_2 db, boolean ifExists) {
        ResourceDao.dropTable(db, true);
        PageDao.dropTable(db, true);
        DataResponseDao.dropTable(db, true);
        WebStorageDao.dropTable(db, true);
        StringResourceDao.dropTable(db, true);
        BootAppDao.dropTable(db, true);
    }

    /** Creates the cache tables, except the variable table. */
    public static void createTables(org.b.a.a.a_2 db, boolean ifNotExists) {
        ResourceDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        DataResponseDao.createTable(db, ifNotExists);
        WebStorageDao.createTable(db, ifNotExists);
        StringResourceDao.createTable(db, ifNotExists);
        BootAppDao.createTable(db, ifNotExists);
    }

    /**
     * @param db database to register the cache DAOs on
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new org.b.a.a.d(db));
    }

    /**
     * @param db database to register the cache DAOs on
     */
    private DaoMaster(org.b.a.a.a_2 db) {
        super(db, 13);
        a(ResourceDao.class);
        a(PageDao.class);
        a(DataResponseDao.class);
        a(WebStorageDao.class);
        a(VariableDao.class);
        a(StringResourceDao.class);
        a(BootAppDao.class);
    }

    /**
     * @return a new session on this database.
     */
    public final DaoSession newSession() {
        return new DaoSession(this.a, org.b.a.b.d.Session, this.c);
    }
}
