/*
 * Wraps TopicDao for the topic table: it stores subscription changes, hands the DAO to
 * SyncPointerFactory to build sync pointers, and reads timestamps, control topics, expired topics,
 * storage types and restore-sync state. It can also delete topics by id or clear the table.
 * fetchAndInsert, delete() and the null-returning reads catch exceptions and log them or return
 * null or false. delete(topicIds), getExpiredTopics, getMessageStorageType, both restore checks
 * and both sync-pointer methods let exceptions reach the caller. bullhornTopicSyncManager is set
 * by dependency injection during construction.
 */
package com.valdano.appandroid.bullhorn.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer
import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornTopicSyncManager
import com.valdano.appandroid.bullhorn.injection.component.BullhornSingletonComponent
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.database.entities.minimalProjection.TopicSubscriptionOperationEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.Collections

class TopicRepository(
    private val context: Context,
    private val bullhornConfig: BullhornConfig,
    private val gson: Gson,
    private val topicDao: TopicDao
) {
    /**
     * Built on first use, so constructing the repository does not create a logger.
     */
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    init {
        // Runs during construction; the lateinit field below has no initializer, so field setup
        // cannot overwrite a value set here, and reading it before it is set throws
        // UninitializedPropertyAccessException.
        BullhornSingletonComponent.init(context).inject(this)
    }

    lateinit var bullhornTopicSyncManager: BullhornTopicSyncManager

    suspend fun fetchAndInsert(
        subscriptionChanges: HashMap<String, TopicEntity>,
        unSubscriptionChanges: ArrayList<TopicSubscriptionOperationEntity>
    ) {
        logger.debug("from: fetchAndInsert")
        try {
            // Errors are logged and swallowed, so callers cannot tell whether the changes were
            // stored.
            topicDao.fetchAndInsert(subscriptionChanges, unSubscriptionChanges)
        } catch (ex: Exception) {
            logger.error(" exception during inserting data in topic ", ex)
        }
    }

    suspend fun getSyncPointer(
        topicIds: List<String>,
        messageSyncType: MessageSyncType
    ): Map<SubsystemType, Pair<Set<String>, PagePointer>> {
        // No catch here, so a failure inside the factory or the DAO reaches the caller.
        return SyncPointerFactory.getSyncPointer(
            topicIds, topicDao, messageSyncType
        )
    }

    suspend fun getMessageSyncPointersAsync(
        coreConfig: BullhornConfig,
        messageStorageTypes: ArrayList<MessageStorageType>,
        messageSyncType: MessageSyncType, subsystemType: SubsystemType
    ): ArrayList<Pair<Set<String>, PagePointer>>? {
        // Uses the coreConfig argument rather than the bullhornConfig field, so callers choose
        // which config drives the lookup.
        return SyncPointerFactory.getSyncPointers(
            messageStorageTypes, topicDao, coreConfig,
            gson, subsystemType, messageSyncType
        )
    }

    suspend fun getMaxTimeStamp(subsystem: SubsystemType): LiveData<Long?>? {
        logger.debug("from: getMaxTimeStamp subsystem: $subsystem")
        var data: LiveData<Long?>? = null
        try {
            // The DAO is queried by subsystem.value, not by the enum itself; a failure leaves data
            // null.
            data = topicDao.getMaxTimeStamp(subsystem.value)
        } catch (exception: Exception) {
            // failures fall through to a null result
        }
        return data
    }

    suspend fun getControlTopics(subsystem: SubsystemType): List<TopicEntity>? {
        logger.debug("from: getControlTopics: $subsystem")
        var data: List<TopicEntity>? = null
        try {
            data = topicDao.getControlTopics(subsystem)
        } catch (exception: Exception) {
            // failures fall through to a null result
        }
        return data
    }

    suspend fun delete(topicIds: List<String>): Unit {
        // No catch, unlike delete(), so DAO errors propagate.
        topicDao.delete(topicIds)
    }

    suspend fun delete(): Boolean {
        var cleaned: Boolean
        logger.debug("from: delete")
        try {
            // cleaned is true only if deleteAll returns without throwing.
            topicDao.deleteAll()
            cleaned = true
        } catch (ex: Exception) {
            logger.error(" exception during deletion ", ex)
            cleaned = false
        }

        return cleaned
    }

    fun getExpiredTopics(): List<TopicEntity> {
        // The server time is read once, and that single value is passed to the DAO as the expiry
        // cutoff.
        val serverTime = BullhornContractProvider.serverTime
        logger.debug(" from: getExpiredTopics time $serverTime")
        // Not a suspend function, so the DAO call runs on whatever thread calls it.
        return topicDao.getExpiredTopics(serverTime)
    }

    suspend fun getMessageStorageType(subsystemType: SubsystemType): ArrayList<MessageStorageType> {
        logger.debug("from: getMessageStorageType subsystemType: $subsystemType")
        val messageStorageType: List<String> =
            topicDao.getMessageStorageType(subsystemType.value)
        val storageTypeList: ArrayList<MessageStorageType> = ArrayList()
        // Each stored string is mapped through MessageStorageType.from in DAO order; an empty
        // result gives an empty list.
        messageStorageType.forEach {
            storageTypeList.add(MessageStorageType.from(it))
        }
        return storageTypeList
    }

    suspend fun getTopicDetails(topicId: String): List<TopicEntity>? {
        logger.debug("from: getTopicDetails topicId: $topicId")
        var data: List<TopicEntity>? = null
        try {
            // Wraps the single id in a one-element list because the DAO query takes a list of ids.
            data = topicDao.getTopicDetails(Collections.singletonList(topicId))
        } catch (exception: Exception) {
            // failures fall through to a null result
        }
        return data
    }

    /**
     * Returns the stored flag byte as is, without turning it into a Boolean.
     */
    suspend fun isMessageRestoreSyncCompleted(topicId: String): Byte =
        topicDao.getMessageRestoreSyncFlag(topicId)

    suspend fun isMessageRestoreSyncCompleted(subsystem: SubsystemType): Boolean {
        val list = topicDao.getNonCompletedRestoreTopics(subsystem.value)
        // True when no topic of the subsystem is still pending, which includes a subsystem with no
        // topics at all.
        return list.isEmpty()
    }
}
