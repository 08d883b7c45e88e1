/*
 * Builds the page pointers used to request message syncs for mailbox and global topics, reading
 * topic rows through TopicDao. getSyncPointer takes the rows for given topic ids and groups them
 * by subsystem, keeping the order in which each subsystem is first seen. getSyncPointers and
 * getMailboxAndGlobalMessageSyncPointers instead ask the DAO for subscribed topics in batches
 * whose size comes from config. Both paths end in getMailboxAndGlobalMessageSyncPointer, which
 * turns each topic into a MailboxSyncPointer or GlobalSyncPointer keyed by topic id and wraps that
 * map in a PagePointer.
 */
package com.valdano.appandroid.bullhorn.repository

import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.GlobalSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.MailboxSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.subscription.enums.SubscriptionChangeOperationType
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

object SyncPointerFactory {

    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * returns a map of SubsystemType to Set of topicIds and pagePointer
     */
    fun getSyncPointer
                (topicIds: List<String>, topicDao: TopicDao, messageSyncType: MessageSyncType): Map<SubsystemType, Pair<Set<String>, PagePointer>> {
        // RESTORE passes 0 as the DAO flag and every other sync type passes 1, converted to a byte
        // for the query.
        val isFail = if (messageSyncType.equals(MessageSyncType.RESTORE)) 0 else 1
        val topicDetailsForSync = topicDao.getTopicDetailsForSync(topicIds, isFail.toByte())
        // Rows of any other storage type are dropped here and never reach the pointer builder.
        val mailboxAndGlobalTopics = topicDetailsForSync.filter {
            val messageStorageType = MessageStorageType.from(it.messageStorageType)
            return@filter messageStorageType == MessageStorageType.GLOBAL ||
                    messageStorageType == MessageStorageType.MAILBOX
        }

        // A LinkedHashMap keeps subsystems in the order their first topic appears in the DAO
        // result, and that order carries over to the returned map.
        val map: LinkedHashMap<String, ArrayList<TopicEntity>> = LinkedHashMap()
        mailboxAndGlobalTopics.forEach {
            var subsystemTopics = map[it.subSystemType]
            if (subsystemTopics == null) {
                subsystemTopics = ArrayList<TopicEntity>()
                map[it.subSystemType] = subsystemTopics
            }
            subsystemTopics.add(it)

        }
        val result: LinkedHashMap<SubsystemType, Pair<Set<String>, PagePointer>> = LinkedHashMap()
        if (map.isNotEmpty()) {

            map.keys.forEach {
                // Each key maps to a non-empty list of mailbox or global topics, so the builder
                // returns a pair and both !! hold; SubsystemType.from turns the stored string back
                // into the enum.
                result.put(SubsystemType.from(it), getMailboxAndGlobalMessageSyncPointer(map[it]!!)!!)
            }

        }
        // Empty input, or input with no mailbox or global rows, yields an empty map rather than
        // null.
        return result

    }

    fun getSyncPointers(messageStorageTypes: ArrayList<MessageStorageType>, topicDao: TopicDao,coreConfig: BullhornConfig,gson: Gson,
                        subsystemType: SubsystemType?,messageSyncType: MessageSyncType):ArrayList<Pair<Set<String>, PagePointer>>?{
        // Only the presence of MAILBOX or GLOBAL in the list matters and other types are ignored;
        // a list with neither returns null without any query.
        val isMailboxOrGlobalTopicAvailable =
            messageStorageTypes.filter {
                it.equals(MessageStorageType.MAILBOX) || it.equals(
                    MessageStorageType.GLOBAL
                )
            }.isNotEmpty()
        if (isMailboxOrGlobalTopicAvailable){
           return  getMailboxAndGlobalMessageSyncPointers(topicDao,coreConfig,gson,subsystemType,messageSyncType)
        }
        return null
    }

