/*
 * Handles the server's reply to a message sync or restore request. It stores the returned messages
 * and topic pointers, then either asks for the next page or announces that the sync has finished.
 * A reply flows from processResponse to processSuccessResponse, which reads the request extras,
 * and then to processMessageSyncResponse. That method first persists the data through
 * processMessages, then calls processMessageSync to build a page pointer and choose between
 * triggerSyncCallForMessageDownload and announceSyncCompleted. Failed or unparsable replies skip
 * persistence and go straight to announceSyncCompleted with a failure flag. The context and the
 * injected fields are only assigned inside processResponse, so it must run before any other
 * member.
 */
package com.valdano.appandroid.bullhorn.datasource.network.processor

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher
import com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.message.TopicOperations
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.GlobalSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.MailboxSyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.SyncPointer
import com.valdano.appandroid.bullhorn.datasource.network.response.BullhornErrorResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.message.MessageSyncResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.message.MessageSyncResponseWrapper
import com.valdano.appandroid.bullhorn.injection.component.BullhornProcessorComponent
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.appandroid.utility.time.Time
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncStatus
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.network.base.response.NetworkResponse
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

class MessageSyncProcessor {

    /**
     * Keys of the extras map that travels with each request; every value is a string.
     * SYNC_REQUEST_FLAGS holds a JSON array that is parsed into a set, and MESSAGE_SYNC_STATUS_ID
     * must parse as an Int before a next-page request can be issued.
     */
    companion object {
        /**
         * type of the message sync request, e.g. sync or restore
         */
        const val MESSAGE_SYNC_TYPE = "messageSyncType"

        /**
         * sync mode is to distinguish if the message sync is iterative or not
         */
        const val SYNC_MODE = "syncMode"

        // sync id - which will be notified to the components requesting data for particular sync type
        const val SYNC_ID = "message_sync_id"

        /**
         * to check the request status
         */
        const val MESSAGE_SYNC_STATUS_ID = "message_sync_status_id"

        /**
         * set of string : subsystem type to check for which sub system request is intended to be processed , the sync is intended for
         */
        const val SYNC_REQUEST_FLAGS = "syncRequestFlags"

        /**
         * subsystem type the message download is requested for
         */
        const val SUBSYSTEM_TYPE = "subsytem_type"
    }

    /**
     * Built on first access through getLogger, with BullhornLoggerFactory as the factory.
     */
    val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * Wrapped in dagger.Lazy, so the analytics manager is only resolved by get(), which is called
     * only when APP_INSTRUCTION topics are present.
     */
    @Inject
    lateinit var analyticsManagerContract: dagger.Lazy<AnalyticsManagerContract>
    /**
     * Reassigned at the start of every processResponse call and read by
     * triggerSyncCallForMessageDownload; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Provides the batch size used as the "more pages" threshold, and is passed on to the next
     * sync or restore request.
     */
    @Inject
    lateinit var coreConfig: BullhornConfig
    /**
     * Tracks, per sync id, which topics and subsystems are still outstanding, and publishes sync
     * results for them.
     */
    @Inject
    lateinit var bullhornChangePublisher: BullhornChangePublisher
    @Inject
    lateinit var gson: Gson
    /**
     * Receives all message, topic and raw-data writes for one reply in a single
     * updateMessageAndTopicData call.
     */
    @Inject
    lateinit var messageRepository: MessageRepository

    /**
     * Entry point for one network reply. Injection must happen before anything else, because every
     * lateinit field below is read later in the call chain.
     */
    suspend fun processResponse(context: Context, response: NetworkResponse, extras: HashMap<String, String>?) {
        this.context = context
        BullhornProcessorComponent.Initializer.init(context).inject(this)
        // A successful reply is parsed twice: first into a JsonObject tree, so each message's raw
        // JSON can be stored later, and then from that tree into the typed wrapper.
        if (response.isSuccess) {
            val responseJson = try {
                gson.fromJson(response.response, JsonObject::class.java)
            } catch (exception: Exception) {
                // A malformed success body is reported as a failed sync for the ids in extras.
                logger.error("from: processResponse ", exception)
                announceSyncCompleted(extras, false, null)
                return
            }
            // Gson returns null for an empty body; this is treated as a successful sync that has
            // nothing to store.
            if (responseJson == null) {
                announceSyncCompleted(extras, true, null)
                return
            }
            // Parsing from the tree, not the string, keeps the typed objects and the raw blob
            // describing the same data.
            val messageSyncResponse =
                gson.fromJson(responseJson, MessageSyncResponseWrapper::class.java)
            processSuccessResponse(messageSyncResponse, extras, responseJson)
        } else {
            // A failure body that cannot be parsed is replaced with null; it is only used for
            // logging.
            val errorResponse = try {
                gson.fromJson(response.response, BullhornErrorResponse::class.java)
            } catch (exception: Exception) {
                null
            }
            // The error type and body are passed on only for logging; the outcome is always a
            // failed completion.
            processErrorResponse(response.errorType, errorResponse, extras)
        }
    }

