/*
 * Lazily builds one process-wide greenDAO session over the writable file local-save.db, opened
 * through LocalDbOpenHelper. getDaoSession is static and returns null until getInstance has run
 * once, so callers must call getInstance first.
 */
package com.lannelor.vanalyasis.greendao.localdb;

import com.lannelor.vanalyasis.greendao.gen.DaoMaster;
import com.lannelor.vanalyasis.greendao.gen.DaoSession;
import com.lannelor.vanalyasis.view.VApplication;

/**
 * 描述:本地数据库管理者
 */
public class LocalDbManager {
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static LocalDbManager instance;

    public static LocalDbManager getInstance() {
        if (instance == null) {
            synchronized (LocalDbManager.class) {
                if (instance == null) {
                    instance = new LocalDbManager();
                }
            }
        }
        return instance;
    }

    private LocalDbManager() {
        if (instance == null) {
            // getWritableDatabase opens or creates the file here, so any onCreate or onUpgrade
            // work runs during the first getInstance call.
            LocalDbOpenHelper helper = new LocalDbOpenHelper(VApplication.context, "local-save.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * 获取操作数据库的实例
     *
     * @return daoSession
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

}
