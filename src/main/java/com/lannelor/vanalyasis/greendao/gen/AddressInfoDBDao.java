/*
 * Maps AddressInfoDB objects to rows of the ADDRESS_INFO_DB SQLite table for greenDAO's
 * AbstractDao, keyed by a Long row id. One column order is shared by Properties, createTable, both
 * bindValues overloads and both readEntity methods: property ordinal n is bind index n+1 and
 * cursor column offset+n. Adding or moving a column in one of these means changing all of them.
 * bindValues fills insert and update statements, readEntity turns a cursor row back into an
 * entity, and updateKeyAfterInsert writes SQLite's new row id back into the entity. createTable
 * must have run before any read or write here can succeed.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.AddressInfoDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ADDRESS_INFO_DB".
*/
public class AddressInfoDBDao extends AbstractDao<AddressInfoDB, Long> {

    /**
     * Table name for the base class; createTable and dropTable repeat the same name as a literal
     * instead of using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "ADDRESS_INFO_DB";

    /**
     * Properties of entity AddressInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and lives in the column _id. Each ordinal
         * equals the cursor column read by readEntity at offset 0 and is one less than the bind
         * index used by bindValues, e.g. Dmdm, ordinal 1, binds at index 2.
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
         * Idbzdz and Qyrq (ordinal 19) are the only primitive int properties; their columns are
         * NOT NULL, and bindValues and readEntity handle them without null checks.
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
        public final static Property Qyrq = new Property(19, int.class, "qyrq", false, "QYRQ");
        public final static Property Sqjcwhdm = new Property(20, String.class, "sqjcwhdm", false, "SQJCWHDM");
        public final static Property Sqjcwhmc = new Property(21, String.class, "sqjcwhmc", false, "SQJCWHMC");
        public final static Property Systemid = new Property(22, String.class, "systemid", false, "SYSTEMID");
        public final static Property Xzjddm = new Property(23, String.class, "xzjddm", false, "XZJDDM");
        public final static Property Xzjdmc = new Property(24, String.class, "xzjdmc", false, "XZJDMC");
        /**
         * Sfsc is the last ordinal, 25, so a row has 26 columns and bind indices run from 1 to 26.
         */
        public final static Property Sfsc = new Property(25, String.class, "sfsc", false, "SFSC");
    }


    /**
     * Builds the DAO without a session; the two-argument form below also passes the DaoSession to
     * the base class.
     */
    public AddressInfoDBDao(DaoConfig config) {
        super(config);
    }
    
    public AddressInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling this
        // against an existing database does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it whenever an insert leaves
        // it NULL. IDBZDZ and QYRQ are NOT NULL because they come from primitive ints, and every
        // other column is nullable TEXT in the same order as Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_INFO_DB\" (" + //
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
                "\"SQJCWHDM\" TEXT," + // 20: sqjcwhdm
                "\"SQJCWHMC\" TEXT," + // 21: sqjcwhmc
                "\"SYSTEMID\" TEXT," + // 22: systemid
                "\"XZJDDM\" TEXT," + // 23: xzjddm
                "\"XZJDMC\" TEXT," + // 24: xzjdmc
                "\"SFSC\" TEXT);"); // 25: sfsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error; with it the
        // call is a no-op. Either way, an existing table and all its rows are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_INFO_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressInfoDB entity) {
        // A statement can be reused across entities, so old bindings are cleared first; otherwise
        // a field that is null now would keep the previous entity's value instead of becoming SQL
        // NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, which SQLite treats as NULL, so the AUTOINCREMENT key is
        // generated on insert; a non-null id is written explicitly and fixes the row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every nullable String follows this pattern: bound at index ordinal+1 when present,
        // otherwise skipped so the parameter stays NULL after clearBindings.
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
        // idbzdz is a primitive int, widened to long and bound at index 10 (ordinal 9) with no
        // null check, matching the NOT NULL column.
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
        // qyrq, ordinal 19, is likewise always bound, at index 20.
        stmt.bindLong(20, entity.getQyrq());
 
        String sqjcwhdm = entity.getSqjcwhdm();
        if (sqjcwhdm != null) {
            stmt.bindString(21, sqjcwhdm);
        }
 
        String sqjcwhmc = entity.getSqjcwhmc();
        if (sqjcwhmc != null) {
            stmt.bindString(22, sqjcwhmc);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(23, systemid);
        }
 
        String xzjddm = entity.getXzjddm();
        if (xzjddm != null) {
            stmt.bindString(24, xzjddm);
        }
 
        String xzjdmc = entity.getXzjdmc();
        if (xzjdmc != null) {
            stmt.bindString(25, xzjdmc);
        }
 
        // sfsc fills index 26, the last placeholder; the insert and update statements must list
        // columns in table order for these indices to land on the right columns.
        String sfsc = entity.getSfsc();
        if (sfsc != null) {
            stmt.bindString(26, sfsc);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressInfoDB entity) {
        // Same bindings as the DatabaseStatement overload but for a raw Android SQLiteStatement.
        // The two must stay identical, or rows written through one path would differ from rows
        // written through the other.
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
 
        String sqjcwhdm = entity.getSqjcwhdm();
        if (sqjcwhdm != null) {
            stmt.bindString(21, sqjcwhdm);
        }
 
        String sqjcwhmc = entity.getSqjcwhmc();
        if (sqjcwhmc != null) {
            stmt.bindString(22, sqjcwhmc);
        }
 
        String systemid = entity.getSystemid();
        if (systemid != null) {
            stmt.bindString(23, systemid);
        }
 
        String xzjddm = entity.getXzjddm();
        if (xzjddm != null) {
            stmt.bindString(24, xzjddm);
        }

		String xzjdmc = entity.getXzjdmc();
		if (xzjdmc != null) {
			stmt.bindString(25, xzjdmc);
		}


		String sfsc = entity.getSfsc();
		if (sfsc != null) {
		    stmt.bindString(26, sfsc);
		}
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, at offset + 0. isNull is
        // checked first so a NULL key comes back as null rather than whatever getLong returns for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AddressInfoDB readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, and column n is read at
        // offset + n; with offset 0, dmdm comes from column 1 and sfsc from column 25. Nullable
        // columns go through isNull so SQL NULL becomes Java null, while idbzdz and qyrq are read
        // straight with getInt because their columns are NOT NULL. The constructor arguments must
        // stay in the entity constructor's parameter order.
        AddressInfoDB entity = new AddressInfoDB( //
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
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sqjcwhdm
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sqjcwhmc
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // systemid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // xzjddm
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // xzjdmc
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // sfsc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AddressInfoDB entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity above; both methods must change together when columns
        // change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDmdm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDmmc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDzmc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDzyslx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDzzczbs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDzzzybs(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGajgjgdm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGajgjgmc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check, because the column is NOT NULL and the setter takes a primitive int;
        // qyrq below is handled the same way.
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
        entity.setSqjcwhdm(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSqjcwhmc(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSystemid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setXzjddm(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
		entity.setXzjdmc(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));

		entity.setSfsc(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AddressInfoDB entity, long rowId) {
        // SQLite's new row id becomes the entity's id, so after an insert hasKey reports true and
        // the entity identifies its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AddressInfoDB entity) {
        // A null entity gives a null key instead of throwing; hasKey below, by contrast, calls
        // getId directly and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AddressInfoDB entity) {
        // Only a null id means no key; an id of 0 or any other number counts as present.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares entities of this table mutable, which fits the setter-based readEntity above
        // that overwrites the fields of an existing instance.
        return true;
    }
    
}
