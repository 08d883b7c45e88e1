/*
 * Accepts message operations from registered subsystems, validates them and adds them to an upload
 * queue. It then uploads them to the server in batches and routes each result back to the
 * subsystem's callback. sendMessageAsync checks registration, app-version permission and topic
 * ids, then enqueues a PublishedOperations with a dedup key and reports client-side acceptance. It
 * then triggers sendMessage, either directly or through the subsystem's dispatch strategy.
 * sendMessage first delivers responses waiting in the failed-message queue, then uploads queued
 * messages in batches of up to 50. Each batch is removed from the upload queue on success; on
 * failure its per-operation statuses are moved to the failed queue. Acceptance and dispatch run
 * under one serial pool name and two companion mutexes shared by every instance.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher

import android.content.Context

import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao
import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations
import com.valdano.appandroid.bullhorn.datasource.network.model.message.enums.MessageOperationStatus
import com.valdano.appandroid.bullhorn.datasource.network.model.message.enums.SyncRequestFlags
import com.valdano.appandroid.bullhorn.datasource.network.response.BullhornResponse
import com.valdano.appandroid.bullhorn.datasource.network.response.message.MessageSyncResponse
import com.valdano.appandroid.bullhorn.exception.PrerequisiteFailedException
import com.valdano.appandroid.bullhorn.exception.UploadMessageException
import com.valdano.appandroid.bullhorn.injection.component.MessageDispatcherComponent
import com.valdano.appandroid.bullhorn.messageCourier.MessageDispatcherState
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.appandroid.utility.time.Time
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageErrorResponse
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageState
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.utility.logger.getLogger

import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * This class will take request from subsystem and validate the message and try to send it to
 * remote or will store it offline
 */
