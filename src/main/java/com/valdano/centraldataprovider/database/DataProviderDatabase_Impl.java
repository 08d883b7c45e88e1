package com.valdano.centraldataprovider.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.centraldataprovider.database.dao.SMSBufferDao;
import com.valdano.centraldataprovider.database.dao.SMSBufferDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with the single sms_buffer table (SMSBufferEntity) at schema version 1.
 */
public final class DataProviderDatabase_Impl extends DataProviderDatabase {
  private volatile SMSBufferDao _sMSBufferDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash must equal the identity_hash written into room_master_table. On open,
    // RoomOpenHelper compares them to tell whether the stored schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_buffer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time_received` INTEGER NOT NULL, `address` TEXT NOT NULL, `body` TEXT NOT NULL, `complete_meta` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c1bd6a7e2f04b5d9a8e6c2f1d0b7a94')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sms_buffer`");
        // mCallbacks is null when no callbacks were registered, so every loop over it is guarded.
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
        // Stored before the invalidation tracker is set up, so the tracker and the callbacks all
        // see this connection.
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
        final HashMap<String, TableInfo.Column> _columnsSmsBuffer = new HashMap<String, TableInfo.Column>(5);
        _columnsSmsBuffer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsBuffer.put("time_received", new TableInfo.Column("time_received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsBuffer.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsBuffer.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSmsBuffer.put("complete_meta", new TableInfo.Column("complete_meta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsBuffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsBuffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmsBuffer = new TableInfo("sms_buffer", _columnsSmsBuffer, _foreignKeysSmsBuffer, _indicesSmsBuffer);
        final TableInfo _existingSmsBuffer = TableInfo.read(_db, "sms_buffer");
        if (! _infoSmsBuffer.equals(_existingSmsBuffer)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_buffer(com.valdano.centraldataprovider.database.entity.SMSBufferEntity).\n"
                  + " Expected:\n" + _infoSmsBuffer + "\n"
                  + " Found:\n" + _existingSmsBuffer);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c1bd6a7e2f04b5d9a8e6c2f1d0b7a94", "3c1bd6a7e2f04b5d9a8e6c2f1d0b7a94");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sms_buffer");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sms_buffer`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction has ended, so WAL content reaches the main file
      // before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller holds an outer transaction, endTransaction leaves it open. VACUUM is skipped
      // then, because SQLite rejects it inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SMSBufferDao.class, SMSBufferDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SMSBufferDao smsBufferDao() {
    if (_sMSBufferDao != null) {
      return _sMSBufferDao;
    } else {
      synchronized(this) {
        if(_sMSBufferDao == null) {
          _sMSBufferDao = new SMSBufferDao_Impl(this);
        }
        return _sMSBufferDao;
      }
    }
  }
}
