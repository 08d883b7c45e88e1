package com.valdano.harmony_internal.eleven;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.valdano.harmony_internal.persistence.HarmonyTypeConverters;
import com.valdano.harmony_internal.sdk.data.MMSInferenceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking DAO for inference_table. rq and rs go through HarmonyTypeConverters as JSON text; the
 * modelId column is not written by the insert.
 */
public final class InferenceDao_Impl implements InferenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MMSInferenceData> __insertionAdapterOfMMSInferenceData;

  private final HarmonyTypeConverters __harmonyTypeConverters = new HarmonyTypeConverters();

  public InferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMMSInferenceData = new EntityInsertionAdapter<MMSInferenceData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `inference_table` (`i`,`n`,`u`,`ty`,`e`,`rq`,`rs`,`t`,`s`,`er`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MMSInferenceData value) {
        if (value.getI() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getI());
        }
        if (value.getN() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getN());
        }
        if (value.getU() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getU());
        }
        if (value.getTy() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTy());
        }
        if (value.getE() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getE());
        }
        final String _tmp;
        _tmp = __harmonyTypeConverters.convertJsonToString(value.getRq());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __harmonyTypeConverters.convertJsonToString(value.getRs());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        stmt.bindLong(8, value.getT());
        final int _tmp_2;
        _tmp_2 = value.getS() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getEr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEr());
        }
      }
    };
  }

  @Override
  public void insertInferenceData(final List<MMSInferenceData> listInference) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMMSInferenceData.insert(listInference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MMSInferenceData> getInferenceData(final int count) {
    final String _sql = "SELECT  * FROM inference_table ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfI = CursorUtil.getColumnIndexOrThrow(_cursor, "i");
      final int _cursorIndexOfN = CursorUtil.getColumnIndexOrThrow(_cursor, "n");
      final int _cursorIndexOfU = CursorUtil.getColumnIndexOrThrow(_cursor, "u");
      final int _cursorIndexOfTy = CursorUtil.getColumnIndexOrThrow(_cursor, "ty");
      final int _cursorIndexOfE = CursorUtil.getColumnIndexOrThrow(_cursor, "e");
      final int _cursorIndexOfRq = CursorUtil.getColumnIndexOrThrow(_cursor, "rq");
      final int _cursorIndexOfRs = CursorUtil.getColumnIndexOrThrow(_cursor, "rs");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfEr = CursorUtil.getColumnIndexOrThrow(_cursor, "er");
      final List<MMSInferenceData> _result = new ArrayList<MMSInferenceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MMSInferenceData _item;
        final String _tmpI;
        if (_cursor.isNull(_cursorIndexOfI)) {
          _tmpI = null;
        } else {
          _tmpI = _cursor.getString(_cursorIndexOfI);
        }
        final String _tmpN;
        if (_cursor.isNull(_cursorIndexOfN)) {
          _tmpN = null;
        } else {
          _tmpN = _cursor.getString(_cursorIndexOfN);
        }
        final String _tmpU;
        if (_cursor.isNull(_cursorIndexOfU)) {
          _tmpU = null;
        } else {
          _tmpU = _cursor.getString(_cursorIndexOfU);
        }
        final String _tmpTy;
        if (_cursor.isNull(_cursorIndexOfTy)) {
          _tmpTy = null;
        } else {
          _tmpTy = _cursor.getString(_cursorIndexOfTy);
        }
        final String _tmpE;
        if (_cursor.isNull(_cursorIndexOfE)) {
          _tmpE = null;
        } else {
          _tmpE = _cursor.getString(_cursorIndexOfE);
        }
        final JsonObject _tmpRq;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRq)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRq);
        }
        _tmpRq = __harmonyTypeConverters.convertStringToJson(_tmp);
        final JsonObject _tmpRs;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRs)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRs);
        }
        _tmpRs = __harmonyTypeConverters.convertStringToJson(_tmp_1);
        final long _tmpT;
        _tmpT = _cursor.getLong(_cursorIndexOfT);
        final boolean _tmpS;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfS);
        _tmpS = _tmp_2 != 0;
        final String _tmpEr;
        if (_cursor.isNull(_cursorIndexOfEr)) {
          _tmpEr = null;
        } else {
          _tmpEr = _cursor.getString(_cursorIndexOfEr);
        }
        _item = new MMSInferenceData(_tmpI,_tmpN,_tmpU,_tmpTy,_tmpE,_tmpRq,_tmpRs,_tmpT,_tmpS,_tmpEr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteInferenceData(final List<String> inferenceIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM inference_table WHERE i IN (");
    final int _inputSize = inferenceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : inferenceIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
