/*
 * Room data-access object for the topic table, using insertAll and executeRawQuery inherited from
 * BaseDao. Its readers filter topics by subscriptionStatus, storage type, oldestPointer and
 * restore flag. getMessageSyncPointer pages through getTopics and returns a map from page number
 * to rows for message sync. fetchAndInsert runs in one transaction: incoming subscriptions first
 * take the pointers and sync time of their stored rows and are then written, and unsubscriptions
 * then update status and data row by row.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicFlags
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.database.entities.minimalProjection.TopicSubscriptionOperationEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType

@Dao
abstract class TopicDao : BaseDao<TopicEntity>() {
    /**
     * The subsystem argument is matched against the subscriptionStatus column, so topics are
     * grouped by subsystem through that column.
     */
    @Query("SELECT * FROM topic WHERE subscriptionStatus=:subsystem")
    abstract fun getTopicsWithFlags(subsystem: String): List<TopicEntity>

    /**
     * Keeps only rows whose topicFlags contain the control-topic flag value. Rows with null flags
     * are skipped, and the result is an empty list when nothing matches.
     */
    open fun getControlTopics(subsystem: SubsystemType): List<TopicEntity> {
        val topicsWithFlags = getTopicsWithFlags(subsystem.value)
        val controlTopics = arrayListOf<TopicEntity>()
        for (topic in topicsWithFlags) {
            topic.topicFlags?.let{ topicFlag ->
                if(topicFlag.contains(TopicFlags.IS_CONTROL_TOPIC.value)){
                    controlTopics.add(topic)
                }
            }
        }
        return controlTopics
    }

    /**
     * The join returns one row per matching subscription row, so a topic with several
     * subscriptions can appear more than once. Sorting by oldestPointer ascending fixes the order
     * that LIMIT and OFFSET page through.
     */
    @Query("SELECT * FROM topic INNER JOIN subscription ON topic.topicId = subscription.stId " +
            "WHERE topic.messageStorageType IN(:messageStorageTypes) AND topic.oldestPointer<:lastMessageSyncTime " +
            "ORDER BY topic.oldestPointer ASC LIMIT :limit OFFSET :offset")
    abstract fun getTopics(messageStorageTypes: List<String>,
                           lastMessageSyncTime: Long,
                           limit: Int,
                           offset: Int,
                           isRestoreSyncCompleted: Byte): List<TopicEntity>

    @Query("SELECT * FROM topic WHERE messageStorageType IN(:messageStorageTypes) AND subscriptionStatus =:subsystemType AND oldestPointer<:lastMessageSyncTime  ORDER BY oldestPointer ASC LIMIT :limit OFFSET :offset")
    abstract fun getTopics(messageStorageTypes: List<String>, lastMessageSyncTime: Long,  limit: Int, offset: Int, subsystemType: String, isRestoreSyncCompleted:Byte): List<TopicEntity>


    @SuppressLint("UseSparseArrays")
    open fun getMessageSyncPointer(messageStorageTypes: List<String>,
                                   topicSubscriptionStatus: String,
                                   limit: Int,
                                   subsystemType: String?,
                                   messageSyncType: MessageSyncType): Map<Int, List<TopicEntity>> {

        // Reads pages until one comes back shorter than limit, keyed from page 0. For example,
        // limit 50 with 120 matching rows gives pages 0 and 1 of 50 each and page 2 of 20, then
        // stops. With exactly 100 rows the third query is empty, is not stored, and ends the loop.
        // The loop needs a limit above zero, because no page can be shorter than zero.
        var page = 0
        val topicPagedMessageFetchMap: MutableMap<Int, List<TopicEntity>> = HashMap<Int, List<TopicEntity>>()
        while (true) {
            val offset = limit * page
            // RESTORE syncs pass 0 as the restore-completed flag, and every other sync type passes
            // 1.
            val isRestoreSyncCompleted : Byte = if(messageSyncType != MessageSyncType.RESTORE) 1 else 0
            // Passing Long.MAX_VALUE lets every smaller oldestPointer through, so the time bound
            // does not narrow the result. A null subsystemType picks the join query, which has no
            // subsystem filter.
            val topicList =
                if (subsystemType == null) getTopics(messageStorageTypes, Long.MAX_VALUE, limit, offset, isRestoreSyncCompleted)
                else getTopics(messageStorageTypes, Long.MAX_VALUE, limit, offset, subsystemType, isRestoreSyncCompleted)

            if (topicList.isNotEmpty()) {
                topicPagedMessageFetchMap[page] = topicList
            }
            if (topicList.size < limit) {
                break
            }
            ++page
        }
        return topicPagedMessageFetchMap
    }

    /**
     * Both steps share one transaction, so the merged inserts and the status updates commit
     * together or not at all.
     */
    @Transaction
    open fun fetchAndInsert(subscriptionChanges: HashMap<String, TopicEntity>,
                            unSubscriptionChanges: ArrayList<TopicSubscriptionOperationEntity>) {

        // Empty inputs are skipped, which also avoids a query with an empty IN list.
        if (subscriptionChanges.isNotEmpty()) {
            insertSubscriptionChanges(subscriptionChanges)
        }

        if(unSubscriptionChanges.isNotEmpty()){
            updateSubscriptionsStatus(unSubscriptionChanges)
        }
    }

    /**
     * Before writing, each incoming entity whose key matches a stored topicId takes the stored
     * oldestPointer and latestPointer, and takes updateTimeStamp as its lastMessageSyncTime. Its
     * status is replaced only when the stored status equals the UNKNOWN value. Keys with no stored
     * row are written unchanged.
     */
    private fun insertSubscriptionChanges(idsForSubscriptionChanges: HashMap<String, TopicEntity>) {
        val topicSubscriptionEntities = getTopicDetails(idsForSubscriptionChanges.keys.toList())
        for (topicSubscriptionEntity in topicSubscriptionEntities) {
            if (null != idsForSubscriptionChanges[topicSubscriptionEntity.topicId]) {
                val topicSubscriptionModel =
                    idsForSubscriptionChanges[topicSubscriptionEntity.topicId]
                topicSubscriptionModel?.oldestPointer = topicSubscriptionEntity.oldestPointer
                topicSubscriptionModel?.latestPointer = topicSubscriptionEntity.latestPointer
                topicSubscriptionModel?.lastMessageSyncTime = topicSubscriptionEntity.updateTimeStamp
                if (SubscriptionChangeOperationType.UNKNOWN.value == topicSubscriptionEntity.topicSubscriptionStatus) {
                    topicSubscriptionModel?.topicSubscriptionStatus = topicSubscriptionEntity.topicSubscriptionStatus
                }
            }
        }
        // Every map value is written, whether or not a stored row matched it.
        insertAll(ArrayList(idsForSubscriptionChanges.entries.map { it.value }))
    }

    @Query("SELECT * FROM topic WHERE topicId in (:topicIds)")
    abstract fun getTopicDetails(topicIds: List<String>): List<TopicEntity>


    @Query("SELECT * FROM topic WHERE topicId in (:topicIds) AND isRestoreSyncCompleted=:isRestoreSyncCompleted")
    abstract fun getTopicDetailsForSync(topicIds: List<String>, isRestoreSyncCompleted: Byte): List<TopicEntity>



    /**
     * Runs the single-row update for each entry and returns each topicId mapped to its changed-row
     * count. A count of 0 marks a topicId that has no topic row, and a repeated topicId keeps the
     * count from its last update.
     */
    fun updateSubscriptionsStatus(topicSubscriptionEntities: List<TopicSubscriptionOperationEntity>): Map<String, Int> {
        val topicIdsUpdateCountMap = HashMap<String, Int>()
        for (topicSubscriptionEntity in topicSubscriptionEntities) {
            val rowsUpdatedCount = updateSubscriptionsStatus(
                topicId = topicSubscriptionEntity.topicId,
                subscriptionStatus = topicSubscriptionEntity.topicSubscriptionStatus,
                data = topicSubscriptionEntity.data
            )
            topicIdsUpdateCountMap[topicSubscriptionEntity.topicId] = rowsUpdatedCount
        }
        return topicIdsUpdateCountMap
    }

    @Query("UPDATE topic SET subscriptionStatus=:subscriptionStatus, data=:data WHERE topicId=:topicId")
    abstract fun updateSubscriptionsStatus(topicId: String, subscriptionStatus: String, data: String?) : Int

    @Query("DELETE FROM topic")
    abstract fun deleteAll()

    fun delete(topicIds: List<String>){
        executeRawQuery(
            SimpleSQLiteQuery(
                "Delete from topic WHERE topicId in (" +
                        joinToStringRawQuery(topicIds)+")"
            )
        )
    }

    /**
     * SQL MAX over no matching rows yields NULL, so observers receive null when the subsystem has
     * no topics.
     */
    @Query("SELECT MAX(messageGroupTimePointer) from topic WHERE subscriptionStatus = :subsystemType")
    abstract fun getMaxTimeStamp(subsystemType: String): LiveData<Long?>

    @Query("SELECT isRestoreSyncCompleted from topic WHERE topicId = :topicId")
    abstract fun getMessageRestoreSyncFlag(topicId: String): Byte

    @Query("SELECT topicId FROM topic WHERE isRestoreSyncCompleted= 0 AND subscriptionStatus IN (:subsystemType)")
    abstract fun getNonCompletedRestoreTopics(subsystemType: String): List<String>

    @Query("SELECT distinct messageStorageType from topic WHERE  subscriptionStatus=:subsystemType")
    abstract fun getMessageStorageType(subsystemType: String): List<String>

    @Query("SELECT * FROM topic WHERE oldestPointer<:currentTime AND singleUse=1")
    abstract fun getExpiredTopics(currentTime: Long): List<TopicEntity>
}
