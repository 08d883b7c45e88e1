/*
 * Turns public sync and restore requests into background jobs on the sync manager, and reports
 * each outcome under a sync id. Each public trigger first derives a sync id and registers the
 * caller's callback for that id with the subscriber contract. It then hands a suspend job to an
 * executor, which runs the job on the "message_sync_pool" pool unless the kill switch is on. A
 * failed job reaches a coroutine exception handler. The handler resets the shared sync status in
 * BullhornSingletonInAtomicMemoryStorage and publishes a failed result for the same id through
 * Publisher.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.bullhorn.communicator.publisher.Publisher
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornSyncManager
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.communicator.subscriber.context.SyncCompletedSubscriberContext
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncStatus
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the public sync contract by forwarding to the sync manager. The config supplies the
 * kill switch, the topic contract answers restore-completion checks, and the analytics manager
 * receives an event for every published result.
 */
class BullhornSyncProviderImp(
    private var bullhornSyncManager: BullhornSyncManager,
    private val coreConfig: BullhornConfig,
    private val topicApiContract: TopicApiContract,
    private val bullhornSubscriber: BullhornSubscriberContract,
    private val analyticsManagerContract : AnalyticsManagerContract
) : BullhornSyncApiContract {

    /**
     * Created on first use, and tagged with this class's simple name.
     */
    private val logger: Logger by lazy {
        getLogger(
            BullhornLoggerFactory::class,
            { BullhornLoggerFactory() },
            BullhornSyncProviderImp::class.java.simpleName
        )
    }

    /**
     * Syncs an explicit list of topics. The sync id is a hash over the topic ids followed by the
     * mode value and the SYNC type value, so repeating the same request yields the same id and the
     * same subscriber key.
     */
    override fun triggerMessageSync(
        topicIds: List<String>,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    ) {
        // The list is spread into getHashcode's vararg parameter, and the hash is turned into a
        // String to serve as the id.
        val syncId =
            BullhornUtils.getHashcode(*ArrayList<String>().apply {
                addAll(topicIds)
                add(syncMode.value)
                add(MessageSyncType.SYNC.value)
            }.toTypedArray()).toString()
        // If adding the subscription throws a RuntimeException, the error handler clears the
        // status and publishes a failure for this id. Execution below still proceeds afterwards.
        subscribeChannelForSyncCompletedContext(syncId = syncId, callback = callback) { exception ->
            handleMessageSyncException(
                syncId = syncId,
                topicId = null,
                messageSyncType = MessageSyncType.SYNC,
                callback = callback,
                throwable = exception
            )
        }
        // With three arguments ending in the String syncId, this resolves to the private suspend
        // overload, not back to this public method.
        executeMessageSync(
            job = { triggerMessageSync(topicIds, syncMode, syncId) },
            syncId = syncId,
            messageSyncType = MessageSyncType.SYNC,
            callback = callback
        )
    }

    /**
     * Restores a single topic. The topicId is passed to the executor so that a NO_SYNC_POINTER
     * failure can later be checked against that topic's restore flag.
     */
    override fun triggerMessageRestore(
        topicId: String,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    ) {
        val syncId = BullhornUtils.getHashcode(topicId, syncMode.value, MessageSyncType.RESTORE.value).toString()
        subscribeChannelForSyncCompletedContext(syncId = syncId, callback = callback) { exception ->
            handleMessageSyncException(
                syncId = syncId,
                topicId = topicId,
                messageSyncType = MessageSyncType.RESTORE,
                callback = callback,
                throwable = exception
            )
        }
        executeMessageSync(
            job = { triggerMessageRestore(topicId, syncMode, syncId) },
            syncId = syncId,
            topicId = topicId,
            messageSyncType = MessageSyncType.RESTORE,
            callback = callback
        )
    }

    /**
     * Subsystem variant of the sync trigger. topicId stays null, so its failures never take the
     * NO_SYNC_POINTER success path.
     */
    override fun triggerMessageSync(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    ) {
        val syncId =
            BullhornUtils.getHashcode(subsystemType.value, syncMode.value, MessageSyncType.SYNC.value).toString()
        subscribeChannelForSyncCompletedContext(syncId = syncId, callback = callback) { exception ->
            handleMessageSyncException(
                syncId = syncId,
                topicId = null,
                messageSyncType = MessageSyncType.SYNC,
                callback = callback,
                throwable = exception
            )
        }
        executeMessageSync(
            job = { triggerMessageSync(subsystemType, syncMode, syncId) },
            syncId = syncId,
            messageSyncType = MessageSyncType.SYNC,
            callback = callback
        )
    }

    /**
     * Subsystem variant of the restore trigger. It is hashed with the RESTORE type value, so its
     * id differs from a SYNC request on the same subsystem and mode.
     */
    override fun triggerMessageRestore(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        callback: (SubscriberResult) -> Unit
    ) {
        val syncId =
            BullhornUtils.getHashcode(subsystemType.value, syncMode.value, MessageSyncType.RESTORE.value).toString()
        subscribeChannelForSyncCompletedContext(syncId = syncId, callback = callback) { exception ->
            handleMessageSyncException(
                syncId = syncId,
                topicId = null,
                messageSyncType = MessageSyncType.RESTORE,
                callback = callback,
                throwable = exception
            )
        }
        executeMessageSync(
            job = { triggerMessageRestore(subsystemType, syncMode, syncId) },
            syncId = syncId,
            messageSyncType = MessageSyncType.RESTORE,
            callback = callback
        )
    }

    /**
     * The callback is optional. Without one, nothing is subscribed, and a failure only resets the
     * topic sync status.
     */
    override fun triggerTopicSync(callback: ((SubscriberResult) -> Unit)?) {
        // Fixed id, so every topic sync, from any caller, shares one subscriber key and one
        // published result id.
        val syncId = "QUzPs0wFftSTRNkl7zolIjWJ4eVE8mdE"
        callback?.let {
            subscribeChannelForSyncCompletedContext(syncId = syncId, callback = callback) { exception ->
                handleTopicSyncException(
                    syncId = syncId,
                    callback = callback,
                    throwable = exception
                )
            }
        }
        // Runs whether or not a callback was given.
        executeTopicSync(job = { triggerTopicSync(syncId) }, syncId = syncId, callback = callback)
    }

    /**
     * Only a RuntimeException is caught here. Any other throwable propagates to the public trigger
     * and stops it before the job is executed.
     */
    private fun subscribeChannelForSyncCompletedContext(
        syncId: String,
        callback: (SubscriberResult) -> Unit,
        errorHandler: (Throwable) -> Unit
    ) {
        try {
            // A new SyncCompletedSubscriberContext is created for every subscription.
            bullhornSubscriber.addSubscribe(syncId, callback = callback, SyncCompletedSubscriberContext())
        } catch (exception: RuntimeException) {
            logger.error("Error in adding subscription",exception)
            errorHandler(exception)
        }
    }

    //suspending functions for trigger sync and message restore
    private suspend fun triggerMessageRestore(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        syncId: String
    ) {
        // The private suspend overloads only forward to the sync manager with the derived syncId.
        // Anything the manager throws surfaces in the executor's exception handler, not at the
        // caller.
        bullhornSyncManager.triggerMessageRestore(subsystemType, syncMode, syncId)
    }

    private suspend fun triggerMessageSync(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        syncId: String
    ) {
        bullhornSyncManager.triggerMessageSync(subsystemType, syncMode, syncId)
    }

    private suspend fun triggerMessageRestore(
        topicId: String,
        syncMode: SyncMode,
        syncId: String
    ) {
        bullhornSyncManager.triggerMessageRestore(topicId, syncMode, syncId)
    }

    private suspend fun triggerMessageSync(
        topicId: List<String>,
        syncMode: SyncMode,
        syncId: String
    ) {
        bullhornSyncManager.triggerMessageSync(topicId, syncMode, syncId)
    }

    private suspend fun triggerTopicSync(
        syncId: String
    ) {
        // A topic sync calls triggerUsersTopicsSync, which takes no topic or mode arguments.
        bullhornSyncManager.triggerUsersTopicsSync(syncId)
    }

    // failures of the job are reported through the coroutine exception handler
    private fun executeTopicSync(
        job: suspend CoroutineScope.() -> Unit,
        syncId: String,
        callback: ((SubscriberResult) -> Unit)?
    ) {
        // The error is matched by comparing the exception message with the error code string.
        // TOPIC_SYNC_IS_ALREADY_IN_PROGRESS is ignored entirely: no status reset and no published
        // result.
        val coroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (exception.message != ErrorCode.TOPIC_SYNC_IS_ALREADY_IN_PROGRESS.code) {
                    handleTopicSyncException(
                        context = context,
                        syncId = syncId,
                        callback = callback,
                        throwable = exception
                    )
                }
            }
        }
        // The kill switch is read on every call. When it is on, the job is never scheduled.
        if (coreConfig.isBullhornKillSwitchEnabled().not()) {
            CoroutinePoolAllocator.runInBackground(
                threadPoolName = "message_sync_pool",
                exceptionHandler = coroutineExceptionHandler,
                job = { job() }
            )
        } else {
            // With the kill switch on, a failure carrying BULLHORN_KILL_SWITCH_APPLIED is
            // published only when a callback exists. The topic sync status is left unchanged on
            // this path.
            callback?.let { postResultOnCallback(syncId = syncId, throwable = Exception(ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code)) }
        }
    }

    // failures of the job are reported through the coroutine exception handler
    private fun executeMessageSync(
        job: suspend CoroutineScope.() -> Unit,
        syncId: String,
        topicId: String? = null,
        messageSyncType: MessageSyncType,
        callback: (SubscriberResult) -> Unit
    ) {
        // Same shape as the topic handler, except that an already-running message sync is logged
        // at debug level instead of being ignored silently.
        val coroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (exception.message == ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS.code) {
                    logger.debug {
                        "BullhornSyncProviderImp, MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS: syncId: $syncId," +
                                " topicId: $topicId, messageSyncType: $messageSyncType error: ${exception.message}"
                    }
                } else {
                    // Every other failure clears the message sync status for this id and publishes
                    // a result.
                    handleMessageSyncException(
                        context = context,
                        syncId = syncId,
                        topicId = topicId,
                        messageSyncType = messageSyncType,
                        callback = callback,
                        throwable = exception
                    )
                }
            }
        }
        if (coreConfig.isBullhornKillSwitchEnabled().not()) {
            CoroutinePoolAllocator.runInBackground(
                threadPoolName = "message_sync_pool",
                exceptionHandler = coroutineExceptionHandler,
                job = { job() }
            )
        } else {
            // The callback is non-null here, so a kill switch failure is always published. The
            // message sync status is not cleared on this path.
            postResultOnCallback(syncId = syncId, throwable = Exception(ErrorCode.BULLHORN_KILL_SWITCH_APPLIED.code))
        }
    }

    /**
     * Does not invoke the callback directly. The result goes to Publisher keyed by syncId, with
     * the throwable's message carried as the error code. isSuccess defaults to false.
     */
    private fun postResultOnCallback(
        syncId: String,
        isSuccess: Boolean = false,
        context: CoroutineContext? = null,
        throwable: Throwable
    ) {
        // ErrorData carries the message even when isSuccess is true, such as on the
        // NO_SYNC_POINTER restore path.
        Publisher.publishResult(syncId, isSuccess, ErrorData(errorCode = throwable.message))
        logger.error("BullhornSyncProviderImp, from: postResultOnCallback exception: ${throwable.message} context: $context")
        // One analytics event is sent for every published result, with the message and sync id as
        // attributes.
        analyticsManagerContract.sendEvent("BULLHORN",
            "NO_BULLHORN_POINTER_FOUND", hashMapOf<String,Any?>(
                Pair("errorMessage",throwable.message),
                Pair("Id",syncId)
            ), true)
    }

    /**
     * The status key is derived from the sync id through generateMessageSyncStatusId, so only the
     * entry of the failed request is set back to NOT_SYNCED.
     */
    private fun clearMessageSyncStatus(syncId: String) {
        BullhornSingletonInAtomicMemoryStorage.putMessageSyncStatus(
            key = BullhornUtils.generateMessageSyncStatusId(syncId),
            value = MessageSyncStatus.NOT_SYNCED
        )
    }

    private fun resetTopicSyncStatus() {
        // Topic sync status is one shared value, not one per id, so any topic sync failure resets
        // it for everyone.
        BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = TopicSyncStatus.NOT_SYNCED
    }

    @Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
    private fun handleMessageSyncException(
        syncId: String,
        topicId: String? = null,
        messageSyncType: MessageSyncType,
        callback: (SubscriberResult) -> Unit,
        throwable: Throwable,
        context: CoroutineContext? = null
    ) {
        // The handling runs on the pool, so the calling thread returns before the status is
        // cleared and the result is published. Inside the job, the steps run in order: log, clear,
        // decide success, publish.
        CoroutinePoolAllocator.runInBackground(threadPoolName = "message_sync_pool") {
            logger.debug("BullhornSyncProviderImp, handleMessageSyncException: syncId: $syncId, topicId: $topicId," +
                    " messageSyncType: $messageSyncType error: ${throwable.message}")
                // clear data which may have been marked synced
                clearMessageSyncStatus(syncId)
                // Success requires all four conditions: a RESTORE type, a known topicId, a
                // NO_SYNC_POINTER message, and a restore flag equal to byte 1. For example,
                // restoring topic "t" fails with NO_SYNC_POINTER while t's flag is 1, so the
                // result is published with isSuccess true. Any other flag value publishes a
                // failure.
                var isSuccess = false
                // TODO: return success for NO_SYNC_POINTER error?
                // a topic restore failing with NO_SYNC_POINTER counts as a success once its restore is completed
                if (messageSyncType == MessageSyncType.RESTORE && topicId != null &&
                    throwable.message == ErrorCode.NO_SYNC_POINTER.code) {
                    isSuccess = topicApiContract.isMessageRestoreSyncCompleted(topicId) == 1.toByte()
                }
                postResultOnCallback(syncId = syncId, isSuccess = isSuccess, context = context, throwable = throwable)
            }
    }

    @Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
    private fun handleTopicSyncException(
        context: CoroutineContext? = null,
        syncId: String,
        callback: ((SubscriberResult) -> Unit)?,
        throwable: Throwable
    ) {
        // The reset runs synchronously, even without a callback. Only the publishing depends on a
        // callback being present.
        resetTopicSyncStatus()
        callback?.let {
            postResultOnCallback(syncId = syncId, context = context, throwable = throwable)
        }
    }

    companion object
}
