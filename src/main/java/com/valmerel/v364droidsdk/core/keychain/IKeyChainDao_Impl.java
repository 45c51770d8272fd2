/*
 * Stores and reads a lock keychain through Room in three SQLite tables: mobile keys
 * (`mobile_key`), plants (`plant`) and lock log entries (`log_lock`). The constructor builds one
 * insertion adapter per table and one shared delete statement per delete method. Those objects are
 * reused on every call and keep the compiled SQL tied to the one `RoomDatabase` passed in. Every
 * write runs inside a database transaction: insert and delete methods, plus `storePlant`,
 * `storeLogsLock` and `resetKeychain`, which run their inherited versions inside one. Read methods
 * instead open a pooled query, map each cursor row into a model object by column name, and close
 * the cursor and return the query in a `finally` block.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmerel.v364coresdk.core.keychain.Plant;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockLogRecord;
import com.valmerel.v364droidsdk.core.keychain.converters.Converters;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the package-private abstract methods of `IKeyChainDao`. Three of them delegate back
 * to the superclass, so those inherited bodies run inside the transaction opened here.
 */
public class IKeyChainDao_Impl extends IKeyChainDao {
  /**
   * The single database that every adapter, statement and query in this class is built on and run
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Writes `DroidMobileKey` rows with INSERT OR REPLACE. A row that clashes with a stored key or
   * unique value replaces the old row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDroidMobileKey;

  /**
   * Writes `DroidPlant` rows with INSERT OR REPLACE, so storing a plant whose key already exists
   * overwrites the stored one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDroidPlant;

  /**
   * Writes `DroidLogLock` rows, mapping an id of 0 to NULL before the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDroidLogLock;

  /**
   * Each delete statement is compiled once and handed out through `acquire`/`release`. A method
   * must release the statement it acquired, or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMobileKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMobileKeys;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlant;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlants;

  /**
   * Only builds the SQL holders here; no statement touches the database until a DAO method
   * acquires and runs it.
   */
  public IKeyChainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDroidMobileKey = new EntityInsertionAdapter<DroidMobileKey>(__db) {
      @Override
      public String createQuery() {
        // The column list and the twelve placeholders must stay in the same order as the indexes
        // used in `bind` below. Adding a column means updating both.
        return "INSERT OR REPLACE INTO `mobile_key`(`gateUidKey`,`gateUid`,`gateName`,`gateDescription`,`emergency`,`alwaysOpen`,`openOnPrivacy`,`takeOwnership`,`resetOwnership`,`keyRawData`,`gateType`,`plantAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DroidMobileKey value) {
        // `gateUidKey` is read as a field rather than through a getter. A null value is stored as
        // SQL NULL, and the same rule holds for every nullable string column below.
        if (value.gateUidKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gateUidKey);
        }
        if (value.getGateUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGateUid());
        }
        if (value.getGateName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGateName());
        }
        if (value.getGateDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGateDescription());
        }
        // Booleans are stored as integers, 1 for true and 0 for false. The read methods turn them
        // back with `!= 0`, so any nonzero value reads as true.
        final int _tmp;
        _tmp = value.isEmergency() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlwaysOpen() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isOpenOnPrivacy() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isTakeOwnership() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isResetOwnership() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        // The raw key data is bound as text, so whatever string the model holds is stored without
        // change.
        if (value.getKeyRawData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKeyRawData());
        }
        if (value.getGateType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGateType());
        }
        if (value.getPlantAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlantAddress());
        }
      }
    };
    // Plant columns mix nullable text with primitive numbers; only the text columns can ever be
    // bound as NULL.
    this.__insertionAdapterOfDroidPlant = new EntityInsertionAdapter<DroidPlant>(__db) {
      @Override
      public String createQuery() {
        // Column names here must match the names passed to `getColumnIndexOrThrow` in `loadPlant`
        // and `loadPlants`, including the capitalised `ValidityStart`, `ValidityEnd` and
        // `ValidationEnd`.
        return "INSERT OR REPLACE INTO `plant`(`address`,`plantName`,`rndCredential`,`resCode`,`resultDetails`,`lastUpdate`,`ValidityStart`,`ValidityEnd`,`ValidationEnd`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DroidPlant value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getPlantName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlantName());
        }
        if (value.getRndCredential() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRndCredential());
        }
        // `resCode` is a primitive number, so it is bound directly as a long and never as NULL.
        stmt.bindLong(4, value.getResCode());
        if (value.getResultDetails() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResultDetails());
        }
        // The four time-like values are primitives bound as longs. An unset value is stored as
        // whatever the model holds, for example 0, and never as NULL.
        stmt.bindLong(6, value.getLastUpdate());
        stmt.bindLong(7, value.getValidityStart());
        stmt.bindLong(8, value.getValidityEnd());
        stmt.bindLong(9, value.getValidationEnd());
      }
    };
    // Log rows pass their `id` through `nullif`, which treats a stored id of 0 differently from
    // any other id.
    this.__insertionAdapterOfDroidLogLock = new EntityInsertionAdapter<DroidLogLock>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a bound 0 into NULL and leaves any other id as it is. For example,
        // an id of 0 is stored as NULL and an id of 7 is stored as 7, so a record with id 0 never
        // matches a stored row 0.
        return "INSERT OR REPLACE INTO `log_lock`(`id`,`plantAddress`,`eventDate`,`eventDateSeconds`,`gateId`,`operation`,`result`,`credentialId`,`copyNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DroidLogLock value) {
        // Binds the id even when it is 0; the `nullif` in the SQL decides whether it reaches the
        // table as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPlantAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlantAddress());
        }
        // The event date goes through `Converters.dateToTimestamp`. A null result is stored as SQL
        // NULL so `getLogs` can tell a missing date apart from a timestamp of 0.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getEventDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // The remaining log fields are primitives, bound in the same order as the columns in the
        // INSERT above.
        stmt.bindLong(4, value.getEventDateSeconds());
        stmt.bindLong(5, value.getGateId());
        stmt.bindLong(6, value.getOperation());
        stmt.bindLong(7, value.getResult());
        stmt.bindLong(8, value.getCredentialId());
        stmt.bindLong(9, value.getCopyNumber());
      }
    };
    // Removes mobile keys by `gateUid`. Binding null matches no row, because `gateUid = NULL` is
    // never true in SQL.
    this.__preparedStmtOfDeleteMobileKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mobile_key WHERE gateUid = ?";
        return _query;
      }
    };
    // Removes every mobile key whose `plantAddress` equals the bound value, and so clears one
    // plant's keys.
    this.__preparedStmtOfDeleteAllMobileKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mobile_key WHERE plantAddress = ?";
        return _query;
      }
    };
    // Removes the plant with the given address; mobile keys and logs for that plant are left in
    // their own tables.
    this.__preparedStmtOfDeletePlant = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plant WHERE address = ?";
        return _query;
      }
    };
    // Removes the log entries of one plant, chosen by `plantAddress`.
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_lock WHERE plantAddress = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so running it empties `log_lock`.
    this.__preparedStmtOfDeleteAllLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_lock";
        return _query;
      }
    };
    // Has no WHERE clause, so running it empties `plant`; the `mobile_key` and `log_lock` tables
    // keep their rows.
    this.__preparedStmtOfDeleteAllPlants = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM plant";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the inserted or replacing row.
   */
  @Override
  long storeMobileKey(final DroidMobileKey mobileKey) {
    // Begin, then mark successful only after the insert, and end in `finally`. If the insert
    // throws, the mark is skipped and the end rolls the work back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDroidMobileKey.insertAndReturnId(mobileKey);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is always closed even when the insert
      // throws.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction. If one key fails, none of the list is kept.
   */
  @Override
  long[] storeMobileKeys(final List<DroidMobileKey> mobileKeys) {
    __db.beginTransaction();
    try {
      // The returned array lines up with the input list, one row id per key, so an empty list
      // yields an empty array.
      long[] _result = __insertionAdapterOfDroidMobileKey.insertAndReturnIdsArray(mobileKeys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a ready-made `DroidPlant` directly and returns its row id. `storePlant` takes the core
   * `Plant` type instead and goes through the superclass.
   */
  @Override
  long insertPlant(final DroidPlant plant) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDroidPlant.insertAndReturnId(plant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores a batch of log rows together and returns their row ids in list order. Entries with id 0
   * get their id from the table.
   */
  @Override
  long[] insertLogHistory(final List<DroidLogLock> logs) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfDroidLogLock.insertAndReturnIdsArray(logs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited `storePlant` inside a transaction. Any writes it makes through this DAO on
   * the same database join it and are committed or rolled back together.
   */
  @Override
  long storePlant(final Plant plant) {
    __db.beginTransaction();
    try {
      // The superclass computes the returned value. This wrapper only adds the transaction and
      // passes the value on.
      long _result = super.storePlant(plant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the inherited log storage for one plant address in a single transaction, so a failure
   * part-way leaves none of its changes.
   */
  @Override
  long storeLogsLock(final String plantAddress, final List<LockLogRecord> logs) {
    __db.beginTransaction();
    try {
      // If the superclass throws here, the success mark is never set and `endTransaction` rolls
      // back everything it wrote.
      long _result = super.storeLogsLock(plantAddress, logs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited reset in one transaction so its deletes are kept or undone together; the
   * boolean comes from the superclass.
   */
  @Override
  boolean resetKeychain() {
    __db.beginTransaction();
    try {
      boolean _result = super.resetKeychain();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were deleted: 0 when no key has that `gateUid` or when it is null.
   */
  @Override
  int deleteMobileKey(final String gateUid) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // the reused statement is never handed out while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMobileKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound as SQL NULL, which makes `gateUid = ?` false for every row.
      if (gateUid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gateUid);
      }
      // `executeUpdateDelete` returns the number of rows changed, for example 2 if two keys shared
      // the `gateUid`.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended before the statement is released; both happen whether or not the
      // delete threw.
      __db.endTransaction();
      __preparedStmtOfDeleteMobileKey.release(_stmt);
    }
  }

  /**
   * Returns the number of keys removed for that plant address, and 0 for an unknown or null
   * address.
   */
  @Override
  int deleteAllMobileKeys(final String plantAddress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMobileKeys.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (plantAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, plantAddress);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMobileKeys.release(_stmt);
    }
  }

  /**
   * Returns 1 when a plant with that address existed, 0 when none did or when the address is null,
   * and more only if several rows share the address.
   */
  @Override
  int deletePlant(final String address) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlant.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (address == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, address);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlant.release(_stmt);
    }
  }

  /**
   * Returns the count of log rows removed for the plant address. A null address deletes nothing.
   */
  @Override
  int deleteLogs(final String plantAddress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (plantAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, plantAddress);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  /**
   * Takes no argument, so nothing is bound before execution; the result is the number of log rows
   * that were in the table.
   */
  @Override
  int deleteAllLogs() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogs.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLogs.release(_stmt);
    }
  }

  /**
   * Empties the plant table inside a transaction and returns how many plants it removed.
   */
  @Override
  int deleteAllPlants() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlants.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPlants.release(_stmt);
    }
  }

  /**
   * Returns the first mobile key whose `gateUid` matches, or null when none does.
   */
  @Override
  DroidMobileKey getMobileKey(final String gateUid) {
    final String _sql = "SELECT * FROM mobile_key WHERE gateUid = ?";
    // Takes a pooled query with room for one argument. It must be returned with `release` in the
    // `finally` block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gateUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gateUid);
    }
    // Reads run outside any explicit transaction, unlike the writes above.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so their order in the table does not matter. A missing
      // column makes `getColumnIndexOrThrow` throw before any row is read.
      final int _cursorIndexOfGateUidKey = _cursor.getColumnIndexOrThrow("gateUidKey");
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final DroidMobileKey _result;
      // Only the first matching row is turned into an object; any further rows with the same
      // `gateUid` are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        // A stored 1 gives true and 0 gives false; any other nonzero value also reads as true.
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        // The constructor takes its arguments in a different order from the columns: plant address
        // first, gate type fifth and raw key data last. Swapping two of these strings would not
        // fail to compile.
        _result = new DroidMobileKey(_tmpPlantAddress,_tmpGateUid,_tmpGateName,_tmpGateDescription,_tmpGateType,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData);
        // `gateUidKey` is not a constructor argument, so it is assigned after the object is built;
        // without this line the key read back would lack that value.
        _result.gateUidKey = _cursor.getString(_cursorIndexOfGateUidKey);
      } else {
        // No row matched, so the caller receives null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and returning the pooled query happen even if mapping a row throws.
      _statement.release();
    }
  }

  /**
   * Returns every mobile key for one plant address, or an empty list when none match or the
   * address is null.
   */
  @Override
  List<DroidMobileKey> getMobileKeys(final String plantAddress) {
    final String _sql = "SELECT * FROM mobile_key WHERE plantAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGateUidKey = _cursor.getColumnIndexOrThrow("gateUidKey");
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      // The list is created with room for the cursor's row count, so filling it does not need to
      // grow it.
      final List<DroidMobileKey> _result = new ArrayList<DroidMobileKey>(_cursor.getCount());
      // Walks from before the first row to the last. Each row becomes one `DroidMobileKey` built
      // the same way as in `getMobileKey`.
      while(_cursor.moveToNext()) {
        final DroidMobileKey _item;
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        // Same argument order as in `getMobileKey`; `gateUidKey` is filled in on the next line.
        _item = new DroidMobileKey(_tmpPlantAddress,_tmpGateUid,_tmpGateName,_tmpGateDescription,_tmpGateType,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData);
        _item.gateUidKey = _cursor.getString(_cursorIndexOfGateUidKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all stored mobile keys of every plant, unfiltered; an empty table gives an empty list.
   */
  @Override
  List<DroidMobileKey> getMobileKeys() {
    final String _sql = "SELECT * FROM mobile_key";
    // Zero arguments, because the SQL has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGateUidKey = _cursor.getColumnIndexOrThrow("gateUidKey");
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final List<DroidMobileKey> _result = new ArrayList<DroidMobileKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidMobileKey _item;
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        _item = new DroidMobileKey(_tmpPlantAddress,_tmpGateUid,_tmpGateName,_tmpGateDescription,_tmpGateType,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData);
        _item.gateUidKey = _cursor.getString(_cursorIndexOfGateUidKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every plant row into `DroidPlant` objects, or an empty list when the table is empty.
   */
  @Override
  List<DroidPlant> loadPlants() {
    final String _sql = "SELECT * FROM plant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPlantName = _cursor.getColumnIndexOrThrow("plantName");
      final int _cursorIndexOfRndCredential = _cursor.getColumnIndexOrThrow("rndCredential");
      final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("resCode");
      final int _cursorIndexOfResultDetails = _cursor.getColumnIndexOrThrow("resultDetails");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfValidityStart = _cursor.getColumnIndexOrThrow("ValidityStart");
      final int _cursorIndexOfValidityEnd = _cursor.getColumnIndexOrThrow("ValidityEnd");
      final int _cursorIndexOfValidationEnd = _cursor.getColumnIndexOrThrow("ValidationEnd");
      final List<DroidPlant> _result = new ArrayList<DroidPlant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidPlant _item;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPlantName;
        _tmpPlantName = _cursor.getString(_cursorIndexOfPlantName);
        final String _tmpRndCredential;
        _tmpRndCredential = _cursor.getString(_cursorIndexOfRndCredential);
        final int _tmpResCode;
        // `resCode` is read as an int although it was bound as a long; a stored value outside the
        // int range would not come back unchanged.
        _tmpResCode = _cursor.getInt(_cursorIndexOfResCode);
        final String _tmpResultDetails;
        _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
        final long _tmpLastUpdate;
        // The time-like columns are read back as longs, the same width they were written with.
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final long _tmpValidityStart;
        _tmpValidityStart = _cursor.getLong(_cursorIndexOfValidityStart);
        final long _tmpValidityEnd;
        _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
        final long _tmpValidationEnd;
        _tmpValidationEnd = _cursor.getLong(_cursorIndexOfValidationEnd);
        // Arguments follow the column order of the plant table: address first and `ValidationEnd`
        // last.
        _item = new DroidPlant(_tmpAddress,_tmpPlantName,_tmpRndCredential,_tmpResCode,_tmpResultDetails,_tmpLastUpdate,_tmpValidityStart,_tmpValidityEnd,_tmpValidationEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the plant stored under the given address, or null when there is none or the address is
   * null.
   */
  @Override
  DroidPlant loadPlant(final String address) {
    final String _sql = "SELECT * FROM plant WHERE address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPlantName = _cursor.getColumnIndexOrThrow("plantName");
      final int _cursorIndexOfRndCredential = _cursor.getColumnIndexOrThrow("rndCredential");
      final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("resCode");
      final int _cursorIndexOfResultDetails = _cursor.getColumnIndexOrThrow("resultDetails");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfValidityStart = _cursor.getColumnIndexOrThrow("ValidityStart");
      final int _cursorIndexOfValidityEnd = _cursor.getColumnIndexOrThrow("ValidityEnd");
      final int _cursorIndexOfValidationEnd = _cursor.getColumnIndexOrThrow("ValidationEnd");
      final DroidPlant _result;
      // Only the first row is read; with a unique address there is at most one.
      if(_cursor.moveToFirst()) {
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPlantName;
        _tmpPlantName = _cursor.getString(_cursorIndexOfPlantName);
        final String _tmpRndCredential;
        _tmpRndCredential = _cursor.getString(_cursorIndexOfRndCredential);
        final int _tmpResCode;
        _tmpResCode = _cursor.getInt(_cursorIndexOfResCode);
        final String _tmpResultDetails;
        _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final long _tmpValidityStart;
        _tmpValidityStart = _cursor.getLong(_cursorIndexOfValidityStart);
        final long _tmpValidityEnd;
        _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
        final long _tmpValidationEnd;
        _tmpValidationEnd = _cursor.getLong(_cursorIndexOfValidationEnd);
        _result = new DroidPlant(_tmpAddress,_tmpPlantName,_tmpRndCredential,_tmpResCode,_tmpResultDetails,_tmpLastUpdate,_tmpValidityStart,_tmpValidityEnd,_tmpValidationEnd);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every log entry of every plant, each with the id stored in the table.
   */
  @Override
  List<DroidLogLock> getLogs() {
    final String _sql = "SELECT * FROM log_lock";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      // The list capacity matches the row count, for example 0 for an empty `log_lock` table.
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        // The date column is checked for NULL first, so a missing date stays missing instead of
        // reading as timestamp 0.
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        // The nullable timestamp, or null, is turned back into a `Date` by
        // `Converters.fromTimestamp`, the counterpart of `dateToTimestamp` used when writing.
        _tmpEventDate = Converters.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        // The constructor does not take the id.
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        final int _tmpId;
        // The id is read as an int and set after construction, so ids beyond the int range would
        // not come back unchanged.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the log entries of one plant address; a null address gives an empty list.
   */
  @Override
  List<DroidLogLock> getLogs(final String plantAddress) {
    final String _sql = "SELECT * FROM log_lock WHERE plantAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        _tmpEventDate = Converters.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        // Builds the entry from the row, then sets its id below, in the same way as `getLogs()`.
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the log entries that match both the plant address and the gate argument. If either
   * argument is null the WHERE clause is false and the list is empty.
   */
  @Override
  List<DroidLogLock> getLogs(final String plantAddress, final String gateUid) {
    // Both conditions must hold. The second placeholder is compared with the `gateId` column,
    // which the mapping below reads as an int.
    final String _sql = "SELECT * FROM log_lock WHERE plantAddress = ? AND gateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    // The second argument takes placeholder index 2; the index must follow the order of the `?`
    // marks in the SQL.
    _argIndex = 2;
    if (gateUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The gate argument is bound as text, so the comparison with `gateId` follows SQLite's rules
      // for comparing a text value with that column's type.
      _statement.bindString(_argIndex, gateUid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        _tmpEventDate = Converters.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        // Mapping is the same as in the other `getLogs` overloads; the cursor is closed and the
        // query released in `finally` below.
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
