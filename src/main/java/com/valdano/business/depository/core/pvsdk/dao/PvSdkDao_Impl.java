package com.valdano.business.depository.core.pvsdk.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.business.depository.core.pvsdk.entity.PvSdkEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed access to the PvSdkTable rows, keyed by workflowId. The methods block.
 */
public final class PvSdkDao_Impl implements PvSdkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PvSdkEntity> __insertionAdapterOfPvSdkEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  public PvSdkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPvSdkEntity = new EntityInsertionAdapter<PvSdkEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `PvSdkTable` (`workflowId`,`workflowType`,`intent`,`merchantId`,`deeplinkNav`,`metaData`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PvSdkEntity entity) {
        statement.bindString(1, entity.getWorkflowId());
        statement.bindString(2, entity.getWorkflowType());
        statement.bindString(3, entity.getIntent());
        statement.bindString(4, entity.getMerchantId());
        statement.bindString(5, entity.getDeeplinkNav());
        if (entity.getMetaData() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMetaData());
        }
      }
    };
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pvsdktable WHERE workflowId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final PvSdkEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPvSdkEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteRecord(final String workflowId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, workflowId);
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
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  @Override
  public PvSdkEntity getPvWorkflowDetail(final String workflowId) {
    final String _sql = "SELECT * FROM pvsdktable WHERE workflowId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, workflowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWorkflowId = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowId");
      final int _cursorIndexOfWorkflowType = CursorUtil.getColumnIndexOrThrow(_cursor, "workflowType");
      final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantId");
      final int _cursorIndexOfDeeplinkNav = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplinkNav");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "metaData");
      final PvSdkEntity _result;
      // A missing row (never stored, or already deleted) is returned as null.
      if (_cursor.moveToFirst()) {
        final String _tmpMetaData;
        if (_cursor.isNull(_cursorIndexOfMetaData)) {
          _tmpMetaData = null;
        } else {
          _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        }
        _result = new PvSdkEntity(_cursor.getString(_cursorIndexOfWorkflowId),
            _cursor.getString(_cursorIndexOfWorkflowType), _cursor.getString(_cursorIndexOfIntent),
            _cursor.getString(_cursorIndexOfMerchantId), _cursor.getString(_cursorIndexOfDeeplinkNav),
            _tmpMetaData);
      } else {
        _result = null;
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
}
