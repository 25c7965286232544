/*
 * Maps VanaWorkInfoDB objects to and from the VANA_WORK_INFO_DB SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage a schema of one INTEGER autoincrement key column
 * and nineteen TEXT columns. On writes, a bindValues overload copies entity fields into a prepared
 * statement, and updateKeyAfterInsert stores the generated row id back on the entity. On reads,
 * readKey and the readEntity overloads take values from a cursor starting at a column offset. The
 * column order in Properties, the CREATE statement, the bind indexes and the cursor offsets is one
 * shared layout and must stay identical in all four places.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaWorkInfoDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, matching the nullable id, so a fresh entity can be inserted without a key
 * and receive one from SQLite.
 */
public class VanaWorkInfoDBDao extends AbstractDao<VanaWorkInfoDB, Long> {

    /**
     * The same name is also written as a literal inside createTable and dropTable, so renaming the
     * table means changing all three strings.
     */
    public static final String TABLENAME = "VANA_WORK_INFO_DB";

    /**
     * Properties of entity VanaWorkInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
      */
    public static class Properties {
        /**
         * This is the only primary-key property (fourth argument true), and its field id is stored
         * in the column _id, not ID. Ordinal 0 is the cursor offset used by readKey and readEntity
         * and corresponds to bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 through 19 each map a String field to a TEXT column. A property at ordinal n
         * is bound at statement index n+1 and read from cursor column offset+n; for example, Fkzt
         * at ordinal 18 binds at index 19.
         */
        public final static Property Djlx = new Property(1, String.class, "djlx", false, "DJLX");
        public final static Property Idgzjl = new Property(2, String.class, "idgzjl", false, "IDGZJL");
        public final static Property Gzlx = new Property(3, String.class, "gzlx", false, "GZLX");
        public final static Property Scsj = new Property(4, String.class, "scsj", false, "SCSJ");
        public final static Property Djid = new Property(5, String.class, "djid", false, "DJID");
        public final static Property Zjh = new Property(6, String.class, "zjh", false, "ZJH");
        public final static Property Xm = new Property(7, String.class, "xm", false, "XM");
        public final static Property Ywx = new Property(8, String.class, "ywx", false, "YWX");
        public final static Property Ywm = new Property(9, String.class, "ywm", false, "YWM");
        public final static Property Lxdh = new Property(10, String.class, "lxdh", false, "LXDH");
        public final static Property Idbzdz = new Property(11, String.class, "idbzdz", false, "IDBZDZ");
        public final static Property Systemid = new Property(12, String.class, "systemid", false, "SYSTEMID");
        public final static Property Dzmc = new Property(13, String.class, "dzmc", false, "DZMC");
        public final static Property Mapx = new Property(14, String.class, "mapx", false, "MAPX");
        public final static Property Mapy = new Property(15, String.class, "mapy", false, "MAPY");
        public final static Property Userid = new Property(16, String.class, "userid", false, "USERID");
        public final static Property Orgid = new Property(17, String.class, "orgid", false, "ORGID");
        public final static Property Fkzt = new Property(18, String.class, "fkzt", false, "FKZT");
        public final static Property Iffz = new Property(19, String.class, "iffz", false, "IFFZ");
    }