    /**
     * Logs the error and announces a failed completion. The error contents do not change what
     * happens next.
     */
    private suspend fun processErrorResponse(
        errorType: Int, errorResponse: BullhornErrorResponse?,
        extras: HashMap<String, String>?
    ) {
        logger.error("from: processErrorResponse requestType: errorResponse: $errorResponse errorType: $errorType")
        announceSyncCompleted(extras, false, null)
    }

    /**
     * Extracts the request context from extras and hands the typed data and the raw "data" object
     * on. Any exception raised further down, including from repository writes, ends in the catch
     * block.
     */
    private suspend fun processSuccessResponse(
        response: MessageSyncResponseWrapper?,
        extras: HashMap<String, String>?,
        responseBlob: JsonObject
    ) {
        logger.debug("from: processSuccessResponse requestType: $response")
        try {
            // A reply without success or without data still counts as a successful, empty sync.
            if (response == null || !response.success || response.data == null) {
                announceSyncCompleted(extras, true, null)
                return
            }
            // Batch size looked up with a null subsystem. A topic that returns at least this many
            // operations is treated as having more pages; for example, with a size of 50, 50
            // operations mean more and 49 mean done.
            val requestedMessageCount =
                BullhornUtils.getSubsystemMessageSyncBatchSize(null, coreConfig, gson)

            // These defaults apply when extras is null. The status id then stays null, so no next
            // page is requested, and announceSyncCompleted does nothing without extras.
            var messageSyncType: MessageSyncType = MessageSyncType.UNKNOWN
            var syncId: String? = null
            var messageSyncStatusId: Int? = null
            var syncMode: SyncMode = SyncMode.UNKNOWN
            var syncRequestFlag: Set<String> = HashSet()
            if (extras != null) {
                syncMode = SyncMode.from(extras[SYNC_MODE])
                messageSyncType = MessageSyncType.from(extras[MESSAGE_SYNC_TYPE])
                // The flags arrive as a JSON string and are decoded into a HashSet through a
                // TypeToken; if the key is missing, the set stays empty.
                extras[SYNC_REQUEST_FLAGS]?.let {
                    val listType = object : TypeToken<HashSet<String>>() {}.type
                    syncRequestFlag = gson.fromJson<HashSet<String>>(it, listType)
                }
                syncId = extras[SYNC_ID]
                // A non-numeric status id becomes null, which later blocks the next-page request.
                messageSyncStatusId = extras[MESSAGE_SYNC_STATUS_ID]?.toIntOrNull()
            }
            processMessageSyncResponse(
                syncId,
                messageSyncStatusId,
                messageSyncType,
                syncMode,
                syncRequestFlag,
                requestedMessageCount,
                response.data,
                extras,
                responseBlob.getAsJsonObject("data")
            )
        } catch (exception: Exception) {
            // Covers failures anywhere in persistence or paging; the sync is then announced as
            // failed.
            logger.error("from: processSuccessResponse requestType ", exception)
            announceSyncCompleted(extras, false,null)
        }
    }

    /**
     * The order matters: messages and topic pointers are written before processMessageSync
     * publishes any result or requests the next page.
     */
    private suspend fun processMessageSyncResponse(
        syncId: String?,
        messageSyncStatusId: Int?,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        syncRequestFlag: Set<String>,
        requestedCount: Int,
        response: MessageSyncResponse,
        extras: HashMap<String, String>?,
        messageSyncResponseBlob: JsonObject
    ) {
        logger.debug("from: processMessageSyncResponse requestType: syncId: $syncId messageSyncType: $messageSyncType syncMode: $syncMode syncRequestFlags: ${syncRequestFlag}requestedCount: $requestedCount")
        processMessages(
            response.operations,
            requestedCount,
            messageSyncType,
            messageSyncResponseBlob.getAsJsonArray("operations")
        )
        processMessageSync(
            syncId,
            messageSyncStatusId,
            requestedCount,
            response.operations,
            syncRequestFlag,
            messageSyncType,
            syncMode,
            extras
        )
    }


