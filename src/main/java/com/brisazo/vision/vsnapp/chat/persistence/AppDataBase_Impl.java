/*
 * Implements AppDataBase as a Room database holding one table, read_chats. createOpenHelper
 * supplies the callback that creates, drops, opens and validates that table at schema version 1.
 * createInvalidationTracker lets observers follow changes to the table, and readChatDao hands out
 * a single ReadChatDaoImpl bound to this database. Every SQL statement goes either straight
 * through execSQL or, when the handle is a framework SQLiteDatabase, through
 * NBSSQLiteInstrumentation.execSQL, so both handle types run the same text.
 */
package com.brisazo.vision.vsnapp.chat.persistence;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {

    /**
     * Volatile, so the double-checked read in readChatDao sees a fully constructed DAO from any
     * thread.
     */
    private volatile ReadChatDao chatDao;

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and VACUUM below
        // block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The cast goes through Object because SupportSQLiteDatabase and SQLiteDatabase are
            // unrelated types. A framework handle goes through the instrumentation wrapper, and
            // any other handle uses its own execSQL.
            if (!((Object) _db instanceof SQLiteDatabase)) {
                _db.execSQL("DELETE FROM `read_chats`");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `read_chats`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction whether or not the delete succeeded. The full WAL
            // checkpoint writes the log back into the main file, and VACUUM is skipped while an
            // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("VACUUM");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
                }
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so only read_chats is tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "read_chats");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The first string after the delegate must equal the identity
        // hash that createAllTables stores, or Room treats the file as holding a different schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // The composite key of chat_id, chat_type and login_user stores the same chat
                    // once per login user. It is also the key that the DAO's INSERT OR REPLACE
                    // replaces on.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `read_chats` (`chat_id` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL, `msg_type` INTEGER NOT NULL, `login_user` TEXT NOT NULL, PRIMARY KEY(`chat_id`, `chat_type`, `login_user`))");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `read_chats` (`chat_id` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL, `msg_type` INTEGER NOT NULL, `login_user` TEXT NOT NULL, PRIMARY KEY(`chat_id`, `chat_type`, `login_user`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // Writes the identity hash into a fixed row so that later opens can compare it
                    // with the expected hash.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee989d08a3dca337c3bea3b0158ba9a5')");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee989d08a3dca337c3bea3b0158ba9a5')");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `read_chats`");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `read_chats`");
                }
                // Registered callbacks hear about the destructive migration only after the table
                // is gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle and invalidation tracker are set up before user onOpen callbacks run,
                // so those callbacks can already query and observe.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsReadChats = new HashMap<String, TableInfo.Column>(4);
                // The fourth argument is the primary-key position: chat_id is 1, chat_type 2 and
                // login_user 3, while msg_type gets 0 because it is not in the key.
                _columnsReadChats.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReadChats.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReadChats.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReadChats.put("login_user", new TableInfo.Column("login_user", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReadChats = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReadChats = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReadChats = new TableInfo("read_chats", _columnsReadChats, _foreignKeysReadChats, _indicesReadChats);
                final TableInfo _existingReadChats = TableInfo.read(_db, "read_chats");
                // Any difference in columns, types, nullability, key order, foreign keys or
                // indices fails validation, and the message prints the expected and found
                // descriptions together.
                if (!_infoReadChats.equals(_existingReadChats)) {
                    return new RoomOpenHelper.ValidationResult(false, "read_chats(com.brisazo.vision.vsnapp.chat.persistence.ReadChat).\n"
                            + " Expected:\n" + _infoReadChats + "\n"
                            + " Found:\n" + _existingReadChats);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ee989d08a3dca337c3bea3b0158ba9a5", "d825da118f4bcc9f60678e8c54391546");
        // The open helper comes from the factory in the configuration, using its context and file
        // name with the Room callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public ReadChatDao readChatDao() {
        // The fast path skips locking once the DAO exists. The second null check inside the lock
        // stops two threads from each creating one.
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized (this) {
                if (chatDao == null) {
                    chatDao = new ReadChatDaoImpl(this);
                }
                return chatDao;
            }
        }
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so this list and the spec set below are empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no converters from the builder, because it makes its own
        // ChatTypeConverters.
        _typeConvertersMap.put(ReadChatDao.class, ReadChatDaoImpl.getConverters());
        return _typeConvertersMap;
    }
}
