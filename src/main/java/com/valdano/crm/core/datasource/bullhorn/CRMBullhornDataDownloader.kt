/*
 * Downloads one subsystem's messages from the Bullhorn message provider, oldest-first for forward
 * sync and latest-first for reverse restore, and passes each page to the data processor. It also
 * stores the page pointers that bound what has been fetched so far. The public entry first checks
 * CRMSyncState and parks the request if a sync cannot start now. Otherwise the private worker
 * fetches a page, commits pointers, and either fetches the next forward page or finishes.
 * Finishing stops the subsystem sync and runs the next parked request, so queued requests drain
 * one at a time. Every lateinit collaborator must be assigned before a download is called.
 */
package com.valdano.crm.core.datasource.bullhorn

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.datasource.config.BullhornConfigProvider
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.crm.api.ZencastBullhornSyncApi
import com.valdano.crm.core.CRMContractProvider
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis.Mode
import com.valdano.crm.core.datasource.config.CRMConfig
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.processor.BullhornToZencastDataProcessor
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CRMBullhornDataDownloader(
    private val context: Context,
    configProvider: CRMConfigProvider
) : CRMBullhornSyncApis {

    private val crmConfig = configProvider.cRMConfig

    /**
     * These are assigned from outside the class; reading one before assignment throws
     * UninitializedPropertyAccessException. The gson instance is used only by the batch size
     * lookup.
     */
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract
    lateinit var messageProviderApiContract: MessageProviderApiContract
    lateinit var topicApiContract: TopicApiContract
    lateinit var dataProcessor: BullhornToZencastDataProcessor
    lateinit var crmSyncPointerDao: CRMTopicSyncPointersDao
    lateinit var gson: Gson

    override suspend fun downloadSubsystemMessages(
        mode: Mode,
        messageSyncMode: MessageSyncMode,
        callback: ZencastBullhornSyncApi.Callback?
    ) {
        // External calls are never follow-ups, so each one passes through the CRMSyncState gate.
        downloadSubsystemMessages(mode, messageSyncMode, callback, false)
    }

    private suspend fun downloadSubsystemMessages(
        mode: Mode,
        messageSyncMode: MessageSyncMode,
        callback: ZencastBullhornSyncApi.Callback?,
        isFollowUp: Boolean
    ) {
        // Follow-up pages run inside a sync that has already started, so they skip the gate.
        // Routing them through the public entry would check them against the gate again.
        if (!isFollowUp) {
            if (!CRMSyncState.canStartSubsystemSync()) {
                Logger.debug("cannot start sync right now. holding in pending sync")
                CRMSyncState.holdPendingSubsystemSyncs(
                    CRMSyncState.SyncRequest(mode, messageSyncMode, callback)
                )
                return
            }
        }

        // Pointers can be null, for example before any have been saved. In that case both pointers
        // are sent to the provider as empty strings.
        val pointers = crmConfig.getBullhornSubsystemPointers()

        Logger.debug(
            "Pointers read: ${pointers?.latestPointer} , ${pointers?.oldestPointer}"
        )

        val syncResponse = when (mode) {
            Mode.FORWARD -> {
                downloadForwardSubsystemMessages(
                    messageSyncMode, pointers
                )
            }
            else -> {
                downloadReverseSubsystemMessages(
                    messageSyncMode, pointers
                )
            }
        }

        if (syncResponse?.messageTopicViews?.isNotEmpty() == true) {
            val size = syncResponse.messageTopicViews?.size ?: -1

            Logger.debug("$size : Size of payloads")
            // The source tag follows the mode: FORWARD is processed as BULLHORN_SYNC and REVERSE
            // as BULLHORN_RESTORE.
            dataProcessor.processBullhornMessageData(
                syncResponse.messageTopicViews ?: listOf(),
                if (mode == Mode.FORWARD) ZencastDataSource.BULLHORN_SYNC else ZencastDataSource.BULLHORN_RESTORE
            )
        }

        Logger.debug(
            "Pointers saving: ${syncResponse?.syncLatestPagePointer} , ${syncResponse?.syncOldestPagePointer}"
        )

        // Pointers are committed before success is checked. A pointer the response lacks (a null
        // response included) keeps its stored value.
        saveSubsystemSyncPointers(
            syncResponse?.syncOldestPagePointer ?: pointers?.oldestPointer ?: "",
            syncResponse?.syncLatestPagePointer ?: pointers?.latestPointer ?: ""
        )

        // A null response counts as a failure.
        val downloadSuccess = syncResponse?.success == true

        if (!downloadSuccess) {
            Logger.debug("syncResponse.success = false")
            // Even after a failure, the completion path still runs, so parked requests are not
            // left waiting.
            callback?.syncFailed()

            subsystemDownloadCompleted()
            return
        }

        if (mode == Mode.FORWARD) {
            val size = syncResponse?.messageTopicViews?.size ?: -1
            // A full page means more messages may remain. With a batch size of 50, 50 messages
            // trigger another page read from the pointers just committed, while 49 end the loop.
            // The return is needed because the recursive call already sends the callback and runs
            // completion.
            if (size >= getMsgSyncBatchSize()) {
                Logger.debug("requesting more data as full size data received")
                downloadSubsystemMessages(
                    mode,
                    messageSyncMode,
                    callback,
                    true
                )
                return
            }
        }

        if (mode == Mode.REVERSE) {
            val size = syncResponse?.messageTopicViews?.size ?: 0
            // A short reverse page suggests the oldest end has been reached. The topic contract
            // must confirm this before the restored flag is set.
            if (size < getMsgSyncBatchSize()) {
                val fullReverseRestoreComplete = isSubsystemFullyRestored()
                if (fullReverseRestoreComplete) {
                    Logger.debug("full reverse download complete")
                    crmConfig.putAllMessagesRestored(true)
                }
            }
        }

        Logger.debug("download complete Mode = $mode")

        // Only a successful forward run sets the first-sync flag.
        val isFirstCrmSyncComplete = crmConfig.getIsFirstBullhornSyncComplete()
        if(!isFirstCrmSyncComplete && mode == Mode.FORWARD){
            crmConfig.putIsFirstBullhornSyncComplete(true)
        }

        callback?.allMessageSynced()

        subsystemDownloadCompleted()
    }

    /**
     * Forward mode asks for pages oldest-first between the stored pointers.
     */
    private suspend fun downloadForwardSubsystemMessages(
        messageSyncMode: MessageSyncMode,
        pointers: CRMConfig.BullhornSubsystemPointers?
    ): SubsystemMessageSyncResponse? = suspendCoroutine { continuation ->
        messageProviderApiContract.getMessagesForSubsystemOldestFirst(
            CRMContractProvider.bullhornSubsystemType,
            pointers?.oldestPointer ?: "",
            pointers?.latestPointer ?: "", getMsgSyncBatchSize(), messageSyncMode
        ) {
            // The continuation must be resumed once; resuming it a second time throws
            // IllegalStateException.
            continuation.resume(it)
        }
    }

    /**
     * Reverse mode asks for pages latest-first between the same pointers.
     */
    private suspend fun downloadReverseSubsystemMessages(
        messageSyncMode: MessageSyncMode,
        pointers: CRMConfig.BullhornSubsystemPointers?
    ): SubsystemMessageSyncResponse? = suspendCoroutine { continuation ->
        messageProviderApiContract.getMessagesForSubsystemLatestFirst(
            CRMContractProvider.bullhornSubsystemType,
            pointers?.oldestPointer ?: "",
            pointers?.latestPointer ?: "", getMsgSyncBatchSize(), messageSyncMode
        ) {
            continuation.resume(it)
        }
    }

    /**
     * Takes a single pending request and runs it through the public entry, so it is gated again.
     * Any further requests are taken when that run completes.
     */
    private suspend fun checkPendingSubsystemSyncs() {
        if (!CRMSyncState.anySubsystemRequestPending()) {
            return
        }

        val pendingRequest = CRMSyncState.nextPendingSubsystemRequest()
        if (pendingRequest != null) {
            downloadSubsystemMessages(
                pendingRequest.mode, pendingRequest.synMode,
                pendingRequest.callback
            )
        }
    }

    private fun saveSubsystemSyncPointers(
        oldestPagePointer: String,
        latestPagePointer: String
    ) {
        crmConfig.commitBullhornSubsystemPointers(
            CRMConfig.BullhornSubsystemPointers(
                oldestPagePointer,
                latestPagePointer
            )
        )
    }

    /**
     * The sync is stopped before the pending check, so the next request is gated against a stopped
     * sync rather than the one just finished.
     */
    private suspend fun subsystemDownloadCompleted() {
        Logger.debug("subsystemDownloadCompleted")

        CRMSyncState.stopSubsystemSync()

        checkPendingSubsystemSyncs()
    }

    private suspend fun isSubsystemFullyRestored(): Boolean {
        return topicApiContract.isMessageRestoreSyncCompleted(
            CRMContractProvider.bullhornSubsystemType
        )
    }

    /**
     * The batch size is read from the Bullhorn config on every call. The same value sets both the
     * request size and the full-page check, as long as the config does not change in between.
     */
    private fun getMsgSyncBatchSize(): Int {
        return BullhornUtils.getSubsystemMessageSyncBatchSize(
            CRMContractProvider.bullhornSubsystemType.value,
            BullhornConfigProvider.getInstance(context)
                .bullhornConfig, gson
        )
    }
}
