package com.valdano.harmony_internal.eleven;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/**
 * Room database with the single inference_table at schema version 1: MMSInferenceData's fields,
 * keyed by the inference id i, plus a modelId column that no field of MMSInferenceData fills.
 */
public final class HarmonyElevenDB_Impl extends HarmonyElevenDB {
  private volatile InferenceDao _inferenceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inference_table` (`i` TEXT NOT NULL, `n` TEXT NOT NULL, `u` TEXT NOT NULL, `ty` TEXT NOT NULL, `e` TEXT NOT NULL, `rq` TEXT NOT NULL, `rs` TEXT NOT NULL, `t` INTEGER NOT NULL, `s` INTEGER NOT NULL, `er` TEXT NOT NULL, `modelId` TEXT, PRIMARY KEY(`i`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e4d00595bd884077f32aef793bd2ae7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `inference_table`");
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
        final HashMap<String, TableInfo.Column> _columnsInferenceTable = new HashMap<String, TableInfo.Column>(11);
        _columnsInferenceTable.put("i", new TableInfo.Column("i", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("n", new TableInfo.Column("n", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("u", new TableInfo.Column("u", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("ty", new TableInfo.Column("ty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("e", new TableInfo.Column("e", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("rq", new TableInfo.Column("rq", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("rs", new TableInfo.Column("rs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("t", new TableInfo.Column("t", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("s", new TableInfo.Column("s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("er", new TableInfo.Column("er", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInferenceTable.put("modelId", new TableInfo.Column("modelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInferenceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInferenceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInferenceTable = new TableInfo("inference_table", _columnsInferenceTable, _foreignKeysInferenceTable, _indicesInferenceTable);
        final TableInfo _existingInferenceTable = TableInfo.read(_db, "inference_table");
        if (! _infoInferenceTable.equals(_existingInferenceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "inference_table(com.valdano.harmony_internal.sdk.data.MMSInferenceData).\n"
                  + " Expected:\n" + _infoInferenceTable + "\n"
                  + " Found:\n" + _existingInferenceTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7e4d00595bd884077f32aef793bd2ae7", "4ed6f4a3c9c49db1be42006053c8f98c");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "inference_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `inference_table`");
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
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InferenceDao.class, InferenceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InferenceDao inferenceDao$app() {
    if (_inferenceDao != null) {
      return _inferenceDao;
    } else {
      synchronized(this) {
        if(_inferenceDao == null) {
          _inferenceDao = new InferenceDao_Impl(this);
        }
        return _inferenceDao;
      }
    }
  }
}
