package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.InterstitialPlacement;
import com.valdano.crm.db.entity.converter.InterstitialStateConverter;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for interstitial_placement, keyed by message_id. The insert adapters differ only in
 * their conflict strategy, as do the two update adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InterstitialPlacementDao_Impl extends InterstitialPlacementDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InterstitialPlacement> __insertionAdapterOfInterstitialPlacement;

  // One converter instance serves every adapter in this class.
  private final InterstitialStateConverter __interstitialStateConverter = new InterstitialStateConverter();

  private final EntityInsertionAdapter<InterstitialPlacement> __insertionAdapterOfInterstitialPlacement_1;

  private final EntityInsertionAdapter<InterstitialPlacement> __insertionAdapterOfInterstitialPlacement_2;

  private final EntityDeletionOrUpdateAdapter<InterstitialPlacement> __updateAdapterOfInterstitialPlacement;

  private final EntityDeletionOrUpdateAdapter<InterstitialPlacement> __updateAdapterOfInterstitialPlacement_1;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlacementsByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessagePostedParams;

  private final SharedSQLiteStatement __preparedStmtOfAcknowledgeMessage;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeenForInterstitial;

  private final SharedSQLiteStatement __preparedStmtOfClearPlacementsData;

  public InterstitialPlacementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterstitialPlacement = new EntityInsertionAdapter<InterstitialPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `interstitial_placement` (`placement_id`,`message_id`,`state`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`category`,`constraint`,`fallback_template`,`fallback_strategy`,`rate_limit`,`last_posted_timestamp`,`max_limit`,`seen_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterstitialPlacement entity) {
        __bindInterstitialPlacement(statement, entity);
      }
    };
    this.__insertionAdapterOfInterstitialPlacement_1 = new EntityInsertionAdapter<InterstitialPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `interstitial_placement` (`placement_id`,`message_id`,`state`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`category`,`constraint`,`fallback_template`,`fallback_strategy`,`rate_limit`,`last_posted_timestamp`,`max_limit`,`seen_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterstitialPlacement entity) {
        __bindInterstitialPlacement(statement, entity);
      }
    };
    this.__insertionAdapterOfInterstitialPlacement_2 = new EntityInsertionAdapter<InterstitialPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `interstitial_placement` (`placement_id`,`message_id`,`state`,`scope`,`template`,`deferred_till`,`retry_till`,`seen`,`category`,`constraint`,`fallback_template`,`fallback_strategy`,`rate_limit`,`last_posted_timestamp`,`max_limit`,`seen_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterstitialPlacement entity) {
        __bindInterstitialPlacement(statement, entity);
      }
    };
    this.__updateAdapterOfInterstitialPlacement = new EntityDeletionOrUpdateAdapter<InterstitialPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `interstitial_placement` SET `placement_id` = ?,`message_id` = ?,`state` = ?,`scope` = ?,`template` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`category` = ?,`constraint` = ?,`fallback_template` = ?,`fallback_strategy` = ?,`rate_limit` = ?,`last_posted_timestamp` = ?,`max_limit` = ?,`seen_count` = ? WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterstitialPlacement entity) {
        __bindInterstitialPlacement(statement, entity);
        statement.bindString(17, entity.getMessageId());
      }
    };
    this.__updateAdapterOfInterstitialPlacement_1 = new EntityDeletionOrUpdateAdapter<InterstitialPlacement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `interstitial_placement` SET `placement_id` = ?,`message_id` = ?,`state` = ?,`scope` = ?,`template` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`category` = ?,`constraint` = ?,`fallback_template` = ?,`fallback_strategy` = ?,`rate_limit` = ?,`last_posted_timestamp` = ?,`max_limit` = ?,`seen_count` = ? WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InterstitialPlacement entity) {
        __bindInterstitialPlacement(statement, entity);
        statement.bindString(17, entity.getMessageId());
      }
    };
    this.__preparedStmtOfDeletePlacementsByMessageId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM interstitial_placement WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The annotation's text names sent_at and ttl, which the interstitial table lacks (they are
        // the message's; a sent_at here would shadow the message's in message_interstitial_view).
        // As the generated drop and inbox DAOs do for the same annotation text, expiry goes by the
        // placement's retry_till, past which the view DAO never lists it.
        final String _query = "Delete from interstitial_placement WHERE retry_till <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE interstitial_placement SET state = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessagePostedParams = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE interstitial_placement SET posted_at = ?, seen_count = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAcknowledgeMessage = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "\n      UPDATE interstitial_placement SET acknowledged = 1 WHERE message_id = ?\n  ";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeenForInterstitial = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE interstitial_placement SET seen = 1 WHERE message_id = ? AND posted_at != 0";
        return _query;
      }
    };
    this.__preparedStmtOfClearPlacementsData = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM interstitial_placement";
        return _query;
      }
    };
  }

  private void __bindInterstitialPlacement(@NonNull final SupportSQLiteStatement statement,
      @NonNull final InterstitialPlacement entity) {
    statement.bindString(1, entity.getPlacementId());
    statement.bindString(2, entity.getMessageId());
    // State is stored as the converter's string form, the constant's name.
    statement.bindString(3, __interstitialStateConverter.fromStateData(entity.getState()));
    statement.bindString(4, entity.getScope());
    statement.bindString(5, entity.getTemplate());
    statement.bindLong(6, entity.getDeferredTill());
    statement.bindLong(7, entity.getRetryTill());
    final int _tmp = entity.getSeen() ? 1 : 0;
    statement.bindLong(8, _tmp);
    statement.bindString(9, entity.getCategory());
    if (entity.getConstraint() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getConstraint());
    }
    if (entity.getFallbackTemplate() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getFallbackTemplate());
    }
    if (entity.getFallbackStrategy() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getFallbackStrategy());
    }
    if (entity.getRateLimit() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getRateLimit());
    }
    if (entity.getLastPostedTimestamp() == null) {
      statement.bindNull(14);
    } else {
      statement.bindLong(14, entity.getLastPostedTimestamp());
    }
    statement.bindLong(15, entity.getMaxLimit());
    statement.bindLong(16, entity.getSeenCount());
  }

  @Override
  public long insertIgnoring(final InterstitialPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // -1 when a row with this message_id already exists; upsertReplacing then updates it.
      final long _result = __insertionAdapterOfInterstitialPlacement.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends InterstitialPlacement> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfInterstitialPlacement_1.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithReplace(final InterstitialPlacement... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterstitialPlacement_2.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final InterstitialPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInterstitialPlacement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReplacing(final InterstitialPlacement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInterstitialPlacement_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removePlacementsByMessageIdList(final List<String> msgList) {
    __db.beginTransaction();
    try {
      super.removePlacementsByMessageIdList(msgList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertReplacing(final InterstitialPlacement placement) {
    // The insert and the fallback update commit or roll back together.
    __db.beginTransaction();
    try {
      super.upsertReplacing(placement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlacementsByMessageId(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlacementsByMessageId.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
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
      __preparedStmtOfDeletePlacementsByMessageId.release(_stmt);
    }
  }

  @Override
  public int deleteExpiredMessages(final long currentTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentTime);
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

  @Override
  public void updateState(final String messageId, final String state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    if (state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, state);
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

  @Override
  public void updateMessagePostedParams(final String msgId, final long timestamp,
      final int seenCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessagePostedParams.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, seenCount);
    _argIndex = 3;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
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
      __preparedStmtOfUpdateMessagePostedParams.release(_stmt);
    }
  }

  @Override
  public void acknowledgeMessage(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAcknowledgeMessage.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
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
      __preparedStmtOfAcknowledgeMessage.release(_stmt);
    }
  }

  @Override
  public void markSeenForInterstitial(final String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSeenForInterstitial.acquire();
    int _argIndex = 1;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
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
      __preparedStmtOfMarkSeenForInterstitial.release(_stmt);
    }
  }

  @Override
  public void clearPlacementsData() {
    __db.assertNotSuspendingTransaction();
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

  @Override
  public Boolean getSeenStatus(final String messageId) {
    final String _sql = "SELECT seen FROM interstitial_placement WHERE message_id = ?";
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
      if (_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? null : _tmp != 0;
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
  public Long getLastSeenTimeStamp(final String messageId) {
    final String _sql = "SELECT last_seen FROM interstitial_placement WHERE message_id = ?";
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
      final Long _result;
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
      _statement.release();
    }
  }

  @Override
  public Integer getSeenCount(final String messageId) {
    final String _sql = "SELECT seen_count FROM interstitial_placement WHERE message_id = ?";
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
      final Integer _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
