/*
 * Room implementation of the Nirvana database: it creates and validates three tables for micro
 * apps, their dependencies and file checksums, and lazily hands out one DAO per table. Room calls
 * createOpenHelper when the database is built. The delegate inside it creates the tables, drops
 * them on destructive migration and checks that the stored schema matches the entity definitions.
 * The open callback stores the live database and starts the invalidation tracker, which watches
 * the same three tables. The DAO getters share this instance and lock on it.
 */
package com.valdano.android.nirvana.v2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.android.nirvana.v2.database.dao.ChecksumDao;
import com.valdano.android.nirvana.v2.database.dao.ChecksumDao_Impl;
import com.valdano.android.nirvana.v2.database.dao.MicroAppDao;
import com.valdano.android.nirvana.v2.database.dao.MicroAppDao_Impl;
import com.valdano.android.nirvana.v2.database.dao.MicroAppDependencyDao;
import com.valdano.android.nirvana.v2.database.dao.MicroAppDependencyDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NirvanaDatabase_Impl extends NirvanaDatabase {
  // Volatile so that a DAO published by one thread inside the synchronized block is seen fully
  // built by threads taking the unsynchronized fast path in the getters.
  private volatile MicroAppDao _microAppDao;

  private volatile MicroAppDependencyDao _microAppDependencyDao;

  private volatile ChecksumDao _checksumDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version, and a database stored at another version
    // goes through Room's migrations. The two hash strings after the delegate are the identity
    // hash and its legacy form, which Room checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair appUniqueId and appVersion, so several versions of one app
        // can be stored as separate rows, while a repeated pair conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MicroApps` (`appUniqueId` TEXT NOT NULL, `appDir` TEXT NOT NULL, `appVersion` INTEGER NOT NULL, `merchantId` TEXT, `category` TEXT, `dependencies` TEXT, `subMerchantId` TEXT, `track` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`appUniqueId`, `appVersion`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MicroAppDependency` (`resourceId` TEXT NOT NULL, `resourceDir` TEXT NOT NULL, `dependencyType` TEXT, `resourceVersion` INTEGER NOT NULL, PRIMARY KEY(`resourceId`, `resourceVersion`))");
        // Keyed by path and checksum type, so one file can hold one checksum per type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChecksumInfo` (`path` TEXT NOT NULL, `resourceDir` TEXT NOT NULL, `checksum` TEXT NOT NULL, `checksumType` TEXT NOT NULL, PRIMARY KEY(`path`, `checksumType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash that Room compares on later opens. OR REPLACE keeps a single
        // row with id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66dd9486a9ac6f02af04684010cefdfd')");
      }

      // Room calls this for destructive migration: it drops the three entity tables, then lets
      // each registered callback react.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MicroApps`");
        _db.execSQL("DROP TABLE IF EXISTS `MicroAppDependency`");
        _db.execSQL("DROP TABLE IF EXISTS `ChecksumInfo`");
        // mCallbacks is null when no callbacks were registered, so it is checked before looping.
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
        // The database is stored first so that the invalidation tracker and the callbacks can
        // reach the open connection through this instance.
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

      // Builds the expected shape of each table from the entity definitions and compares it with
      // what the file actually holds. The first mismatch is returned as invalid with an
      // Expected/Found message, and all three tables must match to return valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMicroApps = new HashMap<String, TableInfo.Column>(8);
        // The fourth argument is the column's place in the primary key, where 0 means not part of
        // it. Here appUniqueId is 1 and appVersion is 2, matching PRIMARY KEY(appUniqueId,
        // appVersion) in the CREATE statement.
        _columnsMicroApps.put("appUniqueId", new TableInfo.Column("appUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("appDir", new TableInfo.Column("appDir", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("appVersion", new TableInfo.Column("appVersion", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("merchantId", new TableInfo.Column("merchantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("dependencies", new TableInfo.Column("dependencies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroApps.put("subMerchantId", new TableInfo.Column("subMerchantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must agree with DEFAULT 0 in the CREATE statement, or validation fails.
        _columnsMicroApps.put("track", new TableInfo.Column("track", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMicroApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMicroApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMicroApps = new TableInfo("MicroApps", _columnsMicroApps, _foreignKeysMicroApps, _indicesMicroApps);
        // Reads the live column, key and index layout. A missing table reads as empty and so never
        // equals the expected info.
        final TableInfo _existingMicroApps = TableInfo.read(_db, "MicroApps");
        if (! _infoMicroApps.equals(_existingMicroApps)) {
          return new RoomOpenHelper.ValidationResult(false, "MicroApps(com.valdano.android.nirvana.v2.database.entities.MicroApp).\n"
                  + " Expected:\n" + _infoMicroApps + "\n"
                  + " Found:\n" + _existingMicroApps);
        }
        final HashMap<String, TableInfo.Column> _columnsMicroAppDependency = new HashMap<String, TableInfo.Column>(4);
        _columnsMicroAppDependency.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroAppDependency.put("resourceDir", new TableInfo.Column("resourceDir", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroAppDependency.put("dependencyType", new TableInfo.Column("dependencyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMicroAppDependency.put("resourceVersion", new TableInfo.Column("resourceVersion", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMicroAppDependency = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMicroAppDependency = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMicroAppDependency = new TableInfo("MicroAppDependency", _columnsMicroAppDependency, _foreignKeysMicroAppDependency, _indicesMicroAppDependency);
        final TableInfo _existingMicroAppDependency = TableInfo.read(_db, "MicroAppDependency");
        if (! _infoMicroAppDependency.equals(_existingMicroAppDependency)) {
          return new RoomOpenHelper.ValidationResult(false, "MicroAppDependency(com.valdano.android.nirvana.v2.database.entities.MicroAppDependency).\n"
                  + " Expected:\n" + _infoMicroAppDependency + "\n"
                  + " Found:\n" + _existingMicroAppDependency);
        }
        final HashMap<String, TableInfo.Column> _columnsChecksumInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsChecksumInfo.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecksumInfo.put("resourceDir", new TableInfo.Column("resourceDir", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecksumInfo.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecksumInfo.put("checksumType", new TableInfo.Column("checksumType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecksumInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecksumInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChecksumInfo = new TableInfo("ChecksumInfo", _columnsChecksumInfo, _foreignKeysChecksumInfo, _indicesChecksumInfo);
        final TableInfo _existingChecksumInfo = TableInfo.read(_db, "ChecksumInfo");
        if (! _infoChecksumInfo.equals(_existingChecksumInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ChecksumInfo(com.valdano.android.nirvana.v2.database.entities.ChecksumInfo).\n"
                  + " Expected:\n" + _infoChecksumInfo + "\n"
                  + " Found:\n" + _existingChecksumInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "66dd9486a9ac6f02af04684010cefdfd", "93307e2afaba3095fd115b9ae9553c86");
    // Combines the configured context, database name and open callback, then lets the factory from
    // the configuration build the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks only the three entity tables. There are no FTS shadow tables or views, so both maps are
  // empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MicroApps","MicroAppDependency","ChecksumInfo");
  }

  // Empties every entity table, then checkpoints and vacuums to reclaim space. This is blocking
  // disk work, which is why the main-thread assertion comes first.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // leaving all three tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MicroApps`");
      _db.execSQL("DELETE FROM `MicroAppDependency`");
      _db.execSQL("DELETE FROM `ChecksumInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not it succeeded. The FULL checkpoint moves
      // write-ahead log pages into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs, so Room can
  // check that those converters were supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MicroAppDao.class, MicroAppDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MicroAppDependencyDao.class, MicroAppDependencyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChecksumDao.class, ChecksumDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the unsynchronized read returns an existing DAO cheaply, and the
  // second check under the lock stops two threads from each creating one.
  @Override
  public MicroAppDao microAppDao() {
    if (_microAppDao != null) {
      return _microAppDao;
    } else {
      synchronized(this) {
        if(_microAppDao == null) {
          _microAppDao = new MicroAppDao_Impl(this);
        }
        return _microAppDao;
      }
    }
  }

  // Same lazy, single-instance pattern as microAppDao.
  @Override
  public MicroAppDependencyDao microAppDependencyDao() {
    if (_microAppDependencyDao != null) {
      return _microAppDependencyDao;
    } else {
      synchronized(this) {
        if(_microAppDependencyDao == null) {
          _microAppDependencyDao = new MicroAppDependencyDao_Impl(this);
        }
        return _microAppDependencyDao;
      }
    }
  }

  // Same pattern. The DAO is built with this database, so its queries run through it.
  @Override
  public ChecksumDao checksumDao() {
    if (_checksumDao != null) {
      return _checksumDao;
    } else {
      synchronized(this) {
        if(_checksumDao == null) {
          _checksumDao = new ChecksumDao_Impl(this);
        }
        return _checksumDao;
      }
    }
  }
}
