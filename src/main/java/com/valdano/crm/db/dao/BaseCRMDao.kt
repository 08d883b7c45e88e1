/*
 * Generic Room write operations that every entity DAO here inherits by extending it with its
 * entity type. The upsert methods in the subclasses pair insertIgnoring with update or
 * updateReplacing.
 */
package com.valdano.crm.db.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

abstract class BaseCRMDao<T> {
  /**
   * Returns the new rowid, or -1 when a row with the same key exists and the insert is skipped.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  abstract fun insertIgnoring(obj: T): Long
  @Insert
  abstract fun insertAll(obj: List<T>): List<Long>
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insertWithReplace(vararg obj: T): Unit
  @Update
  abstract fun update(obj: T)
  @Update(onConflict = OnConflictStrategy.REPLACE)
  abstract fun updateReplacing(obj: T)
  @RawQuery abstract fun executeRawQuery(query: SupportSQLiteQuery): Int
}