    /**
     * Decides whether this reply ends the sync. It builds the next page pointer, which also
     * updates the publisher lists as a side effect, then either requests another page or announces
     * completion.
     */
    private suspend fun processMessageSync(
        syncId: String?,
        messageSyncStatusId: Int?,
        requestedCount: Int,
        operations: List<TopicOperations>?,
        syncRequestFlag: Set<String>,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        extras: HashMap<String, String>?
    ) {
        // override pagePointer for SyncToken.SINGLE_STEP & default page
        val pagePointer = constructPagePointerForSync(
            requestedCount,
            operations,
            syncId = syncId,
            messageSyncType = messageSyncType,
            syncMode = syncMode
        )
        logger.debug("from: processMessageSync pagePointer $pagePointer")
        // A next request needs the decrypted user id; a null or empty id forces the completion
        // branch.
        val userId = BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
        // All of these must hold to fetch another page: a user id, a numeric status id, a non-null
        // pointer that carries a date or topic pointers, and a mode other than SINGLE_STEP.
        // Otherwise the reply is final.
        if (!userId.isNullOrEmpty() && messageSyncStatusId != null && pagePointer != null
            && (pagePointer.syncDate != null || pagePointer.pointers != null) &&
            syncMode != SyncMode.SINGLE_STEP
        ) {
            triggerSyncCallForMessageDownload(
                userId,
                syncId,
                messageSyncStatusId,
                pagePointer,
                syncRequestFlag,
                messageSyncType,
                syncMode,
                extras
            )
        } else {

            logger.debug("Announcing sync completed for subsystemType ${operations?.takeIf { it.isNotEmpty() }?.get(0)?.subsystemType}")
            // The callback only runs if announceSyncCompleted finds subsystems still registered
            // for this sync id. It then reports, for analytics, the first APP_INSTRUCTION topic's
            // operation count and pointer.
            announceSyncCompleted(extras, true,  { syncId ->
                val instructionSubsystem = operations?.filter { it.subsystemType == SubsystemType.APP_INSTRUCTION.value}
                if (instructionSubsystem != null && instructionSubsystem.isNotEmpty()) {
                    val operationByApp = instructionSubsystem[0]
                    logger.debug("Gave callback for app instruction sync completed to Sync id $syncId")
                    val eventDataMap  = HashMap<String, Any?>()
                    eventDataMap["SYNC_ID"] =syncId
                    eventDataMap["APP_INSTRUCTIONS_COUNT"] = operationByApp.operations?.size
                    eventDataMap["APP_INSTRUCTIONS_POINTER"] = operationByApp.pointer

                    analyticsManagerContract.get().sendEvent(
                            "APP_INSTRUCTIONS",
                            "APP_INSTRUCTION_SUBSCRIPTION_NOTIFIED",
                            eventDataMap,
                            true
                    )
                }
            })
        }
    }

