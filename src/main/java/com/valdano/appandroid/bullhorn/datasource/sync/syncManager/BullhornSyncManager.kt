/*
 * Starts message sync and restore requests for the current user and keeps two of them with the
 * same status id from overlapping. Each entry point requires a non-empty decrypted entity id and
 * turns the sync id into a status id. It refuses to start if the shared in-memory store already
 * marks that id IN_PROGRESS. The rest runs under one mutex shared by every instance: look up page
 * pointers in the topic repository, mark the id, then pass each pointer batch to the network
 * repository through the private dispatcher, which picks a restore or a sync request.
 */
package com.valdano.appandroid.bullhorn.datasource.sync.syncManager

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer.PagePointer
import com.valdano.appandroid.bullhorn.exception.PrerequisiteFailedException
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncStatus
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps no sync progress of its own; in-progress state lives in the process-wide memory storage,
 * keyed by the status id.
 */
class BullhornSyncManager(
    private var context: Context,
    private var coreConfig: BullhornConfig,
    private var topicRepository: TopicRepository,
    private var bullhornTopicSyncManager: BullhornTopicSyncManager,
    private var gson: Gson,
) {

    /**
     * Built on first use.
     */
    private val logger: Logger by lazy {
        getLogger(
            BullhornLoggerFactory::class,
            { BullhornLoggerFactory() },
            BullhornSyncManager::class.java.simpleName
        )
    }

    companion object {
        /**
         * Lives in the companion object, so every instance shares it and only one sync or restore
         * at a time looks up pointers and sends requests. A kotlinx Mutex is not reentrant, so
         * code that runs while it is held, such as the private dispatcher, must not lock it again.
         */
        private val messageSyncMutex = Mutex()
    }

    /**
     * Syncs the given topics, grouped by subsystem. Throws PrerequisiteFailedException when there
     * is no user id, the status id is already in progress, or no sync pointer is found; each batch
     * is awaited before the next starts.
     */
    suspend fun triggerMessageSync(topicIds: List<String>, syncMode: SyncMode, syncId: String) {

        logger.debug("from triggerMessageSync topicId: $topicIds syncMode: $syncMode syncId: $syncId")
        val userId =
            BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
        if (userId.isEmpty())
            throw PrerequisiteFailedException(ErrorCode.NO_USER_ID)

        val messageSyncStatusId = BullhornUtils.generateMessageSyncStatusId(syncId = syncId)
        // Fails fast without queuing on the mutex. This check alone is not enough: two callers
        // with the same sync id could both pass it before either one marks the id, which is why
        // the check is repeated under the lock.
        if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
            throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)

        messageSyncMutex.withLock {
            // Check again under the lock, another sync may have started while waiting
            if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
                throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)

            // Returns a map that may be null; a null or empty result counts the same as no
            // pointers.
            val syncFlagsWithPagePointers = topicRepository.getSyncPointer(
                topicIds = topicIds,
                messageSyncType = MessageSyncType.SYNC
            )

            if (syncFlagsWithPagePointers == null || syncFlagsWithPagePointers.isEmpty()) {
                throw PrerequisiteFailedException(ErrorCode.NO_SYNC_POINTER)
            }

            // The id is marked only after the pointer lookup succeeds, so a call that fails lookup
            // leaves the id unmarked and can be retried with the same sync id. This class only
            // ever writes IN_PROGRESS; the status id also goes down with each request.
            markMessageSyncStatusInProgress(messageSyncStatusId = messageSyncStatusId)

            // Each key is a subsystem and each value pairs its topic ids (first) with its page
            // pointer (second). The requests run one after another while the mutex is held. An
            // empty map throws above, before the id is marked.
            for (flags in syncFlagsWithPagePointers.keys) {
                // Looked up again by key while iterating the keys; a null value skips that
                // subsystem without throwing.
                val entry = syncFlagsWithPagePointers[flags]
                if (entry != null) {
                    val pagePointers = entry.second
                    val topicIds = entry.first
                    logger.debug(
                        "from startTopicLevelMessageSyncBlocking for ${flags}" +
                                " batch pagePointer ${pagePointers.pointers}"
                    )
                    // The named messageSyncType argument selects the private overload, which sends
                    // one request per page pointer.
                    triggerMessageSync(
                        messageSyncType = MessageSyncType.SYNC,
                        syncId = syncId,
                        userId = userId,
                        messageSyncStatusId = messageSyncStatusId,
                        pagePointer = pagePointers,
                        syncMode = syncMode,
                        syncRequestFlags = topicIds,
                        subsystemType = flags
                    )
                }
            }
        }
    }

    /**
     * Restores a single topic and follows the same guard, lock and mark order as the topic-id
     * sync.
     */
    suspend fun triggerMessageRestore(topicId: String, syncMode: SyncMode, syncId: String) {
        val userId =
            BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
        if (userId.isEmpty())
            throw PrerequisiteFailedException(ErrorCode.NO_USER_ID)

        val messageSyncStatusId = BullhornUtils.generateMessageSyncStatusId(syncId = syncId)
        if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
            throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)

        messageSyncMutex.withLock {
            if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
                throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)

            val syncFlagsWithPagePointers = topicRepository.getSyncPointer(
                topicIds = listOf(topicId),
                messageSyncType = MessageSyncType.RESTORE
            )

            // A null first value is rejected here as well as an empty map, because the restore
            // uses only that first entry.
            if (syncFlagsWithPagePointers == null || syncFlagsWithPagePointers.isEmpty() ||
                syncFlagsWithPagePointers.values.first() == null
            )
                throw PrerequisiteFailedException(ErrorCode.NO_SYNC_POINTER)

            markMessageSyncStatusInProgress(messageSyncStatusId = messageSyncStatusId)

            // A restore covers one topic, so only the first subsystem entry is used and any others
            // are ignored. An empty map or a null first value throws above, before the id is
            // marked.
            if (syncFlagsWithPagePointers.isNotEmpty() && syncFlagsWithPagePointers.values.first() != null) {
                val entry = syncFlagsWithPagePointers.values.first()

                // For the same map, keys and values iterate in the same order, so keys.first() is
                // the subsystem that owns entry.
                triggerMessageSync(
                    messageSyncType = MessageSyncType.RESTORE,
                    syncId = syncId,
                    userId = userId,
                    messageSyncStatusId = messageSyncStatusId,
                    pagePointer = entry!!.second,
                    syncMode = syncMode,
                    syncRequestFlags = entry.first,
                    subsystemType = syncFlagsWithPagePointers.keys.first()
                )
            }
        }
    }

    /**
     * Shared body of the subsystem-level sync and restore: pointers are found through the
     * subsystem's storage types rather than topic ids. It runs the same user, status and lock
     * checks as the topic-id paths, and its log text is reused by the topic-id sync.
     */
    private suspend fun startTopicLevelMessageSyncBlocking(
        messageStorageTypes: ArrayList<MessageStorageType>,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        syncId: String
    ) {

        logger.debug(
            "from: startTopicLevelMessageSyncBlocking" +
                    " messageStorageTypes: $messageStorageTypes" +
                    " messageSyncType: $messageSyncType" +
                    " syncMode: $syncMode" +
                    " subsystemType: $subsystemType" +
                    " syncId: $syncId"
        )

        val userId =
            BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
        if (userId.isEmpty())
            throw PrerequisiteFailedException(ErrorCode.NO_USER_ID)

        val messageSyncStatusId = BullhornUtils.generateMessageSyncStatusId(syncId = syncId)
        if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
            throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)
        messageSyncMutex.withLock {
            if (checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId = messageSyncStatusId))
                throw PrerequisiteFailedException(ErrorCode.MESSAGE_SYNC_IS_ALREADY_IN_PROGRESS)

            // Each element pairs a set of topic ids (first) with the page pointer for that batch
            // (second).
            val listOfPagePointers = topicRepository.getMessageSyncPointersAsync(
                coreConfig = coreConfig,
                messageStorageTypes = messageStorageTypes,
                messageSyncType = messageSyncType,
                subsystemType = subsystemType
            )

            // Marking happens only after this check, so an empty list leaves the id free for a
            // retry.
            if (listOfPagePointers == null || listOfPagePointers.isEmpty()) {
                throw PrerequisiteFailedException(ErrorCode.NO_SYNC_POINTER)
            }

            logger.debug("from: startTopicLevelMessageSyncBlocking for $subsystemType size ${listOfPagePointers.size}")

            markMessageSyncStatusInProgress(messageSyncStatusId = messageSyncStatusId)

            // Batches go out in list order, one request at a time, while the mutex is still held.
            // A list of three pairs gives three requests under one status id.
            listOfPagePointers.forEach { setPagePointersData ->
                val pagePointers = setPagePointersData.second
                val topicIds = setPagePointersData.first
                logger.debug(
                    "from startTopicLevelMessageSyncBlocking for $subsystemType" +
                            " batch pagePointer ${pagePointers.pointers}"
                )

                triggerMessageSync(
                    messageSyncType = messageSyncType,
                    syncId = syncId,
                    userId = userId,
                    messageSyncStatusId = messageSyncStatusId,
                    pagePointer = pagePointers,
                    syncMode = syncMode,
                    syncRequestFlags = topicIds,
                    subsystemType = subsystemType
                )
            }
        }

    }

    /**
     * Restores every topic of a subsystem. The storage-type check runs before the user-id and
     * in-progress checks, so a subsystem with no storage types reports NO_MESSAGE_STORAGE_FOUND
     * even if those checks would also fail.
     */
    suspend fun triggerMessageRestore(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        syncId: String
    ) {

        logger.debug("from: triggerMessageRestore subsystemType: $subsystemType syncMode: $syncMode")

        // The result is passed on as the list of storage types used to look up that subsystem's
        // page pointers.
        val messageStorageType =
            topicRepository.getMessageStorageType(subsystemType = subsystemType)
        if (messageStorageType.isEmpty()) {
            throw PrerequisiteFailedException(ErrorCode.NO_MESSAGE_STORAGE_FOUND)
        }
        startTopicLevelMessageSyncBlocking(
            messageStorageTypes = messageStorageType,
            messageSyncType = MessageSyncType.RESTORE,
            syncMode = syncMode,
            subsystemType = subsystemType,
            syncId = syncId
        )
    }

    /**
     * Same as the subsystem restore above, but sends SYNC requests.
     */
    suspend fun triggerMessageSync(
        subsystemType: SubsystemType,
        syncMode: SyncMode,
        syncId: String
    ) {
        logger.debug("from triggerMessageSync subsystemType: $subsystemType syncMode: $syncMode")
        val messageStorageType =
            topicRepository.getMessageStorageType(subsystemType = subsystemType)
        if (messageStorageType.isEmpty()) {
            throw PrerequisiteFailedException(ErrorCode.NO_MESSAGE_STORAGE_FOUND)
        }
        startTopicLevelMessageSyncBlocking(
            messageStorageTypes = messageStorageType,
            messageSyncType = MessageSyncType.SYNC,
            syncMode = syncMode,
            subsystemType = subsystemType,
            syncId = syncId
        )
    }

    /**
     * Passes topic-list sync on to the topic sync manager; it takes neither this class's mutex nor
     * its status check.
     */
    suspend fun triggerUsersTopicsSync(syncId: String) {
        bullhornTopicSyncManager.triggerUsersTopicsSync(syncId = syncId)
    }

    /**
     * Once written, any later call that derives the same status id is refused while this value
     * stays IN_PROGRESS.
     */
    private fun markMessageSyncStatusInProgress(messageSyncStatusId: Int) {
        BullhornSingletonInAtomicMemoryStorage.putMessageSyncStatus(
            key = messageSyncStatusId,
            value = MessageSyncStatus.IN_PROGRESS
        )
    }

    /**
     * Only IN_PROGRESS counts as busy; any other status, or whatever the store returns for an
     * unknown id, lets the sync go ahead.
     */
    private fun checkIfMessageSyncIsAlreadyInProgress(messageSyncStatusId: Int): Boolean {
        val status =
            BullhornSingletonInAtomicMemoryStorage.getMessageSyncStatus(messageSyncStatusId)

        return status == MessageSyncStatus.IN_PROGRESS
    }

    /**
     * Sends one network request for one page-pointer batch. Every caller runs it while holding
     * messageSyncMutex, so it must not lock the mutex itself.
     */
    private suspend fun triggerMessageSync(
        messageSyncType: MessageSyncType,
        syncId: String,
        userId: String,
        syncMode: SyncMode,
        pagePointer: PagePointer,
        syncRequestFlags: Set<String>,
        subsystemType: SubsystemType,
        messageSyncStatusId: Int
    ) {

        // Only RESTORE and SYNC send a request; any other MessageSyncType value does nothing and
        // returns at once.
        when (messageSyncType) {
            MessageSyncType.RESTORE -> {
                // The restore request also takes coreConfig and the status id, so the network
                // layer gets the same status id that was marked above.
                BullhornNetworkRepository.getInstance().restoreMessageRequest(
                    context = context,
                    coreConfig = coreConfig,
                    syncId = syncId,
                    userId = userId,
                    syncRequestFlags = syncRequestFlags,
                    syncMode = syncMode,
                    pagePointer = pagePointer,
                    subsystemType = subsystemType,
                    gson = gson,
                    messageSyncStatusId = messageSyncStatusId
                )
            }

            MessageSyncType.SYNC -> {
                BullhornNetworkRepository.getInstance().syncUserMessagesRequest(
                    context = context,
                    syncId = syncId,
                    userId = userId,
                    syncRequestFlags = syncRequestFlags,
                    pagePointer = pagePointer,
                    syncMode = syncMode,
                    subsystemType = subsystemType,
                    gson = gson,
                    coreConfig = coreConfig,
                    messageSyncStatusId = messageSyncStatusId
                )
            }

            else -> {}
        }
    }
}
