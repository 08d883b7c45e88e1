/*
 * Reads notification drawer rows from the notif_drawer_message_view view through Room. There are
 * four list queries, which differ only in their WHERE filter and in whether they run inside a
 * transaction, plus one row count. Each list query binds the caller's time, opens a cursor and
 * resolves every column index by name once. For each row it builds a NotificationDrawerPlacement
 * from the placement columns and wraps it, with the message columns, in a
 * NotificationDrawerMessageView. All queries share the database handle and the state converter,
 * and each closes its cursor and releases its statement in a finally block.
 */
package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdano.crm.contract.model.PNState;
import com.valdano.crm.db.entity.NotificationDrawerPlacement;
import com.valdano.crm.db.entity.converter.PNStateConverter;
import com.valdano.crm.db.view.NotificationDrawerMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract NotificationDrawerViewDao methods as blocking SQL reads. Every query
 * method first calls assertNotSuspendingTransaction, so none of them may be called from a
 * coroutine context that carries a suspending Room transaction the current thread is not part of.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDrawerViewDao_Impl extends NotificationDrawerViewDao {
  // Database that all queries run against; it also owns the transactions opened by
  // getNotificationToDelete and getExpiredNotifications.
  private final RoomDatabase __db;

  // One converter instance, reused for every row, turns the stored state text into a PNState. It
  // is built here, so getRequiredConverters has nothing to ask for.
  private final PNStateConverter __pNStateConverter = new PNStateConverter();

  // Only stores the given database; nothing is queried until a DAO method is called.
  public NotificationDrawerViewDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns the messages that are due at currentTime, soonest-expiring first. A row passes when it
  // is RECEIVED or SCHEDULED, or when it still has posts left (posted_count below max_count) and
  // is neither DELETE nor DELETED. In both cases it also needs deferred_till <= currentTime <=
  // expires_at, with both bounds inclusive. Example with currentTime 1000: state SCHEDULED,
  // deferred_till 900 and expires_at 1500 passes; a row in another state with posted_count 3 and
  // max_count 3 fails; expires_at 999 fails.
  @Override
  public List<NotificationDrawerMessageView> getNewNotifications(final long currentTime) {
    // The same currentTime fills both placeholders. A NULL deferred_till makes the comparison NULL
    // in SQL, so such a row never passes here; the null branch for deferred_till below matters
    // only in the other list queries, which do not test that column.
    final String _sql = "Select * from notif_drawer_message_view \n        WHERE ((state = 'RECEIVED' OR state = 'SCHEDULED')\n        OR (posted_count < max_count AND state != 'DELETE' AND state != 'DELETED'))\n        AND deferred_till <= ?\n        AND expires_at >= ?\n        ORDER BY expires_at ASC";
    // Takes a pooled statement sized for two bind arguments. It goes back to the pool through
    // release in the finally block, so every exit path must reach that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes start at 1 and follow the order of the question marks in _sql.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    // Fails fast when the caller's coroutine context carries a suspending Room transaction that
    // this thread is not inside, instead of running the read outside that transaction.
    __db.assertNotSuspendingTransaction();
    // false reads through the cursor directly instead of copying it, and null passes no
    // cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name once, before the loop. getColumnIndexOrThrow throws
      // if the view lacks the column, so a renamed view column fails here before any row is read.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deferred_till");
      final int _cursorIndexOfRepeatIntervalMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_interval_millis");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_count");
      final int _cursorIndexOfPostedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_count");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
      final int _cursorIndexOfAssertRender = CursorUtil.getColumnIndexOrThrow(_cursor, "assert_render");
      // placementProperties feeds the placement's last constructor argument, while the properties
      // column further down feeds the view's content argument; keep the two apart when editing.
      final int _cursorIndexOfPlacementProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "placementProperties");
      final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
      // Sized from the cursor's row count so the list does not regrow. No matching rows gives an
      // empty list, never null.
      final List<NotificationDrawerMessageView> _result = new ArrayList<NotificationDrawerMessageView>(_cursor.getCount());
      // Adds one NotificationDrawerMessageView per row, in the expires_at order set by the query.
      while(_cursor.moveToNext()) {
        final NotificationDrawerPlacement _tmpPlacement;
        final String _tmpGrouping_key;
        // Each nullable text column is checked with isNull first, so a SQL NULL becomes an
        // explicit Java null.
        if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
          _tmpGrouping_key = null;
        } else {
          _tmpGrouping_key = _cursor.getString(_cursorIndexOfGroupingKey);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfProperties)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfProperties);
        }
        final String _tmpCampaign_id;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaign_id = null;
        } else {
          _tmpCampaign_id = _cursor.getString(_cursorIndexOfCampaignId);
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
        final long _tmpSent_at;
        // sent_at is read as a primitive with no null check, so a NULL there is not kept as null;
        // the value is whatever getLong returns.
        _tmpSent_at = _cursor.getLong(_cursorIndexOfSentAt);
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplate);
        }
        final PNState _tmpState;
        // The raw state text, which may be null, goes to the converter; what a null or unknown
        // text maps to is decided by PNStateConverter.toStateData.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfState);
        }
        _tmpState = __pNStateConverter.toStateData(_tmp);
        // deferred_till and repeat_interval_millis are held in boxed Long values so that a NULL
        // stays distinct from 0.
        final Long _tmpDefer_till;
        if (_cursor.isNull(_cursorIndexOfDeferredTill)) {
          _tmpDefer_till = null;
        } else {
          _tmpDefer_till = _cursor.getLong(_cursorIndexOfDeferredTill);
        }
        final Long _tmpRepeat_interval_millis;
        if (_cursor.isNull(_cursorIndexOfRepeatIntervalMillis)) {
          _tmpRepeat_interval_millis = null;
        } else {
          _tmpRepeat_interval_millis = _cursor.getLong(_cursorIndexOfRepeatIntervalMillis);
        }
        final int _tmpMax_count;
        // max_count, posted_count and expires_at are read as primitives without null checks.
        _tmpMax_count = _cursor.getInt(_cursorIndexOfMaxCount);
        final int _tmpPosted_count;
        _tmpPosted_count = _cursor.getInt(_cursorIndexOfPostedCount);
        final long _tmpExpires_at;
        _tmpExpires_at = _cursor.getLong(_cursorIndexOfExpiresAt);
        final boolean _tmpAssert_render;
        final int _tmp_1;
        // SQLite has no boolean type: 0 maps to false and any other integer maps to true, so
        // stored values 1 and 5 both give true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfAssertRender);
        _tmpAssert_render = _tmp_1 != 0;
        final String _tmpProperties;
        if (_cursor.isNull(_cursorIndexOfPlacementProperties)) {
          _tmpProperties = null;
        } else {
          _tmpProperties = _cursor.getString(_cursorIndexOfPlacementProperties);
        }
        // Constructor arguments are positional, and several are Strings or Longs, so their order
        // must match the NotificationDrawerPlacement constructor exactly; a swap still compiles.
        _tmpPlacement = new NotificationDrawerPlacement(_tmpMessageId,_tmpTemplateName,_tmpState,_tmpDefer_till,_tmpRepeat_interval_millis,_tmpMax_count,_tmpPosted_count,_tmpExpires_at,_tmpAssert_render,_tmpProperties);
        // The view object gets the placement plus the message-level columns: grouping_key,
        // properties as content, tenant, campaign_id, meta and sent_at.
        _result.add(new NotificationDrawerMessageView(_tmpPlacement,_tmpGrouping_key,_tmpContent,_tmpTenant,_tmpCampaign_id,_tmpMeta,_tmpSent_at));
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message whose state is exactly DELETE; rows in DELETED are not matched. The
  // query has no ORDER BY, so the order is not fixed. The read runs inside a transaction.
  @Override
  public List<NotificationDrawerMessageView> getNotificationToDelete() {
    final String _sql = "SELECT * FROM notif_drawer_message_view WHERE state = 'DELETE'";
    // The query has no placeholders, so the pooled statement is acquired with a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the row count used to size the list and the rows that are read in one
    // consistent view. It must be ended in the outer finally on every path.
    __db.beginTransaction();
    try {
      // The cursor is opened inside the try, so a failing query still reaches endTransaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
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
        final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
        final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
        final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
        final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
        final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
        final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
        final List<NotificationDrawerMessageView> _result = new ArrayList<NotificationDrawerMessageView>(_cursor.getCount());
        // Maps each row like getNewNotifications: nullable text and the two Long columns keep NULL
        // as null, state goes through the converter, and assert_render becomes a boolean.
        while(_cursor.moveToNext()) {
          final NotificationDrawerPlacement _tmpPlacement;
          final String _tmpGrouping_key;
          if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
            _tmpGrouping_key = null;
          } else {
            _tmpGrouping_key = _cursor.getString(_cursorIndexOfGroupingKey);
          }
          final String _tmpContent;
          if (_cursor.isNull(_cursorIndexOfProperties)) {
            _tmpContent = null;
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfProperties);
          }
          final String _tmpCampaign_id;
          if (_cursor.isNull(_cursorIndexOfCampaignId)) {
            _tmpCampaign_id = null;
          } else {
            _tmpCampaign_id = _cursor.getString(_cursorIndexOfCampaignId);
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
          final long _tmpSent_at;
          _tmpSent_at = _cursor.getLong(_cursorIndexOfSentAt);
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTemplateName;
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpTemplateName = null;
          } else {
            _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplate);
          }
          final PNState _tmpState;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfState);
          }
          // The filter matches only the stored text DELETE, so the converter sees that text for
          // every row here.
          _tmpState = __pNStateConverter.toStateData(_tmp);
          final Long _tmpDefer_till;
          if (_cursor.isNull(_cursorIndexOfDeferredTill)) {
            _tmpDefer_till = null;
          } else {
            _tmpDefer_till = _cursor.getLong(_cursorIndexOfDeferredTill);
          }
          final Long _tmpRepeat_interval_millis;
          if (_cursor.isNull(_cursorIndexOfRepeatIntervalMillis)) {
            _tmpRepeat_interval_millis = null;
          } else {
            _tmpRepeat_interval_millis = _cursor.getLong(_cursorIndexOfRepeatIntervalMillis);
          }
          final int _tmpMax_count;
          _tmpMax_count = _cursor.getInt(_cursorIndexOfMaxCount);
          final int _tmpPosted_count;
          _tmpPosted_count = _cursor.getInt(_cursorIndexOfPostedCount);
          final long _tmpExpires_at;
          _tmpExpires_at = _cursor.getLong(_cursorIndexOfExpiresAt);
          final boolean _tmpAssert_render;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfAssertRender);
          _tmpAssert_render = _tmp_1 != 0;
          final String _tmpProperties;
          if (_cursor.isNull(_cursorIndexOfPlacementProperties)) {
            _tmpProperties = null;
          } else {
            _tmpProperties = _cursor.getString(_cursorIndexOfPlacementProperties);
          }
          _tmpPlacement = new NotificationDrawerPlacement(_tmpMessageId,_tmpTemplateName,_tmpState,_tmpDefer_till,_tmpRepeat_interval_millis,_tmpMax_count,_tmpPosted_count,_tmpExpires_at,_tmpAssert_render,_tmpProperties);
          _result.add(new NotificationDrawerMessageView(_tmpPlacement,_tmpGrouping_key,_tmpContent,_tmpTenant,_tmpCampaign_id,_tmpMeta,_tmpSent_at));
        }
        // Marked successful only after the last row is mapped. If mapping throws, this is skipped
        // and endTransaction rolls back, which changes nothing because the transaction only reads.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed here, before the outer finally ends the transaction, so no open
        // cursor outlives it.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs on every exit; it commits when the transaction was marked successful and rolls back
      // otherwise.
      __db.endTransaction();
    }
  }

  // Returns RECEIVED or SCHEDULED messages whose expires_at is at or before currentTime, that is,
  // messages that expired while still in one of those states. The order is not fixed because the
  // query has no ORDER BY. A row whose expires_at equals currentTime also passes the expires_at >=
  // ? test in getNewNotifications, so both methods can return it for the same time.
  @Override
  public List<NotificationDrawerMessageView> getUnprocessedExpiredNotifications(
      final long currentTime) {
    final String _sql = "Select * from notif_drawer_message_view WHERE (state = 'RECEIVED' OR state = 'SCHEDULED') AND expires_at <= ?";
    // One bind argument for the single expires_at placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
      final List<NotificationDrawerMessageView> _result = new ArrayList<NotificationDrawerMessageView>(_cursor.getCount());
      // Uses the same column-to-constructor mapping as the other list queries; deferred_till can
      // be null here because this filter does not test it.
      while(_cursor.moveToNext()) {
        final NotificationDrawerPlacement _tmpPlacement;
        final String _tmpGrouping_key;
        if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
          _tmpGrouping_key = null;
        } else {
          _tmpGrouping_key = _cursor.getString(_cursorIndexOfGroupingKey);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfProperties)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfProperties);
        }
        final String _tmpCampaign_id;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaign_id = null;
        } else {
          _tmpCampaign_id = _cursor.getString(_cursorIndexOfCampaignId);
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
        final long _tmpSent_at;
        _tmpSent_at = _cursor.getLong(_cursorIndexOfSentAt);
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpTemplateName;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplateName = null;
        } else {
          _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplate);
        }
        final PNState _tmpState;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfState);
        }
        // In this query only RECEIVED or SCHEDULED text reaches the converter.
        _tmpState = __pNStateConverter.toStateData(_tmp);
        final Long _tmpDefer_till;
        if (_cursor.isNull(_cursorIndexOfDeferredTill)) {
          _tmpDefer_till = null;
        } else {
          _tmpDefer_till = _cursor.getLong(_cursorIndexOfDeferredTill);
        }
        final Long _tmpRepeat_interval_millis;
        if (_cursor.isNull(_cursorIndexOfRepeatIntervalMillis)) {
          _tmpRepeat_interval_millis = null;
        } else {
          _tmpRepeat_interval_millis = _cursor.getLong(_cursorIndexOfRepeatIntervalMillis);
        }
        final int _tmpMax_count;
        _tmpMax_count = _cursor.getInt(_cursorIndexOfMaxCount);
        final int _tmpPosted_count;
        _tmpPosted_count = _cursor.getInt(_cursorIndexOfPostedCount);
        final long _tmpExpires_at;
        _tmpExpires_at = _cursor.getLong(_cursorIndexOfExpiresAt);
        final boolean _tmpAssert_render;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAssertRender);
        _tmpAssert_render = _tmp_1 != 0;
        final String _tmpProperties;
        if (_cursor.isNull(_cursorIndexOfPlacementProperties)) {
          _tmpProperties = null;
        } else {
          _tmpProperties = _cursor.getString(_cursorIndexOfPlacementProperties);
        }
        _tmpPlacement = new NotificationDrawerPlacement(_tmpMessageId,_tmpTemplateName,_tmpState,_tmpDefer_till,_tmpRepeat_interval_millis,_tmpMax_count,_tmpPosted_count,_tmpExpires_at,_tmpAssert_render,_tmpProperties);
        _result.add(new NotificationDrawerMessageView(_tmpPlacement,_tmpGrouping_key,_tmpContent,_tmpTenant,_tmpCampaign_id,_tmpMeta,_tmpSent_at));
      }
      // When nothing has expired the caller gets an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every message with expires_at at or before currentTime, whatever its state, so DELETE
  // and DELETED rows are included. For the same time, the result is a superset of
  // getUnprocessedExpiredNotifications. Like getNotificationToDelete, it reads inside a
  // transaction.
  @Override
  public List<NotificationDrawerMessageView> getExpiredNotifications(final long currentTime) {
    final String _sql = "SELECT * FROM notif_drawer_message_view WHERE expires_at <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    __db.assertNotSuspendingTransaction();
    // The transaction begins only after the argument is bound and the assert passes, so a failure
    // before this line needs no endTransaction.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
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
        final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
        final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
        final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
        final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
        final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
        final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
        final List<NotificationDrawerMessageView> _result = new ArrayList<NotificationDrawerMessageView>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final NotificationDrawerPlacement _tmpPlacement;
          final String _tmpGrouping_key;
          if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
            _tmpGrouping_key = null;
          } else {
            _tmpGrouping_key = _cursor.getString(_cursorIndexOfGroupingKey);
          }
          final String _tmpContent;
          if (_cursor.isNull(_cursorIndexOfProperties)) {
            _tmpContent = null;
          } else {
            _tmpContent = _cursor.getString(_cursorIndexOfProperties);
          }
          final String _tmpCampaign_id;
          if (_cursor.isNull(_cursorIndexOfCampaignId)) {
            _tmpCampaign_id = null;
          } else {
            _tmpCampaign_id = _cursor.getString(_cursorIndexOfCampaignId);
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
          final long _tmpSent_at;
          _tmpSent_at = _cursor.getLong(_cursorIndexOfSentAt);
          final String _tmpMessageId;
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null;
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
          }
          final String _tmpTemplateName;
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpTemplateName = null;
          } else {
            _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplate);
          }
          final PNState _tmpState;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfState);
          }
          // Any stored state, including DELETE and DELETED, can reach the converter in this query.
          _tmpState = __pNStateConverter.toStateData(_tmp);
          final Long _tmpDefer_till;
          if (_cursor.isNull(_cursorIndexOfDeferredTill)) {
            _tmpDefer_till = null;
          } else {
            _tmpDefer_till = _cursor.getLong(_cursorIndexOfDeferredTill);
          }
          final Long _tmpRepeat_interval_millis;
          if (_cursor.isNull(_cursorIndexOfRepeatIntervalMillis)) {
            _tmpRepeat_interval_millis = null;
          } else {
            _tmpRepeat_interval_millis = _cursor.getLong(_cursorIndexOfRepeatIntervalMillis);
          }
          final int _tmpMax_count;
          _tmpMax_count = _cursor.getInt(_cursorIndexOfMaxCount);
          final int _tmpPosted_count;
          _tmpPosted_count = _cursor.getInt(_cursorIndexOfPostedCount);
          final long _tmpExpires_at;
          _tmpExpires_at = _cursor.getLong(_cursorIndexOfExpiresAt);
          final boolean _tmpAssert_render;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfAssertRender);
          _tmpAssert_render = _tmp_1 != 0;
          final String _tmpProperties;
          if (_cursor.isNull(_cursorIndexOfPlacementProperties)) {
            _tmpProperties = null;
          } else {
            _tmpProperties = _cursor.getString(_cursorIndexOfPlacementProperties);
          }
          _tmpPlacement = new NotificationDrawerPlacement(_tmpMessageId,_tmpTemplateName,_tmpState,_tmpDefer_till,_tmpRepeat_interval_millis,_tmpMax_count,_tmpPosted_count,_tmpExpires_at,_tmpAssert_render,_tmpProperties);
          _result.add(new NotificationDrawerMessageView(_tmpPlacement,_tmpGrouping_key,_tmpContent,_tmpTenant,_tmpCampaign_id,_tmpMeta,_tmpSent_at));
        }
        // Reached only after every row is mapped, so an exception during mapping ends the
        // transaction without marking it successful.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the inner finally has already closed the cursor and released
      // the statement.
      __db.endTransaction();
    }
  }

  // Counts all rows of the view, with no filter and no time argument.
  @Override
  public int getDrawerMessagesCount() {
    final String _sql = "Select Count(*) from notif_drawer_message_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Count(*) yields one row, so moveToFirst normally succeeds and column 0 holds the count; an
      // empty cursor falls back to 0.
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

  // Returns an empty, immutable list. This DAO needs no converter supplied from outside, because
  // it builds its own PNStateConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
