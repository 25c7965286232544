/*
 * Maps VanaWifiDB entities to rows of the VANA_WIFI_DB table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's five
 * fields into statement parameters 1 to 5, and readKey and readEntity rebuild keys and entities
 * from cursor columns starting at an offset. Column order is shared by the Properties ordinals,
 * the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets, so adding or
 * moving a column means changing all four. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VANA_WIFI_DB".
*/
public class VanaWifiDBDao extends AbstractDao<VanaWifiDB, Long> {

    public static final String TABLENAME = "VANA_WIFI_DB";

    /**
     * Properties of entity VanaWifiDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id. Each ordinal matches the CREATE
         * TABLE column order and the cursor offset that readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Usermac = new Property(1, String.class, "usermac", false, "USERMAC");
        public final static Property Db = new Property(2, String.class, "db", false, "DB");
        public final static Property Coll_time = new Property(3, String.class, "coll_time", false, "COLL_TIME");
        public final static Property Brand = new Property(4, String.class, "brand", false, "BRAND");
    }


    public VanaWifiDBDao(DaoConfig config) {
        super(config);
    }
    
    public VanaWifiDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the id when none is bound.
        // The other four columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"VANA_WIFI_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERMAC\" TEXT," + // 1: usermac
                "\"DB\" TEXT," + // 2: db
                "\"COLL_TIME\" TEXT," + // 3: coll_time
                "\"BRAND\" TEXT);"); // 4: brand
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VANA_WIFI_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VanaWifiDB entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind and
        // must leave its parameter NULL, not the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound (NULL), which lets the autoincrement column choose
        // a new id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String usermac = entity.getUsermac();
        if (usermac != null) {
            stmt.bindString(2, usermac);
        }
 
        String db = entity.getDb();
        if (db != null) {
            stmt.bindString(3, db);
        }
 
        String coll_time = entity.getColl_time();
        if (coll_time != null) {
            stmt.bindString(4, coll_time);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(5, brand);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VanaWifiDB entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String usermac = entity.getUsermac();
        if (usermac != null) {
            stmt.bindString(2, usermac);
        }
 
        String db = entity.getDb();
        if (db != null) {
            stmt.bindString(3, db);
        }
 
        String coll_time = entity.getColl_time();
        if (coll_time != null) {
            stmt.bindString(4, coll_time);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(5, brand);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. A NULL there yields null rather than the 0 that getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VanaWifiDB readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so every SQL NULL becomes a Java null instead
        // of 0 for the id.
        VanaWifiDB entity = new VanaWifiDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // usermac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // db
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coll_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // brand
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VanaWifiDB entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsermac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColl_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VanaWifiDB entity, long rowId) {
        // rowId is the id SQLite assigned. Storing it makes hasKey true for this entity
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VanaWifiDB entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VanaWifiDB entity) {
        // An entity without an id, such as one not yet inserted, reports that it has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity type.
        return true;
    }
    
}
