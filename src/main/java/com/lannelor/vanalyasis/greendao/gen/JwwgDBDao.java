/*
 * Maps JwwgDB entities to rows of the JWWG_DB table: an auto-increment Long _id key plus three
 * text columns. The static methods create or drop the table, bindValues writes an entity's fields
 * into a prepared statement, and the readEntity and readKey methods rebuild entities and keys from
 * a cursor row. Column order is fixed by the Properties ordinals, which the SQL, the bind indexes
 * and the cursor offsets all follow.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.JwwgDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "JWWG_DB".
*/
public class JwwgDBDao extends AbstractDao<JwwgDB, Long> {

    public static final String TABLENAME = "JWWG_DB";

    /**
     * Properties of entity JwwgDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position; Id is the primary key and maps to the "_id"
         * column, the others to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gajgjgdm = new Property(1, String.class, "gajgjgdm", false, "GAJGJGDM");
        public final static Property Jwwgdm = new Property(2, String.class, "jwwgdm", false, "JWWGDM");
        public final static Property Jwwgmc = new Property(3, String.class, "jwwgmc", false, "JWWGMC");
    }


    public JwwgDBDao(DaoConfig config) {
        super(config);
    }
    
    public JwwgDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "JWWG_DB", so
        // running it on an existing table is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JWWG_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAJGJGDM\" TEXT," + // 1: gajgjgdm
                "\"JWWGDM\" TEXT," + // 2: jwwgdm
                "\"JWWGMC\" TEXT);"); // 3: jwwgmc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JWWG_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JwwgDB entity) {
        // Bindings are cleared first because the statement is reused; a field left null is then
        // simply not bound, so its column gets SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so each property's bind index is its ordinal plus
            // one: id is 1, jwwgmc is 4. A null id stays unbound so AUTOINCREMENT assigns one on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String gajgjgdm = entity.getGajgjgdm();
        if (gajgjgdm != null) {
            stmt.bindString(2, gajgjgdm);
        }
 
        String jwwgdm = entity.getJwwgdm();
        if (jwwgdm != null) {
            stmt.bindString(3, jwwgdm);
        }
 
        String jwwgmc = entity.getJwwgmc();
        if (jwwgmc != null) {
            stmt.bindString(4, jwwgmc);
        }
    }

    /**
     * Same binding as the Database overload above, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JwwgDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gajgjgdm = entity.getGajgjgdm();
        if (gajgjgdm != null) {
            stmt.bindString(2, gajgjgdm);
        }
 
        String jwwgdm = entity.getJwwgdm();
        if (jwwgdm != null) {
            stmt.bindString(3, jwwgdm);
        }
 
        String jwwgmc = entity.getJwwgmc();
        if (jwwgmc != null) {
            stmt.bindString(4, jwwgmc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, which starts at offset; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JwwgDB readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order from offset, so with offset 2 the id comes from cursor
        // column 2 and jwwgmc from column 5; NULL columns become null fields.
        JwwgDB entity = new JwwgDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gajgjgdm
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jwwgdm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jwwgmc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JwwgDB entity, int offset) {
        // Overwrites every field of an existing instance, including setting a field to null when
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGajgjgdm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJwwgdm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJwwgmc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JwwgDB entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity; inserting an entity with a null
        // id that lands as row 7 leaves its id set to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JwwgDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(JwwgDB entity) {
        // Unlike getKey, this expects a non-null entity; it reports whether the entity already
        // carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be updated through this DAO.
        return true;
    }
    
}