    /**
     * The method build the PagePointer for pending sync for pending sub system types and return page pointer that is going to be triggered.
     * All pending sub system type is catched for call back on finishing the corresponding sub system sync.
     */
    private fun constructPagePointerForSync(
        requestedCount: Int,
        operations: List<TopicOperations>?,
        syncId: String?,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode
    ): PagePointer? {
        // Starts with no data. When operations is null, this empty pointer is returned unchanged,
        // and processMessageSync's check then routes it to completion.
        val pagePointer = PagePointer(null, null)
        operations?.apply {
            val topicSyncPointer = HashMap<String, SyncPointer>()
            val pendingTopicSubSystemTypeMapForTopic = HashSet<String>()
            val pendingTopicSubSystemTypeMap = HashSet<SubsystemType>()
            val completedTopicSubSystemTypeMap = HashSet<SubsystemType>()
            for (operation in operations) {
                val subsystemType = SubsystemType.from(operation.subsystemType)
                val messageStorageType = MessageStorageType.from(operation.pointer.type)
                // Only MAILBOX and GLOBAL topics take part; topics of other storage types are
                // neither paged nor registered with the publisher.
                if (messageStorageType == MessageStorageType.MAILBOX || messageStorageType == MessageStorageType.GLOBAL) {

                    val numberMessageFetched = operation.operations?.size ?: 0
                    // A full batch outside SINGLE_STEP keeps the topic paging: with requestedCount
                    // 50, 50 operations record a pointer for the topic. With 30 operations, or in
                    // SINGLE_STEP mode, the topic goes to the pending sets instead.
                    if (numberMessageFetched >= requestedCount && syncMode != SyncMode.SINGLE_STEP) {
                        completedTopicSubSystemTypeMap.add(subsystemType)
                        // The pointer keeps the newest and oldest positions from the reply. The
                        // else branch cannot be reached, because of the storage type check above.
                        val syncPointer = when(messageStorageType){
                            MessageStorageType.MAILBOX -> MailboxSyncPointer(operation.pointer.getLestPointer(), operation.pointer.getOldestPointer(), )
                            MessageStorageType.GLOBAL -> GlobalSyncPointer(operation.pointer.getLestPointer(), operation.pointer.getOldestPointer(), )
                            else -> throw IllegalStateException("this app version does not support $messageStorageType")
                        }
                        // Keyed by topic id, so if a topic id repeats in one reply, the last
                        // operation's pointer wins.
                        topicSyncPointer[operation.topicId] = syncPointer
                    } else {
                        pendingTopicSubSystemTypeMapForTopic.add(operation.topicId) // if pending we add the topic only as we call the sync pointer as mailbox
                        pendingTopicSubSystemTypeMap.add(subsystemType) // these subsystem sync have to be completed
                    }
                }
            }
            // Pointers are only attached when at least one topic is still paging, so an empty map
            // never reaches the request.
            if (topicSyncPointer.size > 0)
                pagePointer.pointers = topicSyncPointer
            // A subsystem stays pending only if none of its topics is still paging. For example,
            // if subsystem X has topic A with a full batch and topic B with a short one, X is
            // removed here, but B's topic id stays in the topic set.
            pendingTopicSubSystemTypeMap.removeAll(completedTopicSubSystemTypeMap) // Remove the sub system completed sync from the pending sub system sync set

            // construct the list of subsystem types to be triggered for callback on sync completed of those
            val subsystemWithInProgressList = ArrayList<String>()
            // Without a sync id, no publisher lists are updated and nothing is published. The
            // publisher appends to subsystemWithInProgressList as an output parameter, once for
            // the pending topic ids and once for the pending subsystem types.
            syncId?.let {
                // update the set of subsystems that is registered after initial page result
                pendingTopicSubSystemTypeMapForTopic.forEach {
                    bullhornChangePublisher.updatePublisherListForMessageSyncFor(
                        syncId,
                        messageSyncType,
                        syncMode,
                        it,
                        subsystemWithInProgressList
                    )
                }

                pendingTopicSubSystemTypeMap.forEach {
                    bullhornChangePublisher.updatePublisherListForMessageSyncFor(
                        syncId,
                        messageSyncType,
                        syncMode,
                        it,
                        subsystemWithInProgressList
                    )
                }
            }
            // Whatever the publisher appended is published as a successful result now, while the
            // other topics continue paging.
            if (subsystemWithInProgressList.isNotEmpty())
                bullhornChangePublisher.publishSyncResult(
                    subsystemWithInProgressList,
                    true
                )

            // Returns null when no topic is paging, which makes processMessageSync announce
            // completion.
            return pagePointer.takeIf { it.syncDate != null || (it.pointers?.size ?: 0) != 0 }
        }
        return pagePointer
    }

