/*
 * Maps rows of the SQLite table `topic` to TopicEntity objects and back through the Room library,
 * as the concrete TopicDao. Writes go one of two ways: an insertion adapter binds sixteen entity
 * fields in column order, or a shared prepared statement is acquired, bound, run inside a
 * transaction and released. Reads take a pooled RoomSQLiteQuery, bind arguments by position, walk
 * a Cursor and rebuild each entity field by field, then close the cursor and release the query in
 * a finally block. Every call uses the one RoomDatabase given to the constructor, and the flag set
 * and the singleUse Boolean are converted between Java values and column values in both
 * directions. Two multi-step operations run in the superclass but are wrapped in a transaction
 * here, so their reads and writes commit or roll back together.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity;
import com.valdano.bullhorn.api.datasource.database.entities.minimalProjection.TopicSubscriptionOperationEntity;
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType;
import com.valdano.bullhorn.api.typeConverter.DataConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Each write shape gets its own adapter or shared statement, all built once in the constructor
 * against the same database, so repeated calls reuse compiled SQL instead of preparing it again
 * each time.
 */
public final class TopicDao_Impl extends TopicDao {
  /**
   * Database that every statement, cursor and transaction in this class runs against; set once in
   * the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so inserting a topicId that already exists
   * replaces that row instead of failing with a constraint error.
   */
  private final EntityInsertionAdapter<TopicEntity> __insertionAdapterOfTopicEntity;

  /**
   * Deletes by topicId only; every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TopicEntity> __deletionAdapterOfTopicEntity;

  /**
   * Rewrites all sixteen columns of the row whose topicId matches. The same topicId is bound both
   * in SET and in WHERE, so the key itself never changes through this adapter.
   */
  private final EntityDeletionOrUpdateAdapter<TopicEntity> __updateAdapterOfTopicEntity;

