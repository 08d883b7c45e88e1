/*
 * Builds and manages the Room database that holds topics, messages, control-topic sync pointers
 * and per-message data, plus a view that joins each message to its topic. createOpenHelper wires a
 * RoomOpenHelper delegate at schema version 2 that creates, drops, validates and opens the schema.
 * On open, it stores the live handle and starts the invalidation tracker.
 * createInvalidationTracker tells observers which tables exist and that the view reads message and
 * topic. DAO accessors each lazily build one shared instance under the database lock, and
 * clearAllTables empties every table in one transaction.
 */
package com.valdano.appandroid.bullhorn.datasource.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao;
import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao_Impl;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDao;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDao_Impl;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDataStoreDao;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDataStoreDao_Impl;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageTopicViewDao;
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageTopicViewDao_Impl;
import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao;
import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao_Impl;
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao;
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BullhornDatabase_Impl extends BullhornDatabase {
  /**
   * Each DAO field stays null until its accessor is first called. The field is volatile so that
   * the unlocked null check in the accessor sees an instance that another thread has fully
   * assigned.
   */
  private volatile ControlTopicSyncDao _controlTopicSyncDao;

  private volatile MessageDao _messageDao;

  private volatile MessageTopicViewDao _messageTopicViewDao;

  private volatile SherlockDao _sherlockDao;

  private volatile TopicDao _topicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the delegate's version 2 and the two hash strings passed after the
    // delegate with what room_master_table records in the file. From that, it decides whether to
    // create, migrate or reject the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // topicId is the sole primary key. The NOT NULL columns must match the notNull flags that
        // onValidateSchema expects, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`topicId` TEXT NOT NULL, `subSystemType` TEXT NOT NULL, `messageStorageType` TEXT, `messageStorageAddress` TEXT, `topicMetadata` TEXT, `topicCreatedTimeStamp` INTEGER NOT NULL, `topicUpdateTimeStamp` INTEGER NOT NULL, `oldestPointer` TEXT, `latestPointer` TEXT, `topicFlags` TEXT, `topicSubscriptionStatus` TEXT, `lastMessageSyncTime` INTEGER NOT NULL, `isRestoreSyncCompleted` INTEGER NOT NULL, `messageExpiry` INTEGER, `singleUse` INTEGER, `data` TEXT, PRIMARY KEY(`topicId`))");
        // The autoincrement _id is the real key, so messageId is kept unique only by the index
        // created next. rowKey and topicId_M carry no key or index of their own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`rowKey` TEXT NOT NULL, `messageId` TEXT NOT NULL, `topicId_M` TEXT NOT NULL, `messageOperationType` TEXT NOT NULL, `messageOperationData` TEXT, `createdTimeStamp` INTEGER, `updateTimeStamp` INTEGER, `data` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_messageId` ON `message` (`messageId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `controlTopicSync` (`topicId` TEXT NOT NULL, `latestSyncPointer` TEXT, `oldestSyncPointer` TEXT, PRIMARY KEY(`topicId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messageDataStore` (`messageId` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`messageId`))");
        // Unlike the tables, the view has no IF NOT EXISTS, so this step relies on the view being
        // absent, as it is on a new file or after dropAllTables. The LEFT JOIN keeps messages
        // whose topicId_M has no matching topic, with null topic columns.
        _db.execSQL("CREATE VIEW `message_topic_view` AS SELECT * FROM message LEFT JOIN topic ON message.topicId_M = topic.topicId");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the expected identity hash under the fixed id 42; INSERT OR REPLACE keeps that
        // table at a single row however often creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '198a577c9d853096f76401e589669590')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four tables and the view are dropped; room_master_table survives, and
        // createAllTables later overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `topic`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `controlTopicSync`");
        _db.execSQL("DROP TABLE IF EXISTS `messageDataStore`");
        _db.execSQL("DROP VIEW IF EXISTS `message_topic_view`");
        // mCallbacks is null when no callbacks were registered. Every registered callback is told
        // about the destructive migration only after all drops have run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Schema creation has already happened in createAllTables by this point, so callbacks see
        // empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first so that the invalidation tracker and the open callbacks work
        // against the handle that was just opened.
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
        // Removes any FTS content sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation builds the expected description of each table and compares it with what
        // TableInfo.read finds in the file. The first mismatch returns a failure naming the
        // entity, with expected and found side by side. In each Column, the booleans mark NOT
        // NULL, and the integer is the position in the primary key, where 0 means the column is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(16);
        // Primary-key position 1 marks topicId as the first and only key column, matching PRIMARY
        // KEY(`topicId`) in createAllTables.
        _columnsTopic.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("subSystemType", new TableInfo.Column("subSystemType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("messageStorageType", new TableInfo.Column("messageStorageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("messageStorageAddress", new TableInfo.Column("messageStorageAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicMetadata", new TableInfo.Column("topicMetadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicCreatedTimeStamp", new TableInfo.Column("topicCreatedTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicUpdateTimeStamp", new TableInfo.Column("topicUpdateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("oldestPointer", new TableInfo.Column("oldestPointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("latestPointer", new TableInfo.Column("latestPointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicFlags", new TableInfo.Column("topicFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicSubscriptionStatus", new TableInfo.Column("topicSubscriptionStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("lastMessageSyncTime", new TableInfo.Column("lastMessageSyncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("isRestoreSyncCompleted", new TableInfo.Column("isRestoreSyncCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("messageExpiry", new TableInfo.Column("messageExpiry", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("singleUse", new TableInfo.Column("singleUse", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean that topic is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopic = new TableInfo("topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
        // If the table is missing from the file, the description read back has no columns, so the
        // comparison below fails.
        final TableInfo _existingTopic = TableInfo.read(_db, "topic");
        if (! _infoTopic.equals(_existingTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "topic(com.valdano.bullhorn.api.datasource.database.entities.TopicEntity).\n"
                  + " Expected:\n" + _infoTopic + "\n"
                  + " Found:\n" + _existingTopic);
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsMessage.put("rowKey", new TableInfo.Column("rowKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("topicId_M", new TableInfo.Column("topicId_M", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageOperationType", new TableInfo.Column("messageOperationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageOperationData", new TableInfo.Column("messageOperationData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("createdTimeStamp", new TableInfo.Column("createdTimeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("updateTimeStamp", new TableInfo.Column("updateTimeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // _id, not messageId, holds primary-key position 1, mirroring the autoincrement key in
        // createAllTables.
        _columnsMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(1);
        // Must match the index created in createAllTables in name, uniqueness and its single
        // column messageId.
        _indicesMessage.add(new TableInfo.Index("index_message_messageId", true, Arrays.asList("messageId")));
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.valdano.bullhorn.api.datasource.database.entities.MessageEntity).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Three columns with topicId as the sole key, as in the controlTopicSync CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsControlTopicSync = new HashMap<String, TableInfo.Column>(3);
        _columnsControlTopicSync.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlTopicSync.put("latestSyncPointer", new TableInfo.Column("latestSyncPointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlTopicSync.put("oldestSyncPointer", new TableInfo.Column("oldestSyncPointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControlTopicSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControlTopicSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControlTopicSync = new TableInfo("controlTopicSync", _columnsControlTopicSync, _foreignKeysControlTopicSync, _indicesControlTopicSync);
        final TableInfo _existingControlTopicSync = TableInfo.read(_db, "controlTopicSync");
        if (! _infoControlTopicSync.equals(_existingControlTopicSync)) {
          return new RoomOpenHelper.ValidationResult(false, "controlTopicSync(com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity).\n"
                  + " Expected:\n" + _infoControlTopicSync + "\n"
                  + " Found:\n" + _existingControlTopicSync);
        }
        // messageId is the key here, so each message has at most one row of stored data.
        final HashMap<String, TableInfo.Column> _columnsMessageDataStore = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageDataStore.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDataStore.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDataStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageDataStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageDataStore = new TableInfo("messageDataStore", _columnsMessageDataStore, _foreignKeysMessageDataStore, _indicesMessageDataStore);
        final TableInfo _existingMessageDataStore = TableInfo.read(_db, "messageDataStore");
        if (! _infoMessageDataStore.equals(_existingMessageDataStore)) {
          return new RoomOpenHelper.ValidationResult(false, "messageDataStore(com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity).\n"
                  + " Expected:\n" + _infoMessageDataStore + "\n"
                  + " Found:\n" + _existingMessageDataStore);
        }
        // The view is checked by its SQL text rather than by columns. Any edit to the CREATE VIEW
        // statement in createAllTables has to be copied here exactly, or every open fails
        // validation.
        final ViewInfo _infoMessageTopicView = new ViewInfo("message_topic_view", "CREATE VIEW `message_topic_view` AS SELECT * FROM message LEFT JOIN topic ON message.topicId_M = topic.topicId");
        final ViewInfo _existingMessageTopicView = ViewInfo.read(_db, "message_topic_view");
        if (! _infoMessageTopicView.equals(_existingMessageTopicView)) {
          return new RoomOpenHelper.ValidationResult(false, "message_topic_view(com.valdano.bullhorn.api.datasource.database.views.MessageTopicView).\n"
                  + " Expected:\n" + _infoMessageTopicView + "\n"
                  + " Found:\n" + _existingMessageTopicView);
        }
        // Reached only when all four tables and the view match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "198a577c9d853096f76401e589669590", "c7b76d5dfe36ac29761979a7d28ae1d8");
    // The database file name comes from configuration; for SupportSQLiteOpenHelper, a null name
    // means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in configuration decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has FTS shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Maps the view to its two base tables, so a write to message or topic also invalidates
    // queries that read message_topic_view.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _viewDependencies = new HashSet<String>(2);
    _viewDependencies.add("message");
    _viewDependencies.add("topic");
    _viewTables.put("message_topic_view", _viewDependencies);
    // These four names are the tables whose changes are tracked; the view is reached through the
    // mapping above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "topic","message","controlTopicSync","messageDataStore");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so either all tables end up empty or, on failure,
      // none are changed.
      super.beginTransaction();
      // The view needs no statement of its own, because it reads from message and topic.
      _db.execSQL("DELETE FROM `topic`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `controlTopicSync`");
      _db.execSQL("DELETE FROM `messageDataStore`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, endTransaction commits only if setTransactionSuccessful was reached and
      // otherwise rolls the deletes back.
      super.endTransaction();
      // Forces the write-ahead log into the main file before VACUUM. The returned cursor is closed
      // at once, because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that its implementation asks for.
    // MessageDataStoreDao is listed here even though this class has no accessor for it.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopicDao.class, TopicDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageTopicViewDao.class, MessageTopicViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ControlTopicSyncDao.class, ControlTopicSyncDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDataStoreDao.class, MessageDataStoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SherlockDao.class, SherlockDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MessageDao messageDao() {
    // Fast path without locking; once the field is set, later calls return the same instance.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      // Locks on the database object itself, the same lock every DAO accessor uses. The second
      // null check stops two threads from both creating an instance.
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    // Uses the same double-checked lazy creation as messageDao, sharing the lock on this database.
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public MessageTopicViewDao messageTopicViewDao() {
    if (_messageTopicViewDao != null) {
      return _messageTopicViewDao;
    } else {
      synchronized(this) {
        if(_messageTopicViewDao == null) {
          _messageTopicViewDao = new MessageTopicViewDao_Impl(this);
        }
        return _messageTopicViewDao;
      }
    }
  }

  @Override
  public ControlTopicSyncDao controlSyncTopicDao() {
    // Returns the consumer-package ControlTopicSyncDao, built once and then reused like the other
    // DAOs.
    if (_controlTopicSyncDao != null) {
      return _controlTopicSyncDao;
    } else {
      synchronized(this) {
        if(_controlTopicSyncDao == null) {
          _controlTopicSyncDao = new ControlTopicSyncDao_Impl(this);
        }
        return _controlTopicSyncDao;
      }
    }
  }

  @Override
  public SherlockDao sherlockDao() {
    // The last DAO accessor follows the same pattern; each implementation is built with this
    // database so it can run its queries on it.
    if (_sherlockDao != null) {
      return _sherlockDao;
    } else {
      synchronized(this) {
        if(_sherlockDao == null) {
          _sherlockDao = new SherlockDao_Impl(this);
        }
        return _sherlockDao;
      }
    }
  }
}
