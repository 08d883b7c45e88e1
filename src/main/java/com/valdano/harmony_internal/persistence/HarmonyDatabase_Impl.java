/*
 * Sets up the Room database for a single table, UseCaseEntity, whose rows are keyed by the pair
 * uci and ns. createOpenHelper gives a RoomOpenHelper delegate that creates, drops, opens and
 * validates that table, then passes the callback to the configured SQLite open-helper factory. The
 * invalidation tracker watches the same table, and clearAllTables empties it. useCaseDao$app
 * lazily builds one shared UseCaseDao_Impl over this database.
 */
package com.valdano.harmony_internal.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HarmonyDatabase_Impl extends HarmonyDatabase {
  /**
   * Volatile so the unlocked first read in useCaseDao$app sees a fully built DAO that another
   * thread published.
   */
  private volatile UseCaseDao _useCaseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version; RoomOpenHelper checks the two strings passed after
    // the delegate against the identity hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, NOT NULL flags and the composite key must match the TableInfo built in
        // onValidateSchema, or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UseCaseEntity` (`uci` TEXT NOT NULL, `ns` TEXT NOT NULL, `ena` INTEGER NOT NULL, `ty` TEXT NOT NULL, `pr` INTEGER NOT NULL, `hjs` INTEGER NOT NULL, `has` INTEGER NOT NULL, `ds` TEXT NOT NULL, PRIMARY KEY(`uci`, `ns`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash must equal the first string passed to RoomOpenHelper below; changing
        // only one makes existing files fail the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1a019054ce1a7e80da1f3012d3be5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UseCaseEntity`");
        // mCallbacks is null when no callbacks were registered, so each loop guards it first.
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
        // The fourth Column argument is the primary-key position: uci is 1, ns is 2 and every
        // other column is 0, matching PRIMARY KEY(`uci`, `ns`).
        final HashMap<String, TableInfo.Column> _columnsUseCaseEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsUseCaseEntity.put("uci", new TableInfo.Column("uci", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("ns", new TableInfo.Column("ns", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("ena", new TableInfo.Column("ena", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("ty", new TableInfo.Column("ty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("pr", new TableInfo.Column("pr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("hjs", new TableInfo.Column("hjs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("has", new TableInfo.Column("has", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUseCaseEntity.put("ds", new TableInfo.Column("ds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUseCaseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUseCaseEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUseCaseEntity = new TableInfo("UseCaseEntity", _columnsUseCaseEntity, _foreignKeysUseCaseEntity, _indicesUseCaseEntity);
        final TableInfo _existingUseCaseEntity = TableInfo.read(_db, "UseCaseEntity");
        // Any difference in columns, keys or indices yields an invalid result whose message shows
        // both the expected and the found table.
        if (! _infoUseCaseEntity.equals(_existingUseCaseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UseCaseEntity(com.valdano.harmony_internal.persistence.UseCaseEntity).\n"
                  + " Expected:\n" + _infoUseCaseEntity + "\n"
                  + " Found:\n" + _existingUseCaseEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1a019054ce1a7e80da1f3012d3be5b", "89675ba2d8abf5659b5284706e529d29");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UseCaseEntity");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block the caller, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UseCaseEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite rejects VACUUM inside a
      // transaction; if the caller still holds an outer transaction, VACUUM is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // UseCaseDao_Impl declares no converter classes, so its list is empty.
    _typeConvertersMap.put(UseCaseDao.class, UseCaseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UseCaseDao useCaseDao$app() {
    // Double-checked locking: a lock-free fast path, then a second null check under the lock, so
    // concurrent first calls still create only one DAO.
    if (_useCaseDao != null) {
      return _useCaseDao;
    } else {
      synchronized(this) {
        if(_useCaseDao == null) {
          _useCaseDao = new UseCaseDao_Impl(this);
        }
        return _useCaseDao;
      }
    }
  }
}
