/*
 * Room DAO for crm_topic_pointers whose only query empties the table inside a transaction.
 */
package com.valdano.crm.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.valdano.crm.db.entity.TopicSyncPointer

@Dao
abstract class CRMTopicSyncPointersDao: BaseCRMDao<TopicSyncPointer>() {

  @Transaction
  @Query("DELETE FROM crm_topic_pointers")
  abstract fun clearBullhornTopicData() //deletes all data
}
