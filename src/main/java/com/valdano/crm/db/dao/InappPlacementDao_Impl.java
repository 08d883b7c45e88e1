/*
 * Maps InAppPlacement objects to and from rows of the inapp_placement table on a Room database.
 * The constructor builds one adapter or shared statement per kind of write: three INSERT variants
 * that differ only in conflict policy (replace, abort, ignore), two full-row UPDATEs keyed by
 * message_id, a keyed DELETE and several fixed DELETE/UPDATE statements. Each write runs inside a
 * transaction that is marked successful only after the statement returns and is ended in finally,
 * so an exception rolls the change back. Reads bind arguments, walk a Cursor and rebuild each
 * entity column by column, closing the cursor and releasing the pooled query in finally.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.InAppPlacement;
import com.valdano.crm.db.entity.converter.InappConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO whose methods override the abstract InappPlacementDao; every statement it uses is
 * compiled against the single RoomDatabase passed to the constructor.
 */
public final class InappPlacementDao_Impl extends InappPlacementDao {
  /**
   * Database that owns every adapter and statement below; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter used by insertWithReplace: a row that breaks a uniqueness constraint
   * is removed and the new row written in its place.
   */
  private final EntityInsertionAdapter<InAppPlacement> __insertionAdapterOfInAppPlacement;

  /**
   * INSERT OR ABORT adapter used by insertAll: a constraint conflict throws instead of
   * overwriting, and the surrounding transaction then rolls back.
   */
  private final EntityInsertionAdapter<InAppPlacement> __insertionAdapterOfInAppPlacement_1;

  /**
   * INSERT OR IGNORE adapter used by insertIgnoring: a conflicting row is skipped without an
   * exception.
   */
  private final EntityInsertionAdapter<InAppPlacement> __insertionAdapterOfInAppPlacement_2;

  private final EntityDeletionOrUpdateAdapter<InAppPlacement> __deletionAdapterOfInAppPlacement;

  /**
   * Full-row UPDATE OR ABORT adapter used by update; a constraint violation throws.
   */
  private final EntityDeletionOrUpdateAdapter<InAppPlacement> __updateAdapterOfInAppPlacement;

  /**
   * Full-row UPDATE OR REPLACE adapter used by updateReplacing; rows that conflict with the new
   * values are removed so the update can proceed.
   */
  private final EntityDeletionOrUpdateAdapter<InAppPlacement> __updateAdapterOfInAppPlacement_1;

