/*
 * Stores and maintains rows of the crm_killswitch table, each holding a scope, a last_updated
 * time, a campaign_id and five nullable Boolean flags. The constructor prepares reusable
 * statements once against a single database: three insert variants that differ only in conflict
 * handling, a delete and two updates that match rows by campaign_id, and two bulk deletes. Each
 * insert, update and delete method runs its statement inside its own transaction, so a failure
 * leaves the table unchanged. getKillswitchData and executeRawQuery read through a cursor without
 * a transaction and close it before returning. Boolean flags are written as 1, 0 or NULL.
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

import com.valdano.crm.db.entity.CRMKillswitch;
import com.valdano.crm.db.model.CampaignIdTimestampData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CRMKillswitchDao_Impl extends CRMKillswitchDao {
  /**
   * Database that owns every statement and transaction below.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eight columns in table order and replaces an existing row on a conflict; both
   * insertAll and insertWithReplace use it.
   */
  private final EntityInsertionAdapter<CRMKillswitch> __insertionAdapterOfCRMKillswitch;

  /**
   * Same binding as the replacing adapter, but a conflicting insert fails with a constraint error
   * instead.
   */
  private final EntityInsertionAdapter<CRMKillswitch> __insertionAdapterOfCRMKillswitchAbort;

  /**
   * Same binding again, but a conflicting row is skipped and the existing row is kept.
   */
  private final EntityInsertionAdapter<CRMKillswitch> __insertionAdapterOfCRMKillswitchIgnore;

  /**
   * Deletes the row whose campaign_id equals the entity's; only that one value is bound.
   */
  private final EntityDeletionOrUpdateAdapter<CRMKillswitch> __deletionAdapterOfCRMKillswitch;

  private final EntityDeletionOrUpdateAdapter<CRMKillswitch> __updateAdapterOfCRMKillswitch;

  private final EntityDeletionOrUpdateAdapter<CRMKillswitch> __updateAdapterOfCRMKillswitchReplace;

  /**
   * Reusable statements for the two bulk deletes; each is acquired per call and must be released
   * so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearKSData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldKSData;

  /**
   * Every adapter and shared statement is built here against the one database, so their SQL is
   * fixed for the lifetime of the DAO.
   */
  public CRMKillswitchDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCRMKillswitch = new EntityInsertionAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `crm_killswitch` (`scope`,`last_updated`,`campaign_id`,`inbox`,`drawer`,`drop`,`interstitial`,`inapp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        // Placeholders 1 to 8 follow the column list in createQuery; a null scope is stored as SQL
        // NULL rather than failing the bind.
        if (value.getScope() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getScope());
        }
        // last_updated is a primitive long, so it is always bound and never NULL.
        statement.bindLong(2, value.getLastUpdated());
        if (value.getCampaignId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCampaignId());
        }
        // Nullable flag mapped to an integer column: TRUE becomes 1, FALSE becomes 0 and null
        // stays NULL, so an unset flag stays distinct from a false one. The next four flags use
        // the same mapping.
        final Integer _tmp;
        if (value.getInbox() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInbox() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDrawer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDrawer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getDrop() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDrop() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getInterstitial() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getInterstitial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getInapp() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInapp() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfCRMKillswitchAbort = new EntityInsertionAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `crm_killswitch` (`scope`,`last_updated`,`campaign_id`,`inbox`,`drawer`,`drop`,`interstitial`,`inapp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        if (value.getScope() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getScope());
        }
        statement.bindLong(2, value.getLastUpdated());
        if (value.getCampaignId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCampaignId());
        }
        final Integer _tmp;
        if (value.getInbox() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInbox() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDrawer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDrawer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getDrop() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDrop() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getInterstitial() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getInterstitial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getInapp() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInapp() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfCRMKillswitchIgnore = new EntityInsertionAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `crm_killswitch` (`scope`,`last_updated`,`campaign_id`,`inbox`,`drawer`,`drop`,`interstitial`,`inapp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        if (value.getScope() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getScope());
        }
        statement.bindLong(2, value.getLastUpdated());
        if (value.getCampaignId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCampaignId());
        }
        final Integer _tmp;
        if (value.getInbox() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInbox() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDrawer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDrawer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getDrop() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDrop() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getInterstitial() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getInterstitial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getInapp() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInapp() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfCRMKillswitch = new EntityDeletionOrUpdateAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `crm_killswitch` WHERE `campaign_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        // A null campaign_id binds NULL, and campaign_id = NULL is never true in SQL, so such an
        // entity deletes nothing.
        if (value.getCampaignId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCampaignId());
        }
      }
    };
    // Rewrites every column of the row matched by campaign_id and aborts the statement on a
    // constraint conflict. The entity's own campaign_id fills both the SET value and the WHERE
    // key, so this path cannot change a row's campaign_id.
    this.__updateAdapterOfCRMKillswitch = new EntityDeletionOrUpdateAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `crm_killswitch` SET `scope` = ?,`last_updated` = ?,`campaign_id` = ?,`inbox` = ?,`drawer` = ?,`drop` = ?,`interstitial` = ?,`inapp` = ? WHERE `campaign_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        if (value.getScope() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getScope());
        }
        statement.bindLong(2, value.getLastUpdated());
        if (value.getCampaignId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCampaignId());
        }
        final Integer _tmp;
        if (value.getInbox() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInbox() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDrawer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDrawer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getDrop() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDrop() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getInterstitial() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getInterstitial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getInapp() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInapp() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        // Placeholder 9 is the WHERE key; an entity whose campaign_id matches no row updates
        // nothing and raises no error.
        if (value.getCampaignId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCampaignId());
        }
      }
    };
    // Same update, but a constraint conflict is resolved by deleting the rows that conflict before
    // the new values are written.
    this.__updateAdapterOfCRMKillswitchReplace = new EntityDeletionOrUpdateAdapter<CRMKillswitch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `crm_killswitch` SET `scope` = ?,`last_updated` = ?,`campaign_id` = ?,`inbox` = ?,`drawer` = ?,`drop` = ?,`interstitial` = ?,`inapp` = ? WHERE `campaign_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CRMKillswitch value) {
        if (value.getScope() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getScope());
        }
        statement.bindLong(2, value.getLastUpdated());
        if (value.getCampaignId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCampaignId());
        }
        final Integer _tmp;
        if (value.getInbox() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInbox() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDrawer() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDrawer() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getDrop() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDrop() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getInterstitial() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getInterstitial() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getInapp() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInapp() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_4);
        }
        if (value.getCampaignId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCampaignId());
        }
      }
    };
    // Has no placeholders; the same compiled statement serves every call to clearKSData.
    this.__preparedStmtOfClearKSData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // WHERE 1 is always true, so every row is removed.
        final String _query = "Delete from crm_killswitch WHERE 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldKSData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Strict comparison: with a cutoff of 1000, a row updated at 999 is deleted and one at
        // 1000 is kept.
        final String _query = "Delete from crm_killswitch WHERE last_updated < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, replacing conflicting rows, and returns one row id
   * per element in list order; if any insert throws, none of them persist.
   */
  @Override
  public List<Long> insertAll(final List<? extends CRMKillswitch> killswitch) {
    // Throws if this thread carries a suspending-transaction context but is not inside that
    // transaction, so the blocking work below cannot run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn with the same compiled statement, so the
      // returned list has the same size as the input.
      List<Long> _result = __insertionAdapterOfCRMKillswitch.insertAndReturnIdsList(killswitch);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearKSData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in the outer finally, so
    // it is returned even if the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearKSData.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is discarded here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearKSData.release(_stmt);
    }
  }

  @Override
  public void deleteOldKSData(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldKSData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Success is marked only after the delete returns; if it throws, endTransaction rolls the
        // delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOldKSData.release(_stmt);
    }
  }

  /**
   * Reads only campaign_id and last_updated for every row, in no guaranteed order; an empty table
   * yields an empty list.
   */
  @Override
  public List<CampaignIdTimestampData> getKillswitchData() {
    final String _sql = "Select campaign_id, last_updated from crm_killswitch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sizes the list to the cursor's row count.
      final List<CampaignIdTimestampData> _result = new ArrayList<CampaignIdTimestampData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCampaignId;
        // Column indexes 0 and 1 follow the SELECT order; a NULL campaign_id is kept as null in
        // the result item.
        if (_cursor.isNull(0)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getString(0);
        }
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(1);
        final CampaignIdTimestampData _item = new CampaignIdTimestampData(_tmpCampaignId,_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one row unless it conflicts and returns the new row id; when the row is ignored the id
   * is -1, which tells the caller that nothing was written.
   */
  @Override
  public long insertIgnoring(final CRMKillswitch obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCRMKillswitchIgnore.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts any number of entities with the replacing adapter in one transaction; no ids are
   * returned, and an empty call writes nothing.
   */
  @Override
  public void insertWithReplace(final CRMKillswitch... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCRMKillswitch.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matched by the entity's campaign_id; the affected-row count from handle is
   * dropped, so a missing row goes unreported.
   */
  @Override
  public void update(final CRMKillswitch obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCRMKillswitch.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Like update, but a conflict is resolved by replacing instead of aborting.
   */
  @Override
  public void updateReplacing(final CRMKillswitch obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCRMKillswitchReplace.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a caller-built query and returns the first column of its first row as an int, or 0 when
   * the query returns no rows. For example, a SELECT COUNT(*) over three matching rows gives 3. No
   * transaction is opened, and any further rows or columns are ignored.
   */
  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // moveToFirst is false on an empty result, which selects the 0 fallback.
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

  /**
   * Tells Room this DAO needs no type converter classes; the Boolean flags are converted inline in
   * the adapters.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
