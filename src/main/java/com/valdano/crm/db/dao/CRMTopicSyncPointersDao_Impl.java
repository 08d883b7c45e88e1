/*
 * Persists one sync-pointer row per topic in crm_topic_pointers: the topic id, the oldest and
 * newest message pointer strings, and a sync state stored as a number. The constructor builds
 * three insert adapters on the shared database, one for each conflict policy (replace, abort,
 * ignore), plus an abort update adapter, a replace update adapter and a statement that empties the
 * table. Each write method opens a transaction, runs one adapter or statement, marks success and
 * ends the transaction, so a throw leaves the table as it was before the call. Reads go through
 * executeRawQuery, which returns only the first column of the first row.
 */
package com.valdano.crm.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.TopicSyncPointer;
import com.valdano.crm.db.entity.converter.TopicSyncStateConverter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CRMTopicSyncPointersDao_Impl extends CRMTopicSyncPointersDao {
  // Turns each entity's sync state into the integer bound to column 4 by every insert and update
  // adapter. It is created here directly, so the database supplies no converter (see
  // getRequiredConverters).
  private final TopicSyncStateConverter topicSyncStateConverter = new TopicSyncStateConverter();

  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter; only insertWithReplace uses it.
  private final EntityInsertionAdapter<TopicSyncPointer> __insertionAdapterOfTopicSyncPointer;

  // INSERT OR ABORT adapter; only insertAll uses it, so any clash in a batch fails the whole call.
  private final EntityInsertionAdapter<TopicSyncPointer> __insertionAdapterOfTopicSyncPointer_1;

  // INSERT OR IGNORE adapter behind insertIgnoring.
  private final EntityInsertionAdapter<TopicSyncPointer> __insertionAdapterOfTopicSyncPointer_2;

  private final EntityDeletionOrUpdateAdapter<TopicSyncPointer> __deletionAdapterOfTopicSyncPointer;

  // UPDATE OR ABORT adapter used by update.
  private final EntityDeletionOrUpdateAdapter<TopicSyncPointer> __updateAdapterOfTopicSyncPointer;

  // UPDATE OR REPLACE adapter used by updateReplacing.
  private final EntityDeletionOrUpdateAdapter<TopicSyncPointer> __updateAdapterOfTopicSyncPointer_1;

  // Reusable compiled statement that deletes every row; it is acquired and released around each
  // clearBullhornTopicData call.
  private final SharedSQLiteStatement __preparedStmtOfClearBullhornTopicData;

  public CRMTopicSyncPointersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicSyncPointer = new EntityInsertionAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a clash with an existing row's unique key, SQLite deletes that row and inserts this
        // one, so all four columns take the new values.
        return "INSERT OR REPLACE INTO `crm_topic_pointers` (`topic_id`,`oldest_message_pointer`,`newest_message_pointer`,`sync_state`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        // Null strings go in as SQL NULL because the Android statement's bindString refuses null;
        // the same pattern repeats for every string column below.
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
        if (entity.getOldestMessagePointer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOldestMessagePointer());
        }
        if (entity.getNewestMessagePointer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNewestMessagePointer());
        }
        // The sync state has no null check: it always goes through the converter, and the result
        // is bound as a long.
        statement.bindLong(4, topicSyncStateConverter.fromState(entity.getSyncState()));
      }
    };
    this.__insertionAdapterOfTopicSyncPointer_1 = new EntityInsertionAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A clash makes SQLite abort this statement and throw, which the calling method turns into
        // a rollback of its transaction.
        return "INSERT OR ABORT INTO `crm_topic_pointers` (`topic_id`,`oldest_message_pointer`,`newest_message_pointer`,`sync_state`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
        if (entity.getOldestMessagePointer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOldestMessagePointer());
        }
        if (entity.getNewestMessagePointer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNewestMessagePointer());
        }
        statement.bindLong(4, topicSyncStateConverter.fromState(entity.getSyncState()));
      }
    };
    this.__insertionAdapterOfTopicSyncPointer_2 = new EntityInsertionAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A clash skips the row without error, and insertAndReturnId then reports -1 instead of a
        // row id.
        return "INSERT OR IGNORE INTO `crm_topic_pointers` (`topic_id`,`oldest_message_pointer`,`newest_message_pointer`,`sync_state`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
        if (entity.getOldestMessagePointer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOldestMessagePointer());
        }
        if (entity.getNewestMessagePointer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNewestMessagePointer());
        }
        statement.bindLong(4, topicSyncStateConverter.fromState(entity.getSyncState()));
      }
    };
    this.__deletionAdapterOfTopicSyncPointer = new EntityDeletionOrUpdateAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `crm_topic_pointers` WHERE `topic_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
      }
    };
    this.__updateAdapterOfTopicSyncPointer = new EntityDeletionOrUpdateAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // topic_id appears twice, once in SET and once in WHERE, and both take the entity's own
        // id. The key therefore never changes, and a topic with no stored row updates nothing
        // without error.
        return "UPDATE OR ABORT `crm_topic_pointers` SET `topic_id` = ?,`oldest_message_pointer` = ?,`newest_message_pointer` = ?,`sync_state` = ? WHERE `topic_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
        if (entity.getOldestMessagePointer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOldestMessagePointer());
        }
        if (entity.getNewestMessagePointer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNewestMessagePointer());
        }
        statement.bindLong(4, topicSyncStateConverter.fromState(entity.getSyncState()));
        if (entity.getTopicId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTopicId());
        }
      }
    };
    this.__updateAdapterOfTopicSyncPointer_1 = new EntityDeletionOrUpdateAdapter<TopicSyncPointer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same as the abort update, except that a unique-constraint clash from the new values
        // deletes the clashing row instead of failing.
        return "UPDATE OR REPLACE `crm_topic_pointers` SET `topic_id` = ?,`oldest_message_pointer` = ?,`newest_message_pointer` = ?,`sync_state` = ? WHERE `topic_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicSyncPointer entity) {
        if (entity.getTopicId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTopicId());
        }
        if (entity.getOldestMessagePointer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOldestMessagePointer());
        }
        if (entity.getNewestMessagePointer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNewestMessagePointer());
        }
        statement.bindLong(4, topicSyncStateConverter.fromState(entity.getSyncState()));
        if (entity.getTopicId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTopicId());
        }
      }
    };
    this.__preparedStmtOfClearBullhornTopicData = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The condition 1 is true for every row, so this empties the table.
        final String _query = "Delete from crm_topic_pointers where 1";
        return _query;
      }
    };
  }

  @Override
  public void clearBullhornTopicData() {
    // Room's check that this blocking call is not made inside a coroutine transaction from a
    // thread that does not own it.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the outer finally returns it so the next call can
    // reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBullhornTopicData.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Success is marked only after the delete runs; if the delete throws, this is skipped and
        // endTransaction rolls it back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearBullhornTopicData.release(_stmt);
    }
  }

  @Override
  public long insertIgnoring(final TopicSyncPointer obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because of a clash.
      final long _result = __insertionAdapterOfTopicSyncPointer_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends TopicSyncPointer> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in list order. If any row clashes, the abort throws before
      // setTransactionSuccessful, so rows already inserted from this list roll back too: with
      // three pointers where the second clashes, none remain.
      final List<Long> _result = __insertionAdapterOfTopicSyncPointer_1.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithReplace(final TopicSyncPointer... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each vararg entity replaces any clashing row; no row ids are returned.
      __insertionAdapterOfTopicSyncPointer.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TopicSyncPointer obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but the count is dropped, so a missing topic goes
      // unnoticed.
      __updateAdapterOfTopicSyncPointer.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReplacing(final TopicSyncPointer obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopicSyncPointer_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs the caller's query as given, with no cancellation signal and no transaction around it.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // Only column 0 of the first row counts. A result whose first row starts with 42 returns 42,
      // and an empty result returns 0, which looks the same as a real 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the only converter here is built inside the class rather than provided by the
    // database.
    return Collections.emptyList();
  }
}
