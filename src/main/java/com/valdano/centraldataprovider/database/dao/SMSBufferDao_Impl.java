/*
 * Stores incoming SMS rows in the sms_buffer table and purges old ones. The constructor prepares
 * two things on the database it is given: an insertion adapter that maps each entity onto a
 * five-column INSERT OR REPLACE, and a reusable DELETE that takes a cutoff time.
 */
package com.valdano.centraldataprovider.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.centraldataprovider.database.entity.SMSBufferEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SMSBufferDao_Impl implements SMSBufferDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SMSBufferEntity> __insertionAdapterOfSMSBufferEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearOld;

  public SMSBufferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 5 must stay in step with the column order in the query, and a null
    // address, body or meta is bound as SQL NULL. nullif turns an id of 0 into NULL, so SQLite
    // assigns a new key when id is an integer primary key; a nonzero id replaces the row with that
    // id.
    this.__insertionAdapterOfSMSBufferEntity = new EntityInsertionAdapter<SMSBufferEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sms_buffer` (`id`,`time_received`,`address`,`body`,`complete_meta`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SMSBufferEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimeReceived());
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getCompleteMeta() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompleteMeta());
        }
      }
    };
    this.__preparedStmtOfClearOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows whose time_received is strictly below the bound value: with 1000
        // bound, a row at 999 goes and a row at 1000 stays.
        final String query = "DELETE from sms_buffer where id in (select id from sms_buffer where time_received < ?)";
        return query;
      }
    };
  }

  /**
   * Empty because every column binds as a plain long or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
