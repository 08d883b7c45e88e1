/*
 * Groups deletes that span several DAOs into single Room transactions. Callers pass in the DAOs to
 * touch, and each method makes its calls so that a failure part-way rolls back every earlier
 * delete.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Transaction

@Dao
abstract class CRMDao {

    @Transaction
    open fun deleteInboxItemByGroupingKey(
        _id: Long,
        groupKey: String,
        timestamp: Long,
        messageInboxViewDao: NotifInboxViewDao,
        msgPlacementDao: MessagePlacementDao
    ) {
        // Looks up the message ids visible in the inbox for this grouping key at timestamp and
        // removes their inbox placements; a null result skips the removal.
        messageInboxViewDao.getMsgIdListByGroupingKey(groupKey, timestamp)?.let {
            msgPlacementDao.removePlacementsByMessageIdList(it)
        }
    }

    @Transaction
  open fun deleteAllCRMData(
      msgDao: CRMMessageDao,
      msgPlacementDao: MessagePlacementDao,
      drawerPlacementDao: NotificationDrawerPlacementDao,
      dropPlacementDao: DropPlacementDao,
      crmBullhornSyncPointersDao: CRMTopicSyncPointersDao,
      killSwitchDao: CRMKillswitchDao,
        interstitialPlacementDao: InterstitialPlacementDao,
      inappPlacementDao: InappPlacementDao
  ) {
    // In-app placements go first: clearMessageData keeps the messages they reference.
    inappPlacementDao.clearPlacementsData()
    // Because inapp_placement is already empty here, the NOT IN filter excludes nothing and every
    // crm_message row is deleted.
    msgDao.clearMessageData()
    msgPlacementDao.clearPlacementsData()
    drawerPlacementDao.clearPlacementsData()
    dropPlacementDao.clearPlacementsData()
    crmBullhornSyncPointersDao.clearBullhornTopicData()
    killSwitchDao.clearKSData()
    interstitialPlacementDao.clearPlacementsData()
  }

  /**
   * Deletes expired rows from each table in one transaction. currentTime is in epoch milliseconds,
   * matching the expires_at columns.
   */
  @Transaction
  open fun deleteExpiredMessages(
      msgDao: CRMMessageDao,
      msgPlacementDao: MessagePlacementDao,
      drawerPlacementDao: NotificationDrawerPlacementDao,
      dropPlacementDao: DropPlacementDao,
      interstitialPlacementDao: InterstitialPlacementDao,
      currentTime: Long,
      inappPlacementDao: InappPlacementDao
  ) {
    // The message delete spares rows still referenced by inapp_placement. Each placement DAO then
    // applies its own rule: inbox and drop rows use sent_at plus ttl minutes, drawer rows use
    // posted_at plus ttl minutes, and interstitial rows use the ttl-dependent rule in their DAO.
    msgDao.deleteExpiredMessages(currentTime = currentTime)
    drawerPlacementDao.deleteExpiredMessages(currentTime = currentTime)
    msgPlacementDao.deleteExpiredMessages(currentTime = currentTime)
    dropPlacementDao.deleteExpiredMessages(currentTime = currentTime)
    interstitialPlacementDao.deleteExpiredMessages(currentTime = currentTime)
  }
}
