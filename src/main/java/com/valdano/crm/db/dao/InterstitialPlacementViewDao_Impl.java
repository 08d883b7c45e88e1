/*
 * Reads rows of the message_interstitial_view view through a Room database and turns each row into
 * an InterstitialPlacement wrapped in an InterstitialMessageView, together with the view's
 * grouping, property, campaign, meta, tenant and sent_at columns. Two of the queries share one
 * filter shape: skip DELETED rows and rows whose seen_count has reached max_limit, then collapse
 * rows into one per grouping key, or per message_id when the key is empty. One of them runs once,
 * blocking, against a caller-supplied time; the other returns a Flow that re-runs whenever the
 * view's tables change. A third method counts every row in the view without any filter.
 */
package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdano.crm.db.entity.InterstitialPlacement;
import com.valdano.crm.db.entity.converter.InterstitialStateConverter;
import com.valdano.crm.db.model.InterstitialState;
import com.valdano.crm.db.view.InterstitialMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Concrete DAO whose queries all go through the one database handle given at construction; it
 * holds no other mutable state, so each call stands on its own.
 */
public final class InterstitialPlacementViewDao_Impl extends InterstitialPlacementViewDao {
  /**
   * Database used for every query here and, in the Flow method, for the invalidation tracking that
   * decides when to re-query.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance per DAO, shared by both row-mapping loops to turn the stored state text
   * back into an InterstitialState.
   */
  private final InterstitialStateConverter __interstitialStateConverter = new InterstitialStateConverter();