    /**
     * Used when the DAO is built without a session, so no session reaches the base class.
     */
    public VanaWorkInfoDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware variant that passes the owning DaoSession on to AbstractDao.
     */
    public VanaWorkInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "VANA_WORK_INFO_DB" (...), so running it against an existing table does nothing instead
        // of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign an increasing key when the id is left unbound.
        // Every other column is TEXT with no NOT NULL constraint, so any of those fields may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_WORK_INFO_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DJLX\" TEXT," + // 1: djlx
                "\"IDGZJL\" TEXT," + // 2: idgzjl
                "\"GZLX\" TEXT," + // 3: gzlx
                "\"SCSJ\" TEXT," + // 4: scsj
                "\"DJID\" TEXT," + // 5: djid
                "\"ZJH\" TEXT," + // 6: zjh
                "\"XM\" TEXT," + // 7: xm
                "\"YWX\" TEXT," + // 8: ywx
                "\"YWM\" TEXT," + // 9: ywm
                "\"LXDH\" TEXT," + // 10: lxdh
                "\"IDBZDZ\" TEXT," + // 11: idbzdz
                "\"SYSTEMID\" TEXT," + // 12: systemid
                "\"DZMC\" TEXT," + // 13: dzmc
                "\"MAPX\" TEXT," + // 14: mapx
                "\"MAPY\" TEXT," + // 15: mapy
                "\"USERID\" TEXT," + // 16: userid
                "\"ORGID\" TEXT," + // 17: orgid
                "\"FKZT\" TEXT," + // 18: fkzt
                "\"IFFZ\" TEXT);"); // 19: iffz
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail instead of
        // silently succeeding.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_WORK_INFO_DB\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. The SQLiteStatement overload below does the same for Android's native statement,
     * and the two must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaWorkInfoDB entity) {
        // Clearing first matters because a statement can be reused. Without it, a null field would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so an insert writes NULL to _id and SQLite generates
        // the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Statement indexes are 1-based: the property at ordinal 1 binds at index 2, and so on up
        // to iffz at index 20.
        String djlx = entity.getDjlx();
        if (djlx != null) {
            stmt.bindString(2, djlx);
        }
 
        String idgzjl = entity.getIdgzjl();
        if (idgzjl != null) {
            stmt.bindString(3, idgzjl);
        }
 
        String gzlx = entity.getGzlx();
        if (gzlx != null) {
            stmt.bindString(4, gzlx);
        }
 
        String scsj = entity.getScsj();
        if (scsj != null) {
            stmt.bindString(5, scsj);
        }
 
        String djid = entity.getDjid();
        if (djid != null) {
            stmt.bindString(6, djid);
        }
 
        String zjh = entity.getZjh();
        if (zjh != null) {
            stmt.bindString(7, zjh);
        }
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(8, xm);
        }
 
        String ywx = entity.getYwx();
        if (ywx != null) {
            stmt.bindString(9, ywx);
        }
 
        String ywm = entity.getYwm();
        if (ywm != null) {
            stmt.bindString(10, ywm);
        }
 
        String lxdh = entity.getLxdh();
        if (lxdh != null) {
            stmt.bindString(11, lxdh);
        }
 
        String idbzdz = entity.getIdbzdz();
        if (idbzdz != null) {
            stmt.bindString(12, idbzdz);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(13, systemid);
        }
 
        String dzmc = entity.getDzmc();
        if (dzmc != null) {
            stmt.bindString(14, dzmc);
        }
 
        String mapx = entity.getMapx();
        if (mapx != null) {
            stmt.bindString(15, mapx);
        }
 
        String mapy = entity.getMapy();
        if (mapy != null) {
            stmt.bindString(16, mapy);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(17, userid);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(18, orgid);
        }
 
        String fkzt = entity.getFkzt();
        if (fkzt != null) {
            stmt.bindString(19, fkzt);
        }
 
        String iffz = entity.getIffz();
        if (iffz != null) {
            stmt.bindString(20, iffz);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for Android's
     * SQLiteStatement; any column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaWorkInfoDB entity) {
        // Clears bindings for the same reason as above, so values from an earlier entity cannot
        // leak into null fields of this one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String djlx = entity.getDjlx();
        if (djlx != null) {
            stmt.bindString(2, djlx);
        }
 
        String idgzjl = entity.getIdgzjl();
        if (idgzjl != null) {
            stmt.bindString(3, idgzjl);
        }
 
        String gzlx = entity.getGzlx();
        if (gzlx != null) {
            stmt.bindString(4, gzlx);
        }
 
        String scsj = entity.getScsj();
        if (scsj != null) {
            stmt.bindString(5, scsj);
        }
 
        String djid = entity.getDjid();
        if (djid != null) {
            stmt.bindString(6, djid);
        }
 
        String zjh = entity.getZjh();
        if (zjh != null) {
            stmt.bindString(7, zjh);
        }
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(8, xm);
        }
 
        String ywx = entity.getYwx();
        if (ywx != null) {
            stmt.bindString(9, ywx);
        }
 
        String ywm = entity.getYwm();
        if (ywm != null) {
            stmt.bindString(10, ywm);
        }
 
        String lxdh = entity.getLxdh();
        if (lxdh != null) {
            stmt.bindString(11, lxdh);
        }
 
        String idbzdz = entity.getIdbzdz();
        if (idbzdz != null) {
            stmt.bindString(12, idbzdz);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(13, systemid);
        }
 
        String dzmc = entity.getDzmc();
        if (dzmc != null) {
            stmt.bindString(14, dzmc);
        }
 
        String mapx = entity.getMapx();
        if (mapx != null) {
            stmt.bindString(15, mapx);
        }
 
        String mapy = entity.getMapy();
        if (mapy != null) {
            stmt.bindString(16, mapy);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(17, userid);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(18, orgid);
        }
 
        String fkzt = entity.getFkzt();
        if (fkzt != null) {
            stmt.bindString(19, fkzt);
        }
 
        String iffz = entity.getIffz();
        if (iffz != null) {
            stmt.bindString(20, iffz);
        }
    }

    /**
     * Receives the row id SQLite returned after an insert. For example, an entity inserted with id
     * null that lands at row 7 gets setId(7), and 7 is returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VanaWorkInfoDB entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell the
     * two cases apart from the result alone.
     */
    @Override
    public Long getKey(VanaWorkInfoDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity.getId() directly, so the entity passed in must not be null.
     */
    @Override
    public boolean hasKey(VanaWorkInfoDB entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that stored entities of this type may be updated and
     * refreshed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the key from the column at offset, without building the rest of the entity. The
     * offset is where this entity's columns begin in the cursor, which is 0 for a plain query on
     * this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check comes first because getLong returns 0 for a NULL column, which would be
        // mistaken for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Builds a new entity from twenty consecutive columns starting at offset; with offset 3, id
     * comes from column 3 and iffz from column 22. Each column is tested with isNull first, so a
     * NULL becomes a Java null rather than a default value.
     */
    @Override
    public VanaWorkInfoDB readEntity(Cursor cursor, int offset) {
        VanaWorkInfoDB entity = new VanaWorkInfoDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // djlx
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idgzjl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gzlx
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scsj
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // djid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zjh
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // xm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ywx
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ywm
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lxdh
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idbzdz
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // systemid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dzmc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mapx
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mapy
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // orgid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fkzt
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // iffz
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, including id, using the same column layout. A
     * NULL column replaces any earlier value with null instead of keeping it.
     */
    @Override
    public void readEntity(Cursor cursor, VanaWorkInfoDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDjlx(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdgzjl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGzlx(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScsj(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDjid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZjh(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setXm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYwx(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setYwm(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLxdh(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdbzdz(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSystemid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDzmc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMapx(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMapy(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrgid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFkzt(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // This last column, at offset+19, matches ordinal 19 and bind index 20. Adding a column
        // means extending this list, the constructor call above, both bindValues methods,
        // createTable and Properties together.
        entity.setIffz(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
}
