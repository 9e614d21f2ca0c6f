/*
 * Builds one session over a database with a DAO for each of seven tables. The constructor takes
 * each table's DaoConfig from the supplied map, copies it, and gives the copy the requested
 * identity scope. It then builds a DAO on that copy, bound to this session, and registers the DAO
 * under its entity class. Configs are prepared before any DAO is built, because each DAO receives
 * its config at construction.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {

    private final DaoConfig resourceDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig dataResponseDaoConfig;
    private final DaoConfig webStorageDaoConfig;
    private final DaoConfig variableDaoConfig;
    private final DaoConfig stringResourceDaoConfig;
    private final DaoConfig bootAppDaoConfig;

    public final ResourceDao resourceDao;
    public final PageDao pageDao;
    public final DataResponseDao dataResponseDao;
    public final WebStorageDao webStorageDao;
    public final VariableDao variableDao;
    public final StringResourceDao stringResourceDao;
    public final BootAppDao bootAppDao;

    /**
     * daoConfigMap needs an entry for all seven DAO classes; a missing one makes get return null
     * and the clone call then throws NullPointerException, so no session is built.
     */
    public DaoSession(Database db, IdentityScopeType identityScope, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the map's shared config, so sessions built from the
        // same map with different scope types do not change each other's configs.
        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(identityScope);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(identityScope);

        dataResponseDaoConfig = daoConfigMap.get(DataResponseDao.class).clone();
        dataResponseDaoConfig.initIdentityScope(identityScope);

        webStorageDaoConfig = daoConfigMap.get(WebStorageDao.class).clone();
        webStorageDaoConfig.initIdentityScope(identityScope);

        variableDaoConfig = daoConfigMap.get(VariableDao.class).clone();
        variableDaoConfig.initIdentityScope(identityScope);

        stringResourceDaoConfig = daoConfigMap.get(StringResourceDao.class).clone();
        stringResourceDaoConfig.initIdentityScope(identityScope);

        bootAppDaoConfig = daoConfigMap.get(BootAppDao.class).clone();
        bootAppDaoConfig.initIdentityScope(identityScope);

        resourceDao = new ResourceDao(resourceDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        dataResponseDao = new DataResponseDao(dataResponseDaoConfig, this);
        webStorageDao = new WebStorageDao(webStorageDaoConfig, this);
        variableDao = new VariableDao(variableDaoConfig, this);
        stringResourceDao = new StringResourceDao(stringResourceDaoConfig, this);
        bootAppDao = new BootAppDao(bootAppDaoConfig, this);

        // Each registration maps an entity class to its DAO so the AbstractDaoSession base can
        // choose the DAO by an entity's class; an object of class DataResponse, for example, is
        // handled by dataResponseDao.
        registerDao(ResourceRecord.class, resourceDao);
        registerDao(PageRecord.class, pageDao);
        registerDao(DataResponse.class, dataResponseDao);
        registerDao(WebStorageRecord.class, webStorageDao);
        registerDao(VariableRecord.class, variableDao);
        registerDao(StringResourceRecord.class, stringResourceDao);
        registerDao(BootAppRecord.class, bootAppDao);
    }

}
