/*
 * Maps AlarmUSBDB objects to rows of the ALARM_USBDB table and back through the hooks greenDAO's
 * AbstractDao calls when inserting, updating, loading and deleting. Each of the eight fields has
 * one position used in four places: the Properties ordinal, the CREATE TABLE column order, the
 * statement bind index (ordinal plus one) and the cursor column (offset plus ordinal). The _id
 * column is the key. An entity inserted without one gets a key from SQLite, and
 * updateKeyAfterInsert copies that row id back onto the object.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.AlarmUSBDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALARM_USBDB".
*/
public class AlarmUSBDBDao extends AbstractDao<AlarmUSBDB, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "ALARM_USBDB";

    /**
     * Properties of entity AlarmUSBDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 with true marks the key, stored in _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Backlistid = new Property(1, String.class, "backlistid", false, "BACKLISTID");
        public final static Property Picurl = new Property(2, String.class, "picurl", false, "PICURL");
        public final static Property Eigenvalues = new Property(3, String.class, "eigenvalues", false, "EIGENVALUES");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Warnuserid = new Property(5, String.class, "warnuserid", false, "WARNUSERID");
        /**
         * Ordinals must stay in step with the column order in createTable and with the positions
         * in bindValues and readEntity; Similarity, for instance, is ordinal 6, bind index 7 and
         * cursor column offset + 6.
         */
        public final static Property Similarity = new Property(6, String.class, "similarity", false, "SIMILARITY");
        public final static Property Originpicid = new Property(7, String.class, "originpicid", false, "ORIGINPICID");
    }


    public AlarmUSBDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The one-argument form above leaves the DAO without a session; this form attaches it to the
     * given DaoSession.
     */
    public AlarmUSBDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable TEXT, so bindValues may leave any of them unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_USBDB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BACKLISTID\" TEXT," + // 1: backlistid
                "\"PICURL\" TEXT," + // 2: picurl
                "\"EIGENVALUES\" TEXT," + // 3: eigenvalues
                "\"ADDRESS\" TEXT," + // 4: address
                "\"WARNUSERID\" TEXT," + // 5: warnuserid
                "\"SIMILARITY\" TEXT," + // 6: similarity
                "\"ORIGINPICID\" TEXT);"); // 7: originpicid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true lets the drop succeed when the table is absent, which DevOpenHelper relies
        // on during upgrades.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_USBDB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmUSBDB entity) {
        // The statement is reused for one entity after another, so clearing first makes each
        // skipped null field go in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so NULL reaches the INTEGER PRIMARY KEY column and
        // SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backlistid = entity.getBacklistid();
        if (backlistid != null) {
            stmt.bindString(2, backlistid);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(3, picurl);
        }
 
        String eigenvalues = entity.getEigenvalues();
        if (eigenvalues != null) {
            stmt.bindString(4, eigenvalues);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String warnuserid = entity.getWarnuserid();
        if (warnuserid != null) {
            stmt.bindString(6, warnuserid);
        }
 
        String similarity = entity.getSimilarity();
        if (similarity != null) {
            stmt.bindString(7, similarity);
        }
 
        String originpicid = entity.getOriginpicid();
        if (originpicid != null) {
            stmt.bindString(8, originpicid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmUSBDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backlistid = entity.getBacklistid();
        if (backlistid != null) {
            stmt.bindString(2, backlistid);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(3, picurl);
        }
 
        String eigenvalues = entity.getEigenvalues();
        if (eigenvalues != null) {
            stmt.bindString(4, eigenvalues);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String warnuserid = entity.getWarnuserid();
        if (warnuserid != null) {
            stmt.bindString(6, warnuserid);
        }
 
        String similarity = entity.getSimilarity();
        if (similarity != null) {
            stmt.bindString(7, similarity);
        }
 
        String originpicid = entity.getOriginpicid();
        if (originpicid != null) {
            stmt.bindString(8, originpicid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; SQL NULL comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmUSBDB readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset through offset + 7; offset is non-zero when
        // this entity's columns follow other columns in the same row, and each isNull check keeps
        // SQL NULL as Java null.
        AlarmUSBDB entity = new AlarmUSBDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backlistid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eigenvalues
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // warnuserid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // similarity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // originpicid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmUSBDB entity, int offset) {
        // Overwrites every field of an existing object in place, id included, from the same column
        // positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBacklistid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEigenvalues(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarnuserid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSimilarity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginpicid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmUSBDB entity, long rowId) {
        // Receives the row id SQLite assigned on insert; writing it onto the entity lets later
        // update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmUSBDB entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmUSBDB entity) {
        // An entity not yet inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true for this DAO, matching the setters the three-argument readEntity uses to
        // change an existing entity.
        return true;
    }
    
}
