package com.valdano.business.depository.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.business.depository.core.auth.dao.AuthDao;
import com.valdano.business.depository.core.auth.dao.AuthDao_Impl;
import com.valdano.business.depository.core.location.dao.LocationDao;
import com.valdano.business.depository.core.location.dao.LocationDao_Impl;
import com.valdano.business.depository.core.pvsdk.dao.PvSdkDao;
import com.valdano.business.depository.core.pvsdk.dao.PvSdkDao_Impl;
import com.valdano.business.depository.scopedstorage.dao.ScopedAsyncStoreDao;
import com.valdano.business.depository.scopedstorage.dao.ScopedAsyncStoreDao_Impl;
import com.valdano.rn.analytics.db.dao.AnalyticsDao;
import com.valdano.rn.analytics.db.dao.AnalyticsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database "phonepe_business_core" at schema version 5, with the tables the five DAOs read:
 * auth, analytics, PvSdkTable, location and scopedAsyncStoreEntry. Each DAO is created lazily and
 * shared per database instance.
 */
public final class CoreDataBase_Impl extends CoreDataBase {
  private volatile AuthDao _authDao;

  private volatile AnalyticsDao _analyticsDao;

  private volatile ScopedAsyncStoreDao _scopedAsyncStoreDao;

  private volatile PvSdkDao _pvSdkDao;

