/*
 * Reads and prunes KillswitchEntity rows, exposing each msg_code with its created_at time.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.model.CampaignIdTimestampData

@Dao
abstract class CRMKillswitchDao: BaseCRMDao<CRMKillswitch>(){

  @Query("SELECT msg_code, created_at FROM KillswitchEntity")
  abstract fun getKillswitchData() : List<CampaignIdTimestampData>?

  @Transaction
  @Query("DELETE FROM KillswitchEntity")
  abstract fun clearKSData()

  /**
   * The comparison is strict: with a threshold of 5000, a row created at 4999 is deleted and one
   * created at 5000 is kept.
   */
  @Query("DELETE FROM KillswitchEntity " + " WHERE created_at < :oldDataThreshold")
  abstract fun deleteOldKSData(oldDataThreshold: Long)

}
