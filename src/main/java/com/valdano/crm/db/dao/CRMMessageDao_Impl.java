package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.CRMMessage;
import com.valdano.crm.db.model.MessageIdSentAtData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for crm_message, keyed by message_id. The insert adapters differ only in their conflict
 * strategy, as do the two update adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CRMMessageDao_Impl extends CRMMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CRMMessage> __insertionAdapterOfCRMMessage;

  private final EntityInsertionAdapter<CRMMessage> __insertionAdapterOfCRMMessage_1;

  private final EntityInsertionAdapter<CRMMessage> __insertionAdapterOfCRMMessage_2;

  private final EntityDeletionOrUpdateAdapter<CRMMessage> __updateAdapterOfCRMMessage;

  private final EntityDeletionOrUpdateAdapter<CRMMessage> __updateAdapterOfCRMMessage_1;

  private final SharedSQLiteStatement __preparedStmtOfClearMessageData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

  public CRMMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCRMMessage = new EntityInsertionAdapter<CRMMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `crm_message` (`message_id`,`grouping_key`,`source`,`destination`,`properties`,`campaign_id`,`meta`,`tenant`,`sent_at`,`expires_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMMessage entity) {
        __bindCRMMessage(statement, entity);
      }
    };
    this.__insertionAdapterOfCRMMessage_1 = new EntityInsertionAdapter<CRMMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `crm_message` (`message_id`,`grouping_key`,`source`,`destination`,`properties`,`campaign_id`,`meta`,`tenant`,`sent_at`,`expires_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMMessage entity) {
        __bindCRMMessage(statement, entity);
      }
    };
    this.__insertionAdapterOfCRMMessage_2 = new EntityInsertionAdapter<CRMMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `crm_message` (`message_id`,`grouping_key`,`source`,`destination`,`properties`,`campaign_id`,`meta`,`tenant`,`sent_at`,`expires_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMMessage entity) {
        __bindCRMMessage(statement, entity);
      }
    };
    this.__updateAdapterOfCRMMessage = new EntityDeletionOrUpdateAdapter<CRMMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `crm_message` SET `message_id` = ?,`grouping_key` = ?,`source` = ?,`destination` = ?,`properties` = ?,`campaign_id` = ?,`meta` = ?,`tenant` = ?,`sent_at` = ?,`expires_at` = ? WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMMessage entity) {
        __bindCRMMessage(statement, entity);
        // message_id is bound again for the WHERE clause (slot 11).
        statement.bindString(11, entity.getMessageId());
      }
    };
    this.__updateAdapterOfCRMMessage_1 = new EntityDeletionOrUpdateAdapter<CRMMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `crm_message` SET `message_id` = ?,`grouping_key` = ?,`source` = ?,`destination` = ?,`properties` = ?,`campaign_id` = ?,`meta` = ?,`tenant` = ?,`sent_at` = ?,`expires_at` = ? WHERE `message_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMMessage entity) {
        __bindCRMMessage(statement, entity);
        statement.bindString(11, entity.getMessageId());
      }
    };
    this.__preparedStmtOfClearMessageData = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM crm_message  WHERE _id NOT IN (SELECT message_id FROM inapp_placement)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM crm_message WHERE expires_at < ? AND _id NOT IN (SELECT message_id FROM inapp_placement)";
        return _query;
      }
    };
  }

  private static void __bindCRMMessage(@NonNull final SupportSQLiteStatement statement,
      @NonNull final CRMMessage entity) {
    statement.bindString(1, entity.getMessageId());
    if (entity.getGroupingKey() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getGroupingKey());
    }
    statement.bindString(3, entity.getSource());
    statement.bindString(4, entity.getDestination());
    statement.bindString(5, entity.getProperties());
    if (entity.getCampaignId() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCampaignId());
    }
    statement.bindString(7, entity.getMeta());
    if (entity.getTenant() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getTenant());
    }
    statement.bindLong(9, entity.getSentAt());
    statement.bindLong(10, entity.getExpiresAt());
  }

  @Override
  public long insertIgnoring(final CRMMessage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // -1 when a row with this message_id already exists; upsert then updates it.
      final long _result = __insertionAdapterOfCRMMessage.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends CRMMessage> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfCRMMessage_1.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithReplace(final CRMMessage... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCRMMessage_2.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CRMMessage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCRMMessage.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReplacing(final CRMMessage obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCRMMessage_1.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearMessageData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessageData.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMessageData.release(_stmt);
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
  public List<String> getMessageIdListByCampaignId(final String campaignId) {
    final String _sql = "SELECT _id, sent_at FROM crm_message WHERE campaign_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (campaignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, campaignId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The first selected column is the id; sent_at is not read.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
  public List<MessageIdSentAtData> getExistingMessageData() {
    final String _sql = "SELECT _id, campaign_id, sent_at FROM crm_message WHERE _id IN (SELECT message_id FROM inapp_placement)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The query names the message id `_id`; it fills the POJO's message_id.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
      final List<MessageIdSentAtData> _result = new ArrayList<MessageIdSentAtData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageIdSentAtData _item;
        final String _tmpMessage_id;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessage_id = null;
        } else {
          _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
        }
        final long _tmpSent_at;
        _tmpSent_at = _cursor.getLong(_cursorIndexOfSentAt);
        _item = new MessageIdSentAtData(_tmpMessage_id,_tmpSent_at);
        _result.add(_item);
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