  private volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash is written into room_master_table; RoomOpenHelper compares it on open to
    // tell whether the stored schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auth` (`keyId` TEXT NOT NULL, `auth` TEXT, PRIMARY KEY(`keyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `analytics` (`id` TEXT NOT NULL, `app` TEXT, `eventType` TEXT, `eventSchemaVersion` TEXT, `time` TEXT, `groupingKey` TEXT, `eventData` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PvSdkTable` (`workflowId` TEXT NOT NULL, `workflowType` TEXT NOT NULL, `intent` TEXT NOT NULL, `merchantId` TEXT NOT NULL, `deeplinkNav` TEXT NOT NULL, `metaData` TEXT, PRIMARY KEY(`workflowId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ingestedTimeStamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scopedAsyncStoreEntry` (`key` TEXT NOT NULL, `value` TEXT, `namespace` TEXT NOT NULL, PRIMARY KEY(`key`, `namespace`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_scopedAsyncStoreEntry_key_namespace` ON `scopedAsyncStoreEntry` (`key`, `namespace`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c1f4a0e6b7d2c95e8a1f0b4d6c7e2a9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `auth`");
        _db.execSQL("DROP TABLE IF EXISTS `analytics`");
        _db.execSQL("DROP TABLE IF EXISTS `PvSdkTable`");
        _db.execSQL("DROP TABLE IF EXISTS `location`");
        _db.execSQL("DROP TABLE IF EXISTS `scopedAsyncStoreEntry`");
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
        final HashMap<String, TableInfo.Column> _columnsAuth = new HashMap<String, TableInfo.Column>(2);
        _columnsAuth.put("keyId", new TableInfo.Column("keyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuth.put("auth", new TableInfo.Column("auth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAuth = new TableInfo("auth", _columnsAuth, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAuth = TableInfo.read(_db, "auth");
        if (! _infoAuth.equals(_existingAuth)) {
          return new RoomOpenHelper.ValidationResult(false, "auth(com.valdano.business.depository.core.auth.entity.AuthEntity).\n"
                  + " Expected:\n" + _infoAuth + "\n"
                  + " Found:\n" + _existingAuth);
        }
        final HashMap<String, TableInfo.Column> _columnsAnalytics = new HashMap<String, TableInfo.Column>(7);
        _columnsAnalytics.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("app", new TableInfo.Column("app", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("eventSchemaVersion", new TableInfo.Column("eventSchemaVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("groupingKey", new TableInfo.Column("groupingKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnalytics.put("eventData", new TableInfo.Column("eventData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAnalytics = new TableInfo("analytics", _columnsAnalytics, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAnalytics = TableInfo.read(_db, "analytics");
        if (! _infoAnalytics.equals(_existingAnalytics)) {
          return new RoomOpenHelper.ValidationResult(false, "analytics(com.valdano.rn.analytics.db.model.AnalyticsEntity).\n"
                  + " Expected:\n" + _infoAnalytics + "\n"
                  + " Found:\n" + _existingAnalytics);
        }
        final HashMap<String, TableInfo.Column> _columnsPvSdkTable = new HashMap<String, TableInfo.Column>(6);
        _columnsPvSdkTable.put("workflowId", new TableInfo.Column("workflowId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPvSdkTable.put("workflowType", new TableInfo.Column("workflowType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPvSdkTable.put("intent", new TableInfo.Column("intent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPvSdkTable.put("merchantId", new TableInfo.Column("merchantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPvSdkTable.put("deeplinkNav", new TableInfo.Column("deeplinkNav", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPvSdkTable.put("metaData", new TableInfo.Column("metaData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPvSdkTable = new TableInfo("PvSdkTable", _columnsPvSdkTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPvSdkTable = TableInfo.read(_db, "PvSdkTable");
        if (! _infoPvSdkTable.equals(_existingPvSdkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "PvSdkTable(com.valdano.business.depository.core.pvsdk.entity.PvSdkEntity).\n"
                  + " Expected:\n" + _infoPvSdkTable + "\n"
                  + " Found:\n" + _existingPvSdkTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(4);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("ingestedTimeStamp", new TableInfo.Column("ingestedTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingLocation = TableInfo.read(_db, "location");
        if (! _infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "location(com.valdano.business.depository.core.location.entity.LocationEntity).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsScoped = new HashMap<String, TableInfo.Column>(3);
        _columnsScoped.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoped.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoped.put("namespace", new TableInfo.Column("namespace", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.Index> _indicesScoped = new HashSet<TableInfo.Index>(1);
        _indicesScoped.add(new TableInfo.Index("index_scopedAsyncStoreEntry_key_namespace", false, Arrays.asList("key", "namespace"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoScoped = new TableInfo("scopedAsyncStoreEntry", _columnsScoped, new HashSet<TableInfo.ForeignKey>(0), _indicesScoped);
        final TableInfo _existingScoped = TableInfo.read(_db, "scopedAsyncStoreEntry");
        if (! _infoScoped.equals(_existingScoped)) {
          return new RoomOpenHelper.ValidationResult(false, "scopedAsyncStoreEntry(com.valdano.business.depository.scopedstorage.entity.ScopedAsyncStoreEntry).\n"
                  + " Expected:\n" + _infoScoped + "\n"
                  + " Found:\n" + _existingScoped);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3c1f4a0e6b7d2c95e8a1f0b4d6c7e2a9", "9d2e7b41c0a85f36e1b4c7d09a2f5e86");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "auth", "analytics", "PvSdkTable", "location", "scopedAsyncStoreEntry");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `auth`");
      _db.execSQL("DELETE FROM `analytics`");
      _db.execSQL("DELETE FROM `PvSdkTable`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `scopedAsyncStoreEntry`");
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
    _typeConvertersMap.put(AuthDao.class, AuthDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnalyticsDao.class, AnalyticsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScopedAsyncStoreDao.class, ScopedAsyncStoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PvSdkDao.class, PvSdkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AuthDao authDao() {
    if (_authDao != null) {
      return _authDao;
    } else {
      synchronized(this) {
        if(_authDao == null) {
          _authDao = new AuthDao_Impl(this);
        }
        return _authDao;
      }
    }
  }

  @Override
  public AnalyticsDao analyticsDao() {
    if (_analyticsDao != null) {
      return _analyticsDao;
    } else {
      synchronized(this) {
        if(_analyticsDao == null) {
          _analyticsDao = new AnalyticsDao_Impl(this);
        }
        return _analyticsDao;
      }
    }
  }

  @Override
  public ScopedAsyncStoreDao getScopedStorageDao() {
    if (_scopedAsyncStoreDao != null) {
      return _scopedAsyncStoreDao;
    } else {
      synchronized(this) {
        if(_scopedAsyncStoreDao == null) {
          _scopedAsyncStoreDao = new ScopedAsyncStoreDao_Impl(this);
        }
        return _scopedAsyncStoreDao;
      }
    }
  }

  @Override
  public PvSdkDao pvSdkDao() {
    if (_pvSdkDao != null) {
      return _pvSdkDao;
    } else {
      synchronized(this) {
        if(_pvSdkDao == null) {
          _pvSdkDao = new PvSdkDao_Impl(this);
        }
        return _pvSdkDao;
      }
    }
  }

  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
