/*
 * Generic Room DAO base. It gives subclasses ignore-on-conflict inserts, a raw-query executor, and
 * a helper that turns strings into a comma-separated list of quoted literals for IN clauses.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.valdano.appandroid.bullhorn.datasource.database.SQLEscape

abstract class BaseDao<T> {

    /**
     * Under IGNORE, a row that conflicts is skipped and its entry in the returned id list is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(entities: ArrayList<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(entity: T): Long

    @RawQuery
    abstract fun executeRawQuery(query: SupportSQLiteQuery) : Int

    /**
     * A null list and null items are dropped, and each remaining item is escaped. For example,
     * ["a", null, "b"] gives 'a', 'b'.
     */
    fun joinToStringRawQuery(items: List<String?>?): String {
        return (items?.mapNotNull {
            it?.let { SQLEscape.escapeString(it) }
        } ?: emptyList()).joinToString(", ")
    }


}
