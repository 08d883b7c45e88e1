/*
 * Reads and writes UseCaseEntity rows through the RoomDatabase passed to the constructor.
 * insertUseCases writes a batch in one transaction with INSERT OR REPLACE, so a row whose uci and
 * ns pair already exists is overwritten. Each query filters on the enabled flag plus a trigger
 * type or an id. It binds booleans as 1 or 0 and TriggerType as its constant name. It then maps
 * cursor rows back into UseCaseEntity objects or plain id strings. The two private helpers keep
 * the enum-to-text mapping in one place for both writing and reading.
 */
package com.valdano.harmony_internal.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.harmony_core.sdk.data.enums.TriggerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UseCaseDao_Impl implements UseCaseDao {
  /**
   * Every query and the insertion adapter run against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor; it holds the insert SQL and binds each entity's fields before
   * executing.
   */
  private final EntityInsertionAdapter<UseCaseEntity> __insertionAdapterOfUseCaseEntity;

  public UseCaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUseCaseEntity = new EntityInsertionAdapter<UseCaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order; bind fills indices 1 to 8 in the same order, so a
        // new column needs both changed.
        return "INSERT OR REPLACE INTO `UseCaseEntity` (`uci`,`ns`,`ena`,`ty`,`pr`,`hjs`,`has`,`ds`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UseCaseEntity value) {
        // A null id is bound as NULL, but uci, ns, ty and ds are NOT NULL columns with no default,
        // so SQLite rejects such a row.
        if (value.getUseCaseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUseCaseId());
        }
        if (value.getNameSpace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameSpace());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the readers treat any non-zero value
        // as true.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getTriggerType() == null) {
          stmt.bindNull(4);
        } else {
          final String _tmp_1;
          // Stored as the constant's name, so EXPLICIT is written as the text "EXPLICIT".
          _tmp_1 = __TriggerType_enumToString(value.getTriggerType());
          stmt.bindString(4, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getPrewarmResources() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHasJsSteps() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getHasAstralSteps() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        if (value.getFullUseCaseDataStr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFullUseCaseDataStr());
        }
      }
    };
  }

  @Override
  public void insertUseCases(final List<UseCaseEntity> list) {
    // Throws if called inside a suspending transaction, since this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if any insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back the whole list; an empty list writes nothing.
      __insertionAdapterOfUseCaseEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAllImplicitUseCases(final TriggerType triggerType, final boolean enabled) {
    final String _sql = "SELECT uci FROM UseCaseEntity WHERE ena=? AND ty=?";
    // acquire hands out a pooled query with two argument slots; the release in finally returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    _tmp = enabled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null trigger type binds NULL, and ty=NULL is never true in SQL, so the result is then an
    // empty list.
    if (triggerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      final String _tmp_1;
      _tmp_1 = __TriggerType_enumToString(triggerType);
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column 0 is uci, the only selected column; with no ORDER BY, rows come in whatever order
      // SQLite returns them.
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
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UseCaseEntity getUseCase(final String useCaseId, final boolean enabled) {
    // Filters on uci and ena but not ns, so an id stored under several namespaces can match more
    // than one row.
    final String _sql = "SELECT * FROM UseCaseEntity WHERE ena=? AND uci=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    _tmp = enabled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (useCaseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, useCaseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfUseCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "uci");
      final int _cursorIndexOfNameSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "ns");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ena");
      final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "ty");
      final int _cursorIndexOfPrewarmResources = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfHasJsSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "hjs");
      final int _cursorIndexOfHasAstralSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "has");
      final int _cursorIndexOfFullUseCaseDataStr = CursorUtil.getColumnIndexOrThrow(_cursor, "ds");
      final UseCaseEntity _result;
      // Only the first row is mapped, and any further matches are ignored; with no match the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUseCaseId;
        if (_cursor.isNull(_cursorIndexOfUseCaseId)) {
          _tmpUseCaseId = null;
        } else {
          _tmpUseCaseId = _cursor.getString(_cursorIndexOfUseCaseId);
        }
        final String _tmpNameSpace;
        if (_cursor.isNull(_cursorIndexOfNameSpace)) {
          _tmpNameSpace = null;
        } else {
          _tmpNameSpace = _cursor.getString(_cursorIndexOfNameSpace);
        }
        final boolean _tmpEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_1 != 0;
        final TriggerType _tmpTriggerType;
        final String _tmp_2;
        // ty is read without an isNull check; stored text other than "IMPLICIT" or "EXPLICIT"
        // makes __TriggerType_stringToEnum throw.
        _tmp_2 = _cursor.getString(_cursorIndexOfTriggerType);
        _tmpTriggerType = __TriggerType_stringToEnum(_tmp_2);
        final boolean _tmpPrewarmResources;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPrewarmResources);
        _tmpPrewarmResources = _tmp_3 != 0;
        final boolean _tmpHasJsSteps;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasJsSteps);
        _tmpHasJsSteps = _tmp_4 != 0;
        final boolean _tmpHasAstralSteps;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasAstralSteps);
        _tmpHasAstralSteps = _tmp_5 != 0;
        final String _tmpFullUseCaseDataStr;
        if (_cursor.isNull(_cursorIndexOfFullUseCaseDataStr)) {
          _tmpFullUseCaseDataStr = null;
        } else {
          _tmpFullUseCaseDataStr = _cursor.getString(_cursorIndexOfFullUseCaseDataStr);
        }
        _result = new UseCaseEntity(_tmpUseCaseId,_tmpNameSpace,_tmpEnabled,_tmpTriggerType,_tmpPrewarmResources,_tmpHasJsSteps,_tmpHasAstralSteps,_tmpFullUseCaseDataStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UseCaseEntity> fetchExplicitUseCasesWithJsPreWarming(final TriggerType triggerType,
      final boolean enabled) {
    // The third argument is fixed to 1 below, so only rows whose hjs flag is set are returned;
    // callers cannot choose it.
    final String _sql = "SELECT * FROM UseCaseEntity WHERE ena=? AND ty=? and hjs=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    _tmp = enabled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // As in getAllImplicitUseCases, a null trigger type matches no rows.
    if (triggerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      final String _tmp_1;
      _tmp_1 = __TriggerType_enumToString(triggerType);
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final int _tmp_3;
    _tmp_3 = 1;
    _statement.bindLong(_argIndex, _tmp_3);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUseCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "uci");
      final int _cursorIndexOfNameSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "ns");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ena");
      final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "ty");
      final int _cursorIndexOfPrewarmResources = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfHasJsSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "hjs");
      final int _cursorIndexOfHasAstralSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "has");
      final int _cursorIndexOfFullUseCaseDataStr = CursorUtil.getColumnIndexOrThrow(_cursor, "ds");
      // Sized from the row count so the list need not grow; an empty cursor gives an empty list,
      // never null.
      final List<UseCaseEntity> _result = new ArrayList<UseCaseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UseCaseEntity _item;
        final String _tmpUseCaseId;
        if (_cursor.isNull(_cursorIndexOfUseCaseId)) {
          _tmpUseCaseId = null;
        } else {
          _tmpUseCaseId = _cursor.getString(_cursorIndexOfUseCaseId);
        }
        final String _tmpNameSpace;
        if (_cursor.isNull(_cursorIndexOfNameSpace)) {
          _tmpNameSpace = null;
        } else {
          _tmpNameSpace = _cursor.getString(_cursorIndexOfNameSpace);
        }
        final boolean _tmpEnabled;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_4 != 0;
        final TriggerType _tmpTriggerType;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTriggerType);
        _tmpTriggerType = __TriggerType_stringToEnum(_tmp_5);
        final boolean _tmpPrewarmResources;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPrewarmResources);
        _tmpPrewarmResources = _tmp_6 != 0;
        final boolean _tmpHasJsSteps;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfHasJsSteps);
        _tmpHasJsSteps = _tmp_7 != 0;
        final boolean _tmpHasAstralSteps;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasAstralSteps);
        _tmpHasAstralSteps = _tmp_8 != 0;
        final String _tmpFullUseCaseDataStr;
        if (_cursor.isNull(_cursorIndexOfFullUseCaseDataStr)) {
          _tmpFullUseCaseDataStr = null;
        } else {
          _tmpFullUseCaseDataStr = _cursor.getString(_cursorIndexOfFullUseCaseDataStr);
        }
        _item = new UseCaseEntity(_tmpUseCaseId,_tmpNameSpace,_tmpEnabled,_tmpTriggerType,_tmpPrewarmResources,_tmpHasJsSteps,_tmpHasAstralSteps,_tmpFullUseCaseDataStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // TriggerType is converted by the private helpers below, so no converter classes are listed.
    return Collections.emptyList();
  }

  /**
   * Null maps to null; a constant other than IMPLICIT or EXPLICIT reaches default and throws
   * IllegalArgumentException, so a new constant needs a case here and in
   * __TriggerType_stringToEnum.
   */
  private String __TriggerType_enumToString(final TriggerType value) {
    if (value == null) return null;
    switch (value) {
      case IMPLICIT: {
        return "IMPLICIT";
      }
      case EXPLICIT: {
        return "EXPLICIT";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
      }
    }
  }

  /**
   * Inverse of __TriggerType_enumToString: matching is exact and case-sensitive, so "implicit"
   * throws, while null passes through as null.
   */
  private TriggerType __TriggerType_stringToEnum(final String value) {
    if (value == null) return null;
    switch (value) {
      case "IMPLICIT": {
        return TriggerType.IMPLICIT;
      }
      case "EXPLICIT": {
        return TriggerType.EXPLICIT;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }
}
