/*
 * Implements the abstract MessageDao on top of a Room database. SQL is prepared once in the
 * constructor as insertion adapters, delete and update adapters, and reusable shared statements.
 * Each write method binds its arguments, runs inside a transaction, and ends that transaction in
 * finally. Message rows go to the message table, data-store rows to messageDataStore, and sync
 * pointers to the topic table. Two methods wrap the superclass's own logic in a single transaction
 * so that all its writes commit or roll back together. executeRawQuery reads one integer from the
 * first row of a caller-supplied query.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity;
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicUpdateForMessage;
import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity;
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType;
import com.valdano.bullhorn.api.typeConverter.MessageOperationConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl extends MessageDao {
  // Every method opens and ends its transactions on this database, and every adapter and statement
  // is built against it.
  private final RoomDatabase __db;

  // On a unique-key clash the stored row is replaced, whereas message inserts below are ignored on
  // a clash.
  private final EntityInsertionAdapter<MessageDataStoreEntity> messageDataStoreInsertionAdapter;

  private final EntityInsertionAdapter<MessageEntity> messageInsertionAdapter;

  // Deletion is keyed only on _id, so the other fields of the entity passed in do not matter.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> messageDeletionAdapter;

  private final EntityDeletionOrUpdateAdapter<MessageEntity> messageUpdateAdapter;

  // Shared statements are compiled once and reused through acquire and release, so each use must
  // release in finally.
  private final SharedSQLiteStatement updateTopicDataStatement;

  private final SharedSQLiteStatement deleteForTopicStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  // Turns the message operation data into the string stored in column 5, for both the insert and
  // the update bindings.
  private final MessageOperationConverter messageOperationConverter = new MessageOperationConverter();

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.messageDataStoreInsertionAdapter = new EntityInsertionAdapter<MessageDataStoreEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `messageDataStore` (`messageId`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDataStoreEntity value) {
        // Each nullable field is checked and bound as SQL NULL instead of being passed to
        // bindString.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
      }
    };
    this.messageInsertionAdapter = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips the new row when it clashes on a unique key.
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh _id; any other id is
        // kept as given.
        return "INSERT OR IGNORE INTO `message` (`rowKey`,`messageId`,`topicId_M`,`messageOperationType`,`messageOperationData`,`createdTimeStamp`,`updateTimeStamp`,`data`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value.getRowKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRowKey());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopicId());
        }
        if (value.getMessageOperationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageOperationType());
        }
        final String _tmp;
        // The converter's result is itself checked for null before binding.
        _tmp = messageOperationConverter.fromMessageOperation(value.getMessageOperationData());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getCreatedTimeStamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedTimeStamp());
        }
        if (value.getUpdateTimeStamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpdateTimeStamp());
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        // The id is bound without a null check. A value of 0 reaches nullif in the SQL, so a new
        // entity with id 0 gets an id assigned by SQLite.
        stmt.bindLong(9, value.getId());
      }
    };
    this.messageDeletionAdapter = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.messageUpdateAdapter = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE removes any other row that the new values clash with on a unique key.
        // The WHERE clause then targets the entity's own row by _id.
        return "UPDATE OR REPLACE `message` SET `rowKey` = ?,`messageId` = ?,`topicId_M` = ?,`messageOperationType` = ?,`messageOperationData` = ?,`createdTimeStamp` = ?,`updateTimeStamp` = ?,`data` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value.getRowKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRowKey());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTopicId());
        }
        if (value.getMessageOperationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageOperationType());
        }
        final String _tmp;
        _tmp = messageOperationConverter.fromMessageOperation(value.getMessageOperationData());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getCreatedTimeStamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreatedTimeStamp());
        }
        if (value.getUpdateTimeStamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpdateTimeStamp());
        }
        if (value.getData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getData());
        }
        stmt.bindLong(9, value.getId());
        // Parameters 9 and 10 both carry the same id, so _id is rewritten to itself and the row
        // keeps its key.
        stmt.bindLong(10, value.getId());
      }
    };
    this.updateTopicDataStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is latestPointer, oldestPointer, sync time, flag, then topicId. The
        // binding code must follow this order, not the method's parameter order.
        final String _query = " UPDATE topic SET\n"
                + "         latestPointer = ?,\n"
                + "         oldestPointer = ?,\n"
                + "         lastMessageSyncTime = ?,\n"
                + "         isRestoreSyncCompleted =?\n"
                + "         WHERE topicId = ? ";
        return _query;
      }
    };
    this.deleteForTopicStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bounds are inclusive: startRowId 10 and endRowId 15 delete _id 10 to 15. A NULL
        // topicId never equals topicId_M, so nothing is deleted.
        final String _query = " DELETE FROM message WHERE topicId_M =? and _id >= ? and _id <= ? ";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
  }

  @Override
  public void insertMessageStoreData(final ArrayList<MessageDataStoreEntity> messageDataStoreEntities) {
    // Room check that this blocking call is not made from inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
      // and the whole batch rolls back.
      messageDataStoreInsertionAdapter.insert(messageDataStoreEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final MessageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id reported for this insert.
      long _result = messageInsertionAdapter.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final ArrayList<MessageEntity> messageEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the input list.
      List<Long> _result = messageInsertionAdapter.insertAndReturnIdsList(messageEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageAndTopicData(final ArrayList<MessageEntity> messageEntities,
      final ArrayList<TopicUpdateForMessage> topicUpdateForMessageList,
      final ArrayList<MessageDataStoreEntity> messageDataStoreEntities) {
    // The superclass method runs inside this transaction, so its separate writes commit only if it
    // returns without throwing.
    __db.beginTransaction();
    try {
      super.updateMessageAndTopicData(messageEntities, topicUpdateForMessageList, messageDataStoreEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForSubsystem(final MessageTopicViewDao messageTopicViewDao,
      final SubsystemType subsystemType, final long startRowId, final long endRowId) {
    __db.beginTransaction();
    try {
      // Same pattern as above: the inherited delete logic, with its view dao and id range, commits
      // as one unit.
      super.deleteForSubsystem(messageTopicViewDao, subsystemType, startRowId, endRowId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTopicDataForLatestPointer(final String topicId, final String oldestPointer,
      final String latestPointer, final long lastMessageSyncTime,
      final byte isRestoreSyncCompleted) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally after endTransaction, so it
    // is returned even when execution fails.
    final SupportSQLiteStatement _stmt = updateTopicDataStatement.acquire();
    int _argIndex = 1;
    // latestPointer is the third argument but goes to placeholder 1, matching the SQL rather than
    // the signature.
    if (latestPointer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, latestPointer);
    }
    _argIndex = 2;
    if (oldestPointer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldestPointer);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lastMessageSyncTime);
    _argIndex = 4;
    // The byte flag is widened to a long and stored as an integer.
    _stmt.bindLong(_argIndex, isRestoreSyncCompleted);
    _argIndex = 5;
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a topicId that matches no row updates nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateTopicDataStatement.release(_stmt);
    }
  }

  @Override
  public int deleteForTopic(final String topicId, final long startRowId, final long endRowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteForTopicStatement.acquire();
    int _argIndex = 1;
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, startRowId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, endRowId);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed. For example, range 10 to 15 with all six rows in the
      // topic returns 6.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      deleteForTopicStatement.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were cleared, which is 0 when the table is already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Only column 0 of the first row is read. A query such as SELECT COUNT(*) that yields 7
    // returns 7, and a query with no rows returns 0.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if getInt throws.
      _cursor.close();
    }
  }

  // Empty because this DAO needs no converter supplied by the database; its converter is created
  // directly in a field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
