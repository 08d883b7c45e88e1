package com.valdano.business.depository.scopedstorage.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.business.depository.scopedstorage.entity.ScopedAsyncStoreEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed access to the scopedAsyncStoreEntry table, keyed by (key, namespace). Every method
 * suspends: writes run on Room's transaction executor, reads on its query executor.
 */
public final class ScopedAsyncStoreDao_Impl implements ScopedAsyncStoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScopedAsyncStoreEntry> __insertionAdapterOfScopedAsyncStoreEntry;

  private final SharedSQLiteStatement __preparedStmtOfRemoveItem;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ScopedAsyncStoreDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScopedAsyncStoreEntry = new EntityInsertionAdapter<ScopedAsyncStoreEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `scopedAsyncStoreEntry` (`key`,`value`,`namespace`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScopedAsyncStoreEntry entity) {
        statement.bindString(1, entity.getKey());
        if (entity.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getValue());
        }
        statement.bindString(3, entity.getNamespace());
      }
    };
    this.__preparedStmtOfRemoveItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM scopedAsyncStoreEntry WHERE key = ? AND nameSpace = ?";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM scopedAsyncStoreEntry WHERE nameSpace = ?";
      }
    };
  }

  @Override
  public Object setItem(final ScopedAsyncStoreEntry record,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScopedAsyncStoreEntry.insert(record);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object setItems(final List<ScopedAsyncStoreEntry> records,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfScopedAsyncStoreEntry.insert(records);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeItem(final String key, final String namespace,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItem.acquire();
        _stmt.bindString(1, key);
        _stmt.bindString(2, namespace);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveItem.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final String namespace, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        _stmt.bindString(1, namespace);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object removeItems(final List<String> keys, final String namespace,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM scopedAsyncStoreEntry WHERE key IN (");
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND nameSpace = ?");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : keys) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        _stmt.bindString(_argIndex, namespace);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getItem(final String key, final String namespace,
      final Continuation<? super ScopedAsyncStoreEntry> $completion) {
    final String _sql = "SELECT * FROM scopedAsyncStoreEntry WHERE key = ? AND nameSpace = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, key);
    _statement.bindString(2, namespace);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ScopedAsyncStoreEntry>() {
      @Override
      public ScopedAsyncStoreEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ScopedAsyncStoreEntry> _rows = readEntries(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllKeysForNameSpace(final String namespace,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT * FROM scopedAsyncStoreEntry WHERE nameSpace = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, namespace);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A single-column result type reads the first column, which is the key.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getItems(final List<String> keys, final String namespace,
      final Continuation<? super List<ScopedAsyncStoreEntry>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM scopedAsyncStoreEntry WHERE key IN (");
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND nameSpace = ?");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
    int _argIndex = 1;
    for (String _item : keys) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _statement.bindString(_argIndex, namespace);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ScopedAsyncStoreEntry>>() {
      @Override
      @NonNull
      public List<ScopedAsyncStoreEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readEntries(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private static List<ScopedAsyncStoreEntry> readEntries(final Cursor _cursor) {
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
    final int _cursorIndexOfNamespace = CursorUtil.getColumnIndexOrThrow(_cursor, "namespace");
    final List<ScopedAsyncStoreEntry> _result = new ArrayList<ScopedAsyncStoreEntry>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
      _result.add(new ScopedAsyncStoreEntry(_cursor.getString(_cursorIndexOfKey), _tmpValue,
          _cursor.getString(_cursorIndexOfNamespace)));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
