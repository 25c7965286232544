/*
 * Persists AppFuncDB rows in APP_FUNC_DB for greenDAO. bindValues turns an entity into statement
 * parameters, readEntity and readKey turn cursor rows back into objects, and updateKeyAfterInsert
 * puts the assigned row id on the entity. The text columns are nullable, but orderno is a
 * primitive int, so it is declared NOT NULL, bound on every write and read without a null check.
 */
package com.lannelor.vanalyasis.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannelor.vanalyasis.greendao.entity.AppFuncDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_FUNC_DB".
*/
public class AppFuncDBDao extends AbstractDao<AppFuncDB, Long> {

    /**
     * Same name as the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_FUNC_DB";

    /**
     * Properties of entity AppFuncDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, flagged primary, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Funccode = new Property(1, String.class, "funccode", false, "FUNCCODE");
        public final static Property Funcname = new Property(2, String.class, "funcname", false, "FUNCNAME");
        public final static Property Granttype = new Property(3, String.class, "granttype", false, "GRANTTYPE");
        /**
         * int.class rather than Integer.class follows the primitive field, and the schema matches
         * it with NOT NULL.
         */
        public final static Property Orderno = new Property(4, int.class, "orderno", false, "ORDERNO");
    }


    public AppFuncDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Attaches the DAO to the DaoSession that created it.
     */
    public AppFuncDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true turns the statement into a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_FUNC_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FUNCCODE\" TEXT," + // 1: funccode
                "\"FUNCNAME\" TEXT," + // 2: funcname
                "\"GRANTTYPE\" TEXT," + // 3: granttype
                "\"ORDERNO\" INTEGER NOT NULL );"); // 4: orderno
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_FUNC_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppFuncDB entity) {
        // Clearing first keeps a null funccode, funcname or granttype from inheriting a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so SQLite picks the AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String funccode = entity.getFunccode();
        if (funccode != null) {
            stmt.bindString(2, funccode);
        }
 
        String funcname = entity.getFuncname();
        if (funcname != null) {
            stmt.bindString(3, funcname);
        }
 
        String granttype = entity.getGranttype();
        if (granttype != null) {
            stmt.bindString(4, granttype);
        }
        // Bound with no null test and widened from int to long; a field never set is stored as 0.
        stmt.bindLong(5, entity.getOrderno());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppFuncDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String funccode = entity.getFunccode();
        if (funccode != null) {
            stmt.bindString(2, funccode);
        }
 
        String funcname = entity.getFuncname();
        if (funcname != null) {
            stmt.bindString(3, funcname);
        }
 
        String granttype = entity.getGranttype();
        if (granttype != null) {
            stmt.bindString(4, granttype);
        }
        stmt.bindLong(5, entity.getOrderno());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppFuncDB readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 4 in schema order; orderno has no isNull guard
        // because the column is NOT NULL.
        AppFuncDB entity = new AppFuncDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // funccode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // funcname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // granttype
            cursor.getInt(offset + 4) // orderno
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppFuncDB entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunccode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFuncname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGranttype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderno(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppFuncDB entity, long rowId) {
        // Puts the row id from the insert on the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppFuncDB entity) {
        // Null-tolerant: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppFuncDB entity) {
        // False for an entity whose id is still null, i.e. one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true here; the entity has setters for every column.
        return true;
    }
    
}
