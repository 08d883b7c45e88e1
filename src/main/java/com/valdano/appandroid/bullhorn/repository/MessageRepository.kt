/*
 * Reads and writes stored messages through two DAOs. When the local store holds fewer rows than
 * requested, it asks the injected sync contract to fetch more from the network before answering.
 * The public paging methods turn the caller's oldest and latest pointers into a starting row id,
 * first clearing the stored rows between the two when both are given. They then read up to limit
 * rows and wrap them in a SubsystemMessageSyncResponse whose pointers mark the ends of the page.
 * Each paging call suspends on one continuation, which is resumed exactly once: directly from
 * local data, from the network-sync callback, or with an exception.
 */
package com.valdano.appandroid.bullhorn.repository

import android.content.Context

import androidx.lifecycle.LiveData

import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageTopicViewDao
import com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicUpdateForMessage
import com.valdano.appandroid.bullhorn.exception.PrerequisiteFailedException
import com.valdano.appandroid.bullhorn.injection.component.BullhornSubsystemAPIComponent
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity
import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import java.util.ArrayList

import javax.inject.Inject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking

/**
 * Context is used only to build the injection component; the two DAOs are kept for every read,
 * write and delete.
 */
class MessageRepository(
        context: Context,
        private val messageDao: MessageDao,
        private val messageTopicViewDao: MessageTopicViewDao
) {

    /**
     * Filled by the inject call in init. Used only when a paging call has fewer local rows than
     * limit and the mode is BACKED_BY_NETWORK_BLOCKING.
     */
    @Inject
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract

    init {
        // Injection must happen during construction because the field above is lateinit, and
        // reading it before inject throws UninitializedPropertyAccessException.
        BullhornSubsystemAPIComponent.init(context).inject(this)
    }

    /**
     * Built on first use, so constructing the repository does not create a logger.
     */
    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }


    /**
     * Hands all three lists to the DAO in a single call, so the DAO decides how messages, topic
     * updates and data-store entries are written together; this method only logs the message and
     * topic counts.
     */
    suspend fun updateMessageAndTopicData(messageEntities: ArrayList<MessageEntity>,
                                          topicUpdateForMessageList: ArrayList<TopicUpdateForMessage>,
                                          messageDataStoreEntities: ArrayList<MessageDataStoreEntity>) {
        logger.debug("from : updateMessageAndTopicData messageEntitySize: " +
                "${messageEntities.size} and topicSize : ${topicUpdateForMessageList.size}")
        messageDao.updateMessageAndTopicData(messageEntities, topicUpdateForMessageList,
                messageDataStoreEntities)
    }

    /**
     * Returns the DAO's LiveData for this subsystem and topic, or null if the DAO call throws; the
     * exception is dropped, so callers must treat null as no data.
     */
    suspend fun getMaxRowId(subsystemType: SubsystemType, topicId: String): LiveData<Long>? {
        var data: LiveData<Long>? = null
        logger.debug("from : getMessage subsystemType: $subsystemType")
        try {
            data = messageTopicViewDao.getMaxRowId(subsystemType.value, topicId)
        } catch (e: Exception) {
            // no-op
        }
        return data
    }

    /**
     * Same as the topic variant, but queried across the whole subsystem.
     */
    suspend fun getMaxRowId(subsystemType: SubsystemType): LiveData<Long>? {
        var data: LiveData<Long>? = null
        logger.debug("from : getMessage subsystemType: $subsystemType")
        try {
            data = messageTopicViewDao.getMessageMaxRowId(subsystemType.value)
        } catch (e: Exception) {
            // no-op
        }
        return data
    }


    /**
     * Reports the outcome as a Boolean instead of throwing: true once deleteAll returns, false if
     * it throws.
     */
    suspend fun delete(): Boolean {
        logger.debug("from : delete")
        return try {
            messageDao.deleteAll()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Parses the first piece returned by BullhornUtils.getSplits for each pointer as a Long.
     * Pointers built by constructSubsystemMessageSyncResponse start with the message id, so that
     * id serves as the row id. A first piece that is not a decimal number makes toLong throw
     * NumberFormatException. The pair is ordered (oldest, latest).
     */
    private fun getRowIdsFromPointers(oldestPointer: String,
                                      latestPointer: String): Pair<Long, Long> {
        val latestRowId = BullhornUtils.getSplits(latestPointer)[0].toLong()
        val oldestRowId = BullhornUtils.getSplits(oldestPointer)[0].toLong()
        return Pair(oldestRowId, latestRowId)
    }

    /**
     * Turns the caller's pointers into the row id to read from and a first-batch flag. With both
     * pointers set, the stored topic rows between the two row ids go through deleteForTopic, and
     * reading continues from the latest row id. If either pointer is empty, reading starts at row
     * 0 and the flag is true. Example: pointer ids 10 and 25 give (25, false), while an empty
     * oldest pointer gives (0, true).
     */
    private fun getEndRowIdFromPointers(topicId: String,
                                        oldestPointer: String, latestPointer: String): Pair<Long, Boolean> {
        val (endRowId: Long, isFirstBatchSync: Boolean) = if (oldestPointer.isNotEmpty() &&
                latestPointer.isNotEmpty()) {
            val (oldestRowId, latestRowId) = getRowIdsFromPointers(oldestPointer, latestPointer)
            // This delete runs before the local read in every topic paging call, as a side effect
            // of computing the start row.
            messageDao.deleteForTopic(topicId, oldestRowId, latestRowId)
            logger.debug("from: getMessageTopicViewLatestFirst delete message from: " +
                    "$oldestRowId end: $latestRowId")
            Pair(latestRowId, false)
        } else {
            Pair(0L, true)
        }
        return Pair(endRowId, isFirstBatchSync)
    }

    /**
     * Subsystem counterpart of the topic version; it deletes through deleteForSubsystem, which
     * also receives messageTopicViewDao.
     */
    private fun getEndRowIdFromPointers(subsystemType: SubsystemType,
                                        oldestPointer: String, latestPointer: String): Pair<Long, Boolean> {
        val (endRowId: Long, isFirstBatchSync: Boolean) = if (oldestPointer.isNotEmpty() &&
                latestPointer.isNotEmpty()) {
            val (oldestRowId, latestRowId) = getRowIdsFromPointers(oldestPointer, latestPointer)
            messageDao.deleteForSubsystem(messageTopicViewDao, subsystemType, oldestRowId, latestRowId)
            logger.debug("from: getMessageTopicViewLatestFirst delete message start: " +
                    "$oldestRowId end: $latestRowId")
            Pair(latestRowId, false)
        } else {
            Pair(0L, true)
        }
        return Pair(endRowId, isFirstBatchSync)
    }


    /**
     * Pages one topic's messages. It computes the start row and hands the continuation to
     * publishSubsystemResult, which must resume it once. Passing SYNC means a short local page
     * triggers a message sync for this topic.
     */
    suspend fun getMessageTopicViewOldestFirst(topicId: String,
                                               oldestPointer: String, latestPointer: String,
                                               messageSyncMode: MessageSyncMode,
                                               limit: Int): SubsystemMessageSyncResponse? =
            suspendCoroutine { continuation ->
                val (rowId: Long, isFirstBatchSync: Boolean) = getEndRowIdFromPointers(topicId,
                        oldestPointer, latestPointer)
                logger.debug("from : getMessageTopicViewOldestFirst topicId: $topicId oldPointer: " +
                        "$oldestPointer latestPointer: $latestPointer rowId: " +
                        "$rowId limit $limit")
                // runBlocking lets the suspending helper run inside the non-suspending
                // suspendCoroutine block. The thread stays held until the helper finishes, which
                // in blocking network mode includes waiting for the sync callback.
                runBlocking {
                    publishSubsystemResult(topicId, oldestPointer, latestPointer, messageSyncMode, limit, rowId,
                            MessageSyncType.SYNC, isFirstBatchSync, continuation)
                }
            }

    /**
     * Passes RESTORE, but the local read is still oldest-first because publishSubsystemResult
     * always reads with SYNC. RESTORE only makes a short page call triggerMessageRestore instead
     * of triggerMessageSync.
     */
    suspend fun getMessagesForSubsystemLatestFirst(subsystemType: SubsystemType,
                                                   oldestPointer: String, latestPointer: String,
                                                   messageSyncMode: MessageSyncMode,
                                                   limit: Int): SubsystemMessageSyncResponse? =
            suspendCoroutine { continuation ->
                val (rowId, isFirstBatchSync) = getEndRowIdFromPointers(subsystemType, oldestPointer,
                        latestPointer)
                logger.debug("from : getMessagesForSubsystemLatestFirst subsystemType: $subsystemType " +
                        "oldPointer: $oldestPointer latestPointer: $latestPointer rowid: " +
                        "$rowId limit $limit")
                runBlocking {
                    publishSubsystemResult(subsystemType, oldestPointer, latestPointer, messageSyncMode, limit, rowId,
                            MessageSyncType.RESTORE, isFirstBatchSync, continuation)
                }
            }

    /**
     * Matches the latest-first method, except that a short page triggers triggerMessageSync with
     * SINGLE_STEP.
     */
    suspend fun getMessagesForSubsystemOldestFirst(subsystemType: SubsystemType,
                                                   oldestPointer: String, latestPointer: String,
                                                   messageSyncMode: MessageSyncMode,
                                                   limit: Int): SubsystemMessageSyncResponse? =
            suspendCoroutine { continuation ->
                val (rowId, isFirstBatchSync) = getEndRowIdFromPointers(subsystemType, oldestPointer,
                        latestPointer)
                logger.debug("from : getMessagesForSubsystemOldestFirst subsystemType: " +
                        "$subsystemType oldPointer: $oldestPointer latestPointer: $latestPointer " +
                        "rowId:$rowId limit $limit")
                runBlocking {
                    publishSubsystemResult(subsystemType, oldestPointer, latestPointer, messageSyncMode, limit, rowId,
                            MessageSyncType.SYNC, isFirstBatchSync, continuation)
                }
            }

    /**
     * Resumes the continuation by one of three routes. If the local read returns at least limit
     * rows, the response is resumed via BullhornUtils.postResultOnBackgroundThread. Otherwise, in
     * BACKED_BY_NETWORK_BLOCKING mode it waits for a network sync and resumes with that result. In
     * any other mode it resumes with the short local response, which is null if the read failed.
     * Example: with limit 20, twelve local rows in blocking mode start a sync, while twenty rows
     * are answered locally.
     */
    private suspend fun publishSubsystemResult(subsystemType: SubsystemType,
                                               oldestPointer: String, latestPointer: String,
                                               messageSyncMode: MessageSyncMode,
                                               limit: Int, rowId: Long,
                                               messageSyncType: MessageSyncType,
                                               isFirstBatchSync: Boolean,
                                               continuation: Continuation<SubsystemMessageSyncResponse?>) {

        // Always reads with SYNC (oldest-first), whatever messageSyncType is; messageSyncType only
        // chooses the network trigger below.
        val messageTopicView: List<MessageTopicView>? = getMessages(subsystemType,
                limit, rowId, MessageSyncType.SYNC)
        val response = if (messageTopicView != null) {
            constructSubsystemMessageSyncResponse(true, messageTopicView, oldestPointer,
                    latestPointer, isFirstBatchSync)
        } else {
            null
        }
        // A failed read (null) counts as size 0, so it takes the short-page branch unless limit is
        // 0 or less.
        val currentSize = response?.messageTopicViews?.size ?: 0
        if (currentSize >= limit) {
            BullhornUtils.postResultOnBackgroundThread {
                continuation.resume(response)
            }
        } else {
            // Exceptions from the network wait, including PrerequisiteFailedException, reach the
            // caller through resumeWithException instead of being thrown here.
            try {
                val result = if (messageSyncMode == MessageSyncMode.BACKED_BY_NETWORK_BLOCKING) {
                    triggerMessageSyncIfRequired(subsystemType, currentSize, rowId, limit, messageSyncType,
                            SyncMode.SINGLE_STEP, oldestPointer, latestPointer, isFirstBatchSync)
                } else {
                    response
                }
                continuation.resume(result)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Topic counterpart with the same three routes; the topic network trigger always uses
     * SINGLE_STEP.
     */
    private suspend fun publishSubsystemResult(topicId: String,
                                               oldestPointer: String, latestPointer: String,
                                               messageSyncMode: MessageSyncMode,
                                               limit: Int, rowId: Long,
                                               messageSyncType: MessageSyncType,
                                               isFirstBatchSync: Boolean,
                                               continuation: Continuation<SubsystemMessageSyncResponse?>) {
        val messageTopicView: List<MessageTopicView>? = getMessages(topicId, limit, rowId,
                MessageSyncType.SYNC)
        val response = if (messageTopicView != null) {
            constructSubsystemMessageSyncResponse(true, messageTopicView, oldestPointer,
                    latestPointer, isFirstBatchSync)
        } else {
            null
        }
        val currentSize = response?.messageTopicViews?.size ?: 0
        if (currentSize >= limit) {
            BullhornUtils.postResultOnBackgroundThread {
                continuation.resume(response)
            }
        } else {
            try {
                val result = if (messageSyncMode == MessageSyncMode.BACKED_BY_NETWORK_BLOCKING) {
                    triggerMessageSyncIfRequired(messageSyncType, currentSize, topicId, rowId,
                            limit, oldestPointer, latestPointer, isFirstBatchSync)
                } else {
                    response
                }
                continuation.resume(result)
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Passes rowId and limit to the oldest-first DAO query for SYNC or the latest-first one for
     * RESTORE. Returns null, not an empty list, when the type is UNKNOWN or the DAO throws; the
     * exception is only printed.
     */
    private suspend fun getMessages(topicId: String, limit: Int, rowId: Long,
                                    messageSyncType: MessageSyncType): List<MessageTopicView>? {
        logger.debug("getMessages " + "topicId $topicId message sync type ${messageSyncType.value} "
                + "rowId: $rowId $limit")
        var list: List<MessageTopicView>? = null
        try {
            when (messageSyncType) {
                MessageSyncType.SYNC ->
                    list = messageTopicViewDao.getMessageTopicViewOldestFirst(topicId, rowId,
                            limit)
                MessageSyncType.RESTORE ->
                    list = messageTopicViewDao.getMessageTopicViewLatestFirst(topicId, rowId, limit)
                MessageSyncType.UNKNOWN -> {
                    //no-op
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Subsystem version of the same query choice, passing subsystemType.value to the DAO; null has
     * the same meaning.
     */
    private suspend fun getMessages(subsystemType: SubsystemType, limit: Int, rowId: Long,
                                    messageSyncType: MessageSyncType): List<MessageTopicView>? {
        logger.debug("getMessages message sync type ${messageSyncType.value} ${subsystemType.value} " +
                "rowId: $rowId limit: $limit")
        var list: List<MessageTopicView>? = null
        try {
            when (messageSyncType) {
                MessageSyncType.SYNC -> list =
                        messageTopicViewDao.getMessageTopicForSubsystemViewOldestFirst(
                                subsystemType.value,
                                rowId, limit)
                MessageSyncType.RESTORE -> list =
                        messageTopicViewDao.getMessageTopicViewForSubSystemLatestFirst(
                                subsystemType.value,
                                rowId, limit)
                MessageSyncType.UNKNOWN -> {
                    //no-op
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Builds the response pointers from the ends of the page in the form id###rowKey. The last row
     * always sets latestPointer. The first row sets oldestPointer only on a first batch, so later
     * pages keep the caller's oldest pointer. With a null or empty list, both pointers stay as
     * given. Example: rows with ids 7, 8, 9 and rowKeys a, b, c in a first batch give oldest 7###a
     * and latest 9###c; with isFirstBatchSync false, the old oldest pointer is kept.
     */
    internal fun constructSubsystemMessageSyncResponse(success: Boolean,
                                                       messageTopicView: List<MessageTopicView>?,
                                                       existingOldestPointer: String?, existingLatestPointer: String?,
                                                       isFirstBatchSync: Boolean
    ): SubsystemMessageSyncResponse {

        var latestPointer = existingLatestPointer
        var oldestPointer = existingOldestPointer

        if (messageTopicView != null && messageTopicView.isNotEmpty()) {
            val latestElement = messageTopicView[messageTopicView.size - 1]
            latestPointer = "${latestElement.message.id}###${latestElement.message.rowKey}"

            if (isFirstBatchSync) {
                val first = messageTopicView[0]
                oldestPointer = "${first.message.id}###${first.message.rowKey}"
            }
        }

        logger.debug("from: constructSubsystemMessageSyncResponse " +
                "latestPointer: $latestPointer oldestPointer: $oldestPointer")

        // The last constructor argument is always null here.
        return SubsystemMessageSyncResponse(messageTopicView, oldestPointer, latestPointer,
                success, null)
    }

    /**
     * Starts a network sync or restore and suspends until its callback runs. The continuation can
     * be resumed only once, so the callback must fire only once. An UNKNOWN type, or a size not
     * below limit, resumes with PrerequisiteFailedException instead. publishSubsystemResult calls
     * this only when size is below limit.
     */
    private suspend fun triggerMessageSyncIfRequired(subsystemType: SubsystemType,
                                                     size: Int,
                                                     rowId: Long,
                                                     limit: Int, messageSyncType: MessageSyncType,
                                                     syncMode: SyncMode,
                                                     oldestPointer: String,
                                                     latestPointer: String,
                                                     isFirstBatchSync: Boolean
    ): SubsystemMessageSyncResponse? = suspendCoroutine { continuation ->
        if (size < limit) {
            // After the sync, re-reads from the same rowId with SYNC so that newly stored rows are
            // included, and carries the sync's success flag into the response. If the re-read
            // returns null, the continuation resumes with null.
            val syncCompletedCallback: (SubscriberResult) -> Unit = {
                var response: SubsystemMessageSyncResponse? = null
                runBlocking {
                    getMessages(subsystemType, limit, rowId, MessageSyncType.SYNC)?.let { messageTopicView ->
                        logger.debug("from: triggerMessageSyncIfRequired size: ${messageTopicView.size} " +
                                "result: $response and success: ${it.success}")
                        response = constructSubsystemMessageSyncResponse(it.success, messageTopicView,
                                oldestPointer, latestPointer, isFirstBatchSync)
                    }
                }
                BullhornUtils.postResultOnBackgroundThread {
                    continuation.resume(response)
                }
            }
            when (messageSyncType) {
                MessageSyncType.SYNC -> bullhornSyncApiContract.triggerMessageSync(subsystemType,
                        syncMode, syncCompletedCallback)

                // RESTORE ignores the syncMode argument and always uses SINGLE_STEP.
                MessageSyncType.RESTORE -> bullhornSyncApiContract.triggerMessageRestore(subsystemType,
                        SyncMode.SINGLE_STEP, syncCompletedCallback)

                MessageSyncType.UNKNOWN ->
                    continuation.resumeWithException(PrerequisiteFailedException(ErrorCode.UNKNOWN_ERROR))
            }
        } else {
            continuation.resumeWithException(PrerequisiteFailedException(ErrorCode.UNKNOWN_ERROR))
        }
    }

    /**
     * Topic counterpart: the sync runs on a one-element topic list and the restore on the single
     * topic, both with SINGLE_STEP. The callback re-reads and resumes as in the subsystem version.
     */
    private suspend fun triggerMessageSyncIfRequired(messageSyncType: MessageSyncType,
                                                     size: Int,
                                                     topicId: String,
                                                     rowId: Long, limit: Int,
                                                     oldestPointer: String, latestPointer: String,
                                                     isFirstBatchSync: Boolean
    ): SubsystemMessageSyncResponse? = suspendCoroutine { continuation ->
        if (size < limit) {
            val syncCompletedCallback: (SubscriberResult) -> Unit = {
                var response: SubsystemMessageSyncResponse? = null
                logger.debug("from: triggerMessageSyncIfRequired topic: ${it.success}")
                runBlocking {
                    getMessages(topicId, limit, rowId, MessageSyncType.SYNC)?.let { messageTopicView ->
                        response = constructSubsystemMessageSyncResponse(it.success, messageTopicView,
                                oldestPointer, latestPointer, isFirstBatchSync)
                    }
                }
                BullhornUtils.postResultOnBackgroundThread {
                    continuation.resume(response)
                }
            }
            when (messageSyncType) {
                MessageSyncType.SYNC -> bullhornSyncApiContract.triggerMessageSync(listOf(topicId),
                        SyncMode.SINGLE_STEP, syncCompletedCallback)

                MessageSyncType.RESTORE -> bullhornSyncApiContract.triggerMessageRestore(topicId,
                        SyncMode.SINGLE_STEP, syncCompletedCallback)

                MessageSyncType.UNKNOWN ->
                    continuation.resumeWithException(PrerequisiteFailedException(ErrorCode.UNKNOWN_ERROR))
            }
        } else {
            continuation.resumeWithException(PrerequisiteFailedException(ErrorCode.UNKNOWN_ERROR))
        }
    }


    /**
     * Unlike the no-argument delete, this lets DAO exceptions propagate to the caller.
     */
    suspend fun delete(topicIds: List<String>) {
        messageDao.deleteMessageForTopic(topicIds)
    }
}