    private suspend fun triggerSyncCallForMessageDownload(
        userId: String,
        syncId: String?,
        messageSyncStatusId: Int,
        pagePointer: PagePointer,
        syncRequestFlag: Set<String>,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        extras: HashMap<String, String>?
    ) {
        // Read from extras for the follow-up request. A missing key passes null to
        // SubsystemType.from.
        val subsystemType = SubsystemType.from(extras?.get(SUBSYSTEM_TYPE))
        logger.debug("from: triggerSyncCallForMessageDownload pagePointer: $pagePointer syncMode: $syncMode")

        // Only FULL_SYNC with a RESTORE or SYNC type issues the next request. Any other mode or
        // type announces completion without a request.
        when (syncMode) {
            SyncMode.FULL_SYNC -> {
                when (messageSyncType) {
                    MessageSyncType.RESTORE -> {
                        // The same sync id, status id, flags and page pointer are forwarded, so
                        // the follow-up request continues this sync rather than starting a new
                        // one.
                        BullhornNetworkRepository.getInstance().restoreMessageRequest(
                            context,
                            coreConfig = coreConfig,
                            syncId = syncId,
                            userId = userId,
                            syncRequestFlags = syncRequestFlag,
                            syncMode = syncMode,
                            pagePointer = pagePointer,
                            subsystemType = subsystemType,
                            gson = gson,
                            messageSyncStatusId = messageSyncStatusId
                        )
                    }

                    MessageSyncType.SYNC -> {
                        // These arguments are positional, so their order must match
                        // syncUserMessagesRequest's parameter list exactly.
                        BullhornNetworkRepository.getInstance().syncUserMessagesRequest(
                            context,
                            syncId,
                            userId,
                            syncRequestFlag,
                            pagePointer,
                            syncMode,
                            subsystemType,
                            gson,
                            coreConfig,
                            messageSyncStatusId
                        )
                    }
                    else -> announceSyncCompleted(extras, true, null)
                }
            }

            else -> announceSyncCompleted(extras, true, null)
        }
    }

    /**
     * Converts every operation in the reply into message entities, raw JSON rows and per-topic
     * pointer updates. It writes them in one repository call and sends analytics for
     * APP_INSTRUCTION topics.
     */
    private suspend fun processMessages(
        operationsTopicWise: List<TopicOperations>?,
        requestedCount: Int,
        messageSyncType: MessageSyncType,
        operationsJsonArray: JsonArray?
    ) {
        val messagesList = arrayListOf<MessageEntity>()
        val messageDataStoreEntity = arrayListOf<MessageDataStoreEntity>()
        val topicUpdateForMessage = arrayListOf<TopicUpdateForMessage>()
        // The topic index is also used to find the matching element of the raw JSON array. That
        // array must be present and in the same order; if it is null, the !! below throws, and
        // processSuccessResponse reports a failed sync.
        operationsTopicWise?.forEachIndexed { index, operationTopicWise ->
            val topicId = operationTopicWise.topicId
            val pointer = operationTopicWise.pointer
            val operations = operationTopicWise.operations
            operations?.let {
                // The message index is used on the raw array even for skipped operations, which
                // keeps the typed list and the raw list aligned.
                val messageJsonArray = operationsJsonArray!![index].asJsonObject.getAsJsonArray("operations")
                it.forEachIndexed { messageIndex, operation ->
                    val serverMessageId = operation.serverMessageId
                    // Operations without a server message id are skipped entirely, but they still
                    // count in it.size when the sync status is decided below.
                    if (serverMessageId == null) {
                        logger.debug("invalid server messageId ${operation.clientOperationId} ${operation.messageData} ${operation.payload}")
                    } else {
                        // The operation's raw JSON element is serialized back to a string and
                        // stored against its server message id.
                        val options = gson.toJson(messageJsonArray[messageIndex])
                        // The entity id combines the server id, the topic's oldest pointer and the
                        // update timestamp.
                        messagesList.add(
                            MessageEntity(
                                BullhornUtils.getId(
                                    serverMessageId,
                                    pointer.getOldestPointer(),
                                    operation.messageUpdateTimeStamp.toString()
                                ),
                                serverMessageId, topicId, operation.type,
                                operation, operation.messageCreatedTimeStamp, operation.messageUpdateTimeStamp, null
                            )
                        )
                        messageDataStoreEntity.add(
                            MessageDataStoreEntity(serverMessageId, options)
                        )
                    }
                }

                /**
                 * we do not know if the sync is performed completely until unless server signal end of list sync record
                 * we do check restore message request is in get next token mode we always check for messages
                 * for restore request: we declare message sync completed when request operation result from server is less than requested batch size
                 */
                val messageSyncStatus =
                    if (getMessageSyncStatus(it.size, requestedCount) == MessageSyncStatus.SYNCED.value
                        && messageSyncType == MessageSyncType.RESTORE
                    )
                        // Only a RESTORE with fewer operations than requested marks the topic as
                        // complete; for example, 20 of 50 gives 1. SYNC replies always store 0.
                        true
                    else
                        false
                // Recorded for every topic whose operations list is non-null, even if all its
                // messages were skipped; topics with a null list get no update.
                topicUpdateForMessage.add(
                    TopicUpdateForMessage(
                        topicId,
                        pointer.getOldestPointer(),
                        pointer.getLestPointer(),
                        Time.currentTimeInMillis,
                        if (messageSyncStatus) 1 else 0
                    )
                )
            }

            logger.debug("Got new messages for subsystem ${operationTopicWise.subsystemType}")
            // Sent once per APP_INSTRUCTION topic, even when the topic has no operations; in that
            // case the message ids value is null.
            if (operationTopicWise.subsystemType == SubsystemType.APP_INSTRUCTION.value) {
                // Joins the non-blank message ids with joinToString's default ", " separator.
                val messages = operationTopicWise.operations?.map { it.messageData?.id }?.filterNot { it.isNullOrBlank() }?.joinToString()
                logger.debug("Got new app instruction: $messages")
                val eventDataMap  = HashMap<String, Any?>()
                eventDataMap["APP_INSTRUCTIONS"] = messages
                analyticsManagerContract.get().sendEvent(
                        "APP_INSTRUCTIONS",
                        "APP_INSTRUCTION_RECEIVED_FROM_BE",
                        eventDataMap,
                        true
                )
            }
        }
        logger.debug("pushing messageEntity $messagesList and $topicUpdateForMessage")
        // The repository is not called when the reply produced neither messages nor topic updates.
        if (messagesList.size > 0 || topicUpdateForMessage.size > 0) {
            messageRepository.updateMessageAndTopicData(
                messagesList,
                topicUpdateForMessage,
                messageDataStoreEntity
            )
        }
    }

