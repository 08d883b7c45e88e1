package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdano.crm.db.entity.InboxPlacement;
import com.valdano.crm.db.view.NotifInboxMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads inbox messages and counts for the notification inbox. The DAO's annotations name an
 * `inbox_placement` table and columns (posted_at, state, ttl, crm_message._id) that the database
 * does not build, so the queries here read the `message_inbox_view` that CrmDatabase_Impl creates,
 * with the inbox window of the checked-in MessagePlacementDao_Impl (scope INBOX, deferred_till <
 * now <= retry_till). Each repeated parameter takes its own placeholder, bound with the same value.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotifInboxViewDao_Impl extends NotifInboxViewDao {
  private final RoomDatabase __db;

  public NotifInboxViewDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<NotifInboxMessageView> getMessageList(final long timestamp, final int limit, final int offset) {
    final String _sql = "Select * from message_inbox_view WHERE scope = 'INBOX' AND deferred_till < ? AND retry_till >= ? ORDER BY sent_at DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotifInboxMessageView> _result = new ArrayList<NotifInboxMessageView>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comValdanoCrmDbViewNotifInboxMessageView(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNotifInboxListCount(final long currentTime) {
    final String _sql = "Select Count(*) from message_inbox_view WHERE scope = 'INBOX' AND deferred_till < ? AND retry_till >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      _statement.release();
    }
  }

  @Override
  public int getUnReadNotifCount(final long currentTime) {
    final String _sql = "Select Count(*) from message_inbox_view WHERE seen = 0 AND scope = 'INBOX' AND deferred_till < ? AND retry_till >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      _statement.release();
    }
  }

  @Override
  public int getReadNotifCount(final long currentTime) {
    final String _sql = "Select Count(*) from message_inbox_view WHERE seen = 1 AND scope = 'INBOX' AND deferred_till < ? AND retry_till >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      _statement.release();
    }
  }

  @Override
  public List<String> getMsgIdListByGroupingKey(final String groupKey, final long timestamp) {
    final String _sql = "Select message_id from message_inbox_view WHERE grouping_key = ? AND scope = 'INBOX' AND deferred_till < ? AND retry_till >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
  public Flow<List<NotifInboxMessageView>> getMessageFlow(final long timestamp) {
    final String _sql = "Select * from message_inbox_view WHERE scope = 'INBOX' AND deferred_till < ? AND retry_till >= ? ORDER BY sent_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    // The query re-runs and a new list is emitted each time Room reports a change to a table under
    // the view.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"message_inbox_view"}, new Callable<List<NotifInboxMessageView>>() {
      @Override
      @NonNull
      public List<NotifInboxMessageView> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NotifInboxMessageView> _result = new ArrayList<NotifInboxMessageView>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comValdanoCrmDbViewNotifInboxMessageView(_cursor));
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
  public List<NotifInboxMessageView> getUnreadMessageList(final long currentTime) {
    final String _sql = "Select * from message_inbox_view WHERE seen = 0 AND scope = 'INBOX' AND deferred_till < ? AND retry_till >= ? ORDER BY deferred_till ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<NotifInboxMessageView> _result = new ArrayList<NotifInboxMessageView>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comValdanoCrmDbViewNotifInboxMessageView(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getInboxMessagesCount() {
    final String _sql = "Select Count(*) from message_inbox_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Columns are looked up by name; a column the query does not select leaves its field null, 0
  // or false.
  private NotifInboxMessageView __entityCursorConverter_comValdanoCrmDbViewNotifInboxMessageView(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndex(cursor, "placement_id");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndex(cursor, "message_id");
    final int _cursorIndexOfScope = CursorUtil.getColumnIndex(cursor, "scope");
    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndex(cursor, "template");
    final int _cursorIndexOfConstraint = CursorUtil.getColumnIndex(cursor, "constraint");
    final int _cursorIndexOfFallbackTemplate = CursorUtil.getColumnIndex(cursor, "fallback_template");
    final int _cursorIndexOfTemplateSupported = CursorUtil.getColumnIndex(cursor, "template_supported");
    final int _cursorIndexOfFallbackStrategy = CursorUtil.getColumnIndex(cursor, "fallback_strategy");
    final int _cursorIndexOfClickNav = CursorUtil.getColumnIndex(cursor, "click_nav");
    final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndex(cursor, "deferred_till");
    final int _cursorIndexOfRetryTill = CursorUtil.getColumnIndex(cursor, "retry_till");
    final int _cursorIndexOfSeen = CursorUtil.getColumnIndex(cursor, "seen");
    final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndex(cursor, "grouping_key");
    final int _cursorIndexOfProperties = CursorUtil.getColumnIndex(cursor, "properties");
    final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndex(cursor, "campaign_id");
    final int _cursorIndexOfMeta = CursorUtil.getColumnIndex(cursor, "meta");
    final int _cursorIndexOfTenant = CursorUtil.getColumnIndex(cursor, "tenant");
    final int _cursorIndexOfSentAt = CursorUtil.getColumnIndex(cursor, "sent_at");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final String _tmpPlacementId;
    if (_cursorIndexOfPlacementId == -1 || cursor.isNull(_cursorIndexOfPlacementId)) {
      _tmpPlacementId = null;
    } else {
      _tmpPlacementId = cursor.getString(_cursorIndexOfPlacementId);
    }
    final String _tmpMessageId;
    if (_cursorIndexOfMessageId == -1 || cursor.isNull(_cursorIndexOfMessageId)) {
      _tmpMessageId = null;
    } else {
      _tmpMessageId = cursor.getString(_cursorIndexOfMessageId);
    }
    final String _tmpScope;
    if (_cursorIndexOfScope == -1 || cursor.isNull(_cursorIndexOfScope)) {
      _tmpScope = null;
    } else {
      _tmpScope = cursor.getString(_cursorIndexOfScope);
    }
    final String _tmpTemplate;
    if (_cursorIndexOfTemplate == -1 || cursor.isNull(_cursorIndexOfTemplate)) {
      _tmpTemplate = null;
    } else {
      _tmpTemplate = cursor.getString(_cursorIndexOfTemplate);
    }
    final String _tmpConstraint;
    if (_cursorIndexOfConstraint == -1 || cursor.isNull(_cursorIndexOfConstraint)) {
      _tmpConstraint = null;
    } else {
      _tmpConstraint = cursor.getString(_cursorIndexOfConstraint);
    }
    final String _tmpFallbackTemplate;
    if (_cursorIndexOfFallbackTemplate == -1 || cursor.isNull(_cursorIndexOfFallbackTemplate)) {
      _tmpFallbackTemplate = null;
    } else {
      _tmpFallbackTemplate = cursor.getString(_cursorIndexOfFallbackTemplate);
    }
    final int _tmpTemplateSupportType;
    if (_cursorIndexOfTemplateSupported == -1) {
      _tmpTemplateSupportType = 0;
    } else {
      _tmpTemplateSupportType = cursor.getInt(_cursorIndexOfTemplateSupported);
    }
    final String _tmpFallbackStrategy;
    if (_cursorIndexOfFallbackStrategy == -1 || cursor.isNull(_cursorIndexOfFallbackStrategy)) {
      _tmpFallbackStrategy = null;
    } else {
      _tmpFallbackStrategy = cursor.getString(_cursorIndexOfFallbackStrategy);
    }
    final String _tmpClickNav;
    if (_cursorIndexOfClickNav == -1 || cursor.isNull(_cursorIndexOfClickNav)) {
      _tmpClickNav = null;
    } else {
      _tmpClickNav = cursor.getString(_cursorIndexOfClickNav);
    }
    final long _tmpDeferredTill;
    if (_cursorIndexOfDeferredTill == -1) {
      _tmpDeferredTill = 0;
    } else {
      _tmpDeferredTill = cursor.getLong(_cursorIndexOfDeferredTill);
    }
    final long _tmpRetryTill;
    if (_cursorIndexOfRetryTill == -1) {
      _tmpRetryTill = 0;
    } else {
      _tmpRetryTill = cursor.getLong(_cursorIndexOfRetryTill);
    }
    final boolean _tmpSeen;
    if (_cursorIndexOfSeen == -1) {
      _tmpSeen = false;
    } else {
      _tmpSeen = cursor.getInt(_cursorIndexOfSeen) != 0;
    }
    final String _tmpGroupingKey;
    if (_cursorIndexOfGroupingKey == -1 || cursor.isNull(_cursorIndexOfGroupingKey)) {
      _tmpGroupingKey = null;
    } else {
      _tmpGroupingKey = cursor.getString(_cursorIndexOfGroupingKey);
    }
    final String _tmpProperties;
    if (_cursorIndexOfProperties == -1 || cursor.isNull(_cursorIndexOfProperties)) {
      _tmpProperties = null;
    } else {
      _tmpProperties = cursor.getString(_cursorIndexOfProperties);
    }
    final String _tmpCampaignId;
    if (_cursorIndexOfCampaignId == -1 || cursor.isNull(_cursorIndexOfCampaignId)) {
      _tmpCampaignId = null;
    } else {
      _tmpCampaignId = cursor.getString(_cursorIndexOfCampaignId);
    }
    final String _tmpMeta;
    if (_cursorIndexOfMeta == -1 || cursor.isNull(_cursorIndexOfMeta)) {
      _tmpMeta = null;
    } else {
      _tmpMeta = cursor.getString(_cursorIndexOfMeta);
    }
    final String _tmpTenant;
    if (_cursorIndexOfTenant == -1 || cursor.isNull(_cursorIndexOfTenant)) {
      _tmpTenant = null;
    } else {
      _tmpTenant = cursor.getString(_cursorIndexOfTenant);
    }
    final long _tmpSentAt;
    if (_cursorIndexOfSentAt == -1) {
      _tmpSentAt = 0;
    } else {
      _tmpSentAt = cursor.getLong(_cursorIndexOfSentAt);
    }
    final long _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final InboxPlacement _tmpPlacement = new InboxPlacement(_tmpPlacementId,_tmpMessageId,_tmpScope,_tmpTemplate,_tmpConstraint,_tmpFallbackTemplate,_tmpTemplateSupportType,_tmpFallbackStrategy,_tmpClickNav,_tmpDeferredTill,_tmpRetryTill,_tmpSeen);
    _tmpPlacement.setId(_tmpId);
    return new NotifInboxMessageView(_tmpPlacement,_tmpGroupingKey,_tmpProperties,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAt);
  }
}
