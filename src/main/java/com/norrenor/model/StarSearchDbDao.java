/*
 * greenDAO data access object that maps StarSearchDb entities to the STAR_SEARCH_DB table of three
 * columns: id, timestamp and json. The static methods create and drop the table. The bindValues
 * overloads write an entity into an insert or update statement, and the readEntity overloads
 * rebuild one from a cursor row. The key type is Void, so the key hooks below report that no
 * entity has a primary key.
 */
package com.norrenor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StarSearchDbDao extends AbstractDao<StarSearchDb, Void> {

    public static final String TABLENAME = "STAR_SEARCH_DB";

    // Properties
    public static class Properties {
        /**
         * Property ordinals 0 to 2 match the column order used in createTable, bindValues and
         * readEntity; all three must change together.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Timestamp = new Property(1, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }


    public StarSearchDbDao(DaoConfig config) {
        super(config);
    }
    
    public StarSearchDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAR_SEARCH_DB\" (" + //
                "\"ID\" TEXT NOT NULL UNIQUE ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"JSON\" TEXT NOT NULL );"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_SEARCH_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StarSearchDb entity) {
        stmt.clearBindings();
 
        // Statement indexes are 1-based while property ordinals are 0-based, so id (ordinal 0)
        // binds at 1 and json (ordinal 2) at 3. All three columns are NOT NULL, so each value must
        // be set before insert.
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindString(3, entity.getJson());
    }

    /**
     * Same binding as the DatabaseStatement overload, applied to a raw Android statement; both
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StarSearchDb entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindString(3, entity.getJson());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no primary key, so there is never a key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public StarSearchDb readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 3, id is read
        // from column 3, timestamp from 4 and json from 5.
        StarSearchDb entity = new StarSearchDb( //
            cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getString(offset + 2) // json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StarSearchDb entity, int offset) {
        // Refills an existing object in place, using the same column positions as the constructor
        // path.
        entity.setId(cursor.getString(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setJson(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(StarSearchDb entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(StarSearchDb entity) {
        return null;
    }

    @Override
    public boolean hasKey(StarSearchDb entity) {
        // Always false because entities of this type carry no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
