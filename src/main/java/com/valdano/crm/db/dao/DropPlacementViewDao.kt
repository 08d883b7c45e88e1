/*
 * Counts live drop placements. Rows with ttl 0 always count; others count while their age is at
 * most ttl minutes, so ttl 2 counts a row sent 100000 ms ago.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
abstract class DropPlacementViewDao {

  // strftime('%s','now') * 1000 is the current time in milliseconds
  @Query(
    "SELECT count(_id) FROM drop_placement" +
    " WHERE ( ttl == 0 ) OR" +
          " (( (strftime('%s','now') * 1000) - sent_at) <= ( ttl * 60000))"
  )
  abstract fun getDropMessagesCount(): Int

}
