/*
 * Maps VanaCountryDB objects to the VANA_COUNTRY_DB table for greenDAO. A Long key in _id is
 * followed by six nullable text columns. Writes go through bindValues, whose parameter indices run
 * one ahead of the Properties ordinals. Reads go through readEntity and readKey at the cursor
 * position offset plus ordinal. After an insert, updateKeyAfterInsert puts the AUTOINCREMENT row
 * id on the object, so a later update or delete of that object finds its row.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaCountryDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VANA_COUNTRY_DB".
*/
public class VanaCountryDBDao extends AbstractDao<VanaCountryDB, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "VANA_COUNTRY_DB";

    /**
     * Properties of entity VanaCountryDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 flagged as primary key; the column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chnname = new Property(1, String.class, "chnname", false, "CHNNAME");
        public final static Property Engname = new Property(2, String.class, "engname", false, "ENGNAME");
        public final static Property Fullname = new Property(3, String.class, "fullname", false, "FULLNAME");
        public final static Property Ndm = new Property(4, String.class, "ndm", false, "NDM");
        public final static Property Sdm = new Property(5, String.class, "sdm", false, "SDM");
        /**
         * Ordinals 1 to 6 follow the column order in createTable; Tdm, for example, is ordinal 6,
         * bind index 7 and cursor column offset + 6.
         */
        public final static Property Tdm = new Property(6, String.class, "tdm", false, "TDM");
    }


    public VanaCountryDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Attaches the DAO to its DaoSession; the one-argument form leaves that unset.
     */
    public VanaCountryDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement does nothing on an existing table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns but _id accept NULL, which is why bindValues can skip any null field.
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_COUNTRY_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHNNAME\" TEXT," + // 1: chnname
                "\"ENGNAME\" TEXT," + // 2: engname
                "\"FULLNAME\" TEXT," + // 3: fullname
                "\"NDM\" TEXT," + // 4: ndm
                "\"SDM\" TEXT," + // 5: sdm
                "\"TDM\" TEXT);"); // 6: tdm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS, chosen by the flag, lets the drop pass when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_COUNTRY_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaCountryDB entity) {
        // Clears parameters left from the previous entity, so a null chnname or other field is
        // written as NULL and not as an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, letting SQLite assign the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chnname = entity.getChnname();
        if (chnname != null) {
            stmt.bindString(2, chnname);
        }
 
        String engname = entity.getEngname();
        if (engname != null) {
            stmt.bindString(3, engname);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(4, fullname);
        }
 
        String ndm = entity.getNdm();
        if (ndm != null) {
            stmt.bindString(5, ndm);
        }
 
        String sdm = entity.getSdm();
        if (sdm != null) {
            stmt.bindString(6, sdm);
        }
 
        String tdm = entity.getTdm();
        if (tdm != null) {
            // Index 7 is the last parameter; the statement has seven columns, matching the seven
            // properties.
            stmt.bindString(7, tdm);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaCountryDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chnname = entity.getChnname();
        if (chnname != null) {
            stmt.bindString(2, chnname);
        }
 
        String engname = entity.getEngname();
        if (engname != null) {
            stmt.bindString(3, engname);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(4, fullname);
        }
 
        String ndm = entity.getNdm();
        if (ndm != null) {
            stmt.bindString(5, ndm);
        }
 
        String sdm = entity.getSdm();
        if (sdm != null) {
            stmt.bindString(6, sdm);
        }
 
        String tdm = entity.getTdm();
        if (tdm != null) {
            stmt.bindString(7, tdm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0; NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VanaCountryDB readEntity(Cursor cursor, int offset) {
        // Creates a new entity from columns offset through offset + 6, in schema order; each
        // isNull test keeps SQL NULL as Java null.
        VanaCountryDB entity = new VanaCountryDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chnname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // engname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ndm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sdm
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tdm
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VanaCountryDB entity, int offset) {
        // Fills an existing object instead of creating one, replacing every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChnname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEngname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNdm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSdm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTdm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VanaCountryDB entity, long rowId) {
        // Copies the assigned row id onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VanaCountryDB entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VanaCountryDB entity) {
        // false until the entity has an id, such as before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true; every column has a setter used by the in-place readEntity.
        return true;
    }
    
}
