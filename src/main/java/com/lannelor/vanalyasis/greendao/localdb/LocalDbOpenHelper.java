/*
 * Opens the app's greenDAO SQLite database and migrates the listed entity tables when the stored
 * schema version is older, rather than leaving them as they were. The upgrade hands
 * MigrationHelper a listener that drops and recreates every table through DaoMaster. Any migration
 * failure becomes a RuntimeException that aborts opening the database.
 */
package com.lannelor.vanalyasis.greendao.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.AlarmUSBDBDao;
import com.lannelor.vanalyasis.greendao.gen.AppFuncDBDao;
import com.lannelor.vanalyasis.greendao.gen.DaoMaster;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaAddressCollectionDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaCountryDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelZpListDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWorkInfoDBDao;

import org.greenrobot.greendao.database.Database;

/**
 * 描述:数据库打开助手,可实现数据库升级操作
 */

public class LocalDbOpenHelper extends DaoMaster.OpenHelper{

    /**
     * Passes name and factory straight to the base helper; LocalDbManager supplies the file name
     * and a null factory.
     */
    public LocalDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 数据库升级时调用
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i("version",oldVersion+"---先前和更新之后的版本---"+newVersion);
        // Migration runs only when the version rises; an equal or lower new version skips it.
        if(oldVersion<newVersion){
            try {
                Log.e("MyGreenDaoDbHelper", "进行数据库升级");
                // The listener drops and recreates every table, while MigrationHelper restores
                // data only for the DAO classes passed here, so an entity missing from this list
                // comes back empty after an upgrade.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        // The ifNotExists and ifExists flags are passed through unchanged from
                        // MigrationHelper.
                        DaoMaster.createAllTables(db, ifNotExists);
                    }
                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, AddressInfoDBDao.class,VanaCountryDBDao.class
                        ,JwwgDBDao.class, VanaAddressCollectionDBDao.class, VanaWorkInfoDBDao.class,VanaPersonnelDBDao.class,VanaPersonnelZpListDao.class,
                        VanaPersonnelWorkDBDao.class,AppFuncDBDao.class, VanaWifiDBDao.class,AlarmUSBDBDao.class);
            }catch (Exception e){
                // Failures are printed and rethrown. The upgrade then does not return normally
                // and the completion log below is not written, so the stored version is not
                // raised.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            Log.e("MyGreenDaoDbHelper", "进行数据库升级--完成");
        }
    }
}
