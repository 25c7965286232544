/*
 * Builds and holds one greenDAO session over a single Database, giving each of the eleven
 * generated DAO classes its own configuration and instance. The constructor copies each DAO's
 * shared DaoConfig from the supplied map and sets up an identity scope of the requested type on
 * the copy. It then builds the DAO over that copy with this session and registers it under its
 * entity class. Callers fetch DAOs through the getters, and clear() empties every identity scope
 * at once. The config and DAO fields are final and set only in the constructor, so the set of DAOs
 * is fixed for the session's life.
 */
package com.lannelor.vanalyasis.greendao.gen;

import com.lannelor.vanalyasis.greendao.entity.AddressInfoDB;
import com.lannelor.vanalyasis.greendao.entity.AlarmUSBDB;
import com.lannelor.vanalyasis.greendao.entity.AppFuncDB;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.entity.VanaAddressCollectionDB;
import com.lannelor.vanalyasis.greendao.entity.VanaCountryDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;
import com.lannelor.vanalyasis.greendao.entity.VanaWorkInfoDB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */ 
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations; each carries the identity scope that caches
     * entities loaded through the matching DAO, and clear() reaches those scopes through these
     * fields.
     */
    private final DaoConfig alarmUSBDBDaoConfig;
    private final DaoConfig jwwgDBDaoConfig;
    private final DaoConfig appFuncDBDaoConfig;
    private final DaoConfig vanaWifiDBDaoConfig;
    private final DaoConfig vanaCountryDBDaoConfig;
    private final DaoConfig vanaWorkInfoDBDaoConfig;
    private final DaoConfig vanaPersonnelZpListDaoConfig;
    private final DaoConfig vanaPersonnelWorkDBDaoConfig;
    private final DaoConfig addressInfoDBDaoConfig;
    private final DaoConfig vanaAddressCollectionDBDaoConfig;
    private final DaoConfig vanaPersonnelDBDaoConfig;

    /**
     * One DAO per entity table, each bound to the config copy above and to this session; the
     * getters below hand out these same instances.
     */
    private final AlarmUSBDBDao alarmUSBDBDao;
    private final JwwgDBDao jwwgDBDao;
    private final AppFuncDBDao appFuncDBDao;
    private final VanaWifiDBDao vanaWifiDBDao;
    private final VanaCountryDBDao vanaCountryDBDao;
    private final VanaWorkInfoDBDao vanaWorkInfoDBDao;
    private final VanaPersonnelZpListDao vanaPersonnelZpListDao;
    private final VanaPersonnelWorkDBDao vanaPersonnelWorkDBDao;
    private final AddressInfoDBDao addressInfoDBDao;
    private final VanaAddressCollectionDBDao vanaAddressCollectionDBDao;
    private final VanaPersonnelDBDao vanaPersonnelDBDao;

    /**
     * The map must hold a DaoConfig for every one of the eleven DAO classes used below; a missing
     * entry makes get return null and the clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared config is cloned first so the identity scope set up next belongs to this
        // session alone; two sessions built from the same map then never share cached entities.
        alarmUSBDBDaoConfig = daoConfigMap.get(AlarmUSBDBDao.class).clone();
        alarmUSBDBDaoConfig.initIdentityScope(type);

        jwwgDBDaoConfig = daoConfigMap.get(JwwgDBDao.class).clone();
        jwwgDBDaoConfig.initIdentityScope(type);

        appFuncDBDaoConfig = daoConfigMap.get(AppFuncDBDao.class).clone();
        appFuncDBDaoConfig.initIdentityScope(type);

        vanaWifiDBDaoConfig = daoConfigMap.get(VanaWifiDBDao.class).clone();
        vanaWifiDBDaoConfig.initIdentityScope(type);

        vanaCountryDBDaoConfig = daoConfigMap.get(VanaCountryDBDao.class).clone();
        vanaCountryDBDaoConfig.initIdentityScope(type);

        vanaWorkInfoDBDaoConfig = daoConfigMap.get(VanaWorkInfoDBDao.class).clone();
        vanaWorkInfoDBDaoConfig.initIdentityScope(type);

        vanaPersonnelZpListDaoConfig = daoConfigMap.get(VanaPersonnelZpListDao.class).clone();
        vanaPersonnelZpListDaoConfig.initIdentityScope(type);

        vanaPersonnelWorkDBDaoConfig = daoConfigMap.get(VanaPersonnelWorkDBDao.class).clone();
        vanaPersonnelWorkDBDaoConfig.initIdentityScope(type);

        addressInfoDBDaoConfig = daoConfigMap.get(AddressInfoDBDao.class).clone();
        addressInfoDBDaoConfig.initIdentityScope(type);

        vanaAddressCollectionDBDaoConfig = daoConfigMap.get(VanaAddressCollectionDBDao.class).clone();
        vanaAddressCollectionDBDaoConfig.initIdentityScope(type);

        vanaPersonnelDBDaoConfig = daoConfigMap.get(VanaPersonnelDBDao.class).clone();
        vanaPersonnelDBDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its settings, scope included, from the config passed in here.
        alarmUSBDBDao = new AlarmUSBDBDao(alarmUSBDBDaoConfig, this);
        jwwgDBDao = new JwwgDBDao(jwwgDBDaoConfig, this);
        appFuncDBDao = new AppFuncDBDao(appFuncDBDaoConfig, this);
        vanaWifiDBDao = new VanaWifiDBDao(vanaWifiDBDaoConfig, this);
        vanaCountryDBDao = new VanaCountryDBDao(vanaCountryDBDaoConfig, this);
        vanaWorkInfoDBDao = new VanaWorkInfoDBDao(vanaWorkInfoDBDaoConfig, this);
        vanaPersonnelZpListDao = new VanaPersonnelZpListDao(vanaPersonnelZpListDaoConfig, this);
        vanaPersonnelWorkDBDao = new VanaPersonnelWorkDBDao(vanaPersonnelWorkDBDaoConfig, this);
        addressInfoDBDao = new AddressInfoDBDao(addressInfoDBDaoConfig, this);
        vanaAddressCollectionDBDao = new VanaAddressCollectionDBDao(vanaAddressCollectionDBDaoConfig, this);
        vanaPersonnelDBDao = new VanaPersonnelDBDao(vanaPersonnelDBDaoConfig, this);

        // Registering maps each entity class to its DAO, which lets the AbstractDaoSession methods
        // that take an entity or entity class, such as insert or loadAll, find the right DAO.
        registerDao(AlarmUSBDB.class, alarmUSBDBDao);
        registerDao(JwwgDB.class, jwwgDBDao);
        registerDao(AppFuncDB.class, appFuncDBDao);
        registerDao(VanaWifiDB.class, vanaWifiDBDao);
        registerDao(VanaCountryDB.class, vanaCountryDBDao);
        registerDao(VanaWorkInfoDB.class, vanaWorkInfoDBDao);
        registerDao(VanaPersonnelZpList.class, vanaPersonnelZpListDao);
        registerDao(VanaPersonnelWorkDB.class, vanaPersonnelWorkDBDao);
        registerDao(AddressInfoDB.class, addressInfoDBDao);
        registerDao(VanaAddressCollectionDB.class, vanaAddressCollectionDBDao);
        registerDao(VanaPersonnelDB.class, vanaPersonnelDBDao);
    }
    
    /**
     * Empties the identity scope of every DAO in this session, so later loads build fresh entity
     * objects from the database instead of returning cached ones; rows already stored are not
     * touched.
     */
    public void clear() {
        alarmUSBDBDaoConfig.clearIdentityScope();
        jwwgDBDaoConfig.clearIdentityScope();
        appFuncDBDaoConfig.clearIdentityScope();
        vanaWifiDBDaoConfig.clearIdentityScope();
        vanaCountryDBDaoConfig.clearIdentityScope();
        vanaWorkInfoDBDaoConfig.clearIdentityScope();
        vanaPersonnelZpListDaoConfig.clearIdentityScope();
        vanaPersonnelWorkDBDaoConfig.clearIdentityScope();
        addressInfoDBDaoConfig.clearIdentityScope();
        vanaAddressCollectionDBDaoConfig.clearIdentityScope();
        vanaPersonnelDBDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls yield the
     * same instance and share its identity scope.
     */
    public AlarmUSBDBDao getAlarmUSBDBDao() {
        return alarmUSBDBDao;
    }

    public JwwgDBDao getJwwgDBDao() {
        return jwwgDBDao;
    }

    public AppFuncDBDao getAppFuncDBDao() {
        return appFuncDBDao;
    }

    public VanaWifiDBDao getVanaWifiDBDao() {
        return vanaWifiDBDao;
    }

    public VanaCountryDBDao getVanaCountryDBDao() {
        return vanaCountryDBDao;
    }

    public VanaWorkInfoDBDao getVanaWorkInfoDBDao() {
        return vanaWorkInfoDBDao;
    }

    public VanaPersonnelZpListDao getVanaPersonnelZpListDao() {
        return vanaPersonnelZpListDao;
    }

    public VanaPersonnelWorkDBDao getVanaPersonnelWorkDBDao() {
        return vanaPersonnelWorkDBDao;
    }

    public AddressInfoDBDao getAddressInfoDBDao() {
        return addressInfoDBDao;
    }

    public VanaAddressCollectionDBDao getVanaAddressCollectionDBDao() {
        return vanaAddressCollectionDBDao;
    }

    public VanaPersonnelDBDao getVanaPersonnelDBDao() {
        return vanaPersonnelDBDao;
    }

}
