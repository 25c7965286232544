/*
 * Maps VanaAddressCollectionDB objects to rows of one 27-column SQLite table and back, supplying
 * the hooks that greenDAO's AbstractDao calls when it inserts, updates, loads and queries. Four
 * places must agree on column order: the Properties ordinals, the CREATE TABLE column list, the
 * statement bind indexes and the cursor offsets. Column n is bound at index n + 1 and read at
 * offset + n. On write, bindValues fills a statement from the entity, and after an insert
 * updateKeyAfterInsert copies the new row id back. On read, readKey and the two readEntity methods
 * pull values from a cursor.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaAddressCollectionDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "VANA_ADDRESS_COLLECTION_DB".
*/
public class VanaAddressCollectionDBDao extends AbstractDao<VanaAddressCollectionDB, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, because those methods
     * repeat the name as a literal instead of using this constant.
     */
    public static final String TABLENAME = "VANA_ADDRESS_COLLECTION_DB";

    /**
     * Properties of entity VanaAddressCollectionDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column's position in the CREATE TABLE list and its cursor
         * offset in readEntity. Reordering or inserting a property therefore means shifting the
         * bind indexes and offsets of every later column. Id is the only property marked as
         * primary key, and it maps to the "_id" column rather than an upper-cased name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Dmdm = new Property(1, String.class, "dmdm", false, "DMDM");
        public final static Property Dmmc = new Property(2, String.class, "dmmc", false, "DMMC");
        public final static Property Dzmc = new Property(3, String.class, "dzmc", false, "DZMC");
        public final static Property Dzyslx = new Property(4, String.class, "dzyslx", false, "DZYSLX");
        public final static Property Dzzczbs = new Property(5, String.class, "dzzczbs", false, "DZZCZBS");
        public final static Property Dzzzybs = new Property(6, String.class, "dzzzybs", false, "DZZZYBS");
        public final static Property Gajgjgdm = new Property(7, String.class, "gajgjgdm", false, "GAJGJGDM");
        public final static Property Gajgjgmc = new Property(8, String.class, "gajgjgmc", false, "GAJGJGMC");
        /**
         * Idbzdz is one of two primitive int properties, along with Qyrq at ordinal 19. Both
         * columns are declared NOT NULL and are always bound, so a Java field can never leave them
         * empty.
         */
        public final static Property Idbzdz = new Property(9, int.class, "idbzdz", false, "IDBZDZ");
        public final static Property Islast = new Property(10, String.class, "islast", false, "ISLAST");
        public final static Property Jwwgdm = new Property(11, String.class, "jwwgdm", false, "JWWGDM");
        public final static Property Jwwgmc = new Property(12, String.class, "jwwgmc", false, "JWWGMC");
        public final static Property Mapx = new Property(13, String.class, "mapx", false, "MAPX");
        public final static Property Mapy = new Property(14, String.class, "mapy", false, "MAPY");
        public final static Property Orgid = new Property(15, String.class, "orgid", false, "ORGID");
        public final static Property Parentid = new Property(16, String.class, "parentid", false, "PARENTID");
        public final static Property Quid = new Property(17, String.class, "quid", false, "QUID");
        public final static Property Qumc = new Property(18, String.class, "qumc", false, "QUMC");
        /**
         * Unlike Tyrq, the next property, which is a nullable String, Qyrq is an int. Changing
         * either type requires matching changes in the SQL type, in bindValues and in the cursor
         * getter.
         */
        public final static Property Qyrq = new Property(19, int.class, "qyrq", false, "QYRQ");
        public final static Property Tyrq = new Property(20, String.class, "tyrq", false, "TYRQ");
        public final static Property Sqjcwhdm = new Property(21, String.class, "sqjcwhdm", false, "SQJCWHDM");
        public final static Property Sqjcwhmc = new Property(22, String.class, "sqjcwhmc", false, "SQJCWHMC");
        public final static Property Systemid = new Property(23, String.class, "systemid", false, "SYSTEMID");
        public final static Property Xzjddm = new Property(24, String.class, "xzjddm", false, "XZJDDM");
        public final static Property Xzjdmc = new Property(25, String.class, "xzjdmc", false, "XZJDMC");
        /**
         * Sfsc is the last ordinal, 26, which makes 27 columns in total. A new property would take
         * ordinal 27, bind index 28 and cursor offset 27.
         */
        public final static Property Sfsc = new Property(26, String.class, "sfsc", false, "SFSC");
    }


    /**
     * Without a DaoSession, the DAO has no session to attach to the entities it loads.
     */
    public VanaAddressCollectionDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the constructor used when the DAO belongs to a DaoSession. The session is handed to
     * AbstractDao, which can then attach it to entities.
     */
    public VanaAddressCollectionDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing. When it is false, the statement fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals exactly, because inserts bind
        // by position and reads index the cursor by position. AUTOINCREMENT on "_id" lets SQLite
        // assign the key when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_ADDRESS_COLLECTION_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DMDM\" TEXT," + // 1: dmdm
                "\"DMMC\" TEXT," + // 2: dmmc
                "\"DZMC\" TEXT," + // 3: dzmc
                "\"DZYSLX\" TEXT," + // 4: dzyslx
                "\"DZZCZBS\" TEXT," + // 5: dzzczbs
                "\"DZZZYBS\" TEXT," + // 6: dzzzybs
                "\"GAJGJGDM\" TEXT," + // 7: gajgjgdm
                "\"GAJGJGMC\" TEXT," + // 8: gajgjgmc
                "\"IDBZDZ\" INTEGER NOT NULL ," + // 9: idbzdz
                "\"ISLAST\" TEXT," + // 10: islast
                "\"JWWGDM\" TEXT," + // 11: jwwgdm
                "\"JWWGMC\" TEXT," + // 12: jwwgmc
                "\"MAPX\" TEXT," + // 13: mapx
                "\"MAPY\" TEXT," + // 14: mapy
                "\"ORGID\" TEXT," + // 15: orgid
                "\"PARENTID\" TEXT," + // 16: parentid
                "\"QUID\" TEXT," + // 17: quid
                "\"QUMC\" TEXT," + // 18: qumc
                "\"QYRQ\" INTEGER NOT NULL ," + // 19: qyrq
                "\"TYRQ\" TEXT," + // 20: tyrq
                "\"SQJCWHDM\" TEXT," + // 21: sqjcwhdm
                "\"SQJCWHMC\" TEXT," + // 22: sqjcwhmc
                "\"SYSTEMID\" TEXT," + // 23: systemid
                "\"XZJDDM\" TEXT," + // 24: xzjddm
                "\"XZJDMC\" TEXT," + // 25: xzjdmc
                "\"SFSC\" TEXT);"); // 26: sfsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL fail. Passing
        // true makes the call a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_ADDRESS_COLLECTION_DB\"";
        db.execSQL(sql);
    }

    /**
     * This fills a statement through greenDAO's Database abstraction. The SQLiteStatement overload
     * below does the same work for Android's native statement, so the two bodies must be changed
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaAddressCollectionDB entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without the
        // clear, a skipped slot could keep a value bound for an earlier entity on the same
        // statement instead of being NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so the id at ordinal 0 goes to index 1. A null id stays
        // unbound, which means NULL, and on insert SQLite's AUTOINCREMENT then chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dmdm = entity.getDmdm();
        if (dmdm != null) {
            stmt.bindString(2, dmdm);
        }
 
        String dmmc = entity.getDmmc();
        if (dmmc != null) {
            stmt.bindString(3, dmmc);
        }
 
        String dzmc = entity.getDzmc();
        if (dzmc != null) {
            stmt.bindString(4, dzmc);
        }
 
        String dzyslx = entity.getDzyslx();
        if (dzyslx != null) {
            stmt.bindString(5, dzyslx);
        }
 
        String dzzczbs = entity.getDzzczbs();
        if (dzzczbs != null) {
            stmt.bindString(6, dzzczbs);
        }
 
        String dzzzybs = entity.getDzzzybs();
        if (dzzzybs != null) {
            stmt.bindString(7, dzzzybs);
        }
 
        String gajgjgdm = entity.getGajgjgdm();
        if (gajgjgdm != null) {
            stmt.bindString(8, gajgjgdm);
        }
 
        String gajgjgmc = entity.getGajgjgmc();
        if (gajgjgmc != null) {
            stmt.bindString(9, gajgjgmc);
        }
        // There is no null check here because getIdbzdz yields a primitive int. A zero field is
        // stored as 0, not NULL, which also satisfies the column's NOT NULL constraint.
        stmt.bindLong(10, entity.getIdbzdz());
 
        String islast = entity.getIslast();
        if (islast != null) {
            stmt.bindString(11, islast);
        }
 
        String jwwgdm = entity.getJwwgdm();
        if (jwwgdm != null) {
            stmt.bindString(12, jwwgdm);
        }
 
        String jwwgmc = entity.getJwwgmc();
        if (jwwgmc != null) {
            stmt.bindString(13, jwwgmc);
        }
 
        String mapx = entity.getMapx();
        if (mapx != null) {
            stmt.bindString(14, mapx);
        }
 
        String mapy = entity.getMapy();
        if (mapy != null) {
            stmt.bindString(15, mapy);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(16, orgid);
        }
 
        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(17, parentid);
        }
 
        String quid = entity.getQuid();
        if (quid != null) {
            stmt.bindString(18, quid);
        }
 
        String qumc = entity.getQumc();
        if (qumc != null) {
            stmt.bindString(19, qumc);
        }
        // Like idbzdz, qyrq is a primitive and is always bound, here at index 20 for ordinal 19.
        stmt.bindLong(20, entity.getQyrq());
 
        String tyrq = entity.getTyrq();
        if (tyrq != null) {
            stmt.bindString(21, tyrq);
        }
 
        String sqjcwhdm = entity.getSqjcwhdm();
        if (sqjcwhdm != null) {
            stmt.bindString(22, sqjcwhdm);
        }
 
        String sqjcwhmc = entity.getSqjcwhmc();
        if (sqjcwhmc != null) {
            stmt.bindString(23, sqjcwhmc);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(24, systemid);
        }
 
        String xzjddm = entity.getXzjddm();
        if (xzjddm != null) {
            stmt.bindString(25, xzjddm);
        }
 
        String xzjdmc = entity.getXzjdmc();
        if (xzjdmc != null) {
            stmt.bindString(26, xzjdmc);
        }
 
        String sfsc = entity.getSfsc();
        if (sfsc != null) {
            // The last bind index is 27, for ordinal 26. The statement is expected to have exactly
            // 27 parameters in Properties order.
            stmt.bindString(27, sfsc);
        }
    }

    /**
     * This is the native Android counterpart of the DatabaseStatement overload above. Its indexes,
     * null handling and clearBindings call are the same, and any column change must be mirrored in
     * both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaAddressCollectionDB entity) {
        // The reason for clearing is the same as in the other overload: skipped null fields must
        // end up NULL rather than holding a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dmdm = entity.getDmdm();
        if (dmdm != null) {
            stmt.bindString(2, dmdm);
        }
 
        String dmmc = entity.getDmmc();
        if (dmmc != null) {
            stmt.bindString(3, dmmc);
        }
 
        String dzmc = entity.getDzmc();
        if (dzmc != null) {
            stmt.bindString(4, dzmc);
        }
 
        String dzyslx = entity.getDzyslx();
        if (dzyslx != null) {
            stmt.bindString(5, dzyslx);
        }
 
        String dzzczbs = entity.getDzzczbs();
        if (dzzczbs != null) {
            stmt.bindString(6, dzzczbs);
        }
 
        String dzzzybs = entity.getDzzzybs();
        if (dzzzybs != null) {
            stmt.bindString(7, dzzzybs);
        }
 
        String gajgjgdm = entity.getGajgjgdm();
        if (gajgjgdm != null) {
            stmt.bindString(8, gajgjgdm);
        }
 
        String gajgjgmc = entity.getGajgjgmc();
        if (gajgjgmc != null) {
            stmt.bindString(9, gajgjgmc);
        }
        stmt.bindLong(10, entity.getIdbzdz());
 
        String islast = entity.getIslast();
        if (islast != null) {
            stmt.bindString(11, islast);
        }
 
        String jwwgdm = entity.getJwwgdm();
        if (jwwgdm != null) {
            stmt.bindString(12, jwwgdm);
        }
 
        String jwwgmc = entity.getJwwgmc();
        if (jwwgmc != null) {
            stmt.bindString(13, jwwgmc);
        }
 
        String mapx = entity.getMapx();
        if (mapx != null) {
            stmt.bindString(14, mapx);
        }
 
        String mapy = entity.getMapy();
        if (mapy != null) {
            stmt.bindString(15, mapy);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(16, orgid);
        }
 
        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(17, parentid);
        }
 
        String quid = entity.getQuid();
        if (quid != null) {
            stmt.bindString(18, quid);
        }
 
        String qumc = entity.getQumc();
        if (qumc != null) {
            stmt.bindString(19, qumc);
        }
        stmt.bindLong(20, entity.getQyrq());
 
        String tyrq = entity.getTyrq();
        if (tyrq != null) {
            stmt.bindString(21, tyrq);
        }
 
        String sqjcwhdm = entity.getSqjcwhdm();
        if (sqjcwhdm != null) {
            stmt.bindString(22, sqjcwhdm);
        }
 
        String sqjcwhmc = entity.getSqjcwhmc();
        if (sqjcwhmc != null) {
            stmt.bindString(23, sqjcwhmc);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(24, systemid);
        }
 
        String xzjddm = entity.getXzjddm();
        if (xzjddm != null) {
            stmt.bindString(25, xzjddm);
        }
 
        String xzjdmc = entity.getXzjdmc();
        if (xzjdmc != null) {
            stmt.bindString(26, xzjdmc);
        }
 
        String sfsc = entity.getSfsc();
        if (sfsc != null) {
            stmt.bindString(27, sfsc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's slice of the cursor. For example,
        // with offset 0 it reads column 0, and with offset 10 it reads column 10. A NULL id comes
        // back as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VanaAddressCollectionDB readEntity(Cursor cursor, int offset) {
        // This builds a new entity from 27 consecutive cursor columns starting at offset. For
        // example, with offset 3, mapx (ordinal 13) comes from column 16. Every String and the
        // Long id go through isNull so that SQL NULL becomes Java null. The arguments must follow
        // the entity constructor's parameter order, which here is the ordinal order.
        VanaAddressCollectionDB entity = new VanaAddressCollectionDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dmdm
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dmmc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dzmc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dzyslx
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dzzczbs
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dzzzybs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gajgjgdm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gajgjgmc
            cursor.getInt(offset + 9), // idbzdz
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // islast
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jwwgdm
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // jwwgmc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mapx
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mapy
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orgid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // parentid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // quid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // qumc
            cursor.getInt(offset + 19), // qyrq
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tyrq
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sqjcwhdm
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // sqjcwhmc
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // systemid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // xzjddm
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // xzjdmc
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // sfsc
        );
        // The entity returned here is not attached to any session by this method. Any attaching is
        // left to the AbstractDao code that called it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VanaAddressCollectionDB entity, int offset) {
        // This overwrites every field of an existing entity in the same column order as the
        // constructor form. The caller must pass a non-null entity, because the setters are called
        // on it directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDmdm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDmmc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDzmc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDzyslx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDzzczbs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDzzzybs(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGajgjgdm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGajgjgmc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getInt is called without an isNull check because the column is declared NOT NULL.
        // Columns 9 and 19 are the only ones read this way.
        entity.setIdbzdz(cursor.getInt(offset + 9));
        entity.setIslast(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJwwgdm(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJwwgmc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMapx(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMapy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOrgid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParentid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setQuid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQumc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQyrq(cursor.getInt(offset + 19));
        entity.setTyrq(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSqjcwhdm(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSqjcwhmc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSystemid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setXzjddm(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setXzjdmc(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Once sfsc at offset + 26 is set, all 27 fields have been replaced. No field keeps a
        // value from before the call.
        entity.setSfsc(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VanaAddressCollectionDB entity, long rowId) {
        // After an insert, rowId is the key SQLite assigned to the new row. Writing it into the
        // entity lets later update or delete calls find that row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VanaAddressCollectionDB entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VanaAddressCollectionDB entity) {
        // Unlike getKey, this calls getId directly, so a null entity throws NullPointerException.
        // A freshly created entity with no id reports false until an insert has set its id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this table. Rows are not
        // limited to insert and delete.
        return true;
    }
    
}
