package com.valdano.rn.chimera.storage.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.rn.chimera.storage.database.dao.RNChimeraDao;
import com.valdano.rn.chimera.storage.database.dao.RNChimeraDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database rn_chimera at version 1: the one table ChimeraKeyValue, the chimera key cache that
 * RNChimeraDao reads and writes (keyId is the key; response is required, crux and maxVersion may be
 * null, as ChimeraKeyValue declares them).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RNChimeraDatabase_Impl extends RNChimeraDatabase {
  private volatile RNChimeraDao _rNChimeraDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChimeraKeyValue` (`keyId` TEXT NOT NULL, `response` TEXT NOT NULL, `crux` TEXT, `maxVersion` INTEGER, PRIMARY KEY(`keyId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3f1c08e5b2d4e7f9c6a1b0d8e2f4a57')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ChimeraKeyValue`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsChimeraKeyValue = new HashMap<String, TableInfo.Column>(4);
        _columnsChimeraKeyValue.put("keyId", new TableInfo.Column("keyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChimeraKeyValue.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChimeraKeyValue.put("crux", new TableInfo.Column("crux", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChimeraKeyValue.put("maxVersion", new TableInfo.Column("maxVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChimeraKeyValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChimeraKeyValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChimeraKeyValue = new TableInfo("ChimeraKeyValue", _columnsChimeraKeyValue, _foreignKeysChimeraKeyValue, _indicesChimeraKeyValue);
        final TableInfo _existingChimeraKeyValue = TableInfo.read(db, "ChimeraKeyValue");
        if (!_infoChimeraKeyValue.equals(_existingChimeraKeyValue)) {
          return new RoomOpenHelper.ValidationResult(false, "ChimeraKeyValue(com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue).\n"
                  + " Expected:\n" + _infoChimeraKeyValue + "\n"
                  + " Found:\n" + _existingChimeraKeyValue);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3f1c08e5b2d4e7f9c6a1b0d8e2f4a57", "5e9d2b7c1a0f3e6d8b4c2a9f7e1d0c36");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChimeraKeyValue");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChimeraKeyValue`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RNChimeraDao.class, RNChimeraDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RNChimeraDao chimeraDao() {
    if (_rNChimeraDao != null) {
      return _rNChimeraDao;
    } else {
      synchronized(this) {
        if(_rNChimeraDao == null) {
          _rNChimeraDao = new RNChimeraDao_Impl(this);
        }
        return _rNChimeraDao;
      }
    }
  }
}
