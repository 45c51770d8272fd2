/*
 * Room's concrete database class for the keychain: it creates the plant, mobile_key and log_lock
 * tables, checks an existing file against the expected schema, and hands out a single DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 3 and passes it to the
 * configured SQLite helper factory. Room calls createAllTables on a new file, validateMigration
 * after migrations, and onOpen each time the database opens. onOpen keeps the open handle and
 * turns on foreign keys, which the mobile_key cascade relies on. clearAllTables empties all three
 * tables in one transaction, then checkpoints and vacuums the file.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class KeyChainDatabase_Impl extends KeyChainDatabase {
    /**
     * The DAO is built lazily and is volatile so that the unsynchronized first read in keyChainDao
     * sees a fully published instance.
     */
    private volatile IKeyChainDao _iKeyChainDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate number is the schema version; the first string passed below is also the one
        // written into room_master_table by createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `plant` (`address` TEXT NOT NULL, `plantName` TEXT, `rndCredential` TEXT, `resCode` INTEGER NOT NULL, `resultDetails` TEXT, `lastUpdate` INTEGER NOT NULL, `ValidityStart` INTEGER NOT NULL, `ValidityEnd` INTEGER NOT NULL, `ValidationEnd` INTEGER NOT NULL, PRIMARY KEY(`address`))");
                // mobile_key rows reference plant.address with ON DELETE CASCADE, so deleting a
                // plant removes its keys while foreign keys are enabled.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mobile_key` (`gateUidKey` TEXT NOT NULL, `gateUid` TEXT, `gateName` TEXT, `gateDescription` TEXT, `emergency` INTEGER NOT NULL, `alwaysOpen` INTEGER NOT NULL, `openOnPrivacy` INTEGER NOT NULL, `takeOwnership` INTEGER NOT NULL, `resetOwnership` INTEGER NOT NULL, `keyRawData` TEXT, `gateType` TEXT, `plantAddress` TEXT, PRIMARY KEY(`gateUidKey`), FOREIGN KEY(`plantAddress`) REFERENCES `plant`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_mobile_key_plantAddress` ON `mobile_key` (`plantAddress`)");
                // log_lock has its own autoincrement id and no foreign key, so its rows outlive
                // plant deletion and have to be deleted separately.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `log_lock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plantAddress` TEXT, `eventDate` INTEGER, `eventDateSeconds` INTEGER NOT NULL, `gateId` INTEGER NOT NULL, `operation` INTEGER NOT NULL, `result` INTEGER NOT NULL, `credentialId` INTEGER NOT NULL, `copyNumber` INTEGER NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_log_lock_plantAddress` ON `log_lock` (`plantAddress`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity in row 42 of room_master_table so later opens can
                // compare it with the expected one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aecd12f8501d54e807a883a4d54a9229\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the three entity tables and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `plant`");
                _db.execSQL("DROP TABLE IF EXISTS `mobile_key`");
                _db.execSQL("DROP TABLE IF EXISTS `log_lock`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Forwards the creation event to any callbacks registered on the database builder,
                // in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open handle for the base class before anything else runs on it.
                mDatabase = _db;
                // SQLite leaves foreign key enforcement off per connection, so without this the
                // mobile_key cascade and reference checks would not apply.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Starts change tracking for the tables listed in createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table (columns, foreign keys, indexes) and
                // compares it with what TableInfo.read finds in the file. Any difference throws an
                // error whose message holds both descriptions.
                final HashMap<String, TableInfo.Column> _columnsPlant = new HashMap<String, TableInfo.Column>(9);
                // The arguments are name, type, not-null flag and position in the primary key,
                // which is 1 for the key column and 0 otherwise.
                _columnsPlant.put("address", new TableInfo.Column("address", "TEXT", true, 1));
                _columnsPlant.put("plantName", new TableInfo.Column("plantName", "TEXT", false, 0));
                _columnsPlant.put("rndCredential", new TableInfo.Column("rndCredential", "TEXT", false, 0));
                _columnsPlant.put("resCode", new TableInfo.Column("resCode", "INTEGER", true, 0));
                _columnsPlant.put("resultDetails", new TableInfo.Column("resultDetails", "TEXT", false, 0));
                _columnsPlant.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0));
                _columnsPlant.put("ValidityStart", new TableInfo.Column("ValidityStart", "INTEGER", true, 0));
                _columnsPlant.put("ValidityEnd", new TableInfo.Column("ValidityEnd", "INTEGER", true, 0));
                _columnsPlant.put("ValidationEnd", new TableInfo.Column("ValidationEnd", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlant = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlant = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlant = new TableInfo("plant", _columnsPlant, _foreignKeysPlant, _indicesPlant);
                final TableInfo _existingPlant = TableInfo.read(_db, "plant");
                if (!_infoPlant.equals(_existingPlant)) {
                    throw new IllegalStateException("Migration didn't properly handle plant(com.valmerel.v364droidsdk.core.keychain.model.DroidPlant).\n"
                            + " Expected:\n" + _infoPlant + "\n"
                            + " Found:\n" + _existingPlant);
                }
                final HashMap<String, TableInfo.Column> _columnsMobileKey = new HashMap<String, TableInfo.Column>(12);
                _columnsMobileKey.put("gateUidKey", new TableInfo.Column("gateUidKey", "TEXT", true, 1));
                _columnsMobileKey.put("gateUid", new TableInfo.Column("gateUid", "TEXT", false, 0));
                _columnsMobileKey.put("gateName", new TableInfo.Column("gateName", "TEXT", false, 0));
                _columnsMobileKey.put("gateDescription", new TableInfo.Column("gateDescription", "TEXT", false, 0));
                _columnsMobileKey.put("emergency", new TableInfo.Column("emergency", "INTEGER", true, 0));
                _columnsMobileKey.put("alwaysOpen", new TableInfo.Column("alwaysOpen", "INTEGER", true, 0));
                _columnsMobileKey.put("openOnPrivacy", new TableInfo.Column("openOnPrivacy", "INTEGER", true, 0));
                _columnsMobileKey.put("takeOwnership", new TableInfo.Column("takeOwnership", "INTEGER", true, 0));
                _columnsMobileKey.put("resetOwnership", new TableInfo.Column("resetOwnership", "INTEGER", true, 0));
                _columnsMobileKey.put("keyRawData", new TableInfo.Column("keyRawData", "TEXT", false, 0));
                _columnsMobileKey.put("gateType", new TableInfo.Column("gateType", "TEXT", false, 0));
                _columnsMobileKey.put("plantAddress", new TableInfo.Column("plantAddress", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMobileKey = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action,
                // then the local and referenced columns, matching the CREATE statement for
                // mobile_key.
                _foreignKeysMobileKey.add(new TableInfo.ForeignKey("plant", "CASCADE", "NO ACTION",Arrays.asList("plantAddress"), Arrays.asList("address")));
                final HashSet<TableInfo.Index> _indicesMobileKey = new HashSet<TableInfo.Index>(1);
                _indicesMobileKey.add(new TableInfo.Index("index_mobile_key_plantAddress", false, Arrays.asList("plantAddress")));
                final TableInfo _infoMobileKey = new TableInfo("mobile_key", _columnsMobileKey, _foreignKeysMobileKey, _indicesMobileKey);
                final TableInfo _existingMobileKey = TableInfo.read(_db, "mobile_key");
                if (!_infoMobileKey.equals(_existingMobileKey)) {
                    throw new IllegalStateException("Migration didn't properly handle mobile_key(com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey).\n"
                            + " Expected:\n" + _infoMobileKey + "\n"
                            + " Found:\n" + _existingMobileKey);
                }
                final HashMap<String, TableInfo.Column> _columnsLogLock = new HashMap<String, TableInfo.Column>(9);
                _columnsLogLock.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLogLock.put("plantAddress", new TableInfo.Column("plantAddress", "TEXT", false, 0));
                _columnsLogLock.put("eventDate", new TableInfo.Column("eventDate", "INTEGER", false, 0));
                _columnsLogLock.put("eventDateSeconds", new TableInfo.Column("eventDateSeconds", "INTEGER", true, 0));
                _columnsLogLock.put("gateId", new TableInfo.Column("gateId", "INTEGER", true, 0));
                _columnsLogLock.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0));
                _columnsLogLock.put("result", new TableInfo.Column("result", "INTEGER", true, 0));
                _columnsLogLock.put("credentialId", new TableInfo.Column("credentialId", "INTEGER", true, 0));
                _columnsLogLock.put("copyNumber", new TableInfo.Column("copyNumber", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogLock = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogLock = new HashSet<TableInfo.Index>(1);
                _indicesLogLock.add(new TableInfo.Index("index_log_lock_plantAddress", false, Arrays.asList("plantAddress")));
                final TableInfo _infoLogLock = new TableInfo("log_lock", _columnsLogLock, _foreignKeysLogLock, _indicesLogLock);
                final TableInfo _existingLogLock = TableInfo.read(_db, "log_lock");
                if (!_infoLogLock.equals(_existingLogLock)) {
                    throw new IllegalStateException("Migration didn't properly handle log_lock(com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock).\n"
                            + " Expected:\n" + _infoLogLock + "\n"
                            + " Found:\n" + _existingLogLock);
                }
            }
        }, "aecd12f8501d54e807a883a4d54a9229", "504ab315f45e3fa4e3842d228f0a9e38");
        // Wraps the Room callback in a platform open-helper configuration using the builder's
        // context and database name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the tables watched for change notifications; they must match the tables created in
        // createAllTables.
        return new InvalidationTracker(this, "plant", "mobile_key", "log_lock");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so a call on the main thread is rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // defer_foreign_keys is used from LOLLIPOP on; older versions switch foreign keys off
        // instead, and that has to happen before the transaction begins.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Postpones foreign key checks until commit, so the order of the deletes below
                // does not cause failures.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            _db.execSQL("DELETE FROM `plant`");
            _db.execSQL("DELETE FROM `mobile_key`");
            _db.execSQL("DELETE FROM `log_lock`");
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction; if setTransactionSuccessful was not reached, the
            // deletes are rolled back.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Forces the write-ahead log into the main file; the cursor is closed at once because
            // only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    IKeyChainDao keyChainDao() {
        // Double-checked locking: the fast path returns an existing DAO without taking the lock,
        // and the synchronized block checks again so that at most one IKeyChainDao_Impl is created
        // for this database.
        if (_iKeyChainDao != null) {
            return _iKeyChainDao;
        } else {
            synchronized(this) {
                if(_iKeyChainDao == null) {
                    _iKeyChainDao = new IKeyChainDao_Impl(this);
                }
                return _iKeyChainDao;
            }
        }
    }
}
