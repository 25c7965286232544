/*
 * Maps VanaPersonnelZpList objects to the three-column VANA_PERSONNEL_ZP_LIST table for greenDAO:
 * an AUTOINCREMENT _id key plus two nullable text columns. bindValues writes them to parameters 1
 * to 3, and the two readEntity forms read them from cursor columns offset to offset + 2. After an
 * insert, updateKeyAfterInsert stores the new row id on the object.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VANA_PERSONNEL_ZP_LIST".
*/
public class VanaPersonnelZpListDao extends AbstractDao<VanaPersonnelZpList, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VANA_PERSONNEL_ZP_LIST";

    /**
     * Properties of entity VanaPersonnelZpList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, primary, in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rkzpurl = new Property(1, String.class, "rkzpurl", false, "RKZPURL");
        /**
         * Last ordinal, 2; it must stay the third column in createTable, bind index 3 and cursor
         * column offset + 2.
         */
        public final static Property Rkzplx = new Property(2, String.class, "rkzplx", false, "RKZPLX");
    }


    public VanaPersonnelZpListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Links the DAO to the DaoSession that owns it.
     */
    public VanaPersonnelZpListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true skips creation quietly when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_PERSONNEL_ZP_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RKZPURL\" TEXT," + // 1: rkzpurl
                "\"RKZPLX\" TEXT);"); // 2: rkzplx
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_PERSONNEL_ZP_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaPersonnelZpList entity) {
        // Without this clear, a null rkzpurl or rkzplx would keep the value bound for the previous
        // entity on the reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rkzpurl = entity.getRkzpurl();
        if (rkzpurl != null) {
            stmt.bindString(2, rkzpurl);
        }
 
        String rkzplx = entity.getRkzplx();
        if (rkzplx != null) {
            stmt.bindString(3, rkzplx);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaPersonnelZpList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rkzpurl = entity.getRkzpurl();
        if (rkzpurl != null) {
            stmt.bindString(2, rkzpurl);
        }
 
        String rkzplx = entity.getRkzplx();
        if (rkzplx != null) {
            stmt.bindString(3, rkzplx);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key column only; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VanaPersonnelZpList readEntity(Cursor cursor, int offset) {
        // New entity from columns offset, offset + 1 and offset + 2; NULLs stay null.
        VanaPersonnelZpList entity = new VanaPersonnelZpList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rkzpurl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // rkzplx
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VanaPersonnelZpList entity, int offset) {
        // Overwrites all three fields of an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRkzpurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRkzplx(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VanaPersonnelZpList entity, long rowId) {
        // Stores the insert's row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VanaPersonnelZpList entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VanaPersonnelZpList entity) {
        // false while id is null, as before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; each column has a setter used by the in-place readEntity.
        return true;
    }
    
}
