/*
 * Reads rows of the message_topic_view database view and turns each one into a MessageTopicView,
 * optionally holding a nested MessageEntity. Four list queries page through the view by its _id
 * column, either within one topic or across a subsystem. Each page is newest-first (ids below a
 * bound) or oldest-first (ids above a bound). Two LiveData queries report the largest _id and
 * re-run whenever message_topic_view is invalidated. A last query lists the distinct topic ids
 * found in an _id window. Every query borrows a pooled RoomSQLiteQuery and binds its arguments.
 * The four list queries and getTopicIds release the statement in a finally block; the LiveData
 * queries release it when their callable is finalized.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity;
import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView;
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation;
import com.valdano.bullhorn.api.typeConverter.MessageOperationConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO behind MessageTopicViewDao. Every method builds its own statement against the one
 * RoomDatabase held in __db, so instances keep no per-query state between calls. The only other
 * state is the converter, which reads and never writes.
 */
@SuppressWarnings("unchecked")
public final class MessageTopicViewDao_Impl extends MessageTopicViewDao {
  /**
   * Database that runs every query here, and whose invalidation tracker drives the two LiveData
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * A single converter instance is shared by the four list queries. Each one turns the raw
   * messageOperationData text of a row into a MessageOperation before the MessageEntity is built.
   */
  private final MessageOperationConverter __messageOperationConverter = new MessageOperationConverter();

