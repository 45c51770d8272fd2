/*
 * Declares the Room database over three entity tables and hands out one lazily built instance per
 * process through double-checked locking. Callers reach the DAO with keyChainDao on the instance
 * that getInstance returns, and Room generates the concrete subclass.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.valmerel.v364droidsdk.core.keychain.converters.Converters;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileKey;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

/**
 * The key chain's Room database: plants, their mobile keys and the lock logs. One instance per
 * process, opened on the application context.
 */
@Database(entities = {DroidPlant.class, DroidMobileKey.class, DroidLogLock.class}, version = 3)
@TypeConverters({Converters.class})
public abstract class KeyChainDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "keychain_database";

    // Volatile so that a thread skipping the synchronized block never sees a reference to a partly
    // built database.
    private static volatile KeyChainDatabase instance;

    abstract IKeyChainDao keyChainDao();

    // Only the first call's context is used; later calls get the cached instance whatever context
    // they pass. Building on the application context keeps the database from holding an activity
    // alive.
    static KeyChainDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyChainDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            KeyChainDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
