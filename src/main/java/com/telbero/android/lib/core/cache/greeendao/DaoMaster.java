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

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers the cache DAOs on the database and creates sessions for it.
 */
public final class DaoMaster extends AbstractDaoMaster {


    private static String TAG = "SGDaoMaster";

    /**
     * Creates the variable table and all other cache tables.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The variable table is created only here, on first creation of the database. Upgrades
        // neither drop nor recreate it, so changes to its schema are not applied by onUpgrade.
        VariableDao.createTable(db, false);
        Log.w("SG", "db1");
        DaoMaster.createTables(db, false);
    }

    /**
     * Drops the cache tables, except the variable table.
     */
    public static void dropTables(Database db, boolean ifExists) {
        // The variable table is left out, so stored variables survive schema upgrades.
        ResourceDao.dropTable(db, true);
        PageDao.dropTable(db, true);
        DataResponseDao.dropTable(db, true);
        WebStorageDao.dropTable(db, true);
        StringResourceDao.dropTable(db, true);
        BootAppDao.dropTable(db, true);
    }

    /** Creates the cache tables, except the variable table. */
    public static void createTables(Database db, boolean ifNotExists) {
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
        this(new StandardDatabase(db));
    }

    /**
     * @param db database to register the cache DAOs on
     */
    private DaoMaster(Database db) {
        // Version 13 must stay equal to the one in DatabaseHelper, which decides when onUpgrade
        // runs.
        super(db, 13);
        // Every DAO reached through DaoSession must be registered here, including the variable DAO
        // that dropTables skips.
        registerDaoClass(ResourceDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(DataResponseDao.class);
        registerDaoClass(WebStorageDao.class);
        registerDaoClass(VariableDao.class);
        registerDaoClass(StringResourceDao.class);
        registerDaoClass(BootAppDao.class);
    }

    /**
     * @return a new session on this database.
     */
    public final DaoSession newSession() {
        // The session identity scope caches entities by key, so repeated loads in one session
        // return the same object.
        return newSession(IdentityScopeType.Session);
    }

    /**
     * @return a new session on this database with the given identity scope.
     */
    @Override
    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }
}