    /**
     * @responseCountOfMessageForTopic : number of messages coming for a topic for a subsystem type
     * @requestedCount : batch count
     */
    private fun getMessageSyncStatus(
        responseCountOfMessageForTopic: Int,
        requestedCount: Int
    ): Int {
        // Uses strict less-than, so a count equal to the batch size counts as IN_PROGRESS: 50 of
        // 50 is in progress, and 49 of 50 is synced.
        return if (responseCountOfMessageForTopic < requestedCount)
            MessageSyncStatus.SYNCED.value
        else
            MessageSyncStatus.IN_PROGRESS.value
    }

    suspend fun onSyncCompleted(requestId: String) {
    }


    /**
     * Send callback if no further job is pending for that subsystem
     * On receiving sync completed callback the subsystem can perform any pending synchronization corresponding to that recourse
     */
    private suspend fun announceSyncCompleted(
        extras: HashMap<String, String>?,
        syncSuccess: Boolean,
        notificationCallback : ((syncId : String) -> Unit)?
    ) {
        // Both ids come from extras; with null extras, no status is stored, nothing is published
        // and the callback does not run.
        val syncId = extras?.get(SYNC_ID)
        val messageSyncStatusId = extras?.get(MESSAGE_SYNC_STATUS_ID)
        logger.debug("from: announceSyncCompleted syncId : $syncId and messageSyncStatusId : $messageSyncStatusId ")
        if (messageSyncStatusId != null) {
            // The raw status id string is turned into a storage key by generateMessageSyncStatusId
            // before the status is stored in the in-memory store.
            BullhornSingletonInAtomicMemoryStorage.putMessageSyncStatus(
                BullhornUtils.generateMessageSyncStatusId(
                    messageSyncStatusId
                ), MessageSyncStatus.SYNCED
            )
        }
        syncId?.let {
            val subsystemWithMessageLeft = ArrayList<String>()
            // The publisher fills subsystemWithMessageLeft as an output parameter with the
            // subsystems still registered for this sync id.
            bullhornChangePublisher.updatePublisherListForMessageSync(syncId, subsystemWithMessageLeft)
            if (subsystemWithMessageLeft.isNotEmpty()) {
                bullhornChangePublisher.publishSyncResult(
                    subsystemWithMessageLeft,
                    syncSuccess = syncSuccess
                )
                // Runs only after a non-empty result has been published, and receives the same
                // sync id.
                notificationCallback?.invoke(syncId)
            }
        }
    }

}
