/*
 * Stores notification-drawer placement rows in the notif_drawer_placement table and reads them
 * back, optionally paired with their crm_message rows. Entity writes go through insertion, update
 * and deletion adapters that bind the ten columns in one fixed order, with the state turned into
 * text by a shared PNStateConverter. Column-level updates reuse SharedSQLiteStatement objects,
 * which must be acquired, bound, executed and then released. Each write runs inside a transaction
 * on the shared database, and setTransactionSuccessful is called only after the statement has
 * finished, so an exception rolls back the change. getNotificationToDelete makes two passes over
 * its cursor: the first gathers message ids, the related CRMMessage rows are then loaded in bulk,
 * and the second builds a DrawerNotifsWithMeta for each placement.
 */
package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.contract.model.PNState;
import com.valdano.crm.db.entity.CRMMessage;
import com.valdano.crm.db.entity.DrawerNotifsWithMeta;
import com.valdano.crm.db.entity.NotificationDrawerPlacement;
import com.valdano.crm.db.entity.converter.PNStateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Implements the abstract DAO. upsert is the one method that delegates to logic in the superclass,
 * which is wrapped here in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDrawerPlacementDao_Impl extends NotificationDrawerPlacementDao {
  // The database that owns every adapter and statement below. Every public method runs its SQL
  // against this database, and most of them open and close a transaction on it.
  private final RoomDatabase __db;

  // Conflict mode REPLACE, used by insertWithReplace: a row that conflicts with the new one is
  // removed and the new row is written in its place.
  private final EntityInsertionAdapter<NotificationDrawerPlacement> __insertionAdapterOfNotificationDrawerPlacement;

  // Conflict mode ABORT, used by insertAll. A conflict throws, so the surrounding transaction ends
  // without being marked successful and every row already inserted in that batch is rolled back.
  private final EntityInsertionAdapter<NotificationDrawerPlacement> __insertionAdapterOfNotificationDrawerPlacement_1;

  // Conflict mode IGNORE, used by insertIgnoring. A conflicting row is skipped, and
  // insertAndReturnId then reports -1 instead of a row id.
  private final EntityInsertionAdapter<NotificationDrawerPlacement> __insertionAdapterOfNotificationDrawerPlacement_2;

  // Turns PNState into the string kept in the state column and back again. The same instance
  // serves every binder and the row reader in getNotificationToDelete.
  private final PNStateConverter stateConverter = new PNStateConverter();

  // Deletes the row whose message_id equals the entity's message id; the other columns are not
  // consulted.
  private final EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement> __deletionAdapterOfNotificationDrawerPlacement;

  // Conflict mode ABORT for full-row updates, used by update.
  private final EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement> __updateAdapterOfNotificationDrawerPlacement;

  // Conflict mode REPLACE for full-row updates, used by updateReplacing: a row that would collide
  // with the updated values is removed rather than failing the update.
  private final EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement> __updateAdapterOfNotificationDrawerPlacement_1;

  // Empties the whole table; used by clearPlacementsData.
  private final SharedSQLiteStatement __preparedStmtOfClearPlacementsData;

  // Conditional state change used by updateStateForDelete.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStateForDelete;

  // Removes rows whose expiry has passed; used by deleteExpiredMessages.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  // Unconditional state change used by updateState.
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Records one more posting and reschedules the row; used by updatePosted.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePosted;

  // Only creates the adapters and statements. No SQL runs against the database while the
  // constructor executes.
  public NotificationDrawerPlacementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationDrawerPlacement = new EntityInsertionAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder n binds to the nth column listed here, so the order of the bind calls below
        // has to match this list exactly.
        return "INSERT OR REPLACE INTO `notif_drawer_placement` (`message_id`,`template`,`state`,`deferred_till`,`repeat_interval_millis`,`max_count`,`posted_count`,`expires_at`,`assert_render`,`placementProperties`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        // Nullable text columns are bound as SQL NULL when the getter returns null, because
        // bindString cannot take a null value.
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTemplate());
        }
        // The state goes through the converter before binding. If the converter returns null, the
        // column is stored as NULL.
        final String _tmp = stateConverter.fromStateData(entity.getState());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDeferredTill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeferredTill());
        }
        if (entity.getRepeatIntervalMillis() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRepeatIntervalMillis());
        }
        // maxCount, postedCount and expiresAt come from primitive getters, so they are bound
        // directly with no null check.
        statement.bindLong(6, entity.getMaxCount());
        statement.bindLong(7, entity.getPostedCount());
        statement.bindLong(8, entity.getExpiresAt());
        // SQLite has no boolean type, so assertRender is stored as 1 or 0; the reader treats any
        // non-zero value as true.
        final int _tmp_1 = entity.getAssertRender() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getPlacementProperties() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlacementProperties());
        }
      }
    };
    this.__insertionAdapterOfNotificationDrawerPlacement_1 = new EntityInsertionAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same column list and binding as the REPLACE adapter; only the conflict clause is
        // different.
        return "INSERT OR ABORT INTO `notif_drawer_placement` (`message_id`,`template`,`state`,`deferred_till`,`repeat_interval_millis`,`max_count`,`posted_count`,`expires_at`,`assert_render`,`placementProperties`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTemplate());
        }
        final String _tmp = stateConverter.fromStateData(entity.getState());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDeferredTill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeferredTill());
        }
        if (entity.getRepeatIntervalMillis() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRepeatIntervalMillis());
        }
        statement.bindLong(6, entity.getMaxCount());
        statement.bindLong(7, entity.getPostedCount());
        statement.bindLong(8, entity.getExpiresAt());
        final int _tmp_1 = entity.getAssertRender() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getPlacementProperties() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlacementProperties());
        }
      }
    };
    this.__insertionAdapterOfNotificationDrawerPlacement_2 = new EntityInsertionAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same column list and binding as the other insert adapters, with IGNORE as the conflict
        // clause.
        return "INSERT OR IGNORE INTO `notif_drawer_placement` (`message_id`,`template`,`state`,`deferred_till`,`repeat_interval_millis`,`max_count`,`posted_count`,`expires_at`,`assert_render`,`placementProperties`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTemplate());
        }
        final String _tmp = stateConverter.fromStateData(entity.getState());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDeferredTill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeferredTill());
        }
        if (entity.getRepeatIntervalMillis() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRepeatIntervalMillis());
        }
        statement.bindLong(6, entity.getMaxCount());
        statement.bindLong(7, entity.getPostedCount());
        statement.bindLong(8, entity.getExpiresAt());
        final int _tmp_1 = entity.getAssertRender() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getPlacementProperties() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlacementProperties());
        }
      }
    };
    this.__deletionAdapterOfNotificationDrawerPlacement = new EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The single placeholder takes the entity's message id, so deleting an entity needs only
        // that field to be set.
        return "DELETE FROM `notif_drawer_placement` WHERE `message_id` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
      }
    };
    this.__updateAdapterOfNotificationDrawerPlacement = new EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Eleven placeholders: the first ten set every column, and the eleventh is the WHERE key.
        // Both the first and the eleventh come from getMessageId, so a row is matched by its own
        // id and this adapter cannot change a row's message_id.
        return "UPDATE OR ABORT `notif_drawer_placement` SET `message_id` = ?,`template` = ?,`state` = ?,`deferred_till` = ?,`repeat_interval_millis` = ?,`max_count` = ?,`posted_count` = ?,`expires_at` = ?,`assert_render` = ?,`placementProperties` = ? WHERE `message_id` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTemplate());
        }
        final String _tmp = stateConverter.fromStateData(entity.getState());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDeferredTill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeferredTill());
        }
        if (entity.getRepeatIntervalMillis() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRepeatIntervalMillis());
        }
        statement.bindLong(6, entity.getMaxCount());
        statement.bindLong(7, entity.getPostedCount());
        statement.bindLong(8, entity.getExpiresAt());
        final int _tmp_1 = entity.getAssertRender() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getPlacementProperties() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlacementProperties());
        }
        // Binds the WHERE key from the same getter used for placeholder 1. A null id binds NULL,
        // and `message_id = NULL` matches no row.
        if (entity.getMessageId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMessageId());
        }
      }
    };
    this.__updateAdapterOfNotificationDrawerPlacement_1 = new EntityDeletionOrUpdateAdapter<NotificationDrawerPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same SET and WHERE binding as the ABORT update adapter, with REPLACE as the conflict
        // clause.
        return "UPDATE OR REPLACE `notif_drawer_placement` SET `message_id` = ?,`template` = ?,`state` = ?,`deferred_till` = ?,`repeat_interval_millis` = ?,`max_count` = ?,`posted_count` = ?,`expires_at` = ?,`assert_render` = ?,`placementProperties` = ? WHERE `message_id` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificationDrawerPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTemplate());
        }
        final String _tmp = stateConverter.fromStateData(entity.getState());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getDeferredTill() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeferredTill());
        }
        if (entity.getRepeatIntervalMillis() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getRepeatIntervalMillis());
        }
        statement.bindLong(6, entity.getMaxCount());
        statement.bindLong(7, entity.getPostedCount());
        statement.bindLong(8, entity.getExpiresAt());
        final int _tmp_1 = entity.getAssertRender() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getPlacementProperties() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlacementProperties());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMessageId());
        }
      }
    };
    this.__preparedStmtOfClearPlacementsData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // `WHERE 1` is always true, so every row is deleted.
        final String _query = "Delete from notif_drawer_placement WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStateForDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows that are currently RECEIVED or POSTED change. For example, a row already in
        // DELETE keeps that state, and calling again with the same id does nothing.
        final String _query = "Update notif_drawer_placement SET state = ? WHERE message_id = ? AND (state = 'RECEIVED' OR state = 'POSTED')";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The comparison is `<=`, so a row expires at its exact timestamp. With expires_at = 5000
        // and now = 5000 the row is deleted; with now = 4999 it is kept.
        final String _query = "Delete from notif_drawer_placement WHERE expires_at <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update notif_drawer_placement SET state = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePosted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Increments posted_count and sets deferred_till to the bound time plus the row's own
        // interval. For example, posted_count 2 becomes 3, and now = 10000 with an interval of
        // 60000 gives deferred_till 70000. If repeat_interval_millis is NULL, the SQL sum is NULL,
        // so deferred_till becomes NULL.
        final String _query = "UPDATE notif_drawer_placement SET posted_count = posted_count + 1, state = ?, deferred_till = ? + repeat_interval_millis WHERE message_id = ?";
        return _query;
      }
    };
  }

  // Returns the new row id, or -1 when the IGNORE clause skipped a conflicting row.
  @Override
  public long insertIgnoring(final NotificationDrawerPlacement placement) {
    // Throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotificationDrawerPlacement_2.insertAndReturnId(placement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // handle reports how many rows were affected, but that count is discarded, so an entity whose
  // message_id matches no row is silently ignored.
  @Override
  public void update(final NotificationDrawerPlacement placement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationDrawerPlacement.handle(placement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Opens one transaction around the superclass logic so that all of its steps commit or roll back
  // together. Unlike the other methods, it does not assert that no suspending transaction is
  // active.
  @Override
  public void upsert(final NotificationDrawerPlacement placement) {
    __db.beginTransaction();
    try {
      super.upsert(placement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every placement row in a single statement inside a transaction.
  @Override
  public void clearPlacementsData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is held only until the release in the outer finally, which runs even if
    // the transaction throws. This returns the statement so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPlacementsData.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPlacementsData.release(_stmt);
    }
  }

  // The arguments bind in SQL placeholder order, not in parameter order: newState fills
  // placeholder 1 and messageId fills placeholder 2.
  @Override
  public void updateStateForDelete(final String messageId, final String newState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStateForDelete.acquire();
    int _argIndex = 1;
    if (newState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newState);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStateForDelete.release(_stmt);
    }
  }

  // Returns the number of rows deleted, which is 0 when nothing has expired yet.
  @Override
  public int deleteExpiredMessages(final long currentTimeInMilliSeconds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentTimeInMilliSeconds);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteExpiredMessages.release(_stmt);
    }
  }

  // Unlike updateStateForDelete, this sets the state whatever the row's current state is. A
  // message id with no row changes nothing.
  @Override
  public void updateState(final String messageId, final String newState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    if (newState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newState);
    }
    _argIndex = 2;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  // Marks one more posting for the message and sets its next deferral to currentTimeInMilliSeconds
  // plus the row's repeat interval.
  @Override
  public void updatePosted(final String messageId, final String newState,
      final long currentTimeInMilliSeconds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosted.acquire();
    int _argIndex = 1;
    if (newState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newState);
    }
    _argIndex = 2;
    // Placeholder 2 is the `? + repeat_interval_millis` term, so the time is added to each row's
    // stored interval inside SQL.
    _stmt.bindLong(_argIndex, currentTimeInMilliSeconds);
    _argIndex = 3;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePosted.release(_stmt);
    }
  }

  // Returns the raw state string of the first matching row, without converting it through
  // stateConverter. Returns null when no row matches or when the stored state is NULL.
  @Override
  public String getReadStatus(final String msgId) {
    final String _sql = "Select state from notif_drawer_placement WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    // A single read, so no transaction is opened. The statement is a pooled RoomSQLiteQuery and is
    // released in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if reading the cursor threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every placement whose stored state is the string DELETE, each paired with its
  // crm_message row or with null when no such row exists.
  @Override
  public List<DrawerNotifsWithMeta> getNotificationToDelete() {
    final String _sql = "SELECT * FROM notif_drawer_placement WHERE state = 'DELETE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The placement query and the crm_message lookup run in one transaction, so both read the same
    // snapshot of the data.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are found by name because the query uses SELECT *. A missing column throws here,
        // before any row is read.
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
        final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deferred_till");
        final int _cursorIndexOfRepeatIntervalMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval_millis");
        final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_count");
        final int _cursorIndexOfPostedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_count");
        final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
        final int _cursorIndexOfAssertRender = CursorUtil.getColumnIndexOrThrow(_cursor, "assert_render");
        final int _cursorIndexOfPlacementProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "placementProperties");
        // Keys are the message ids; each value stays null until the relationship fetch fills it
        // in. Repeated ids collapse into one entry.
        final ArrayMap<String, CRMMessage> _collectionCrmMessage = new ArrayMap<String, CRMMessage>();
        // First pass: collects the ids only. Rows with a null message_id are left out of the map.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfMessageId);
          }
          if (_tmpKey != null) {
            _collectionCrmMessage.put(_tmpKey, null);
          }
        }
        // Rewinds to before the first row so that the second pass's moveToNext starts again at row
        // 0.
        _cursor.moveToPosition(-1);
        // Fills the map's values with CRMMessage objects in bulk, so crm_message is not queried
        // once per row.
        __fetchRelationshipcrmMessageAscomPhonepeCrmDbEntityCRMMessage(_collectionCrmMessage);
        final List<DrawerNotifsWithMeta> _result = new ArrayList<DrawerNotifsWithMeta>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final NotificationDrawerPlacement _item;
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
          final PNState _tmpState;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfState);
          }
          // Rebuilds the PNState from the stored string; a NULL column is passed to the converter
          // as null.
          _tmpState = stateConverter.toStateData(_tmp);
          final Long _tmpDeferredTill;
          if (_cursor.isNull(_cursorIndexOfDeferredTill)) {
            _tmpDeferredTill = null;
          } else {
            _tmpDeferredTill = _cursor.getLong(_cursorIndexOfDeferredTill);
          }
          final Long _tmpRepeatIntervalMillis;
          if (_cursor.isNull(_cursorIndexOfRepeatIntervalMillis)) {
            _tmpRepeatIntervalMillis = null;
          } else {
            _tmpRepeatIntervalMillis = _cursor.getLong(_cursorIndexOfRepeatIntervalMillis);
          }
          final int _tmpMaxCount;
          // These columns are read as primitives, so a NULL stored in any of them comes back as 0.
          _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
          final int _tmpPostedCount;
          _tmpPostedCount = _cursor.getInt(_cursorIndexOfPostedCount);
          final long _tmpExpiresAt;
          _tmpExpiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
          final boolean _tmpAssertRender;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfAssertRender);
          _tmpAssertRender = _tmp_1 != 0;
          final String _tmpPlacementProperties;
          if (_cursor.isNull(_cursorIndexOfPlacementProperties)) {
            _tmpPlacementProperties = null;
          } else {
            _tmpPlacementProperties = _cursor.getString(_cursorIndexOfPlacementProperties);
          }
          _item = new NotificationDrawerPlacement(_tmpMessageId,_tmpTemplate,_tmpState,_tmpDeferredTill,_tmpRepeatIntervalMillis,_tmpMaxCount,_tmpPostedCount,_tmpExpiresAt,_tmpAssertRender,_tmpPlacementProperties);
          final CRMMessage _tmpCrmMessage;
          final String _tmpKey_1;
          // The message id is read again as the lookup key. It is the same value as _tmpMessageId.
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfMessageId);
          }
          // A placement with no matching crm_message row, or with a null id, gets a null message.
          if (_tmpKey_1 != null) {
            _tmpCrmMessage = _collectionCrmMessage.get(_tmpKey_1);
          } else {
            _tmpCrmMessage = null;
          }
          _result.add(new DrawerNotifsWithMeta(_item,_tmpCrmMessage));
        }
        // Marks the read-only transaction successful so that endTransaction commits instead of
        // rolling back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Runs a query built by the caller and returns the first column of the first row as an int, for
  // example the value of a COUNT. An empty result returns 0. No transaction is opened.
  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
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
      _cursor.close();
    }
  }

  // Returns the new row ids in the same order as the input list. One conflict fails the whole call
  // and rolls back the entire batch.
  @Override
  public List<Long> insertAll(final List<? extends NotificationDrawerPlacement> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNotificationDrawerPlacement_1.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every argument in one transaction, replacing any conflicting rows. Calling it with no
  // arguments writes nothing.
  @Override
  public void insertWithReplace(final NotificationDrawerPlacement... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationDrawerPlacement.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matched by the entity's message_id; an entity whose id matches no row changes
  // nothing.
  @Override
  public void updateReplacing(final NotificationDrawerPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationDrawerPlacement_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No converter has to be supplied from outside, because this class creates its own
  // PNStateConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each key of _map with the crm_message row that has the same message_id. Keys with no
  // matching row keep their null value.
  private void __fetchRelationshipcrmMessageAscomPhonepeCrmDbEntityCRMMessage(
      @NonNull final ArrayMap<String, CRMMessage> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Nothing to look up, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Over 999 keys, RelationUtil splits the map into smaller maps and calls this method back for
    // each one, because one IN list cannot exceed SQLite's host-parameter limit. The results are
    // then copied into _map.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipcrmMessageAscomPhonepeCrmDbEntityCRMMessage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are selected in a fixed order that the constant indexes below depend on.
    _stringBuilder.append("SELECT `message_id`,`grouping_key`,`source`,`destination`,`properties`,`campaign_id`,`meta`,`tenant`,`sent_at`,`expires_at` FROM `crm_message` WHERE `message_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one placeholder per key. For example, 3 keys produce `IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the set's iteration order; the order does not matter for an IN test.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column cannot be found, the method returns and leaves every value null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes that mirror the SELECT column order above; reordering that list requires
      // changing these too.
      final int _cursorIndexOfMessageId = 0;
      final int _cursorIndexOfGroupingKey = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfDestination = 3;
      final int _cursorIndexOfProperties = 4;
      final int _cursorIndexOfCampaignId = 5;
      final int _cursorIndexOfMeta = 6;
      final int _cursorIndexOfTenant = 7;
      final int _cursorIndexOfSentAt = 8;
      final int _cursorIndexOfExpiresAt = 9;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // A row with a null message_id cannot be matched to any key, so it is skipped.
        if (_tmpKey == null) {
          continue;
        }
        // Only ids that were requested are stored; the containsKey check guards the put below.
        if (_map.containsKey(_tmpKey)) {
          final CRMMessage _item_1;
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpGroupingKey;
          if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
            _tmpGroupingKey = null;
          } else {
            _tmpGroupingKey = _cursor.getString(_cursorIndexOfGroupingKey);
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final String _tmpDestination;
          if (_cursor.isNull(_cursorIndexOfDestination)) {
            _tmpDestination = null;
          } else {
            _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
          }
          final String _tmpProperties;
          if (_cursor.isNull(_cursorIndexOfProperties)) {
            _tmpProperties = null;
          } else {
            _tmpProperties = _cursor.getString(_cursorIndexOfProperties);
          }
          final String _tmpCampaignId;
          if (_cursor.isNull(_cursorIndexOfCampaignId)) {
            _tmpCampaignId = null;
          } else {
            _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
          }
          final String _tmpMeta;
          if (_cursor.isNull(_cursorIndexOfMeta)) {
            _tmpMeta = null;
          } else {
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
          }
          final String _tmpTenant;
          if (_cursor.isNull(_cursorIndexOfTenant)) {
            _tmpTenant = null;
          } else {
            _tmpTenant = _cursor.getString(_cursorIndexOfTenant);
          }
          final long _tmpSentAt;
          // sent_at and expires_at are read as primitives, so a NULL in either becomes 0.
          _tmpSentAt = _cursor.getLong(_cursorIndexOfSentAt);
          final long _tmpExpiresAt;
          _tmpExpiresAt = _cursor.getLong(_cursorIndexOfExpiresAt);
          _item_1 = new CRMMessage(_tmpMessageId,_tmpGroupingKey,_tmpSource,_tmpDestination,_tmpProperties,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAt,_tmpExpiresAt);
          // Replaces the key's null placeholder with the loaded message.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed even when building a CRMMessage throws.
      _cursor.close();
    }
  }
}
