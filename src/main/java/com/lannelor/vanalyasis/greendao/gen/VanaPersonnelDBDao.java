/*
 * Stores VanaPersonnelDB objects as rows of the SQLite table VANA_PERSONNEL_DB through greenDAO's
 * AbstractDao, with the Long "_id" column as key. Each field has one fixed position, and four
 * places use it: the Properties ordinals, the column order in createTable, the bind parameters in
 * bindValues (ordinal + 1) and the cursor reads in readEntity (offset + ordinal). These four must
 * stay aligned field by field; a change in only one of them shifts every later value into the
 * wrong column. The zplist list is kept as one TEXT column, written by toJson and read back by
 * fromJson on a single PersonnelListConverter held by the DAO. After an insert, the new row id is
 * copied back into the entity so that later updates and deletes can find the row by key.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.view.offline.PersonnelListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "VANA_PERSONNEL_DB".
*/
public class VanaPersonnelDBDao extends AbstractDao<VanaPersonnelDB, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL; a rename has to change all
     * three so the DAO reads and writes the table it created.
     */
    public static final String TABLENAME = "VANA_PERSONNEL_DB";

    /**
     * Properties of entity VanaPersonnelDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. It gives the cursor column relative
         * to the read offset and, plus one, the bind parameter index; for example Hjdz, ordinal 1,
         * is bound at parameter 2 and read at offset + 1. The true here marks Id as the primary
         * key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hjdz = new Property(1, String.class, "hjdz", false, "HJDZ");
        public final static Property Idbzdz = new Property(2, Long.class, "idbzdz", false, "IDBZDZ");
        public final static Property Idrkdzgx = new Property(3, Long.class, "idrkdzgx", false, "IDRKDZGX");
        public final static Property Idsydw = new Property(4, Long.class, "idsydw", false, "IDSYDW");
        public final static Property Idsyrk = new Property(5, Long.class, "idsyrk", false, "IDSYRK");
        /**
         * Lvcsrq, Ksrq, Jzrq and Lvlkrq are primitive int and IsSelect is primitive boolean. Their
         * columns are declared NOT NULL, they are bound on every write with no null check, and
         * they are read back without an isNull test, so an unset value is stored as 0 or false
         * rather than NULL.
         */
        public final static Property Lvcsrq = new Property(6, int.class, "lvcsrq", false, "LVCSRQ");
        public final static Property Lvgmsfhm = new Property(7, String.class, "lvgmsfhm", false, "LVGMSFHM");
        public final static Property Lvlxdh = new Property(8, String.class, "lvlxdh", false, "LVLXDH");
        public final static Property Lvrylb = new Property(9, String.class, "lvrylb", false, "LVRYLB");
        public final static Property Lvxbdm = new Property(10, String.class, "lvxbdm", false, "LVXBDM");
        public final static Property Lvxm = new Property(11, String.class, "lvxm", false, "LVXM");
        public final static Property Lvzjzl = new Property(12, String.class, "lvzjzl", false, "LVZJZL");
        public final static Property Orgid = new Property(13, String.class, "orgid", false, "ORGID");
        public final static Property Rkdzgxlx = new Property(14, String.class, "rkdzgxlx", false, "RKDZGXLX");
        public final static Property Sjdjsj = new Property(15, String.class, "sjdjsj", false, "SJDJSJ");
        public final static Property Yxbs = new Property(16, String.class, "yxbs", false, "YXBS");
        public final static Property Gzgw = new Property(17, String.class, "gzgw", false, "GZGW");
        public final static Property Ksrq = new Property(18, int.class, "ksrq", false, "KSRQ");
        public final static Property Jzrq = new Property(19, int.class, "jzrq", false, "JZRQ");
        public final static Property Jzzt = new Property(20, String.class, "jzzt", false, "JZZT");
        public final static Property Userid = new Property(21, String.class, "userid", false, "USERID");
        public final static Property Realname = new Property(22, String.class, "realname", false, "REALNAME");
        public final static Property Lvywx = new Property(23, String.class, "lvywx", false, "LVYWX");
        public final static Property Lvywm = new Property(24, String.class, "lvywm", false, "LVYWM");
        public final static Property Lvrylx = new Property(25, String.class, "lvrylx", false, "LVRYLX");
        public final static Property Lvgjhdghm = new Property(26, String.class, "lvgjhdghm", false, "LVGJHDGHM");
        public final static Property Lczy = new Property(27, String.class, "lczy", false, "LCZY");
        public final static Property Lvzylbdm = new Property(28, String.class, "lvzylbdm", false, "LVZYLBDM");
        public final static Property Lvzjzldm = new Property(29, String.class, "lvzjzldm", false, "LVZJZLDM");
        public final static Property Lvzjhm = new Property(30, String.class, "lvzjhm", false, "LVZJHM");
        public final static Property Cjdz = new Property(31, String.class, "cjdz", false, "CJDZ");
        public final static Property Bzrzsfyz = new Property(32, String.class, "bzrzsfyz", false, "BZRZSFYZ");
        public final static Property Cjsj = new Property(33, String.class, "cjsj", false, "CJSJ");
        public final static Property Type = new Property(34, String.class, "type", false, "TYPE");
        public final static Property Lvzzdzdzbm = new Property(35, String.class, "lvzzdzdzbm", false, "LVZZDZDZBM");
        public final static Property Longitude = new Property(36, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(37, String.class, "latitude", false, "LATITUDE");
        public final static Property Lvgjhdqdm = new Property(38, String.class, "lvgjhdqdm", false, "LVGJHDQDM");
        public final static Property Lvlkrq = new Property(39, int.class, "lvlkrq", false, "LVLKRQ");
        public final static Property Lvqwhcgjdq = new Property(40, String.class, "lvqwhcgjdq", false, "LVQWHCGJDQ");
        public final static Property Lvqwhcssqx = new Property(41, String.class, "lvqwhcssqx", false, "LVQWHCSSQX");
        public final static Property Idsyfw = new Property(42, Long.class, "idsyfw", false, "IDSYFW");
        public final static Property Bdrzsfyz = new Property(43, String.class, "bdrzsfyz", false, "BDRZSFYZ");
        public final static Property Xcrxzp = new Property(44, String.class, "xcrxzp", false, "XCRXZP");
        public final static Property SystemIdto = new Property(45, String.class, "systemIdto", false, "SYSTEM_IDTO");
        /**
         * The boolean is stored as an INTEGER holding 1 or 0. bindValues writes it and readEntity
         * reads it back with getShort(...) != 0.
         */
        public final static Property IsSelect = new Property(46, boolean.class, "isSelect", false, "IS_SELECT");
        /**
         * Declared as String because the column holds the JSON text, while the entity field is a
         * List<VanaPersonnelZpList>. Queries on this property compare against that serialized
         * text, not against list elements.
         */
        public final static Property Zplist = new Property(47, String.class, "zplist", false, "ZPLIST");
    }


    /**
     * A single instance per DAO, shared by both bindValues overloads and both readEntity methods.
     * Whatever toJson writes, fromJson must be able to parse back, or stored lists cannot be read
     * again.
     */
    private final PersonnelListConverter zplistConverter = new PersonnelListConverter();

    /**
     * Builds the DAO from the table config alone, without a DaoSession.
     */
    public VanaPersonnelDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao, which keeps it for session-wide operations.
     */
    public VanaPersonnelDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // \"VANA_PERSONNEL_DB\" (", so a second call on an existing table does nothing. With
        // false, that second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order. "_id" is INTEGER PRIMARY KEY, so it
        // aliases SQLite's rowid, and AUTOINCREMENT stops ids of deleted rows from being handed
        // out again. Only the primitive-backed columns are NOT NULL; all others accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_PERSONNEL_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HJDZ\" TEXT," + // 1: hjdz
                "\"IDBZDZ\" INTEGER," + // 2: idbzdz
                "\"IDRKDZGX\" INTEGER," + // 3: idrkdzgx
                "\"IDSYDW\" INTEGER," + // 4: idsydw
                "\"IDSYRK\" INTEGER," + // 5: idsyrk
                "\"LVCSRQ\" INTEGER NOT NULL ," + // 6: lvcsrq
                "\"LVGMSFHM\" TEXT," + // 7: lvgmsfhm
                "\"LVLXDH\" TEXT," + // 8: lvlxdh
                "\"LVRYLB\" TEXT," + // 9: lvrylb
                "\"LVXBDM\" TEXT," + // 10: lvxbdm
                "\"LVXM\" TEXT," + // 11: lvxm
                "\"LVZJZL\" TEXT," + // 12: lvzjzl
                "\"ORGID\" TEXT," + // 13: orgid
                "\"RKDZGXLX\" TEXT," + // 14: rkdzgxlx
                "\"SJDJSJ\" TEXT," + // 15: sjdjsj
                "\"YXBS\" TEXT," + // 16: yxbs
                "\"GZGW\" TEXT," + // 17: gzgw
                "\"KSRQ\" INTEGER NOT NULL ," + // 18: ksrq
                "\"JZRQ\" INTEGER NOT NULL ," + // 19: jzrq
                "\"JZZT\" TEXT," + // 20: jzzt
                "\"USERID\" TEXT," + // 21: userid
                "\"REALNAME\" TEXT," + // 22: realname
                "\"LVYWX\" TEXT," + // 23: lvywx
                "\"LVYWM\" TEXT," + // 24: lvywm
                "\"LVRYLX\" TEXT," + // 25: lvrylx
                "\"LVGJHDGHM\" TEXT," + // 26: lvgjhdghm
                "\"LCZY\" TEXT," + // 27: lczy
                "\"LVZYLBDM\" TEXT," + // 28: lvzylbdm
                "\"LVZJZLDM\" TEXT," + // 29: lvzjzldm
                "\"LVZJHM\" TEXT," + // 30: lvzjhm
                "\"CJDZ\" TEXT," + // 31: cjdz
                "\"BZRZSFYZ\" TEXT," + // 32: bzrzsfyz
                "\"CJSJ\" TEXT," + // 33: cjsj
                "\"TYPE\" TEXT," + // 34: type
                "\"LVZZDZDZBM\" TEXT," + // 35: lvzzdzdzbm
                "\"LONGITUDE\" TEXT," + // 36: longitude
                "\"LATITUDE\" TEXT," + // 37: latitude
                "\"LVGJHDQDM\" TEXT," + // 38: lvgjhdqdm
                "\"LVLKRQ\" INTEGER NOT NULL ," + // 39: lvlkrq
                "\"LVQWHCGJDQ\" TEXT," + // 40: lvqwhcgjdq
                "\"LVQWHCSSQX\" TEXT," + // 41: lvqwhcssqx
                "\"IDSYFW\" INTEGER," + // 42: idsyfw
                "\"BDRZSFYZ\" TEXT," + // 43: bdrzsfyz
                "\"XCRXZP\" TEXT," + // 44: xcrxzp
                "\"SYSTEM_IDTO\" TEXT," + // 45: systemIdto
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 46: isSelect
                "\"ZPLIST\" TEXT);"); // 47: zplist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is a plain DROP TABLE, which fails when the table is absent.
        // With true it becomes DROP TABLE IF EXISTS and does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_PERSONNEL_DB\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of a prepared insert or update statement from one entity, using the
     * greenDAO statement wrapper. Parameter n takes the field with ordinal n - 1, 48 in all,
     * matching the column order of createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaPersonnelDB entity) {
        // The statement object is reused from one entity to the next, so old bindings are cleared
        // first. Otherwise a field that is null now would keep the value bound for the previous
        // entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. On insert, SQLite then gives "_id" a new rowid,
        // which updateKeyAfterInsert copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hjdz = entity.getHjdz();
        // Each boxed or String field is bound only when it is non-null. Skipping it leaves the
        // parameter NULL after clearBindings, and readEntity later turns that NULL back into null.
        if (hjdz != null) {
            stmt.bindString(2, hjdz);
        }
 
        Long idbzdz = entity.getIdbzdz();
        if (idbzdz != null) {
            stmt.bindLong(3, idbzdz);
        }
 
        Long idrkdzgx = entity.getIdrkdzgx();
        if (idrkdzgx != null) {
            stmt.bindLong(4, idrkdzgx);
        }
 
        Long idsydw = entity.getIdsydw();
        if (idsydw != null) {
            stmt.bindLong(5, idsydw);
        }
 
        Long idsyrk = entity.getIdsyrk();
        if (idsyrk != null) {
            stmt.bindLong(6, idsyrk);
        }
        // Primitive int field, always bound, which satisfies the NOT NULL constraint on LVCSRQ.
        stmt.bindLong(7, entity.getLvcsrq());
 
        String lvgmsfhm = entity.getLvgmsfhm();
        if (lvgmsfhm != null) {
            stmt.bindString(8, lvgmsfhm);
        }
 
        String lvlxdh = entity.getLvlxdh();
        if (lvlxdh != null) {
            stmt.bindString(9, lvlxdh);
        }
 
        String lvrylb = entity.getLvrylb();
        if (lvrylb != null) {
            stmt.bindString(10, lvrylb);
        }
 
        String lvxbdm = entity.getLvxbdm();
        if (lvxbdm != null) {
            stmt.bindString(11, lvxbdm);
        }
 
        String lvxm = entity.getLvxm();
        if (lvxm != null) {
            stmt.bindString(12, lvxm);
        }
 
        String lvzjzl = entity.getLvzjzl();
        if (lvzjzl != null) {
            stmt.bindString(13, lvzjzl);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(14, orgid);
        }
 
        String rkdzgxlx = entity.getRkdzgxlx();
        if (rkdzgxlx != null) {
            stmt.bindString(15, rkdzgxlx);
        }
 
        String sjdjsj = entity.getSjdjsj();
        if (sjdjsj != null) {
            stmt.bindString(16, sjdjsj);
        }
 
        String yxbs = entity.getYxbs();
        if (yxbs != null) {
            stmt.bindString(17, yxbs);
        }
 
        String gzgw = entity.getGzgw();
        if (gzgw != null) {
            stmt.bindString(18, gzgw);
        }
        // KSRQ and JZRQ are NOT NULL INTEGER columns filled from primitive ints, so they get no
        // null check.
        stmt.bindLong(19, entity.getKsrq());
        stmt.bindLong(20, entity.getJzrq());
 
        String jzzt = entity.getJzzt();
        if (jzzt != null) {
            stmt.bindString(21, jzzt);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(22, userid);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(23, realname);
        }
 
        String lvywx = entity.getLvywx();
        if (lvywx != null) {
            stmt.bindString(24, lvywx);
        }
 
        String lvywm = entity.getLvywm();
        if (lvywm != null) {
            stmt.bindString(25, lvywm);
        }
 
        String lvrylx = entity.getLvrylx();
        if (lvrylx != null) {
            stmt.bindString(26, lvrylx);
        }
 
        String lvgjhdghm = entity.getLvgjhdghm();
        if (lvgjhdghm != null) {
            stmt.bindString(27, lvgjhdghm);
        }
 
        String lczy = entity.getLczy();
        if (lczy != null) {
            stmt.bindString(28, lczy);
        }
 
        String lvzylbdm = entity.getLvzylbdm();
        if (lvzylbdm != null) {
            stmt.bindString(29, lvzylbdm);
        }
 
        String lvzjzldm = entity.getLvzjzldm();
        if (lvzjzldm != null) {
            stmt.bindString(30, lvzjzldm);
        }
 
        String lvzjhm = entity.getLvzjhm();
        if (lvzjhm != null) {
            stmt.bindString(31, lvzjhm);
        }
 
        String cjdz = entity.getCjdz();
        if (cjdz != null) {
            stmt.bindString(32, cjdz);
        }
 
        String bzrzsfyz = entity.getBzrzsfyz();
        if (bzrzsfyz != null) {
            stmt.bindString(33, bzrzsfyz);
        }
 
        String cjsj = entity.getCjsj();
        if (cjsj != null) {
            stmt.bindString(34, cjsj);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(35, type);
        }
 
        String lvzzdzdzbm = entity.getLvzzdzdzbm();
        if (lvzzdzdzbm != null) {
            stmt.bindString(36, lvzzdzdzbm);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(37, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(38, latitude);
        }
 
        String lvgjhdqdm = entity.getLvgjhdqdm();
        if (lvgjhdqdm != null) {
            stmt.bindString(39, lvgjhdqdm);
        }
        // Parameter 40 holds LVLKRQ, ordinal 39, another primitive int column that is always
        // bound.
        stmt.bindLong(40, entity.getLvlkrq());
 
        String lvqwhcgjdq = entity.getLvqwhcgjdq();
        if (lvqwhcgjdq != null) {
            stmt.bindString(41, lvqwhcgjdq);
        }
 
        String lvqwhcssqx = entity.getLvqwhcssqx();
        if (lvqwhcssqx != null) {
            stmt.bindString(42, lvqwhcssqx);
        }
 
        Long idsyfw = entity.getIdsyfw();
        if (idsyfw != null) {
            stmt.bindLong(43, idsyfw);
        }
 
        String bdrzsfyz = entity.getBdrzsfyz();
        if (bdrzsfyz != null) {
            stmt.bindString(44, bdrzsfyz);
        }
 
        String xcrxzp = entity.getXcrxzp();
        if (xcrxzp != null) {
            stmt.bindString(45, xcrxzp);
        }
 
        String systemIdto = entity.getSystemIdto();
        if (systemIdto != null) {
            stmt.bindString(46, systemIdto);
        }
        // The boolean becomes 1 or 0 in IS_SELECT. A true isSelect is stored as 1 and read back as
        // true because 1 != 0.
        stmt.bindLong(47, entity.getIsSelect() ? 1L: 0L);
 
        List<VanaPersonnelZpList> zplist = entity.getZplist();
        // A null list leaves ZPLIST as NULL, which readEntity returns as null. An empty list is
        // not null, so it is still passed through toJson and stored as whatever text that
        // produces.
        if (zplist != null) {
            // The whole list is turned into one string through the shared converter and stored in
            // the last column, parameter 48 (ordinal 47).
            stmt.bindString(48, zplistConverter.toJson(zplist));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, for a plain Android SQLiteStatement.
     * AbstractDao calls whichever overload fits the statement type it holds, so the two bodies
     * have to stay identical position by position, or rows would differ depending on the path
     * taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaPersonnelDB entity) {
        // Clears bindings for the same reason as the first overload, since this statement is
        // reused too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hjdz = entity.getHjdz();
        if (hjdz != null) {
            stmt.bindString(2, hjdz);
        }
 
        Long idbzdz = entity.getIdbzdz();
        if (idbzdz != null) {
            stmt.bindLong(3, idbzdz);
        }
 
        Long idrkdzgx = entity.getIdrkdzgx();
        if (idrkdzgx != null) {
            stmt.bindLong(4, idrkdzgx);
        }
 
        Long idsydw = entity.getIdsydw();
        if (idsydw != null) {
            stmt.bindLong(5, idsydw);
        }
 
        Long idsyrk = entity.getIdsyrk();
        if (idsyrk != null) {
            stmt.bindLong(6, idsyrk);
        }
        // The primitive int columns are bound on every call here as well: parameters 7, 19, 20 and
        // 40.
        stmt.bindLong(7, entity.getLvcsrq());
 
        String lvgmsfhm = entity.getLvgmsfhm();
        if (lvgmsfhm != null) {
            stmt.bindString(8, lvgmsfhm);
        }
 
        String lvlxdh = entity.getLvlxdh();
        if (lvlxdh != null) {
            stmt.bindString(9, lvlxdh);
        }
 
        String lvrylb = entity.getLvrylb();
        if (lvrylb != null) {
            stmt.bindString(10, lvrylb);
        }
 
        String lvxbdm = entity.getLvxbdm();
        if (lvxbdm != null) {
            stmt.bindString(11, lvxbdm);
        }
 
        String lvxm = entity.getLvxm();
        if (lvxm != null) {
            stmt.bindString(12, lvxm);
        }
 
        String lvzjzl = entity.getLvzjzl();
        if (lvzjzl != null) {
            stmt.bindString(13, lvzjzl);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(14, orgid);
        }
 
        String rkdzgxlx = entity.getRkdzgxlx();
        if (rkdzgxlx != null) {
            stmt.bindString(15, rkdzgxlx);
        }
 
        String sjdjsj = entity.getSjdjsj();
        if (sjdjsj != null) {
            stmt.bindString(16, sjdjsj);
        }
 
        String yxbs = entity.getYxbs();
        if (yxbs != null) {
            stmt.bindString(17, yxbs);
        }
 
        String gzgw = entity.getGzgw();
        if (gzgw != null) {
            stmt.bindString(18, gzgw);
        }
        stmt.bindLong(19, entity.getKsrq());
        stmt.bindLong(20, entity.getJzrq());
 
        String jzzt = entity.getJzzt();
        if (jzzt != null) {
            stmt.bindString(21, jzzt);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(22, userid);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(23, realname);
        }
 
        String lvywx = entity.getLvywx();
        if (lvywx != null) {
            stmt.bindString(24, lvywx);
        }
 
        String lvywm = entity.getLvywm();
        if (lvywm != null) {
            stmt.bindString(25, lvywm);
        }
 
        String lvrylx = entity.getLvrylx();
        if (lvrylx != null) {
            stmt.bindString(26, lvrylx);
        }
 
        String lvgjhdghm = entity.getLvgjhdghm();
        if (lvgjhdghm != null) {
            stmt.bindString(27, lvgjhdghm);
        }
 
        String lczy = entity.getLczy();
        if (lczy != null) {
            stmt.bindString(28, lczy);
        }
 
        String lvzylbdm = entity.getLvzylbdm();
        if (lvzylbdm != null) {
            stmt.bindString(29, lvzylbdm);
        }
 
        String lvzjzldm = entity.getLvzjzldm();
        if (lvzjzldm != null) {
            stmt.bindString(30, lvzjzldm);
        }
 
        String lvzjhm = entity.getLvzjhm();
        if (lvzjhm != null) {
            stmt.bindString(31, lvzjhm);
        }
 
        String cjdz = entity.getCjdz();
        if (cjdz != null) {
            stmt.bindString(32, cjdz);
        }
 
        String bzrzsfyz = entity.getBzrzsfyz();
        if (bzrzsfyz != null) {
            stmt.bindString(33, bzrzsfyz);
        }
 
        String cjsj = entity.getCjsj();
        if (cjsj != null) {
            stmt.bindString(34, cjsj);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(35, type);
        }
 
        String lvzzdzdzbm = entity.getLvzzdzdzbm();
        if (lvzzdzdzbm != null) {
            stmt.bindString(36, lvzzdzdzbm);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(37, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(38, latitude);
        }
 
        String lvgjhdqdm = entity.getLvgjhdqdm();
        if (lvgjhdqdm != null) {
            stmt.bindString(39, lvgjhdqdm);
        }
        stmt.bindLong(40, entity.getLvlkrq());
 
        String lvqwhcgjdq = entity.getLvqwhcgjdq();
        if (lvqwhcgjdq != null) {
            stmt.bindString(41, lvqwhcgjdq);
        }
 
        String lvqwhcssqx = entity.getLvqwhcssqx();
        if (lvqwhcssqx != null) {
            stmt.bindString(42, lvqwhcssqx);
        }
 
        Long idsyfw = entity.getIdsyfw();
        if (idsyfw != null) {
            stmt.bindLong(43, idsyfw);
        }
 
        String bdrzsfyz = entity.getBdrzsfyz();
        if (bdrzsfyz != null) {
            stmt.bindString(44, bdrzsfyz);
        }
 
        String xcrxzp = entity.getXcrxzp();
        if (xcrxzp != null) {
            stmt.bindString(45, xcrxzp);
        }
 
        String systemIdto = entity.getSystemIdto();
        if (systemIdto != null) {
            stmt.bindString(46, systemIdto);
        }
        // Same 1/0 encoding of isSelect as the other overload, so rows written through either path
        // read back the same.
        stmt.bindLong(47, entity.getIsSelect() ? 1L: 0L);
 
        List<VanaPersonnelZpList> zplist = entity.getZplist();
        if (zplist != null) {
            // Uses the same converter instance as the other overload, so the stored JSON has one
            // format whichever statement type wrote it.
            stmt.bindString(48, zplistConverter.toJson(zplist));
        }
    }

    /**
     * Reads only the key column, which sits at offset + 0. It returns null when that column is
     * NULL, not 0, so a missing key cannot be mistaken for row id 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VanaPersonnelDB readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the current cursor row. Arguments follow the ordinal order, and
        // offset lets these 48 columns start anywhere in a wider row; with offset 5, for instance,
        // zplist is read from column 52. Nullable columns are tested with isNull before reading so
        // that NULL becomes null rather than a primitive default. The NOT NULL int columns and
        // IS_SELECT are read directly, and ZPLIST is parsed by fromJson only when it is not NULL.
        VanaPersonnelDB entity = new VanaPersonnelDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hjdz
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idbzdz
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // idrkdzgx
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idsydw
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // idsyrk
            cursor.getInt(offset + 6), // lvcsrq
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lvgmsfhm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lvlxdh
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lvrylb
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lvxbdm
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lvxm
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lvzjzl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // orgid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rkdzgxlx
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sjdjsj
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // yxbs
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gzgw
            cursor.getInt(offset + 18), // ksrq
            cursor.getInt(offset + 19), // jzrq
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // jzzt
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // realname
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lvywx
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // lvywm
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lvrylx
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lvgjhdghm
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lczy
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // lvzylbdm
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lvzjzldm
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lvzjhm
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // cjdz
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // bzrzsfyz
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // cjsj
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // type
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // lvzzdzdzbm
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // longitude
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // latitude
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // lvgjhdqdm
            cursor.getInt(offset + 39), // lvlkrq
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // lvqwhcgjdq
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // lvqwhcssqx
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // idsyfw
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // bdrzsfyz
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // xcrxzp
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // systemIdto
            cursor.getShort(offset + 46) != 0, // isSelect
            cursor.isNull(offset + 47) ? null : zplistConverter.fromJson(cursor.getString(offset + 47)) // zplist
        );
        // The result is a new object each time; caching it, if any, is left to AbstractDao.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VanaPersonnelDB entity, int offset) {
        // Overwrites every field of an existing entity with the row's values, so the object is
        // refreshed in place rather than replaced. A NULL column sets its field to null, replacing
        // any value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHjdz(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdbzdz(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIdrkdzgx(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIdsydw(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdsyrk(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // No isNull test, because LVCSRQ is NOT NULL and the setter takes a primitive int.
        entity.setLvcsrq(cursor.getInt(offset + 6));
        entity.setLvgmsfhm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLvlxdh(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLvrylb(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLvxbdm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLvxm(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLvzjzl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrgid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRkdzgxlx(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSjdjsj(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYxbs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGzgw(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setKsrq(cursor.getInt(offset + 18));
        entity.setJzrq(cursor.getInt(offset + 19));
        entity.setJzzt(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRealname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLvywx(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLvywm(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLvrylx(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLvgjhdghm(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLczy(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLvzylbdm(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLvzjzldm(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLvzjhm(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCjdz(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setBzrzsfyz(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCjsj(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setType(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLvzzdzdzbm(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLongitude(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLatitude(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLvgjhdqdm(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setLvlkrq(cursor.getInt(offset + 39));
        entity.setLvqwhcgjdq(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLvqwhcssqx(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setIdsyfw(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setBdrzsfyz(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setXcrxzp(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setSystemIdto(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // Any non-zero value in IS_SELECT reads as true; bindValues only ever writes 1 or 0.
        entity.setIsSelect(cursor.getShort(offset + 46) != 0);
        // The list field is rebuilt from the stored JSON, or set to null when the column is NULL.
        entity.setZplist(cursor.isNull(offset + 47) ? null : zplistConverter.fromJson(cursor.getString(offset + 47)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VanaPersonnelDB entity, long rowId) {
        // Because "_id" aliases the rowid, the rowId returned by the insert is the new row's key.
        // Setting it on the entity links the in-memory object to its row, and the same value is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VanaPersonnelDB entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VanaPersonnelDB entity) {
        // True once the entity has an id, for example after updateKeyAfterInsert has run. Unlike
        // getKey, this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place by
        // key, using the same bindValues order for the update statement.
        return true;
    }
    
}
