/*
 * Stores drop placements in drop_placement. Each row is keyed by a numeric _id and carries
 * placement and message ids, scope, template, the deferred_till and retry_till times, and a seen
 * flag stored as 1 or 0. The constructor builds insert and update adapters for each conflict
 * policy plus reusable delete and update statements, all bound to the one database passed in.
 * Every write method runs inside its own transaction, so a throw rolls back that call's changes.
 * updatePlacements and removePlacementsByMessageIdList apply the same wrapping around their
 * superclass logic, so its several steps commit as one. getSeenStatus and executeRawQuery read
 * through cursors that they close before returning.
 */
package com.valdano.crm.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.DropPlacement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DropPlacementDao_Impl extends DropPlacementDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter; both insertAll and insertWithReplace go through it.
  private final EntityInsertionAdapter<DropPlacement> __insertionAdapterOfDropPlacement;

  private final EntityInsertionAdapter<DropPlacement> __insertionAdapterOfDropPlacement_1;

  // INSERT OR IGNORE adapter behind insertIgnoring.
  private final EntityInsertionAdapter<DropPlacement> __insertionAdapterOfDropPlacement_2;

  private final EntityDeletionOrUpdateAdapter<DropPlacement> __deletionAdapterOfDropPlacement;

  // UPDATE OR ABORT adapter used by update.
  private final EntityDeletionOrUpdateAdapter<DropPlacement> __updateAdapterOfDropPlacement;

  // UPDATE OR REPLACE adapter used by updateReplacing.
  private final EntityDeletionOrUpdateAdapter<DropPlacement> __updateAdapterOfDropPlacement_1;

  // Statement that empties the table; clearPlacementsData borrows it for each call.
  private final SharedSQLiteStatement __preparedStmtOfClearPlacementsData;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlacementById;

  // Deletes by message_id; removePlacementsByMessageId binds the id into it.
  private final SharedSQLiteStatement __preparedStmtOfRemovePlacementsByMessageId;

  // Deletes rows whose retry_till has passed the bound cutoff; deleteExpiredMessages supplies the
  // cutoff.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeenForDrop;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeenForDropByMessageId;

  // Each adapter's bind fills the placeholders in the column order of its SQL, with _id last, so
  // editing a query's column list means editing its bind in step.
  public DropPlacementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDropPlacement = new EntityInsertionAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity with id 0 is stored with
        // NULL _id, which an integer primary key turns into a fresh row id. An entity with id 7 is
        // written as row 7 and replaces any row 7 already there.
        return "INSERT OR REPLACE INTO `drop_placement` (`placement_id`,`message_id`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        if (entity.getPlacementId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPlacementId());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScope());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTemplate());
        }
        // Both times are primitives bound as given, with no null case.
        statement.bindLong(5, entity.getDeferredTill());
        statement.bindLong(6, entity.getRetryTill());
        final int _tmp;
        // The boolean is stored as 1 or 0, which the seen filters and getSeenStatus read back.
        _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Bound raw here; the SQL, not this code, maps 0 to NULL.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__insertionAdapterOfDropPlacement_1 = new EntityInsertionAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `drop_placement` (`placement_id`,`message_id`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        if (entity.getPlacementId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPlacementId());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScope());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTemplate());
        }
        statement.bindLong(5, entity.getDeferredTill());
        statement.bindLong(6, entity.getRetryTill());
        final int _tmp;
        _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
      }
    };
    this.__insertionAdapterOfDropPlacement_2 = new EntityInsertionAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A clash skips the row silently, and insertIgnoring gets -1 back.
        return "INSERT OR IGNORE INTO `drop_placement` (`placement_id`,`message_id`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        if (entity.getPlacementId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPlacementId());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScope());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTemplate());
        }
        statement.bindLong(5, entity.getDeferredTill());
        statement.bindLong(6, entity.getRetryTill());
        final int _tmp;
        _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
      }
    };
    this.__deletionAdapterOfDropPlacement = new EntityDeletionOrUpdateAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `drop_placement` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDropPlacement = new EntityDeletionOrUpdateAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // _id is both set and matched, each from the same getter, so row 7 stays row 7. There is
        // no nullif here, so an entity with id 0 matches only a row whose _id is 0 and otherwise
        // changes nothing.
        return "UPDATE OR ABORT `drop_placement` SET `placement_id` = ?,`message_id` = ?,`scope` = ?,`template` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        if (entity.getPlacementId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPlacementId());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScope());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTemplate());
        }
        statement.bindLong(5, entity.getDeferredTill());
        statement.bindLong(6, entity.getRetryTill());
        final int _tmp;
        _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
        statement.bindLong(9, entity.getId());
      }
    };
    this.__updateAdapterOfDropPlacement_1 = new EntityDeletionOrUpdateAdapter<DropPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Like the abort update, but a unique-constraint clash caused by the new values deletes
        // the clashing row instead of throwing.
        return "UPDATE OR REPLACE `drop_placement` SET `placement_id` = ?,`message_id` = ?,`scope` = ?,`template` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DropPlacement entity) {
        if (entity.getPlacementId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPlacementId());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMessageId());
        }
        if (entity.getScope() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScope());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTemplate());
        }
        statement.bindLong(5, entity.getDeferredTill());
        statement.bindLong(6, entity.getRetryTill());
        final int _tmp;
        _tmp = entity.getSeen() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfClearPlacementsData = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The condition 1 holds for every row, so every placement is removed.
        final String _query = "Delete from drop_placement where 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlacementById = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "Delete from drop_placement WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemovePlacementsByMessageId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "Delete from drop_placement WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The cutoff is inclusive: with 1000 bound, rows with retry_till 999 or 1000 are deleted
        // and a row with 1001 stays.
        final String _query = "Delete from drop_placement WHERE retry_till <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeenForDrop = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "Update drop_placement set seen = '1' WHERE seen = '0' AND retry_till >= ? AND scope = 'DROP'";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeenForDropByMessageId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "Update drop_placement set seen = '1' WHERE seen = '0' AND message_id = ? AND scope = 'DROP'";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<? extends DropPlacement> dropPlacementList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids return in list order. A row whose _id already exists is replaced rather than rejected,
      // and rows with id 0 are stored with a NULL _id.
      final List<Long> _result = __insertionAdapterOfDropPlacement.insertAndReturnIdsList(dropPlacementList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlacements(final List<String> deleteIdList,
      final List<DropPlacement> placementsList) {
    // Wraps the superclass implementation in one transaction: if it throws part way, none of its
    // writes stay, and on success they commit together.
    __db.beginTransaction();
    try {
      super.updatePlacements(deleteIdList, placementsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removePlacementsByMessageIdList(final List<String> msgIdList) {
    // Same wrapping as updatePlacements: the superclass work for the whole list commits or rolls
    // back as a unit.
    __db.beginTransaction();
    try {
      super.removePlacementsByMessageIdList(msgIdList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearPlacementsData() {
    __db.assertNotSuspendingTransaction();
    // Borrowed compiled statement; the outer finally hands it back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPlacementsData.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marked only after the delete; a throw skips it, so endTransaction rolls back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPlacementsData.release(_stmt);
    }
  }

  @Override
  public void removePlacementsByMessageId(final String messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePlacementsByMessageId.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and message_id = NULL is never true in SQL, so the call deletes
    // nothing.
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
      __preparedStmtOfRemovePlacementsByMessageId.release(_stmt);
    }
  }

  @Override
  public int deleteExpiredMessages(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        // The number of rows deleted, returned after the commit is marked.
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

  @Override
  public Boolean getSeenStatus(final String messageId) {
    // Placeholders are bound on a pooled query object, which the finally releases together with
    // the cursor.
    final String _sql = "Select seen from drop_placement WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // Only the first matching row is read. If several placements share the message id, which
      // one's flag comes back depends on the row order SQLite returns.
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // Three outcomes: a stored 1 gives true, 0 gives false, and a NULL column or no row at all
        // gives null, so callers must handle null.
        if (_tmp == null) {
          _result = null;
        } else {
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertIgnoring(final DropPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when a clash made OR IGNORE skip the row.
      final long _result = __insertionAdapterOfDropPlacement_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithReplace(final DropPlacement... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same replace adapter as insertAll, but returns no ids.
      __insertionAdapterOfDropPlacement.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DropPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle is dropped, so an entity whose _id is not stored updates
      // nothing without error.
      __updateAdapterOfDropPlacement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReplacing(final DropPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as update, but a unique-constraint clash replaces the other row instead of throwing.
      __updateAdapterOfDropPlacement_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Reads the first column of the first row as an int, or 0 for an empty result, so a real 0 and
    // no rows look alike. The cursor is closed in the finally.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because no type converter is used: the boolean is mapped inline, and every other
    // column is a string or a long.
    return Collections.emptyList();
  }
}