class MessageDispatcher(
    private var context: Context,
    private var subSystemRegistrationContract: SubSystemRegistrationContract,
    val topicDao: TopicDao
) : MessageDispatcherContract {

    /**
     * Holds accepted PublishedOperations until they are uploaded; entries are read from the top in
     * batches and removed by count only after the server call has been handled.
     */
    @Inject
    lateinit var uploadMessageQueueContract: MessageQueueContact<PublishedOperations>

    /**
     * Holds per-subsystem responses that still have to reach a subsystem callback, either server
     * failures from ingestMessageOnSidelineQueue or entries whose callback was missing on an
     * earlier pass.
     */
    @Inject
    lateinit var failedMessageQueueContract: MessageQueueContact<UploadMessageResponse>

    /**
     * Passed unchanged to the network repository on every upload.
     */
    @Inject
    lateinit var coreConfig: BullhornConfig

    /**
     * Set to IDLE in init and changed only through setMessageDispatcherState;
     * dispatchMessageToServer stops early while it reads IN_PROGRESS.
     */
    private lateinit var messageDispatcherState: MessageDispatcherState

    /**
     * Created on first use, so no logger is built if the dispatcher never logs.
     */
    private val logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * The mutexes live in the companion object, so every MessageDispatcher instance shares the
     * same two locks.
     */
    companion object {
        /**
         * The same pool name is used by sendMessageAsync and sendMessage, so acceptance and
         * dispatch work are run serially on one pool.
         */
        private const val MESSAGE_DISPATCHER_POOL =
            "message_dispatcher_pool_7d9b9495-a94a-4e59-a521-63f8a9841732"

        /**
         * Upper bound on queued messages per upload request; for example, 120 queued messages go
         * out as 50, 50 and then 20.
         */
        private const val UPLOAD_MESSAGE_BATCH_SIZE = 50

        // number of retries when removing uploaded messages from the upload queue
        private const val REMOVE_MESSAGE_RETRY = 3

        /**
         * Guards validation and enqueueing in sendMessageAsync so that only one request is turned
         * into a queue entry at a time.
         */
        private val acceptUploadMessageMutex = Mutex()

        /**
         * Guards each sendMessage run, so failure callbacks and an upload batch are never
         * processed by two runs at once.
         */
        private val dispatchMessageMutex = Mutex()

    }


    /**
     * Injection must finish before anything reads the lateinit queue or config fields; the state
     * is then set to IDLE so that dispatchMessageToServer can read it.
     */
    init {
        //injecting dependencies in Init block
        MessageDispatcherComponent.Initializer.init(context).inject(this)
        // Gives the lateinit state a value before any dispatch can check it.
        setMessageDispatcherState(MessageDispatcherState.IDLE)
    }

    /**
     * Problems found before a subsystem callback is known go to deferredResult, and later problems
     * go to that callback. An early return leaves the whole pool block, so
     * dispatchMessageViaStrategy runs only after an accepted message or a caught exception.
     */
    override suspend fun sendMessageAsync(
        subsystem: SubsystemType,
        sender: SubsystemSpecificId,
        operations: List<MessageOperation>,
        deferredResult: (SubscriberResult) -> Unit
    ) {
        // messages are accepted serially on a single pool so they enter the queue in order
        CoroutinePoolAllocator.runInBackgroundSerial(MESSAGE_DISPATCHER_POOL) {
            logger.debug("from: sendMessageAsync subsystem: $subsystem operations: $operations, thread name ${Thread.currentThread().name}")
            // only one message is accepted at a time
            acceptUploadMessageMutex.withLock {
                logger.debug("from: sendMessageAsync  Test threading suspend coroutine ${Thread.currentThread()}")

                try {
                    // An unregistered subsystem has no callback to answer, so this case and the
                    // exception cases are the only ones reported through deferredResult.
                    val subSystemCallback =
                        subSystemRegistrationContract.getSubSystemCallback(subsystem)

                    if (subSystemCallback == null) {
                        deferredResult(
                            SubscriberResult(
                                false,
                                ErrorData(ErrorCode.SUBSYSTEM_NOT_REGISTERED.code)
                            )
                        )

                        logToFabric("should register $subsystem with bullhorn before performing this operation")
                        return@runInBackgroundSerial
                    }

                    // the subsystem may not be allowed to send messages from this app version
                    if (!BullhornUtils.isAllowedToSendMessage(subsystem)) {
                        subSystemCallback.onResponse(
                            SubscriberResult(
                                false,
                                UploadMessageErrorResponse(
                                    operations,
                                    ErrorData(ErrorCode.SUBSYSTEM_NOT_SUPPORTED_BY_APP_VERSION.code)
                                )
                            )
                        )
                        logToFabric("$subsystem is not allowed to send message from this version")
                        return@runInBackgroundSerial
                    }

                    // An empty list is rejected before validation and reported with its own error
                    // code rather than NO_VALID_MESSAGE_FOUND.
                    if (operations.isEmpty()) {
                        val errorCode = ErrorCode.EMPTY_MESSAGE_OPERATION
                        subSystemCallback.onResponse(
                            SubscriberResult(
                                false,
                                UploadMessageErrorResponse(
                                    operations,
                                    ErrorData(errorCode.code)
                                )
                            )
                        )
                        logToFabric("$subsystem: ${errorCode.code}")
                        return@runInBackgroundSerial
                    }

                    // first holds the accepted client operation ids, second maps each rejected id
                    // to its error code, and third holds the accepted operations themselves.
                    val response = validateMessageOperations(operations)

                    // The request fails as a whole only when no operation has a topic id; if at
                    // least one is valid, the rest are reported as rejected in the acceptance
                    // callback.
                    if (response.first.isEmpty()) {
                        subSystemCallback.onResponse(
                            SubscriberResult(
                                false,
                                UploadMessageErrorResponse(
                                    operations,
                                    ErrorData(ErrorCode.NO_VALID_MESSAGE_FOUND.code)
                                )
                            )
                        )
                        logToFabric("$subsystem: ${ErrorCode.NO_VALID_MESSAGE_FOUND.code}")
                        return@runInBackgroundSerial
                    }

                    // Only operations with a topic id are queued; the rejected ones are reported
                    // but never uploaded.
                    val validMessageOperations = response.third
                    // One timestamp feeds the dedup key, sentDate and updatedDate, so all three
                    // agree for this entry.
                    val currentTime = Time.currentTimeInMillis

                    // The entry is queued before the acceptance callback, so a subsystem told that
                    // an operation was accepted can rely on it already being in the upload queue.
                    acceptMessage(
                        //creating an object for PublishedOperation with the validated operation list
                        PublishedOperations(
                            dedupKey = getDedupKeyForPublishedOperation(subsystem.value, currentTime),
                            subsystem = subsystem.value,
                            sender = sender,
                            operations = validMessageOperations,
                            sentDate = currentTime,
                            updatedDate = currentTime
                        )
                    )

                    // notify the subsystem of the operations accepted and rejected on the client
                    provideCallbackToSubsystem(
                        subsystem.value,
                        UploadMessageResponse(
                            subsystem = subsystem.value,
                            messageState = UploadMessageState.CLIENT.value,
                            acceptedMessages = response.first,
                            rejectedMessages = response.second,
                            subsystemCallbackAttempt = 0
                        )
                    )
                } catch (prerequisiteFailedException: PrerequisiteFailedException) {
                    // Only a prerequisite failure whose message equals the NO_USER_ID code keeps
                    // that code; any other message becomes UNKNOWN_ERROR.
                    var errorCode = ErrorCode.UNKNOWN_ERROR.code
                    if (prerequisiteFailedException.message == ErrorCode.NO_USER_ID.code) {
                        errorCode = ErrorCode.NO_USER_ID.code
                    }
                    deferredResult(
                        SubscriberResult(
                            false,
                            ErrorData(errorCode)
                        )
                    )
                } catch (error: Exception) {
                    // This also catches a null encrypted entity id, because the non-null assertion
                    // in getDedupKeyForPublishedOperation throws inside this try block.
                    deferredResult(
                        SubscriberResult(
                            false,
                            ErrorData(ErrorCode.UNKNOWN_ERROR.code)
                        )
                    )
                }
            }
            // This runs after the accept lock is released, so dispatching never holds
            // acceptUploadMessageMutex.
            dispatchMessageViaStrategy(subsystem)
        }
    }

    /**
     * When the subsystem registered a dispatch strategy, that strategy decides when the
     * sendMessage lambda runs; with no strategy, sendMessage runs straight away.
     */
    private fun dispatchMessageViaStrategy(subsystem: SubsystemType) {
        subSystemRegistrationContract.getMessageDispatchStrategy(subsystem)?.dispatch {
            sendMessage()
        } ?: sendMessage()
    }

    /**
     * Public trigger for uploading what is already queued, without accepting a new message first.
     */
    override fun dispatchMessageFromQueue() {
        //there we are going to make network call followed with some checks
        sendMessage()
    }

    /**
     * All the heavy work done in [sendMessageAsync] will brought into queue
     */
    private fun acceptMessage(messageOperation: PublishedOperations) {
        // Blocks the caller until the queue write returns, so the acceptance callback that follows
        // sees the entry already stored.
        addMessageToUploadQueue(messageOperation)
    }

    private fun sendMessage() {
        // Pending failure callbacks are delivered before a new batch is uploaded, so older
        // sidelined responses reach subsystems first. Only an IOException is caught; other
        // exceptions leave the block after the mutex is released.
        CoroutinePoolAllocator.runInBackgroundSerial(MESSAGE_DISPATCHER_POOL) {

            dispatchMessageMutex.withLock{
                try {
                    logger.debug("from: sendMessage queue size : ${uploadMessageQueueContract.size()}")
                    provideFailureCallbackToSubsystem()
                    dispatchMessageToServer()
                } catch (exception: IOException) {
                    logger.error("fail to add message to queue, size : ${uploadMessageQueueContract.size()}")
                }
            }

        }
    }

    /**
     * Removes messageSize entries from the upload queue. It returns false only for an IOException,
     * which lets removeMessageWithRetry try again.
     */
    private fun removeMessage(messageSize : Int) : Boolean {
        logger.debug("from: removeMessage n: $messageSize")

        // runBlocking waits for the queue call on the current thread, even when the caller is a
        // coroutine.
        return runBlocking {
            try {
                uploadMessageQueueContract.removeMessage(messageSize)
                logger.debug("from: removeMessage successfully removed messages from queue, size : ${uploadMessageQueueContract.size()}")
                true
            } catch (exception: IOException) {
                logger.error("from: removeMessage fail to remove messages from queue, size : ${uploadMessageQueueContract.size()}")
                false
            }
        }
    }

    /**
     * The range 0..REMOVE_MESSAGE_RETRY is inclusive, so with a value of 3 this makes up to four
     * attempts with no pause, stopping at the first success.
     */
    private fun removeMessageWithRetry(messageSize: Int) : Boolean {
        for (attempt in 0..REMOVE_MESSAGE_RETRY) {
            if(removeMessage(messageSize)) {
                return true
            }
        }
        return false
    }

    /**
     * it returns the list of messages when the queue is not empty
     */
    private fun getMessage(messageSize: Int): List<PublishedOperations>? {
        // The batch is the smaller of the queue size and messageSize; for example, 30 queued with
        // a limit of 50 fetches 30. An empty queue or an IOException gives null.
        return runBlocking {
            try {
                val queueSize = uploadMessageQueueContract.size()
                if (queueSize > 0) {
                    val entriesToFetch = if(queueSize > messageSize) messageSize else queueSize
                    val topEntries = getUploadQueueTopEntries(entriesToFetch)
                    logger.debug("successfully retrieve messages from queue, size : ${uploadMessageQueueContract.size()}")
                    return@runBlocking topEntries
                }
            } catch (exception: IOException) {
                logger.error("fail to retrieve messages from queue, size : ${uploadMessageQueueContract.size()}")
            }
            null
        }
    }

    /**
     * Handles one batch per call and then calls itself for the next batch. It stops when the queue
     * is empty (state COMPLETED), when a batch cannot be read, or when the response or its success
     * flag is null.
     */
    private suspend fun dispatchMessageToServer() {
        logger.debug(
            "from: dispatchMessageToServer " +
                    " queue size : ${uploadMessageQueueContract.size()}" +
                    " , dispatcher state :${messageDispatcherState}"
        )

        // nothing to do while a dispatch is already in progress
        if (messageDispatcherState == MessageDispatcherState.IN_PROGRESS) return

        // Reaching an empty queue is the normal end of the recursion; for example, 120 messages
        // end here after batches of 50, 50 and 20.
        if (uploadMessageQueueContract.size() <= 0) {
            setMessageDispatcherState(MessageDispatcherState.COMPLETED)
            return
        }

        val messageList = getMessage(UPLOAD_MESSAGE_BATCH_SIZE)

        // Returning here leaves the state unchanged and the messages in the queue for a later
        // trigger.
        if(messageList.isNullOrEmpty()) return

        logger.debug("from: dispatchMessageToServer  Test threading suspend coroutine ${Thread.currentThread()}")

        // A null response means no decrypted entity id was available; the success check below is
        // then skipped and the batch stays queued.
        val response = uploadMessageToServer(messageList)

        logger.debug("from: dispatchMessageToServer  Test threading suspend coroutine after ${Thread.currentThread()}")

        // On success, the batch is removed before callbacks are sent; if every removal attempt
        // fails, no success callback is sent and the recursion stops.
        response?.success?.run {
            if (this) {
                removeMessageWithRetry(messageList.size).also {
                    if (it) {
                        provideSuccessCallbackToSubsystem(response.data)
                        dispatchMessageToServer()
                    }
                }
            } else {
                // A true result means the failures were sidelined and the batch removed, so the
                // next batch is tried; otherwise the dispatcher goes back to IDLE with the batch
                // still queued.
                val isQueueEmpty = !processMessageUploadFailure(response.data, messageList)

                if (!isQueueEmpty) {
                    dispatchMessageToServer()
                } else {
                    setMessageDispatcherState(MessageDispatcherState.IDLE)
                }
            }
        }
    }

    /**
     * Returns true only when the failures are written to the failed queue and the batch is then
     * removed from the upload queue. In that case the sidelined responses are delivered at once.
     */
    private fun processMessageUploadFailure(
        data: Any?,
        messageList: List<PublishedOperations>
    ): Boolean {
        logger.debug("from: processMessageUploadFailure data: $data")
        var isSuccessfullyProcessedFailure = false
        // A null response body is replaced by one that marks every operation in the batch as a
        // network failure, so each operation still gets a status.
        val syncResponse = data ?: createMessageSyncResponse(messageList)
        // This cast throws if a non-null data object is of any other type.
        if (ingestMessageOnSidelineQueue(syncResponse as MessageSyncResponse)) {
            runBlocking {
                removeMessageWithRetry(messageList.size).also {
                    if (it) {
                        provideFailureCallbackToSubsystem()
                        isSuccessfullyProcessedFailure = true
                    }
                }
            }
        }
        return isSuccessfullyProcessedFailure
    }

    /**
     * builds a response that marks every operation of the given messages as a network failure
     */
    private fun createMessageSyncResponse(messageList: List<PublishedOperations>): MessageSyncResponse {
        // Groups statuses by subsystem. For example, two messages for subsystem "x" with
        // operations o1, o2 and o3 give {"x": {o1, o2, o3 each mapped to NETWORK_FAILURE}}. A
        // repeated client operation id keeps one entry.
        val syncResponseOperations = HashMap<String, HashMap<String, String>>()
        for (publishedOperations in messageList) {
            var messageOperations =
                syncResponseOperations[publishedOperations.subsystem]
            if (messageOperations == null) {
                messageOperations = HashMap()
                syncResponseOperations[publishedOperations.subsystem] =
                    messageOperations
            }
            for (operation in publishedOperations.operations) {
                messageOperations[operation.clientOperationId] =
                    MessageOperationStatus.NETWORK_FAILURE.value
            }
        }
        // The first argument is left null; only the status map and the current time are filled.
        return MessageSyncResponse(
            null,
            syncResponseOperations,
            Time.currentTimeInMillis
        )
    }

    /**
     * Goes through a snapshot of every failed-queue entry and removes one entry per pass. An entry
     * with a registered callback is delivered and dropped; one without is re-added with its
     * attempt count raised by one, so it is retried on a later run.
     */
    private fun provideFailureCallbackToSubsystem() {
        getFailedMessageQueueTopEntries()?.let {
            for (i in it.indices) {
                val callback =
                    subSystemRegistrationContract.getSubSystemCallback(SubsystemType.from(it[i].subsystem))

                if (callback == null) {
                    logger.debug("from: provideFailureCallbackToSubsystem adding message to failed Queue : ${it[i]}")

                    // The count is raised on the same object that is re-added, so each pass
                    // without a callback adds one attempt.
                    it[i].subsystemCallbackAttempt = it[i].subsystemCallbackAttempt + 1
                    failedMessageQueueContract.removeMessage(1)
                    failedMessageQueueContract.addMessage(it[i])
                } else {
                    logger.debug(
                        "from: provideFailureCallbackToSubsystem subsystem: ${it[i].subsystem}, $callback"
                    )
                    provideCallbackToSubsystem(it[i].subsystem, it[i])
                    failedMessageQueueContract.removeMessage(1)
                }
            }
        }
    }

    /**
     * Per subsystem, operations with status PUBLISHED become accepted ids and every other status
     * is passed on as a rejection with its raw value. For example, {o1: PUBLISHED, o2: X} gives
     * accepted [o1] and rejected {o2: X}.
     */
    private fun provideSuccessCallbackToSubsystem(data: Any?) {
        // A successful response without a body produces no callbacks, even though the batch has
        // already been removed.
        if (data == null) return

        val responseMap = (data as MessageSyncResponse).operationPublicationStatus

        responseMap?.let {
            for ((subsystem, value) in it) {
                logger.debug(
                    "provide success callback for ${value?.keys} : ${value?.values?.toList()}"
                )
                val clientOperationIdList = mutableListOf<String>()
                val failureMessageMap = hashMapOf<String, String>()
                value?.forEach { (clientOperationId, statusValue) ->
                    when (MessageOperationStatus.from(statusValue)) {
                        MessageOperationStatus.PUBLISHED -> {
                            clientOperationIdList.add(clientOperationId)
                        }
                        else -> {
                            failureMessageMap[clientOperationId] = statusValue
                        }
                    }
                }
                val uploadMessageResponse = UploadMessageResponse(
                    subsystem = subsystem,
                    messageState = UploadMessageState.SERVER.value,
                    acceptedMessages = clientOperationIdList,
                    rejectedMessages = failureMessageMap,
                    subsystemCallbackAttempt = 0
                )
                provideCallbackToSubsystem(subsystem, uploadMessageResponse)
            }
        }

    }

    /**
     * Writes one failed-queue entry per subsystem, carrying its status map as rejections. It
     * returns true only if every write succeeds, and false when the status map is null or a write
     * throws.
     */
    private fun ingestMessageOnSidelineQueue(messageSyncResponse: MessageSyncResponse): Boolean {
        //storing the messages in the sideline queue
        var sidelineMessages = 0
        return runBlocking {
            messageSyncResponse.operationPublicationStatus?.let {
                try {
                    for ((subsystem, value) in it) {
                        // Subsystems whose status map is null are skipped and not counted in
                        // sidelineMessages.
                        val messageOperation = value ?: continue
                        val uploadMessageResponse = UploadMessageResponse(
                            subsystem = subsystem,
                            messageState = UploadMessageState.SERVER.value,
                            acceptedMessages = null,
                            rejectedMessages = messageOperation,
                            subsystemCallbackAttempt = 0
                        )
                        logger.debug("ingesting message in failed queue : $uploadMessageResponse")
                        failedMessageQueueContract.addMessage(uploadMessageResponse)
                        sidelineMessages++
                    }
                    return@runBlocking true
                } catch (ex: Exception) {
                    // On a partial write, this moves the earlier entries behind the ones just added
                    // and then removes as many entries as were added before reporting failure. Any
                    // error during that removal is ignored.
                    try {
                        // size() minus sidelineMessages is the number of entries present before
                        // this call. For example, with 5 older entries and 2 new ones, 5 are
                        // rotated and then 2 are removed.
                        failedMessageQueueContract.getTopEntries(failedMessageQueueContract.size() - sidelineMessages)?.forEach { pending ->
                            failedMessageQueueContract.addMessage(pending)
                            failedMessageQueueContract.removeMessage(1)
                        }
                        failedMessageQueueContract.removeMessage(sidelineMessages)
                    } catch (ex: Exception) {
                        //DO NOTHING
                    }
                }
            }
            return@runBlocking false
        }
    }

    /**
     * A missing callback is reported to crash logging and the response is dropped, not requeued;
     * only provideFailureCallbackToSubsystem requeues entries that have no callback.
     */
    private fun provideCallbackToSubsystem(
        subsystem: String,
        uploadMessageResponse: UploadMessageResponse
    ) {
        val callback =
            subSystemRegistrationContract.getSubSystemCallback(SubsystemType.from(subsystem))

        if (callback == null) {
            CrashlyticsLogger.getInstance()
                .logException(UploadMessageException("unable to provide callback for subsystem : $subsystem"))
            return
        }

        logger.debug(
            "providing callback to $subsystem " +
                    "for accepted: ${uploadMessageResponse.acceptedMessages} " +
                    "for failure: ${uploadMessageResponse.rejectedMessages}"
        )

        callback.onResponse(
            SubscriberResult(true, uploadMessageResponse)
        )
    }

    /**
     * Joins a random UUID, the encrypted entity id and the sum of two hash codes, then passes them
     * to BullhornUtils.getId. The sum uses Int arithmetic and wraps on overflow. A null encrypted
     * id throws at the non-null assertion.
     */
    private fun getDedupKeyForPublishedOperation(
        subsystem: String,
        currentTimeMillis: Long
    ): String {
        BullhornContractProvider.bullhornContract.entityInfoContract.provideEncryptedEntityId()
        return arrayOf(
            UUID.randomUUID().toString(),
            BullhornContractProvider.bullhornContract.entityInfoContract.provideEncryptedEntityId()!!,
            (subsystem.hashCode() + currentTimeMillis.hashCode())
                .toString()
        ).let(BullhornUtils::getId)
    }

    // returns null when the decrypted entity id is not available
    private suspend fun uploadMessageToServer(messageList : List<PublishedOperations>): BullhornResponse<Any?>? {
        // Without a decrypted id the upload is not attempted, and dispatchMessageToServer treats
        // the null result as "do nothing".
        val modelUserId =
            BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
                ?: return null

        // Three sync flags are sent with every upload; none of them depends on the messages in the
        // batch.
        val syncFlags = HashSet<String>()
        syncFlags.add(SyncRequestFlags.NO_GLOBAL_SYNC.value)
        syncFlags.add(SyncRequestFlags.NO_TRANSIENT_SYNC.value)
        syncFlags.add(SyncRequestFlags.NO_MAILBOX_SYNC.value)

        return BullhornNetworkRepository.getInstance().uploadMessageToServer(
            context = context,
            coreConfig = coreConfig,
            userId = modelUserId,
            syncRequestFlags = syncFlags,
            operations = messageList
        )
    }

    /**
     * splits the operations into valid ones and those without a topic id
     */
    private fun validateMessageOperations(messageOperations: List<MessageOperation>): Triple<List<String>, Map<String, String>, List<MessageOperation>> {

        // The two lists are filled in the same order, so the accepted ids line up with the
        // accepted operations. For example, A with a topic and B without gives (["A"], {"B":
        // NO_TOPIC_FOUND_MESSAGE code}, [A]).
        val validMessageOperationIds = mutableListOf<String>()
        val invalidMessageOperations = mutableMapOf<String, String>()
        val validMessageOperations = mutableListOf<MessageOperation>()

        messageOperations.forEach { eachMessageOperation ->

            val topicId = eachMessageOperation.topicIdOfOperation

            if (topicId == null) {
                val errorCode = ErrorCode.NO_TOPIC_FOUND_MESSAGE
                // A repeated client operation id without a topic keeps a single map entry.
                invalidMessageOperations[eachMessageOperation.clientOperationId] = errorCode.code
                return@forEach
            }

            validMessageOperationIds.add(eachMessageOperation.clientOperationId)
            validMessageOperations.add(eachMessageOperation)
        }
        return Triple(validMessageOperationIds, invalidMessageOperations, validMessageOperations)

    }

    /**
     * Every state change goes through here, so each transition is logged.
     */
    private fun setMessageDispatcherState(messageDispatcherState: MessageDispatcherState) {
        logger.debug("from: setMessageDispatcherState messageDispatcherState: $messageDispatcherState")
        this.messageDispatcherState = messageDispatcherState
    }

    /**
     * Blocks the calling thread until the suspend queue write returns; a failure here propagates
     * to the catch blocks in sendMessageAsync.
     */
    private fun addMessageToUploadQueue(operation: PublishedOperations) {
        logger.debug("from: addMessageToUploadQueue")
        runBlocking {
            uploadMessageQueueContract.addMessage(operation)
        }
    }

    private fun getUploadQueueTopEntries(fetchEntries: Int): List<PublishedOperations>? {
        return uploadMessageQueueContract.getTopEntries(fetchEntries)
    }

    /**
     * Asking for size() entries fetches the whole failed queue as one snapshot.
     */
    private fun getFailedMessageQueueTopEntries(): List<UploadMessageResponse>? {
        return failedMessageQueueContract.getTopEntries(failedMessageQueueContract.size())
    }

    /**
     * Sends the message as an UploadMessageException to the crash logger; the subsystem is not
     * told through this call.
     */
    private fun logToFabric(errorMessage: String) {
        CrashlyticsLogger.getInstance()
            .logException(UploadMessageException(errorMessage))
    }

}
