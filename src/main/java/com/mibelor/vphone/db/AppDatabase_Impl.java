/*
 * Implements AppDatabase on Room's runtime for its single table, resolution_info. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and validates that table,
 * createInvalidationTracker watches it, and resolutionDao builds one ResolutionDaoImpl per
 * database on first use. Room calls createOpenHelper and createInvalidationTracker itself while
 * building the database, so both must name the same table as the DAO's queries.
 */
package com.mibelor.vphone.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralmemex.xmaster.ResolutionDao;
import com.ralmemex.xmaster.ResolutionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What room-compiler 2.2 would generate for {@link AppDatabase} (written by hand: no annotation
 * processor in this build).
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile ResolutionDao _resolutionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version and must match version = 1 on AppDatabase; the first
        // string must equal the identity hash stored at creation, which RoomOpenHelper checks on
        // each open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is an auto-incrementing key; width, height and dpi may never be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `resolution_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `dpi` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the same identity hash that is passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1e0b5c3d8f2e4a6b7c9d0e1f2a3b4c5')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only resolution_info; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `resolution_info`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open connection is kept on RoomDatabase before change tracking starts on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, NOT NULL, position in the primary key (1 for
                // id, 0 for the rest) and default; any difference from the table on disk, such as
                // a nullable dpi, fails validation.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("dpi", new TableInfo.Column("dpi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets mean the table is expected to have no foreign keys and no
                // indices.
                final TableInfo _info = new TableInfo("resolution_info", _columns, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existing = TableInfo.read(_db, "resolution_info");
                if (!_info.equals(_existing)) {
                    // A false result makes Room refuse to open the database, with this
                    // expected-versus-found text in the error.
                    return new RoomOpenHelper.ValidationResult(false, "resolution_info(com.ralmemex.xmaster.db.entity.ResolutionBean).\n"
                            + " Expected:\n" + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a1e0b5c3d8f2e4a6b7c9d0e1f2a3b4c5", "5c4b3a2f1e0d9c7b6a4e2f8d3c5b0e1a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables and no views; only resolution_info is tracked
        // for changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "resolution_info");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `resolution_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens even when the delete fails; VACUUM is
            // skipped while an outer transaction is open, since SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ResolutionDao resolutionDao() {
        // Fast path without the lock; the volatile field makes a DAO built by another thread
        // visible here.
        if (_resolutionDao != null) {
            return _resolutionDao;
        }
        synchronized (this) {
            if (_resolutionDao == null) {
                _resolutionDao = new ResolutionDaoImpl(this);
            }
            return _resolutionDao;
        }
    }
}
