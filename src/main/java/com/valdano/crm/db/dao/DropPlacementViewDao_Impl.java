/*
 * Counts the rows of message_dop_view with a blocking Room query and returns that count as an int.
 * The class keeps the database it was built with and needs no type converters.
 */
package com.valdano.crm.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DropPlacementViewDao_Impl extends DropPlacementViewDao {
  private final RoomDatabase database;

  public DropPlacementViewDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
  }

  @Override
  public int getDropMessagesCount() {
    final String _sql = "Select Count(*) from message_dop_view";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // A Count(*) query returns one row even for an empty view, so the 0 branch is a fallback. A
      // view with 5 rows gives 5 here.
      if(_cursor.moveToFirst()) {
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