  /**
   * Sets status and data for one topicId. Being shared, acquire() hands out the cached compiled
   * statement when it is free, so callers avoid recompiling the UPDATE.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSubscriptionsStatus;

  /**
   * Empties the whole table with a single statement and no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Overwrites both sync pointers for every topic in one subsystem at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetMessageSyncPointerForSubsystem;

  /**
   * Overwrites both sync pointers for a single topicId.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetMessageSyncPointerForTopic;

  /**
   * Converts the Set<String> of topic flags to and from the text kept in the topicFlags column;
   * one instance serves every read and write in this class.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Only builds the SQL holders; each adapter and shared statement compiles its query against the
   * database when it is first used, not here.
   */
  public TopicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicEntity = new EntityInsertionAdapter<TopicEntity>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders in the same order as the column list; bind() below must fill
        // positions 1 to 16 in exactly this order, or values land in the wrong columns with no
        // error.
        return "INSERT OR REPLACE INTO `topic` (`topicId`,`subSystemType`,`messageStorageType`,`messageStorageAddress`,`topicMetadata`,`topicCreatedTimeStamp`,`topicUpdateTimeStamp`,`oldestPointer`,`latestPointer`,`topicFlags`,`topicSubscriptionStatus`,`lastMessageSyncTime`,`isRestoreSyncCompleted`,`messageExpiry`,`singleUse`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TopicEntity value) {
        // Each nullable text field binds SQL NULL when absent, because Android's bindString throws
        // on a null Java value instead of storing NULL.
        if (value.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicId());
        }
        if (value.getSubSystemType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSubSystemType());
        }
        if (value.getMessageStorageType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessageStorageType());
        }
        if (value.getMessageStorageAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getMessageStorageAddress());
        }
        if (value.getTopicMetadata() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTopicMetadata());
        }
        // The two timestamps are primitive longs, so they can never be null and are bound
        // directly.
        statement.bindLong(6, value.getCreatedTimeStamp());
        statement.bindLong(7, value.getUpdateTimeStamp());
        if (value.getOldestPointer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getOldestPointer());
        }
        if (value.getLatestPointer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLatestPointer());
        }
        // The flag set is turned into one string by the converter; only the converter's result,
        // not the set itself, decides between NULL and text.
        final String _tmp = __dataConverter.fromSet(value.getTopicFlags());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        if (value.getTopicSubscriptionStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getTopicSubscriptionStatus());
        }
        // isRestoreSyncCompleted is a byte widened to long, so a flag of 1 is stored as the
        // integer 1 and a flag of 0 as 0.
        statement.bindLong(12, value.getLastMessageSyncTime());
        statement.bindLong(13, value.isRestoreSyncCompleted());
        // Guarded before unboxing: a null Long expiry becomes SQL NULL instead of throwing
        // NullPointerException when bindLong unboxes it.
        if (value.getMessageExpiry() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getMessageExpiry());
        }
        // The Boolean singleUse is stored as 1, 0 or NULL, keeping all three states apart: true
        // gives 1, false gives 0, and a missing value stays NULL rather than becoming false.
        final Integer _tmp_1;
        if (value.getSingleUse() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSingleUse() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        // data is free text and is stored as is, or as NULL when absent.
        if (value.getData() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getData());
        }
      }
    };
    this.__deletionAdapterOfTopicEntity = new EntityDeletionOrUpdateAdapter<TopicEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on topicId alone; a null topicId binds NULL, and `= NULL` is never true in SQL,
        // so no row is deleted in that case.
        return "DELETE FROM `topic` WHERE `topicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TopicEntity value) {
        // Only the key is bound; the statement has a single placeholder, so binding any other
        // field would fail.
        if (value.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicId());
        }
      }
    };
    this.__updateAdapterOfTopicEntity = new EntityDeletionOrUpdateAdapter<TopicEntity>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: sixteen for SET in the insertion order, then one more for the
        // WHERE key. OR REPLACE lets the update overwrite a row that would otherwise break a
        // uniqueness rule instead of aborting.
        return "UPDATE OR REPLACE `topic` SET `topicId` = ?,`subSystemType` = ?,`messageStorageType` = ?,`messageStorageAddress` = ?,`topicMetadata` = ?,`topicCreatedTimeStamp` = ?,`topicUpdateTimeStamp` = ?,`oldestPointer` = ?,`latestPointer` = ?,`topicFlags` = ?,`topicSubscriptionStatus` = ?,`lastMessageSyncTime` = ?,`isRestoreSyncCompleted` = ?,`messageExpiry` = ?,`singleUse` = ?,`data` = ? WHERE `topicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TopicEntity value) {
        // Positions 1 to 16 mirror the insertion adapter's binding exactly; the two must stay in
        // step when a column is added or reordered.
        if (value.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getTopicId());
        }
        if (value.getSubSystemType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSubSystemType());
        }
        if (value.getMessageStorageType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessageStorageType());
        }
        if (value.getMessageStorageAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getMessageStorageAddress());
        }
        if (value.getTopicMetadata() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTopicMetadata());
        }
        statement.bindLong(6, value.getCreatedTimeStamp());
        statement.bindLong(7, value.getUpdateTimeStamp());
        if (value.getOldestPointer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getOldestPointer());
        }
        if (value.getLatestPointer() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLatestPointer());
        }
        final String _tmp = __dataConverter.fromSet(value.getTopicFlags());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        if (value.getTopicSubscriptionStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getTopicSubscriptionStatus());
        }
        statement.bindLong(12, value.getLastMessageSyncTime());
        statement.bindLong(13, value.isRestoreSyncCompleted());
        if (value.getMessageExpiry() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getMessageExpiry());
        }
        final Integer _tmp_1;
        if (value.getSingleUse() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSingleUse() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        if (value.getData() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getData());
        }
        // Position 17 is the WHERE key, taken from the same entity, so the update targets the row
        // already stored under this topicId; with no such row nothing changes.
        if (value.getTopicId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getTopicId());
        }
      }
    };
    // The placeholders in this SQL are status, data, topicId in that order, which differs from the
    // method's parameter order; updateSubscriptionsStatus binds to match the SQL.
    this.__preparedStmtOfUpdateSubscriptionsStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE topic SET topicSubscriptionStatus =?, data =? WHERE topicId =? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " DELETE FROM topic";
        return _query;
      }
    };
    // Placeholders are, in order, the new oldest pointer, the new latest pointer and the subsystem
    // to match; every topic of that subsystem gets the same pair.
    this.__preparedStmtOfResetMessageSyncPointerForSubsystem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE topic SET oldestPointer = ?, latestPointer = ? WHERE subSystemType = ?";
        return _query;
      }
    };
    // Placeholders are, in order, the new oldest pointer, the new latest pointer and the topicId
    // of the one row to change.
    this.__preparedStmtOfResetMessageSyncPointerForTopic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE topic SET oldestPointer = ?, latestPointer = ? WHERE topicId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the written row. Runs in its own transaction: if the insert
   * throws, setTransactionSuccessful is skipped and endTransaction in finally rolls the write
   * back.
   */
  @Override
  public long insert(final TopicEntity entity) {
    // Fails fast when a suspending Room transaction is active, before any transaction is opened
    // here, so nothing needs undoing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, an existing row with the same topicId is removed and the new one written,
      // so the id returned is that of the new row.
      long _result = __insertionAdapterOfTopicEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final ArrayList<TopicEntity> topicEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A null list would throw inside the adapter before any row is written, and the transaction
      // then rolls back.
      List<Long> _result = __insertionAdapterOfTopicEntity.insertAndReturnIdsList(topicEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Opens a transaction around the superclass logic so every read and write it makes sees one
   * consistent state and commits together; the returned map is whatever the superclass builds.
   */
  @Override
  public Map<Integer, List<TopicEntity>> getMessageSyncPointer(
      final List<String> messageStorageTypes, final String topicSubscriptionStatus,
      final int limit, final String subsystemType, final MessageSyncType messageSyncType) {
    __db.beginTransaction();
    try {
      // setTransactionSuccessful runs only when the superclass returns normally; an exception
      // skips it and the finally block rolls back everything the superclass wrote.
      Map<Integer, List<TopicEntity>> _result = super.getMessageSyncPointer(messageStorageTypes, topicSubscriptionStatus, limit, subsystemType, messageSyncType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping as getMessageSyncPointer: the superclass's work on the given map and list
   * commits only if it finishes without throwing.
   */
  @Override
  public void fetchAndInsert(final HashMap<String, TopicEntity> eventList,
      final ArrayList<TopicSubscriptionOperationEntity> topicSubscriptionOperationEntityArrayList) {
    // Unlike the single-statement methods, no assertNotSuspendingTransaction check precedes this
    // transaction.
    __db.beginTransaction();
    try {
      super.fetchAndInsert(eventList, topicSubscriptionOperationEntityArrayList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets topicSubscriptionStatus and data on the row with the given topicId and returns how many
   * rows changed, 0 when no row has that id or when topicId is null, since `= NULL` never matches.
   */
  @Override
  public int updateSubscriptionsStatus(final String topicId, final String status,
      final String topicEntity) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding; the finally block must release it on every path
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubscriptionsStatus.acquire();
    // Binding follows the SQL, not the parameter list: status goes to position 1, the topicEntity
    // string into data at 2, topicId at 3. Swapping them would write the status into data and
    // silently change nothing.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (topicEntity == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicEntity);
    }
    _argIndex = 3;
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    // Even a single UPDATE runs in a transaction, so an exception from executeUpdateDelete leaves
    // the row as it was, and the call joins any transaction the caller already holds.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returned to the shared holder after the transaction has ended, so the next call can reuse
      // the compiled statement instead of compiling a new one.
      __preparedStmtOfUpdateSubscriptionsStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, the same order
    // updateSubscriptionsStatus keeps.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public byte getMessageRestoreSyncFlag(final String topicId) {
    final String _sql = "SELECT isRestoreSyncCompleted FROM topic WHERE topicId =?";
    // Pooled query object sized for one argument; it must be released in finally so the pool can
    // hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte _result;
      if(_cursor.moveToFirst()) {
        // Only the first row is read. The stored integer is read as a short and narrowed to byte,
        // so values from -128 to 127 come back unchanged, for example 1 stays 1.
        _result = (byte) (_cursor.getShort(0));
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on normal return and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getNonCompletedRestoreTopics(final String subsystemType) {
    final String _sql = "SELECT topicId FROM topic WHERE subSystemType =? AND isRestoreSyncCompleted == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null subsystemType binds NULL, and `subSystemType = NULL` is never true, so the result is
    // then empty.
    if (subsystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subsystemType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; a NULL topicId in a row is kept as a null element instead of
      // being skipped, so the size always equals the number of matching rows.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicEntity> getTopicDetails(final List<String> topicIds) {
    // The IN list is built at call time because its length depends on the input: three ids give
    // "SELECT * FROM topic WHERE topicId IN (?,?,?) ".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM topic WHERE topicId IN (");
    // A null list throws NullPointerException here. An empty list produces IN (), which SQLite
    // accepts as matching no row, so the result is empty.
    final int _inputSize = topicIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Exactly one argument per id and no others; the pooled query must be acquired with this count
    // so every placeholder has a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind to positions 1 to n in list order; a null entry binds NULL and can never match a
    // row.
    for (String _item : topicIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so mapping does not depend
      // on the column order of SELECT *; a missing column throws instead of returning misplaced
      // data.
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      // One entity per row; every nullable column is tested with isNull first, so SQL NULL becomes
      // Java null instead of a default such as 0.
      while(_cursor.moveToNext()) {
        final TopicEntity _item_1;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        // No null check here: the entity fields for both timestamps are primitive longs, matching
        // how they were bound on insert.
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        // Flags arrive as text and go through the converter, which receives null when the column
        // is NULL; what set it builds then is decided by the converter.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        // Read as a short and narrowed to byte, the reverse of widening the byte to long on
        // insert.
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        // The integer column becomes a three-state Boolean again: NULL gives null, 0 gives false,
        // and any other value, for example 1 or 2, gives true.
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        // Constructor arguments follow the insertion adapter's column order; reordering either
        // side needs the same change here, or fields of the same type would silently swap.
        _item_1 = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicEntity> getTopicDetailsForSync(final List<String> topicIds,
      final byte isRestoreSyncCompleted) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM topic WHERE topicId IN (");
    final int _inputSize = topicIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The threshold placeholder always follows the IN list, so it sits at position n + 1 for n
    // ids.
    _stringBuilder.append(") AND isRestoreSyncCompleted <= ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // n ids plus the threshold; for two ids the SQL has three placeholders and the threshold binds
    // at position 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : topicIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Recomputed from the list size instead of taken from the loop counter, though both reach n +
    // 1 after the loop.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, isRestoreSyncCompleted);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Rows map the same way as in getTopicDetails: a null check per nullable column, the
      // converter for flags, and 0 or non-zero for singleUse.
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicEntity _item_1;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item_1 = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getMessageStorageType(final String subsystemType) {
    final String _sql = " SELECT DISTINCT messageStorageType FROM topic Where subSystemType =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null subsystemType binds NULL, which no row equals, so the list is then empty.
    if (subsystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subsystemType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      // Only column 0 exists in this result; each value is copied as a string, or null when the
      // column is NULL.
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicEntity> getTopicsWithFlags(final String subsystem) {
    final String _sql = " SELECT * FROM topic WHERE subSystemType =? AND topicFlags IS NOT NULL AND topicFlags IS NOT \"\" ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subsystem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subsystem);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Same per-row mapping as the other entity queries, so a matching row's flag text still
      // passes through the converter.
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicEntity _item;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Long> getMaxTimeStamp(final String subsystemType) {
    // SQLite matches column names without regard to case, so subsystemType here refers to the
    // subSystemType column. MAX over no matching rows still returns one row holding NULL.
    final String _sql = " SELECT MAX(topicUpdateTimeStamp) FROM topic WHERE subsystemType =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Arguments are bound once, here; every later run reuses the same bound statement, so the
    // subsystem stays fixed for the life of this LiveData.
    int _argIndex = 1;
    if (subsystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subsystemType);
    }
    // The string array names the tables to watch for changes; the false argument means each run is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"topic"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The cursor is opened and closed on each run, while the statement itself stays alive
        // because the next run needs it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Null covers both an empty cursor and a row whose MAX is NULL because no topic matched.
          // For stored times 100, 250 and 180 the value is 250.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TopicEntity> getExpiredTopics(final long now) {
    final String _sql = " SELECT * FROM topic WHERE messageExpiry > 0 AND messageExpiry < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // now is the only argument; the comparison is plain integer order, so now must be in the same
    // unit as the stored expiry values.
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Same per-row mapping as getTopicDetails, including the three-state singleUse decoding.
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicEntity _item;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicEntity> getTopics(final List<String> messageStorageTypes,
      final long lastMessageSyncTime, final int limit, final int offset,
      final byte isRestoreSyncCompleted) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled in pieces because the IN list length varies; the newlines and
    // indentation only format the text and do not change how SQLite reads it.
    _stringBuilder.append(" SELECT * FROM topic WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("    messageStorageType IN(");
    // An empty type list makes IN () match nothing, so the page is empty whatever the other
    // arguments; a null list throws NullPointerException.
    final int _inputSize = messageStorageTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("    lastMessageSyncTime < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("    isRestoreSyncCompleted <= ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ORDER BY lastMessageSyncTime DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    OFFSET ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Four fixed arguments follow the n storage types: time, flag, limit and offset. For two types
    // that makes six placeholders.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : messageStorageTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Positions after the list, worked for n = 2: time at 3, flag at 4, limit at 5, offset at 6.
    // Each index is counted from the list size so it lines up with the SQL text.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, lastMessageSyncTime);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, isRestoreSyncCompleted);
    _argIndex = 1 + _inputSize + 1 + 1;
    // limit and offset are bound as integers; SQLite treats a negative LIMIT as no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 1 + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Rows are mapped exactly as in getTopicDetails and added in the query's descending
      // sync-time order.
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicEntity _item_1;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item_1 = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicEntity> getTopics(final List<String> messageStorageTypes,
      final long lastMessageSyncTime, final int limit, final int offset, final String subsystemType,
      final byte isRestoreSyncCompleted) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM topic WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("    messageStorageType IN(");
    final int _inputSize = messageStorageTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("    lastMessageSyncTime < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("    subSystemType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("    isRestoreSyncCompleted <= ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ORDER BY lastMessageSyncTime DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("    LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    OFFSET ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Five fixed arguments after the list; for n = 2, the types sit at 1 and 2, time at 3,
    // subsystem at 4, flag at 5, limit at 6 and offset at 7.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : messageStorageTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, lastMessageSyncTime);
    _argIndex = 1 + _inputSize + 1;
    // A null subsystemType binds NULL, which matches no row, so the page is then empty.
    if (subsystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subsystemType);
    }
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, isRestoreSyncCompleted);
    _argIndex = 1 + _inputSize + 1 + 1 + 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 1 + _inputSize + 1 + 1 + 1 + 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfMessageStorageAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageAddress");
      final int _cursorIndexOfTopicMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "topicMetadata");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicCreatedTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfTopicFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "topicFlags");
      final int _cursorIndexOfTopicSubscriptionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "topicSubscriptionStatus");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      final int _cursorIndexOfMessageExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "messageExpiry");
      final int _cursorIndexOfSingleUse = CursorUtil.getColumnIndexOrThrow(_cursor, "singleUse");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // Rows are mapped as in the other entity queries, in descending sync-time order.
      final List<TopicEntity> _result = new ArrayList<TopicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicEntity _item_1;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpSubSystemType;
        if (_cursor.isNull(_cursorIndexOfSubSystemType)) {
          _tmpSubSystemType = null;
        } else {
          _tmpSubSystemType = _cursor.getString(_cursorIndexOfSubSystemType);
        }
        final String _tmpMessageStorageType;
        if (_cursor.isNull(_cursorIndexOfMessageStorageType)) {
          _tmpMessageStorageType = null;
        } else {
          _tmpMessageStorageType = _cursor.getString(_cursorIndexOfMessageStorageType);
        }
        final String _tmpMessageStorageAddress;
        if (_cursor.isNull(_cursorIndexOfMessageStorageAddress)) {
          _tmpMessageStorageAddress = null;
        } else {
          _tmpMessageStorageAddress = _cursor.getString(_cursorIndexOfMessageStorageAddress);
        }
        final String _tmpTopicMetadata;
        if (_cursor.isNull(_cursorIndexOfTopicMetadata)) {
          _tmpTopicMetadata = null;
        } else {
          _tmpTopicMetadata = _cursor.getString(_cursorIndexOfTopicMetadata);
        }
        final long _tmpCreatedTimeStamp;
        _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
        final long _tmpUpdateTimeStamp;
        _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
        final String _tmpOldestPointer;
        if (_cursor.isNull(_cursorIndexOfOldestPointer)) {
          _tmpOldestPointer = null;
        } else {
          _tmpOldestPointer = _cursor.getString(_cursorIndexOfOldestPointer);
        }
        final String _tmpLatestPointer;
        if (_cursor.isNull(_cursorIndexOfLatestPointer)) {
          _tmpLatestPointer = null;
        } else {
          _tmpLatestPointer = _cursor.getString(_cursorIndexOfLatestPointer);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTopicFlags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTopicFlags);
        }
        final Set<String> _tmpTopicFlags;
        _tmpTopicFlags = __dataConverter.toSet(_tmp);
        final String _tmpTopicSubscriptionStatus;
        if (_cursor.isNull(_cursorIndexOfTopicSubscriptionStatus)) {
          _tmpTopicSubscriptionStatus = null;
        } else {
          _tmpTopicSubscriptionStatus = _cursor.getString(_cursorIndexOfTopicSubscriptionStatus);
        }
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final Long _tmpMessageExpiry;
        if (_cursor.isNull(_cursorIndexOfMessageExpiry)) {
          _tmpMessageExpiry = null;
        } else {
          _tmpMessageExpiry = _cursor.getLong(_cursorIndexOfMessageExpiry);
        }
        final Boolean _tmpSingleUse;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSingleUse)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSingleUse);
        }
        if (_tmp_1 == null) {
          _tmpSingleUse = null;
        } else {
          _tmpSingleUse = _tmp_1 != 0;
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item_1 = new TopicEntity(_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpMessageStorageAddress,_tmpTopicMetadata,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicFlags,_tmpTopicSubscriptionStatus,_tmpLastMessageSyncTime,_tmpIsRestoreSyncCompleted,_tmpMessageExpiry,_tmpSingleUse,_tmpData);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // getInt reads the value as an integer, so a text or fractional value in that column is
        // converted by SQLite's rules rather than rejected.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Only the cursor is closed; the query object belongs to the caller and is not released
      // here.
      _cursor.close();
    }
  }

  /**
   * Empty because the one converter used here is created as a field of this class rather than
   * supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