    fun getMailboxAndGlobalMessageSyncPointers(topicDao: TopicDao,
                                               coreConfig: BullhornConfig,
                                               gson: Gson,
                                               subsystemType: SubsystemType?,
                                               messageSyncType: MessageSyncType):
            ArrayList<Pair<Set<String>, PagePointer>>?{
        // The storage filter is always mailbox plus global, whatever list getSyncPointers was
        // given.
        val messageStorageType =
            arrayListOf(
                MessageStorageType.MAILBOX.value,
                MessageStorageType.GLOBAL.value
            )
        // Only topics in the subscribed state are requested.
        val activeState = SubscriptionChangeOperationType.SUBSCRIBED.value
        // A null subsystemType passes null through to both the batch-size lookup and the DAO
        // query.
        val bacthSize = BullhornUtils.getSubsystemMessageSyncTopicBatchSize(subsystemType?.value,coreConfig,gson)
        val map = topicDao.getMessageSyncPointer(
            messageStorageType,
            activeState,
            bacthSize,
            subsystemType?.value,
            messageSyncType
        )
        logger.debug(" retrieved sync pointer map  : $map")
        if (map.isNotEmpty()) {
            val mailboxAndGlobalMessageSyncPointerList: ArrayList<Pair<Set<String>, PagePointer>>? = ArrayList()
            // Map keys are ignored and each topic list becomes one pointer pair; a list that
            // yields no pointer is skipped, so the result can be shorter than the map or even
            // empty.
            for ((_, topicList) in map) {
                val mailboxAndGlobalMessageSyncPointer = getMailboxAndGlobalMessageSyncPointer(topicList)
                if (mailboxAndGlobalMessageSyncPointer != null) {
                    mailboxAndGlobalMessageSyncPointerList!!.add(mailboxAndGlobalMessageSyncPointer)
                }
            }
            return mailboxAndGlobalMessageSyncPointerList
        }
        // Returns null, not an empty list, when the DAO returns nothing, so callers must handle
        // both null and empty results.
        return null
    }

    /**
     * Returns a pair of empty set and PagePointer if any sync pointer was built, else null
     */
    private fun getMailboxAndGlobalMessageSyncPointer(topicList: List<TopicEntity?>): Pair<HashSet<String>, PagePointer>? {
        val syncPointerList =
            HashMap<String, SyncPointer>()
        logger.debug ("******** from getMailboxAndGlobalMessageSyncPointer  : " + topicList.size)
        for (topicEntity in topicList) {
            // A null entry in the list throws NullPointerException here.
            val messageStorageType = MessageStorageType.from(topicEntity!!.messageStorageType)
            if (messageStorageType == MessageStorageType.MAILBOX || messageStorageType == MessageStorageType.GLOBAL) {
                // Null pointers are replaced with empty strings, so the topic is still included
                // rather than skipped.
                val oldestPointer = if (topicEntity.oldestPointer == null) "" else topicEntity.oldestPointer!!
                val latestPointer = if (topicEntity.latestPointer == null) "" else topicEntity.latestPointer!!
                val topicId = topicEntity.topicId
                var syncPointer: SyncPointer? = null
                when (messageStorageType) {
                    MessageStorageType.MAILBOX -> syncPointer = MailboxSyncPointer(
                        latestPointer,
                        oldestPointer
                    )
                    MessageStorageType.GLOBAL -> syncPointer =
                        GlobalSyncPointer(latestPointer, oldestPointer)
                    else -> throw IllegalStateException("this app version does not support $messageStorageType")
                }
                // A repeated topic id overwrites the earlier pointer, so each topic id appears
                // once in the map.
                syncPointerList[topicId] = syncPointer!!
            }
        }
        return if (syncPointerList.size > 0) {
            // The first PagePointer argument is left null, and only the per-topic pointer map is
            // filled in.
            val pagePointer = PagePointer(null, syncPointerList)
            val requestedTopicIdList =
                HashSet<String>()
            Pair(requestedTopicIdList, pagePointer)
        } else {
            null
        }
    }
}
