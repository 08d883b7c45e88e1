package com.valdano.rn.chimera.storage.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.sdk.chimera.vault.entity.ChimeraKeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO over the table ChimeraKeyValue (Room's name for the class): one cached response per keyId.
 * ChimeraDao, which RNChimeraDao takes all its members from, gives no SQL, so these are the
 * statements its names and ChimeraKeyValue's fields describe.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RNChimeraDao_Impl implements RNChimeraDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChimeraKeyValue> __insertionAdapterOfChimeraKeyValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyFromCache;

  public RNChimeraDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChimeraKeyValue = new EntityInsertionAdapter<ChimeraKeyValue>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A key downloaded again replaces its cached row.
        return "INSERT OR REPLACE INTO `ChimeraKeyValue` (`keyId`,`response`,`crux`,`maxVersion`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ChimeraKeyValue entity) {
        statement.bindString(1, entity.getKeyId());
        statement.bindString(2, entity.getResponse());
        if (entity.getCrux() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCrux());
        }
        if (entity.getMaxVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getMaxVersion());
        }
      }
    };
    this.__preparedStmtOfDeleteKeyFromCache = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ChimeraKeyValue WHERE keyId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllKeys(final List<ChimeraKeyValue> entitiesTOInsert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChimeraKeyValue.insert(entitiesTOInsert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeyFromCache(final String keyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyFromCache.acquire();
    _stmt.bindString(1, keyId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteKeyFromCache.release(_stmt);
    }
  }

  @Override
  public List<ChimeraKeyValue> getResponseForKeys(final List<String> keyIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ChimeraKeyValue WHERE keyId IN (");
    final int _inputSize = keyIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : keyIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final int _cursorIndexOfCrux = CursorUtil.getColumnIndexOrThrow(_cursor, "crux");
      final int _cursorIndexOfMaxVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVersion");
      final List<ChimeraKeyValue> _result = new ArrayList<ChimeraKeyValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
        final String _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        final String _tmpCrux;
        if (_cursor.isNull(_cursorIndexOfCrux)) {
          _tmpCrux = null;
        } else {
          _tmpCrux = _cursor.getString(_cursorIndexOfCrux);
        }
        final Long _tmpMaxVersion;
        if (_cursor.isNull(_cursorIndexOfMaxVersion)) {
          _tmpMaxVersion = null;
        } else {
          _tmpMaxVersion = _cursor.getLong(_cursorIndexOfMaxVersion);
        }
        _result.add(new ChimeraKeyValue(_tmpKeyId, _tmpResponse, _tmpCrux, _tmpMaxVersion));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllKeys() {
    final String _sql = "SELECT keyId FROM ChimeraKeyValue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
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