  /**
   * The passed database is kept as is and used by every later call. Nothing is queried during
   * construction.
   */
  public MessageTopicViewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns up to limit rows of one topic whose _id is strictly below maxRowId, largest _id first.
   * Example: with ids 95..105 in the topic, maxRowId 100 and limit 3 give ids 99, 98, 97. Passing
   * 97 next gives 96, 95. Runs synchronously on the calling thread and returns an empty list when
   * nothing matches.
   */
  @Override
  public List<MessageTopicView> getMessageTopicViewLatestFirst(final String topicId, final long maxRowId, final int limit) {
    // The bound is exclusive (_id < ?), so the row whose _id equals maxRowId is never part of the
    // page. The three placeholders are bound below in the order topicId, maxRowId, limit.
    final String _sql = "SELECT * FROM message_topic_view\n                    WHERE\n                    topicId =? AND _id < ?\n                    ORDER BY _id DESC\n                    LIMIT ?";
    // The 3 must equal the number of ? placeholders. The statement comes from Room's shared pool
    // and is handed back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null topicId is bound as SQL NULL, and under SQL rules topicId = NULL is never true, so
    // the query then returns no rows.
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxRowId);
    _argIndex = 3;
    // The limit is bound as a long. In SQLite a limit of 0 yields an empty page, and a negative
    // limit removes the upper bound.
    _statement.bindLong(_argIndex, limit);
    // Room's check that this blocking call is not made from inside a suspending transaction on the
    // current thread. It runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the bound statement and returns a cursor over the matching rows. Nothing is read from
    // it until the column lookups below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the row loop, and reused for every row. A
      // column missing from the view makes the lookup throw here, and the finally block still
      // closes the cursor and releases the statement.
      final int _cursorIndexOfRowKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rowKey");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfTopicIdM = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId_M");
      final int _cursorIndexOfMessageOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationType");
      final int _cursorIndexOfMessageOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationData");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeStamp");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfTopicUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      // The list is sized from the cursor's row count, so an empty result allocates an empty list
      // and the loop body never runs.
      final List<MessageTopicView> _result = new ArrayList<MessageTopicView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageTopicView _item;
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
        // topicUpdateTimeStamp and lastMessageSyncTime are held as primitive longs and read
        // without the null branch used for the string columns.
        final long _tmpTopicUpdateTimeStamp;
        _tmpTopicUpdateTimeStamp = _cursor.getLong(_cursorIndexOfTopicUpdateTimeStamp);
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
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        // The flag column is read as a short and narrowed to a byte, so stored values such as 0
        // and 1 pass through unchanged.
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final MessageEntity _tmpMessage;
        // The nested message is null only when all nine message columns, _id included, are NULL in
        // this row. If any one of them holds a value, a MessageEntity is built, and each NULL
        // column inside it becomes a null field.
        if (_cursor.isNull(_cursorIndexOfRowKey) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfTopicIdM) && _cursor.isNull(_cursorIndexOfMessageOperationType) && _cursor.isNull(_cursorIndexOfMessageOperationData) && _cursor.isNull(_cursorIndexOfCreatedTimeStamp) && _cursor.isNull(_cursorIndexOfUpdateTimeStamp) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfId)) {
          _tmpMessage = null;
        } else {
          final String _tmpRowKey;
          if (_cursor.isNull(_cursorIndexOfRowKey)) {
            _tmpRowKey = null;
          } else {
            _tmpRowKey = _cursor.getString(_cursorIndexOfRowKey);
          }
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTopicIdM;
          if (_cursor.isNull(_cursorIndexOfTopicIdM)) {
            _tmpTopicIdM = null;
          } else {
            _tmpTopicIdM = _cursor.getString(_cursorIndexOfTopicIdM);
          }
          final String _tmpMessageOperationType;
          if (_cursor.isNull(_cursorIndexOfMessageOperationType)) {
            _tmpMessageOperationType = null;
          } else {
            _tmpMessageOperationType = _cursor.getString(_cursorIndexOfMessageOperationType);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfMessageOperationData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMessageOperationData);
          }
          final MessageOperation _tmpMessageOperation;
          // The text read above, null when the column is NULL, is passed straight to the
          // converter, whose return value becomes the entity's MessageOperation.
          _tmpMessageOperation = __messageOperationConverter.toMessageOperation(_tmp);
          final Long _tmpCreatedTimeStamp;
          if (_cursor.isNull(_cursorIndexOfCreatedTimeStamp)) {
            _tmpCreatedTimeStamp = null;
          } else {
            _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
          }
          final Long _tmpUpdateTimeStamp;
          if (_cursor.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          final String _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getString(_cursorIndexOfData);
          }
          // The constructor takes no id, so _id is read afterwards and applied through setId.
          // Dropping that step would leave the entity without its row id.
          _tmpMessage = new MessageEntity(_tmpRowKey,_tmpMessageId,_tmpTopicIdM,_tmpMessageOperationType,_tmpMessageOperation,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpData);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpMessage.setId(_tmpId);
        }
        // The constructor's argument order differs from the read order: lastMessageSyncTime comes
        // before the two pointers, and topicUpdateTimeStamp comes after them. Any change must keep
        // this order matched to the MessageTopicView constructor.
        _item = new MessageTopicView(_tmpMessage,_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpLastMessageSyncTime,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicUpdateTimeStamp,_tmpIsRestoreSyncCompleted);
        _result.add(_item);
      }
      // The rows keep the query's ORDER BY, so index 0 holds the largest _id of the page.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Mirror of the newest-first query: up to limit rows of one topic whose _id is strictly above
   * minRowId, smallest first. Example: with ids 95..105, minRowId 100 and limit 3 give 101, 102,
   * 103. Passing 103 next gives 104, 105, and then an empty list.
   */
  @Override
  public List<MessageTopicView> getMessageTopicViewOldestFirst(final String topicId, final long minRowId,
      final int limit) {
    // Exclusive lower bound with ascending order. The placeholders are filled as topicId,
    // minRowId, limit.
    final String _sql = "SELECT * FROM message_topic_view\n                    WHERE\n                    topicId =? AND _id > ?\n                    ORDER BY _id ASC\n                    LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in the other topic query, a null topicId is bound as NULL, which matches no row.
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, minRowId);
    _argIndex = 3;
    // Same limit rules as above: 0 yields an empty page, and a negative value yields every
    // matching row.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Same blocking, single-use cursor as the newest-first query. It is closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rowKey");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfTopicIdM = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId_M");
      final int _cursorIndexOfMessageOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationType");
      final int _cursorIndexOfMessageOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationData");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeStamp");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfTopicUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      // Pre-sized from the row count. A page past the last id therefore comes back as an empty,
      // non-null list.
      final List<MessageTopicView> _result = new ArrayList<MessageTopicView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageTopicView _item;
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
        final long _tmpTopicUpdateTimeStamp;
        _tmpTopicUpdateTimeStamp = _cursor.getLong(_cursorIndexOfTopicUpdateTimeStamp);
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
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        // The same short-to-byte narrowing as in the other list queries.
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final MessageEntity _tmpMessage;
        // A row with all nine message columns NULL gets a null message. Otherwise a MessageEntity
        // is built even when only some of those columns have values.
        if (_cursor.isNull(_cursorIndexOfRowKey) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfTopicIdM) && _cursor.isNull(_cursorIndexOfMessageOperationType) && _cursor.isNull(_cursorIndexOfMessageOperationData) && _cursor.isNull(_cursorIndexOfCreatedTimeStamp) && _cursor.isNull(_cursorIndexOfUpdateTimeStamp) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfId)) {
          _tmpMessage = null;
        } else {
          final String _tmpRowKey;
          if (_cursor.isNull(_cursorIndexOfRowKey)) {
            _tmpRowKey = null;
          } else {
            _tmpRowKey = _cursor.getString(_cursorIndexOfRowKey);
          }
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTopicIdM;
          if (_cursor.isNull(_cursorIndexOfTopicIdM)) {
            _tmpTopicIdM = null;
          } else {
            _tmpTopicIdM = _cursor.getString(_cursorIndexOfTopicIdM);
          }
          final String _tmpMessageOperationType;
          if (_cursor.isNull(_cursorIndexOfMessageOperationType)) {
            _tmpMessageOperationType = null;
          } else {
            _tmpMessageOperationType = _cursor.getString(_cursorIndexOfMessageOperationType);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfMessageOperationData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMessageOperationData);
          }
          final MessageOperation _tmpMessageOperation;
          // The messageOperationData text goes through the shared converter, so all four list
          // queries decode it the same way.
          _tmpMessageOperation = __messageOperationConverter.toMessageOperation(_tmp);
          final Long _tmpCreatedTimeStamp;
          if (_cursor.isNull(_cursorIndexOfCreatedTimeStamp)) {
            _tmpCreatedTimeStamp = null;
          } else {
            _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
          }
          final Long _tmpUpdateTimeStamp;
          if (_cursor.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          final String _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getString(_cursorIndexOfData);
          }
          // The id is applied after construction through setId, as in the newest-first query.
          _tmpMessage = new MessageEntity(_tmpRowKey,_tmpMessageId,_tmpTopicIdM,_tmpMessageOperationType,_tmpMessageOperation,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpData);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpMessage.setId(_tmpId);
        }
        // The argument order must follow the MessageTopicView constructor, not the order in which
        // the columns were read.
        _item = new MessageTopicView(_tmpMessage,_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpLastMessageSyncTime,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicUpdateTimeStamp,_tmpIsRestoreSyncCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed whether mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages across every topic of one subsystem instead of a single topic. One page can therefore
   * mix topics, and only the _id order is guaranteed. Example: subsystem rows with ids 40, 55, 61,
   * 70, rowId 70 and pageSize 2 give 61, 55.
   */
  @Override
  public List<MessageTopicView> getMessageTopicViewForSubSystemLatestFirst(final String subSystemType,
      final long rowId, final int pageSize) {
    // The filter is on subSystemType with an exclusive upper bound on _id. The placeholders are
    // bound as subSystemType, rowId, pageSize.
    final String _sql = "SELECT * FROM message_topic_view\n                    WHERE\n                    subSystemType =? AND _id < ?\n                    ORDER BY _id DESC \n                    LIMIT?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null subSystemType is bound as NULL, and subSystemType = NULL matches nothing, so the list
    // comes back empty.
    if (subSystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSystemType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, rowId);
    _argIndex = 3;
    // pageSize follows the same SQLite LIMIT rules as limit in the topic queries.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    // Blocking query on the calling thread, after the suspending-transaction check just above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rowKey");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfTopicIdM = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId_M");
      final int _cursorIndexOfMessageOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationType");
      final int _cursorIndexOfMessageOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationData");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeStamp");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfTopicUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      // The result may be empty but is never null.
      final List<MessageTopicView> _result = new ArrayList<MessageTopicView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageTopicView _item;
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
        final long _tmpTopicUpdateTimeStamp;
        _tmpTopicUpdateTimeStamp = _cursor.getLong(_cursorIndexOfTopicUpdateTimeStamp);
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
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final MessageEntity _tmpMessage;
        // The same all-nine-NULL rule decides whether the row carries a message.
        if (_cursor.isNull(_cursorIndexOfRowKey) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfTopicIdM) && _cursor.isNull(_cursorIndexOfMessageOperationType) && _cursor.isNull(_cursorIndexOfMessageOperationData) && _cursor.isNull(_cursorIndexOfCreatedTimeStamp) && _cursor.isNull(_cursorIndexOfUpdateTimeStamp) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfId)) {
          _tmpMessage = null;
        } else {
          final String _tmpRowKey;
          if (_cursor.isNull(_cursorIndexOfRowKey)) {
            _tmpRowKey = null;
          } else {
            _tmpRowKey = _cursor.getString(_cursorIndexOfRowKey);
          }
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTopicIdM;
          if (_cursor.isNull(_cursorIndexOfTopicIdM)) {
            _tmpTopicIdM = null;
          } else {
            _tmpTopicIdM = _cursor.getString(_cursorIndexOfTopicIdM);
          }
          final String _tmpMessageOperationType;
          if (_cursor.isNull(_cursorIndexOfMessageOperationType)) {
            _tmpMessageOperationType = null;
          } else {
            _tmpMessageOperationType = _cursor.getString(_cursorIndexOfMessageOperationType);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfMessageOperationData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMessageOperationData);
          }
          final MessageOperation _tmpMessageOperation;
          // The decoding is shared with the topic queries through the single converter field.
          _tmpMessageOperation = __messageOperationConverter.toMessageOperation(_tmp);
          final Long _tmpCreatedTimeStamp;
          if (_cursor.isNull(_cursorIndexOfCreatedTimeStamp)) {
            _tmpCreatedTimeStamp = null;
          } else {
            _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
          }
          final Long _tmpUpdateTimeStamp;
          if (_cursor.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          final String _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getString(_cursorIndexOfData);
          }
          // Built from the nullable values read above, then given its _id through setId.
          _tmpMessage = new MessageEntity(_tmpRowKey,_tmpMessageId,_tmpTopicIdM,_tmpMessageOperationType,_tmpMessageOperation,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpData);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpMessage.setId(_tmpId);
        }
        // The field order matches the other three list queries, so all four produce identically
        // shaped MessageTopicView objects.
        _item = new MessageTopicView(_tmpMessage,_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpLastMessageSyncTime,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicUpdateTimeStamp,_tmpIsRestoreSyncCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs in both the success and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ascending counterpart of the subsystem query: up to pageSize rows of the subsystem with _id
   * strictly above rowId. Example: ids 40, 55, 61, 70, rowId 40 and pageSize 2 give 55, 61.
   * Passing 61 next gives 70.
   */
  @Override
  public List<MessageTopicView> getMessageTopicForSubsystemViewOldestFirst(final String subSystemType,
      final long rowId, final int pageSize) {
    // The bound is exclusive, so the row at rowId itself is skipped. The placeholders are
    // subSystemType, rowId, pageSize.
    final String _sql = "SELECT * FROM message_topic_view\n                    WHERE\n                    subSystemType =? AND _id > ? \n                    ORDER BY _id ASC\n                    LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null subSystemType cannot match under SQL equality and yields an empty list.
    if (subSystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSystemType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, rowId);
    _argIndex = 3;
    // A pageSize of 0 gives no rows, and a negative pageSize lifts the limit in SQLite.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    // The cursor is read fully inside the try block and closed in the finally block. No cursor
    // escapes the method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowKey = CursorUtil.getColumnIndexOrThrow(_cursor, "rowKey");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfTopicIdM = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId_M");
      final int _cursorIndexOfMessageOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationType");
      final int _cursorIndexOfMessageOperationData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageOperationData");
      final int _cursorIndexOfCreatedTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTimeStamp");
      final int _cursorIndexOfUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeStamp");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfSubSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "subSystemType");
      final int _cursorIndexOfMessageStorageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStorageType");
      final int _cursorIndexOfTopicUpdateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "topicUpdateTimeStamp");
      final int _cursorIndexOfOldestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestPointer");
      final int _cursorIndexOfLatestPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPointer");
      final int _cursorIndexOfLastMessageSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageSyncTime");
      final int _cursorIndexOfIsRestoreSyncCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRestoreSyncCompleted");
      // The list capacity comes from the cursor count before iteration starts.
      final List<MessageTopicView> _result = new ArrayList<MessageTopicView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageTopicView _item;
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
        final long _tmpTopicUpdateTimeStamp;
        _tmpTopicUpdateTimeStamp = _cursor.getLong(_cursorIndexOfTopicUpdateTimeStamp);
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
        final long _tmpLastMessageSyncTime;
        _tmpLastMessageSyncTime = _cursor.getLong(_cursorIndexOfLastMessageSyncTime);
        final byte _tmpIsRestoreSyncCompleted;
        // Narrowed to a byte exactly as in the other three list queries.
        _tmpIsRestoreSyncCompleted = (byte) (_cursor.getShort(_cursorIndexOfIsRestoreSyncCompleted));
        final MessageEntity _tmpMessage;
        // The entity is omitted only if every one of the nine message columns is NULL.
        if (_cursor.isNull(_cursorIndexOfRowKey) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfTopicIdM) && _cursor.isNull(_cursorIndexOfMessageOperationType) && _cursor.isNull(_cursorIndexOfMessageOperationData) && _cursor.isNull(_cursorIndexOfCreatedTimeStamp) && _cursor.isNull(_cursorIndexOfUpdateTimeStamp) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfId)) {
          _tmpMessage = null;
        } else {
          final String _tmpRowKey;
          if (_cursor.isNull(_cursorIndexOfRowKey)) {
            _tmpRowKey = null;
          } else {
            _tmpRowKey = _cursor.getString(_cursorIndexOfRowKey);
          }
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTopicIdM;
          if (_cursor.isNull(_cursorIndexOfTopicIdM)) {
            _tmpTopicIdM = null;
          } else {
            _tmpTopicIdM = _cursor.getString(_cursorIndexOfTopicIdM);
          }
          final String _tmpMessageOperationType;
          if (_cursor.isNull(_cursorIndexOfMessageOperationType)) {
            _tmpMessageOperationType = null;
          } else {
            _tmpMessageOperationType = _cursor.getString(_cursorIndexOfMessageOperationType);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfMessageOperationData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfMessageOperationData);
          }
          final MessageOperation _tmpMessageOperation;
          // The raw text is decoded through the shared converter.
          _tmpMessageOperation = __messageOperationConverter.toMessageOperation(_tmp);
          final Long _tmpCreatedTimeStamp;
          if (_cursor.isNull(_cursorIndexOfCreatedTimeStamp)) {
            _tmpCreatedTimeStamp = null;
          } else {
            _tmpCreatedTimeStamp = _cursor.getLong(_cursorIndexOfCreatedTimeStamp);
          }
          final Long _tmpUpdateTimeStamp;
          if (_cursor.isNull(_cursorIndexOfUpdateTimeStamp)) {
            _tmpUpdateTimeStamp = null;
          } else {
            _tmpUpdateTimeStamp = _cursor.getLong(_cursorIndexOfUpdateTimeStamp);
          }
          final String _tmpData;
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _cursor.getString(_cursorIndexOfData);
          }
          // Constructed without the id, which setId fills in on the next lines.
          _tmpMessage = new MessageEntity(_tmpRowKey,_tmpMessageId,_tmpTopicIdM,_tmpMessageOperationType,_tmpMessageOperation,_tmpCreatedTimeStamp,_tmpUpdateTimeStamp,_tmpData);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpMessage.setId(_tmpId);
        }
        // Arguments are in the constructor's order, which is not the column read order.
        _item = new MessageTopicView(_tmpMessage,_tmpTopicId,_tmpSubSystemType,_tmpMessageStorageType,_tmpLastMessageSyncTime,_tmpOldestPointer,_tmpLatestPointer,_tmpTopicUpdateTimeStamp,_tmpIsRestoreSyncCompleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement returns to the pool only after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable maximum _id among rows whose subSystemType and topicId_M both match. The topic
   * filter uses topicId_M, not the topicId column that the list queries use. The statement is
   * bound once, here, and re-executed each time the LiveData recomputes.
   */
  @Override
  public LiveData<Long> getMaxRowId(final String subSystemType, final String topicId) {
    // MAX over an empty match still produces one row, holding NULL. That NULL reaches observers as
    // a null Long rather than as an absent value.
    final String _sql = "SELECT MAX(_id) from message_topic_view WHERE subSystemType = ? AND topicId_M = ? ";
    // The statement is acquired once per returned LiveData. It is released by finalize below, not
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subSystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSystemType);
    }
    _argIndex = 2;
    // Either argument bound as NULL makes the equality fail for every row, so observers then
    // receive null.
    if (topicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicId);
    }
    // The LiveData re-runs the callable whenever the invalidation tracker reports a change to
    // message_topic_view while it has active observers. The false argument means the callable is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_topic_view"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The aggregate yields exactly one row. The else branch returns null if no row is
          // present at all.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // Column 0 is the single MAX(_id) result. NULL there means no row matched.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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

  /**
   * Observable maximum _id across one whole subsystem, regardless of topic. Example: subsystem
   * rows with ids 12, 30, 31 make observers receive 31. After a row with id 35 is added, they
   * receive 35.
   */
  @Override
  public LiveData<Long> getMessageMaxRowId(final String subSystemType) {
    // With no matching rows, MAX returns a NULL row, which becomes a null Long below.
    final String _sql = "SELECT MAX(_id) from message_topic_view WHERE subSystemType = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subSystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSystemType);
    }
    // Recomputed on each invalidation of message_topic_view, using the one statement bound above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_topic_view"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The single aggregate row is read from column 0, with null as the result for NULL or a
          // missing row.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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

  /**
   * Returns each distinct topicId of a subsystem whose rows have _id strictly between minRowId and
   * maxRowId. Example: minRowId 10 and maxRowId 20 consider ids 11 through 19. If those rows
   * belong to topics A, A and B, the list holds A and B once each, in no order guaranteed by SQL
   * since there is no ORDER BY.
   */
  @Override
  public List<String> getTopicIds(final String subSystemType, final long minRowId, final long maxRowId) {
    // Both bounds are exclusive. If maxRowId is at most minRowId + 1, no _id fits and the list is
    // empty.
    final String _sql = "SELECT DISTINCT topicId from message_topic_view WHERE subSystemType = ? AND _id > ? AND _id < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subSystemType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subSystemType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, minRowId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, maxRowId);
    // Synchronous like the list queries, with the same suspending-transaction check before the
    // cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count. Duplicates are already removed by DISTINCT in SQL.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL topicId, if present, is kept in the list as a null entry rather than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are freed on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no externally supplied type converters. The one converter used here is created
   * directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
