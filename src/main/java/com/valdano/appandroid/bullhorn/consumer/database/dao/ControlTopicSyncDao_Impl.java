/*
 * Stores and reads per-topic sync pointers in the controlTopicSync table through Room. The
 * constructor builds insert, delete and update adapters plus a shared delete-all statement against
 * the given RoomDatabase, and the public methods reuse them. Writes run inside a transaction that
 * is marked successful only after the statement runs, so an exception leaves endTransaction to
 * roll back. Reads compile a query, map each cursor row to a ControlTopicSyncEntity and close the
 * cursor in finally. All three columns are bound and read as nullable strings.
 */
package com.valdano.appandroid.bullhorn.consumer.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ControlTopicSyncDao_Impl extends ControlTopicSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ControlTopicSyncEntity> __insertionAdapterOfControlTopicSyncEntity;

  private final EntityDeletionOrUpdateAdapter<ControlTopicSyncEntity> __deletionAdapterOfControlTopicSyncEntity;

  private final EntityDeletionOrUpdateAdapter<ControlTopicSyncEntity> __updateAdapterOfControlTopicSyncEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ControlTopicSyncDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    // OR REPLACE means an insert that hits an existing key removes the old row and writes the new
    // one, so insert acts as an upsert for a topic.
    this.__insertionAdapterOfControlTopicSyncEntity = new EntityInsertionAdapter<ControlTopicSyncEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `controlTopicSync` (`topicId`,`latestSyncPointer`,`oldestSyncPointer`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlTopicSyncEntity value) {
        // Null fields are bound with bindNull, keeping positions 1 to 3 aligned with the column
        // list in the SQL.
        if (value.getTopicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicId());
        }
        if (value.getLatestSyncPointer() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatestSyncPointer());
        }
        if (value.getOldestSyncPointer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldestSyncPointer());
        }
      }
    };
    this.__deletionAdapterOfControlTopicSyncEntity = new EntityDeletionOrUpdateAdapter<ControlTopicSyncEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `controlTopicSync` WHERE `topicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlTopicSyncEntity value) {
        // A null topicId binds NULL, and topicId = NULL is never true in SQL, so such an entity
        // deletes nothing.
        if (value.getTopicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicId());
        }
      }
    };
    this.__updateAdapterOfControlTopicSyncEntity = new EntityDeletionOrUpdateAdapter<ControlTopicSyncEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `controlTopicSync` SET `topicId` = ?,`latestSyncPointer` = ?,`oldestSyncPointer` = ? WHERE `topicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlTopicSyncEntity value) {
        if (value.getTopicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTopicId());
        }
        if (value.getLatestSyncPointer() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatestSyncPointer());
        }
        if (value.getOldestSyncPointer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOldestSyncPointer());
        }
        // The same topicId is bound again for the WHERE clause, so the update rewrites the
        // pointers of the row keyed by the entity's own topicId and never moves it to another key.
        if (value.getTopicId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTopicId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no parameters, so one shared compiled copy can be reused across calls
        // without rebinding.
        final String _query = " DELETE FROM controlTopicSync";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ControlTopicSyncEntity obj) {
    // Room check that rejects this blocking call from inside a coroutine-based transaction; it
    // runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; it is committed only because
      // setTransactionSuccessful runs before endTransaction.
      long _result = __insertionAdapterOfControlTopicSyncEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final ArrayList<ControlTopicSyncEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so if any row throws, endTransaction rolls back all
      // of them; the returned ids follow the list order.
      List<Long> _result = __insertionAdapterOfControlTopicSyncEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int executeRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Only the first column of the first row is read, so a query such as SELECT COUNT(*) FROM
        // controlTopicSync yielding 5 returns 5; extra rows or columns are ignored.
        _result = _cursor.getInt(0);
      } else {
        // An empty result gives 0, which cannot be told apart from a real zero.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ControlTopicSyncEntity> getControlTopicSyncEntity(final List<String> topicId) {
    // Builds one placeholder per id: for ids [a, b, c] the SQL becomes SELECT * FROM
    // controlTopicSync WHERE topicId IN (?,?,?) with a, b and c bound at positions 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(" SELECT * FROM controlTopicSync WHERE topicId IN (");
    final int _inputSize = topicId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : topicId) {
      // A null id binds NULL, which IN never matches, so it contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfLatestSyncPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "latestSyncPointer");
      final int _cursorIndexOfOldestSyncPointer = CursorUtil.getColumnIndexOrThrow(_cursor, "oldestSyncPointer");
      // Sized from the cursor count; with no ORDER BY, rows come back in whatever order SQLite
      // yields rather than the order of the ids, and duplicate ids in the input do not duplicate
      // rows.
      final List<ControlTopicSyncEntity> _result = new ArrayList<ControlTopicSyncEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ControlTopicSyncEntity _item_1;
        final String _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        }
        final String _tmpLatestSyncPointer;
        if (_cursor.isNull(_cursorIndexOfLatestSyncPointer)) {
          _tmpLatestSyncPointer = null;
        } else {
          _tmpLatestSyncPointer = _cursor.getString(_cursorIndexOfLatestSyncPointer);
        }
        final String _tmpOldestSyncPointer;
        if (_cursor.isNull(_cursorIndexOfOldestSyncPointer)) {
          _tmpOldestSyncPointer = null;
        } else {
          _tmpOldestSyncPointer = _cursor.getString(_cursorIndexOfOldestSyncPointer);
        }
        _item_1 = new ControlTopicSyncEntity(_tmpTopicId,_tmpLatestSyncPointer,_tmpOldestSyncPointer);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query object released even when mapping throws, so
      // neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the entity's three columns are bound and read directly as strings, with no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