  /**
   * Only stores the handle; no query runs until a method is called.
   */
  public InterstitialPlacementViewDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Blocking read of the messages that are active at currentTime, newest deferral first; returns
   * an empty list when no row matches, never null.
   */
  @Override
  public List<InterstitialMessageView> getUnreadMessageList(final long currentTime) {
    // The inner query filters and groups, and the outer query only sorts. deferred_till must be
    // strictly before the time and retry_till at or after it, so with time 1000 a row deferred to
    // 900 and retrying until 1500 passes, while one deferred to exactly 1000 does not. A row with
    // max_limit 3 and seen_count 3 is dropped. HAVING MAX(deferred_till) also drops any group
    // whose largest deferred_till is 0 or NULL, because SQLite treats those as false.
    final String _sql = "Select * from (Select * from message_interstitial_view where deferred_till < ? AND retry_till >= ? AND state != 'DELETED' AND seen_count < max_limit  GROUP BY CASE WHEN grouping_key <> '' THEN grouping_key ELSE message_id END HAVING MAX(deferred_till))  ORDER BY deferred_till DESC";
    // Two placeholders are reserved because the same time is compared against both deferred_till
    // and retry_till.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are 1-based; the first is the deferred_till bound.
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    // The same value is bound again for the retry_till bound, so both checks use one instant.
    _statement.bindLong(_argIndex, currentTime);
    // This call blocks the calling thread, so Room rejects it while a coroutine transaction is in
    // progress rather than risk contending with that transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly without copying the cursor and without a cancellation signal; the
    // caller owns the cursor until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, so the per-row reads below
      // are plain index lookups; a missing column throws here before any row is mapped.
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deferred_till");
      final int _cursorIndexOfRetryTill = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_till");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfConstraint = CursorUtil.getColumnIndexOrThrow(_cursor, "constraint");
      final int _cursorIndexOfFallbackTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_template");
      final int _cursorIndexOfFallbackStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_strategy");
      final int _cursorIndexOfRateLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_limit");
      final int _cursorIndexOfLastPostedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_posted_timestamp");
      final int _cursorIndexOfMaxLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "max_limit");
      final int _cursorIndexOfSeenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_count");
      final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<InterstitialMessageView> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpGroupingKey;
        // Each text column is null-checked so that a SQL NULL stays a Java null instead of being
        // read as text.
        if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
          _tmpGroupingKey = null;
        } else {
          _tmpGroupingKey = _cursor.getString(_cursorIndexOfGroupingKey);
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
        // sent_at is read as a primitive with no null check, unlike the text columns.
        final long _tmpSentAt;
        _tmpSentAt = _cursor.getLong(_cursorIndexOfSentAt);
        final String _tmpPlacementId;
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _tmpPlacementId = null;
        } else {
          _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfState);
        }
        final InterstitialState _tmpState;
        // The raw state text, possibly null, is handed to the converter as is; how null or unknown
        // text maps to a state is decided there.
        _tmpState = __interstitialStateConverter.toStateData(_tmp);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        final String _tmpTemplate;
        if (_cursor.isNull(_cursorIndexOfTemplate)) {
          _tmpTemplate = null;
        } else {
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
        }
        final long _tmpDeferredTill;
        _tmpDeferredTill = _cursor.getLong(_cursorIndexOfDeferredTill);
        final long _tmpRetryTill;
        _tmpRetryTill = _cursor.getLong(_cursorIndexOfRetryTill);
        final boolean _tmpSeen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
        // SQLite has no boolean type, so any non-zero integer counts as seen: 1 or 2 both give
        // true, and only 0 gives false.
        _tmpSeen = _tmp_1 != 0;
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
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
        final String _tmpRateLimit;
        if (_cursor.isNull(_cursorIndexOfRateLimit)) {
          _tmpRateLimit = null;
        } else {
          _tmpRateLimit = _cursor.getString(_cursorIndexOfRateLimit);
        }
        // Read into a boxed Long so that a NULL last_posted_timestamp stays null instead of
        // becoming a number.
        final Long _tmpLastPostedTimestamp;
        if (_cursor.isNull(_cursorIndexOfLastPostedTimestamp)) {
          _tmpLastPostedTimestamp = null;
        } else {
          _tmpLastPostedTimestamp = _cursor.getLong(_cursorIndexOfLastPostedTimestamp);
        }
        final int _tmpMaxLimit;
        _tmpMaxLimit = _cursor.getInt(_cursorIndexOfMaxLimit);
        final int _tmpSeenCount;
        _tmpSeenCount = _cursor.getInt(_cursorIndexOfSeenCount);
        // Constructor arguments are positional, so their order must match the
        // InterstitialPlacement constructor exactly; the primitive columns deferred_till,
        // retry_till, max_limit and seen_count are passed as read, without null checks.
        final InterstitialPlacement _tmpPlacement = new InterstitialPlacement(_tmpPlacementId,_tmpMessageId,_tmpState,_tmpScope,_tmpTemplate,_tmpDeferredTill,_tmpRetryTill,_tmpSeen,_tmpCategory,_tmpConstraint,_tmpFallbackTemplate,_tmpFallbackStrategy,_tmpRateLimit,_tmpLastPostedTimestamp,_tmpMaxLimit,_tmpSeenCount);
        // The placement is nested inside the view object, with the view's own columns beside it.
        final InterstitialMessageView _item = new InterstitialMessageView(_tmpPlacement,_tmpGroupingKey,_tmpProperties,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike the blocking query, this one does not require the deferral time to have passed, so rows
   * deferred into the future are included, and only retry_till is compared with the timestamp.
   */
  @Override
  public Flow<List<InterstitialMessageView>> getMessageFlow(final long timestamp) {
    // Ordering puts unseen rows (seen 0) ahead of seen ones, and within each group the latest
    // deferred_till comes first; grouping and the HAVING filter behave as in the blocking query.
    final String _sql = "Select * from ( Select * from message_interstitial_view WHERE retry_till >= ? AND state != 'DELETED' AND seen_count < max_limit GROUP BY CASE WHEN grouping_key <> '' THEN grouping_key ELSE message_id END HAVING MAX(deferred_till))  ORDER BY seen ASC, deferred_till DESC";
    // The statement is built and bound once here and reused for every emission of the Flow, so the
    // timestamp stays fixed for the Flow's whole life; a new time needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    // Room watches the named table and re-runs the callable on each change to it, emitting a fresh
    // list; the query runs outside a transaction, as the false argument sets.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"message_interstitial_view"}, new Callable<List<InterstitialMessageView>>() {
      @Override
      @NonNull
      public List<InterstitialMessageView> call() throws Exception {
        // No suspending-transaction assertion is made here because Room runs this callable itself
        // off the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfDeferredTill = CursorUtil.getColumnIndexOrThrow(_cursor, "deferred_till");
          final int _cursorIndexOfRetryTill = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_till");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfConstraint = CursorUtil.getColumnIndexOrThrow(_cursor, "constraint");
          final int _cursorIndexOfFallbackTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_template");
          final int _cursorIndexOfFallbackStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "fallback_strategy");
          final int _cursorIndexOfRateLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_limit");
          final int _cursorIndexOfLastPostedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_posted_timestamp");
          final int _cursorIndexOfMaxLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "max_limit");
          final int _cursorIndexOfSeenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seen_count");
          final int _cursorIndexOfGroupingKey = CursorUtil.getColumnIndexOrThrow(_cursor, "grouping_key");
          final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
          final int _cursorIndexOfSentAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
          // Sized from the cursor's row count, as in the blocking query.
          final List<InterstitialMessageView> _result = new ArrayList<InterstitialMessageView>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpGroupingKey;
            if (_cursor.isNull(_cursorIndexOfGroupingKey)) {
              _tmpGroupingKey = null;
            } else {
              _tmpGroupingKey = _cursor.getString(_cursorIndexOfGroupingKey);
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
            _tmpSentAt = _cursor.getLong(_cursorIndexOfSentAt);
            final String _tmpPlacementId;
            if (_cursor.isNull(_cursorIndexOfPlacementId)) {
              _tmpPlacementId = null;
            } else {
              _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
            }
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfState);
            }
            final InterstitialState _tmpState;
            // Same converter instance as the blocking query; both loops map columns identically,
            // so a change to one mapping must be made in both.
            _tmpState = __interstitialStateConverter.toStateData(_tmp);
            final String _tmpScope;
            if (_cursor.isNull(_cursorIndexOfScope)) {
              _tmpScope = null;
            } else {
              _tmpScope = _cursor.getString(_cursorIndexOfScope);
            }
            final String _tmpTemplate;
            if (_cursor.isNull(_cursorIndexOfTemplate)) {
              _tmpTemplate = null;
            } else {
              _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
            }
            final long _tmpDeferredTill;
            _tmpDeferredTill = _cursor.getLong(_cursorIndexOfDeferredTill);
            final long _tmpRetryTill;
            _tmpRetryTill = _cursor.getLong(_cursorIndexOfRetryTill);
            final boolean _tmpSeen;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp_1 != 0;
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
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
            final String _tmpRateLimit;
            if (_cursor.isNull(_cursorIndexOfRateLimit)) {
              _tmpRateLimit = null;
            } else {
              _tmpRateLimit = _cursor.getString(_cursorIndexOfRateLimit);
            }
            final Long _tmpLastPostedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastPostedTimestamp)) {
              _tmpLastPostedTimestamp = null;
            } else {
              _tmpLastPostedTimestamp = _cursor.getLong(_cursorIndexOfLastPostedTimestamp);
            }
            final int _tmpMaxLimit;
            _tmpMaxLimit = _cursor.getInt(_cursorIndexOfMaxLimit);
            final int _tmpSeenCount;
            _tmpSeenCount = _cursor.getInt(_cursorIndexOfSeenCount);
            // Built in the same argument order as in the blocking query.
            final InterstitialPlacement _tmpPlacement = new InterstitialPlacement(_tmpPlacementId,_tmpMessageId,_tmpState,_tmpScope,_tmpTemplate,_tmpDeferredTill,_tmpRetryTill,_tmpSeen,_tmpCategory,_tmpConstraint,_tmpFallbackTemplate,_tmpFallbackStrategy,_tmpRateLimit,_tmpLastPostedTimestamp,_tmpMaxLimit,_tmpSeenCount);
            final InterstitialMessageView _item = new InterstitialMessageView(_tmpPlacement,_tmpGroupingKey,_tmpProperties,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement must stay alive because the
          // next invalidation re-runs this same callable with it.
          _cursor.close();
        }
      }

      // The shared statement is released only when the callable itself is collected, since no
      // single run knows it is the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts every row of the view, including DELETED, deferred and exhausted ones, since the query
   * has no filter.
   */
  @Override
  public int getInterstitialMessagesCount() {
    // No placeholders, so nothing is bound and zero arguments are reserved below.
    final String _sql = "Select Count(*) from message_interstitial_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query normally yields one row; if the cursor is somehow empty the method returns 0
      // rather than failing.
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

  /**
   * Returns an empty list, so the database has no converter to supply from outside; the state
   * converter used here is created by this class itself.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
