package com.valdano.appandroid.bullhorn.datasource.database.dao;

import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SherlockDao_Impl implements SherlockDao {
  private final RoomDatabase __db;

  public SherlockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // No type converters are required by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