  /**
   * Reusable compiled statement for clearPlacementsData; acquire and release must be paired so the
   * next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPlacementsData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  private final SharedSQLiteStatement __preparedStmtOfSetMessageState;

  /**
   * Reusable compiled statement for deletePlacementsByMessageId; it has one parameter, bound fresh
   * on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePlacementsByMessageId;

  /**
   * Builds every adapter and shared statement up front; none compiles SQL yet, because createQuery
   * is only called when a statement is first needed.
   */
  public InappPlacementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInAppPlacement = new EntityInsertionAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen columns and sixteen placeholders; bind must fill positions 1 to 16 in exactly
        // this column order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `inapp_placement` (`message_id`,`inactive`,`tags`,`scope`,`templateId`,`templateParams`,`templateGroupParams`,`template`,`grouping_key`,`deferred_till`,`retry_till`,`seen`,`constraint`,`fallback_template`,`fallback_strategy`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the sixteen parameters: nullable strings become NULL when null,
      // booleans become 1 or 0, tags go through InappConverter, and the two long fields are bound
      // as they are.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        // Message id at position 1; a null id is bound as SQL NULL rather than skipped, so the
        // placeholder count still matches.
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        // SQLite has no boolean type, so inactive is stored as 1 for true and 0 for false; the
        // reader turns any nonzero value back into true.
        final int _tmp = entity.getInactive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // The tag list is turned into a single string by InappConverter; if the converter yields
        // null, column 3 gets NULL.
        final String _tmp_1 = InappConverter.INSTANCE.fromArrayList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getScope() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getScope());
        }
        if (entity.getTemplateId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTemplateId());
        }
        if (entity.getTemplateParams() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTemplateParams());
        }
        if (entity.getTemplateGroupParams() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTemplateGroupParams());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplate());
        }
        if (entity.getGroupingKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupingKey());
        }
        // deferred_till and retry_till are primitive longs, so they are always bound and never
        // NULL.
        statement.bindLong(10, entity.getDeferredTill());
        statement.bindLong(11, entity.getRetryTill());
        // seen follows the same 1/0 encoding as inactive.
        final int _tmp_2 = entity.getSeen() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getConstraint() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getConstraint());
        }
        if (entity.getFallbackTemplate() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFallbackTemplate());
        }
        if (entity.getFallbackStrategy() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFallbackStrategy());
        }
        if (entity.getState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getState());
        }
      }
    };
    // Same binding as the REPLACE adapter; only the conflict clause in the SQL differs.
    this.__insertionAdapterOfInAppPlacement_1 = new EntityInsertionAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `inapp_placement` (`message_id`,`inactive`,`tags`,`scope`,`templateId`,`templateParams`,`templateGroupParams`,`template`,`grouping_key`,`deferred_till`,`retry_till`,`seen`,`constraint`,`fallback_template`,`fallback_strategy`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        final int _tmp = entity.getInactive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final String _tmp_1 = InappConverter.INSTANCE.fromArrayList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getScope() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getScope());
        }
        if (entity.getTemplateId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTemplateId());
        }
        if (entity.getTemplateParams() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTemplateParams());
        }
        if (entity.getTemplateGroupParams() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTemplateGroupParams());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplate());
        }
        if (entity.getGroupingKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupingKey());
        }
        statement.bindLong(10, entity.getDeferredTill());
        statement.bindLong(11, entity.getRetryTill());
        final int _tmp_2 = entity.getSeen() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getConstraint() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getConstraint());
        }
        if (entity.getFallbackTemplate() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFallbackTemplate());
        }
        if (entity.getFallbackStrategy() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFallbackStrategy());
        }
        if (entity.getState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getState());
        }
      }
    };
    // Same binding again, with the conflict clause set to IGNORE.
    this.__insertionAdapterOfInAppPlacement_2 = new EntityInsertionAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `inapp_placement` (`message_id`,`inactive`,`tags`,`scope`,`templateId`,`templateParams`,`templateGroupParams`,`template`,`grouping_key`,`deferred_till`,`retry_till`,`seen`,`constraint`,`fallback_template`,`fallback_strategy`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        final int _tmp = entity.getInactive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final String _tmp_1 = InappConverter.INSTANCE.fromArrayList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getScope() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getScope());
        }
        if (entity.getTemplateId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTemplateId());
        }
        if (entity.getTemplateParams() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTemplateParams());
        }
        if (entity.getTemplateGroupParams() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTemplateGroupParams());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplate());
        }
        if (entity.getGroupingKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupingKey());
        }
        statement.bindLong(10, entity.getDeferredTill());
        statement.bindLong(11, entity.getRetryTill());
        final int _tmp_2 = entity.getSeen() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getConstraint() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getConstraint());
        }
        if (entity.getFallbackTemplate() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFallbackTemplate());
        }
        if (entity.getFallbackStrategy() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFallbackStrategy());
        }
        if (entity.getState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getState());
        }
      }
    };
    // Deletes one row by the entity's message id; only position 1 is bound, so the other fields of
    // the entity play no part.
    this.__deletionAdapterOfInAppPlacement = new EntityDeletionOrUpdateAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `inapp_placement` WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
      }
    };
    // Rewrites all sixteen columns of the row whose message_id equals the entity's own id.
    this.__updateAdapterOfInAppPlacement = new EntityDeletionOrUpdateAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `inapp_placement` SET `message_id` = ?,`inactive` = ?,`tags` = ?,`scope` = ?,`templateId` = ?,`templateParams` = ?,`templateGroupParams` = ?,`template` = ?,`grouping_key` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`constraint` = ?,`fallback_template` = ?,`fallback_strategy` = ?,`state` = ? WHERE `message_id` = ?";
      }

      // Binds the sixteen SET values exactly as the inserts do, then binds the message id a second
      // time at position 17 for the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        final int _tmp = entity.getInactive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final String _tmp_1 = InappConverter.INSTANCE.fromArrayList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getScope() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getScope());
        }
        if (entity.getTemplateId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTemplateId());
        }
        if (entity.getTemplateParams() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTemplateParams());
        }
        if (entity.getTemplateGroupParams() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTemplateGroupParams());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplate());
        }
        if (entity.getGroupingKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupingKey());
        }
        statement.bindLong(10, entity.getDeferredTill());
        statement.bindLong(11, entity.getRetryTill());
        final int _tmp_2 = entity.getSeen() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getConstraint() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getConstraint());
        }
        if (entity.getFallbackTemplate() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFallbackTemplate());
        }
        if (entity.getFallbackStrategy() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFallbackStrategy());
        }
        if (entity.getState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getState());
        }
        // Position 17 is the WHERE key; because it is the same id that was set at position 1, this
        // statement can only rewrite a row in place and cannot move it to another id.
        if (entity.getMessageId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMessageId());
        }
      }
    };
    // Identical binding to the ABORT update; only the conflict clause differs.
    this.__updateAdapterOfInAppPlacement_1 = new EntityDeletionOrUpdateAdapter<InAppPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `inapp_placement` SET `message_id` = ?,`inactive` = ?,`tags` = ?,`scope` = ?,`templateId` = ?,`templateParams` = ?,`templateGroupParams` = ?,`template` = ?,`grouping_key` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`constraint` = ?,`fallback_template` = ?,`fallback_strategy` = ?,`state` = ? WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppPlacement entity) {
        if (entity.getMessageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMessageId());
        }
        final int _tmp = entity.getInactive() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final String _tmp_1 = InappConverter.INSTANCE.fromArrayList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getScope() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getScope());
        }
        if (entity.getTemplateId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTemplateId());
        }
        if (entity.getTemplateParams() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTemplateParams());
        }
        if (entity.getTemplateGroupParams() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTemplateGroupParams());
        }
        if (entity.getTemplate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTemplate());
        }
        if (entity.getGroupingKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupingKey());
        }
        statement.bindLong(10, entity.getDeferredTill());
        statement.bindLong(11, entity.getRetryTill());
        final int _tmp_2 = entity.getSeen() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getConstraint() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getConstraint());
        }
        if (entity.getFallbackTemplate() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFallbackTemplate());
        }
        if (entity.getFallbackStrategy() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFallbackStrategy());
        }
        if (entity.getState() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getState());
        }
        if (entity.getMessageId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMessageId());
        }
      }
    };
    this.__preparedStmtOfClearPlacementsData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // WHERE 1 is true for every row, so this deletes the whole table.
        final String _query = "Delete from inapp_placement where 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from inapp_placement WHERE retry_till <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMessageState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Update inapp_placement set state = ? WHERE message_id =?";
        return _query;
      }
    };
    // Deletes every row whose message_id equals the bound value; a NULL binding matches nothing,
    // since NULL = NULL is not true in SQL.
    this.__preparedStmtOfDeletePlacementsByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete from inapp_placement WHERE message_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts any number of placements in one transaction, overwriting conflicting rows; if one
   * insert throws, all of them are rolled back.
   */
  @Override
  public void insertWithReplace(final InAppPlacement... placements) {
    // Checks that no suspending Room transaction is active before doing blocking work on this
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInAppPlacement.insert(placements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent class's upsert logic in one transaction, so every statement it issues commits
   * or rolls back together.
   */
  @Override
  public void upsert(final InAppPlacement placement) {
    __db.beginTransaction();
    try {
      // Any other DAO methods that super.upsert calls and that begin their own transactions nest
      // inside this one rather than committing separately.
      super.upsert(placement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the inapp_placement table inside a transaction.
   */
  @Override
  public void clearPlacementsData() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the outer finally returns it even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPlacementsData.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed; that count is dropped here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release must come after endTransaction, in the outer finally, so the statement goes back
      // whether the transaction commits or rolls back.
      __preparedStmtOfClearPlacementsData.release(_stmt);
    }
  }

  /**
   * Deletes every placement carrying the given message id; a null msgId removes nothing.
   */
  @Override
  public void deletePlacementsByMessageId(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlacementsByMessageId.acquire();
    int _argIndex = 1;
    // The parameter is bound before the transaction opens, and a null value is passed as SQL NULL.
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    // Nested try blocks: the inner one ends the transaction, the outer one releases the shared
    // statement.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeletePlacementsByMessageId.release(_stmt);
    }
  }

  /**
   * Returns every placement whose grouping key equals the argument, in no stated order; an empty
   * list comes back when none match.
   */
  @Override
  public List<InAppPlacement> getMessagesInGroup(final String groupingKey) {
    // SQLite matches column names without regard to case, so grouping_Key refers to the
    // grouping_key column.
    final String _sql = "Select * from inapp_placement WHERE grouping_Key = ?";
    // Takes a pooled query with room for one argument; it is handed back through release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and because = NULL never matches, the result is then always an empty
    // list.
    if (groupingKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupingKey);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal; the false flag leaves the cursor unwrapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index once, outside the loop; a missing column throws here instead of
      // returning a wrong value later.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "inactive");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
      final int _cursorIndexOfTemplateParams = CursorUtil.getColumnIndexOrThrow(_cursor, "templateParams");
      final int _cursorIndexOfTemplateGroupParams = CursorUtil.getColumnIndexOrThrow(_cursor, "templateGroupParams");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
      final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deferred_till");
      final int _cursorIndexOfRetryTill = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_till");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfConstraint = CursorUtil.getColumnIndexOrThrow(_cursor, "constraint");
      final int _cursorIndexOfFallbackTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_template");
      final int _cursorIndexOfFallbackStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_strategy");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // The list is sized to the cursor's row count, so it does not grow while rows are added.
      final List<InAppPlacement> _result = new ArrayList<InAppPlacement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InAppPlacement _item;
        final String _tmpMessageId;
        // Each nullable text column is checked with isNull first, so a NULL becomes Java null
        // instead of whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final boolean _tmpInactive;
        final int _tmp;
        // The 1/0 encoding is reversed: for example a stored 2 or -1 would also read back as true,
        // because only 0 means false.
        _tmp = _cursor.getInt(_cursorIndexOfInactive);
        _tmpInactive = _tmp != 0;
        final List<String> _tmpTags;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        // The tags string, which may be null, is handed to InappConverter to rebuild the list.
        _tmpTags = InappConverter.INSTANCE.fromString(_tmp_1);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        final String _tmpTemplateId;
        if (_cursor.isNull(_cursorIndexOfTemplateId)) {
          _tmpTemplateId = null;
        } else {
          _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        }
        final String _tmpTemplateParams;
        if (_cursor.isNull(_cursorIndexOfTemplateParams)) {
          _tmpTemplateParams = null;
        } else {
          _tmpTemplateParams = _cursor.getString(_cursorIndexOfTemplateParams);
        }
        final String _tmpTemplateGroupParams;
        if (_cursor.isNull(_cursorIndexOfTemplateGroupParams)) {
          _tmpTemplateGroupParams = null;
        } else {
          _tmpTemplateGroupParams = _cursor.getString(_cursorIndexOfTemplateGroupParams);
        }
        final String _tmpTemplate;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplate = null;
        } else {
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
        }
        final String _tmpGroupingKey;
        if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
          _tmpGroupingKey = null;
        } else {
          _tmpGroupingKey = _cursor.getString(_cursorIndexOfGroupingKey);
        }
        final long _tmpDeferredTill;
        // The long columns are read without null checks; they are the primitive fields the inserts
        // always bind.
        _tmpDeferredTill = _cursor.getLong(_cursorIndexOfDeferredTill);
        final long _tmpRetryTill;
        _tmpRetryTill = _cursor.getLong(_cursorIndexOfRetryTill);
        final boolean _tmpSeen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp_2 != 0;
        final String _tmpConstraint;
        if (_cursor.isNull(_cursorIndexOfConstraint)) {
          _tmpConstraint = null;
        } else {
          _tmpConstraint = _cursor.getString(_cursorIndexOfConstraint);
        }
        final String _tmpFallbackTemplate;
        if (_cursor.isNull(_cursorIndexOfFallbackTemplate)) {
          _tmpFallbackTemplate = null;
        } else {
          _tmpFallbackTemplate = _cursor.getString(_cursorIndexOfFallbackTemplate);
        }
        final String _tmpFallbackStrategy;
        if (_cursor.isNull(_cursorIndexOfFallbackStrategy)) {
          _tmpFallbackStrategy = null;
        } else {
          _tmpFallbackStrategy = _cursor.getString(_cursorIndexOfFallbackStrategy);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        // The constructor arguments follow the same sixteen-column order used by the inserts.
        _item = new InAppPlacement(_tmpMessageId,_tmpInactive,_tmpTags,_tmpScope,_tmpTemplateId,_tmpTemplateParams,_tmpTemplateGroupParams,_tmpTemplate,_tmpGroupingKey,_tmpDeferredTill,_tmpRetryTill,_tmpSeen,_tmpConstraint,_tmpFallbackTemplate,_tmpFallbackStrategy,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the same state on every row whose message id appears in messageIds and returns how many
   * rows changed.
   */
  @Override
  public int setBulkMessageState(final List<String> messageIds, final String state) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE inapp_placement SET state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE message_id IN (");
    final int _inputSize = messageIds.size();
    // Appends one comma-separated placeholder per id; for example three ids give "UPDATE
    // inapp_placement SET state = ? WHERE message_id IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled directly on the database instead of being pooled, since its text
    // varies with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // state takes position 1 because its placeholder comes before the IN list.
    if (state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, state);
    }
    // Ids start at position 2; with ids a, b and c they occupy positions 2, 3 and 4, and a null id
    // binds NULL, which matches no row.
    _argIndex = 2;
    // The loop visits ids in list order, so the n-th id in the list goes to position n + 1.
    for (String _item : messageIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is fully bound before the transaction opens; only its execution runs inside
    // it.
    __db.beginTransaction();
    try {
      // The returned count covers only rows actually matched; ids that appear twice in the list or
      // are absent from the table add nothing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one placement unless it conflicts with an existing row and returns the new row id.
   */
  @Override
  public long insertIgnoring(final InAppPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under INSERT OR IGNORE a conflict inserts nothing, and the Android statement then reports
      // -1 as the row id.
      final long _result = __insertionAdapterOfInAppPlacement_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns one row id per element, in list order.
   */
  @Override
  public List<Long> insertAll(final List<? extends InAppPlacement> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ABORT adapter, so a single conflict throws, and the transaction rolls back every
      // row inserted before it.
      final List<Long> _result = __insertionAdapterOfInAppPlacement_1.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row that has obj's message id; if no row has that id, nothing changes and no
   * error is raised.
   */
  @Override
  public void update(final InAppPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated; it is ignored here.
      __updateAdapterOfInAppPlacement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Like update, but conflicts caused by the new values are resolved by replacing the conflicting
   * rows.
   */
  @Override
  public void updateReplacing(final InAppPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the UPDATE OR REPLACE adapter; the affected row count is dropped.
      __updateAdapterOfInAppPlacement_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a caller-built query and returns the integer in the first column of the first row, for
   * example the count from a SELECT COUNT(*).
   */
  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // Only the first row and first column are read; any further rows or columns are ignored.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An empty result gives 0, so callers cannot tell no rows apart from a stored 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list, so no converter instances need to be supplied to the database;
   * InappConverter is reached through its INSTANCE field directly.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
