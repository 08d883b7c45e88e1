/*
 * Reads in-app message rows from message_inapp_view and turns each one into an InappMessageView,
 * which wraps an InAppPlacement together with the properties, campaign, meta, tenant and sent-at
 * columns. getAllMessages runs once on the calling thread and returns a list. getAllMessagesFlow
 * returns a Flow that reruns the same row mapping whenever Room reports a change to
 * message_inapp_view. Both drop dismissed and inactive rows and compare retry_till with the
 * caller's time, but only the blocking query also requires deferred_till to have passed. The
 * RoomDatabase is set once in the constructor and shared by both queries.
 */
package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valdano.crm.db.entity.InAppPlacement;
import com.valdano.crm.db.entity.converter.InappConverter;
import com.valdano.crm.db.view.InappMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds only the database handle. Both queries acquire and release their own statement, so an
 * instance keeps no per-call state.
 */
public final class InappPlacementViewDao_Impl extends InappPlacementViewDao {
  private final RoomDatabase database;

  public InappPlacementViewDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public List<InappMessageView> getAllMessages(final long timeMillis) {
    // The same timeMillis fills both placeholders. With timeMillis 1000, a row with deferred_till
    // 900 and retry_till 1000 is returned, but a row with deferred_till 1000 is not, because the
    // first test is strict and the second inclusive. A row whose state is NULL also drops out,
    // since NULL != 'DISMISSED' is not true in SQL.
    final String _sql = "Select * from message_inapp_view where state != 'DISMISSED' and inactive = 0 AND deferred_till < ? AND retry_till >= ? ";
    // The 2 is the placeholder count and must match the number of ? marks and the binds that
    // follow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder indexes start at 1, not 0.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeMillis);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeMillis);
    // Lets Room reject this blocking call when it is made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // The cursor and the pooled statement are both released in the finally block, so an exception
    // during mapping does not leak either of them.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of producing wrong values row by row.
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
      final int _cursorIndexOfPropertiesString = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
      final int _cursorIndexOfSentAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
      // Sized to the row count, so the list does not grow while it fills.
      final List<InappMessageView> _result = new ArrayList<InappMessageView>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and returns an
      // empty list.
      while(_cursor.moveToNext()) {
        // Nullable text columns are checked with isNull first and kept as null instead of being
        // read as strings.
        final String _tmpPropertiesString;
        if (_cursor.isNull(_cursorIndexOfPropertiesString)) {
          _tmpPropertiesString = null;
        } else {
          _tmpPropertiesString = _cursor.getString(_cursorIndexOfPropertiesString);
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
        // sent_at is read straight into a primitive long with no null check, unlike the text
        // columns.
        final long _tmpSentAtMillis;
        _tmpSentAtMillis = _cursor.getLong(_cursorIndexOfSentAtMillis);
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        // Booleans are stored as integers, and any nonzero value reads as true, so 1 gives true
        // and 0 gives false. The query keeps only rows with inactive = 0, so this is false for
        // every row returned.
        final boolean _tmpInactive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInactive);
        _tmpInactive = _tmp != 0;
        // Tags are stored as one text value, which is passed, possibly null, to InappConverter to
        // become a list of strings.
        final List<String> _tmpTags;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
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
        // These are the same deferred_till and retry_till values the WHERE clause compared with
        // timeMillis.
        final long _tmpDeferredTill;
        _tmpDeferredTill = _cursor.getLong(_cursorIndexOfDeferredTill);
        final long _tmpRetryTill;
        _tmpRetryTill = _cursor.getLong(_cursorIndexOfRetryTill);
        final boolean _tmpSeen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
        // seen uses the same nonzero-means-true rule but is not filtered, so rows can arrive with
        // either value.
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
        // state goes through the usual null check, but given the WHERE clause it is never NULL or
        // 'DISMISSED' in returned rows.
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        // The arguments are positional, so their order must follow the InAppPlacement constructor.
        // Sixteen values go into the placement and five more go into the view.
        final InAppPlacement _tmpInAppPlacement = new InAppPlacement(_tmpMessageId,_tmpInactive,_tmpTags,_tmpScope,_tmpTemplateId,_tmpTemplateParams,_tmpTemplateGroupParams,_tmpTemplate,_tmpGroupingKey,_tmpDeferredTill,_tmpRetryTill,_tmpSeen,_tmpConstraint,_tmpFallbackTemplate,_tmpFallbackStrategy,_tmpState);
        // The view pairs the placement with the message-level columns. Properties, campaign_id,
        // meta and tenant may be null here, but sent_at cannot be.
        final InappMessageView _item = new InappMessageView(_tmpInAppPlacement,_tmpPropertiesString,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAtMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the statement back to the pool it was acquired from, so it must not be used
      // afterwards.
      _statement.release();
    }
  }

  @Override
  public Flow<List<InappMessageView>> getAllMessagesFlow(final long timeMillis) {
    // Unlike getAllMessages, this query ignores deferred_till. With timeMillis 1000, a row with
    // deferred_till 5000 and retry_till 2000 is emitted here but not returned by the blocking
    // query. The time is bound once, so later emissions keep comparing against that same
    // timeMillis, not the current time.
    final String _sql = "SELECT * FROM message_inapp_view where state != 'DISMISSED' and inactive = 0 AND retry_till >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeMillis);
    // Room runs the Callable when the Flow is collected and again after each invalidation of
    // message_inapp_view, emitting a fresh list each time. The false argument runs the query
    // outside a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"message_inapp_view"}, new Callable<List<InappMessageView>>() {
      @Override
      @NonNull
      public List<InappMessageView> call() throws Exception {
        // Each run opens a new cursor on the same bound statement. The mapping below follows
        // getAllMessages column for column.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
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
          final int _cursorIndexOfPropertiesString = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
          final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfTenant = CursorUtil.getColumnIndexOrThrow(_cursor, "tenant");
          final int _cursorIndexOfSentAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_at");
          final List<InappMessageView> _result = new ArrayList<InappMessageView>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpPropertiesString;
            if (_cursor.isNull(_cursorIndexOfPropertiesString)) {
              _tmpPropertiesString = null;
            } else {
              _tmpPropertiesString = _cursor.getString(_cursorIndexOfPropertiesString);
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
            final long _tmpSentAtMillis;
            _tmpSentAtMillis = _cursor.getLong(_cursorIndexOfSentAtMillis);
            final String _tmpMessageId;
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            }
            final boolean _tmpInactive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInactive);
            _tmpInactive = _tmp != 0;
            final List<String> _tmpTags;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            }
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
            // This is the same positional construction as in getAllMessages, so a change to either
            // entity's constructor must be made in both places.
            final InAppPlacement _tmpInAppPlacement = new InAppPlacement(_tmpMessageId,_tmpInactive,_tmpTags,_tmpScope,_tmpTemplateId,_tmpTemplateParams,_tmpTemplateGroupParams,_tmpTemplate,_tmpGroupingKey,_tmpDeferredTill,_tmpRetryTill,_tmpSeen,_tmpConstraint,_tmpFallbackTemplate,_tmpFallbackStrategy,_tmpState);
            final InappMessageView _item = new InappMessageView(_tmpInAppPlacement,_tmpPropertiesString,_tmpCampaignId,_tmpMeta,_tmpTenant,_tmpSentAtMillis);
            _result.add(_item);
          }
          // Each run builds a new ArrayList, so a collector never sees one list change between
          // emissions.
          return _result;
        } finally {
          // Only the cursor is closed on each run. The statement stays alive because later
          // invalidations rerun this Callable with it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is garbage-collected, which ties its
        // lifetime to the Flow and not to any single run.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because neither query needs a registered type converter: tags are
   * converted by calling InappConverter directly.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
