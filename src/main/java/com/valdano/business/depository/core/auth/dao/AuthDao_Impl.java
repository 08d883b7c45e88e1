package com.valdano.business.depository.core.auth.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.business.depository.core.auth.entity.AuthEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room-backed access to the auth table. The methods block, so call them off the main thread.
 */
public final class AuthDao_Impl implements AuthDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthEntity> __insertionAdapterOfAuthEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAuth;

  public AuthDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthEntity = new EntityInsertionAdapter<AuthEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE: a row with the same keyId is overwritten.
        return "INSERT OR REPLACE INTO `auth` (`keyId`,`auth`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AuthEntity entity) {
        statement.bindString(1, entity.getKeyId());
        if (entity.getAuth() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuth());
        }
      }
    };
    this.__preparedStmtOfClearAuth = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM auth";
        return _query;
      }
    };
  }

  @Override
  public void insertAuth(final AuthEntity auth) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthEntity.insert(auth);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAuth() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAuth.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAuth.release(_stmt);
    }
  }

  @Override
  public String getAuth(final String keyId) {
    final String _sql = "SELECT auth FROM auth WHERE keyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, keyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row, or a row whose auth is NULL, both give null.
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
