/*
 * Starts a background sync of stored messaging data and keeps anchors told when that data changes.
 * initiateSync injects the dependencies. It then runs one pooled background task that builds the
 * anchor integration, cleans stored messages and topics, attaches observers and asks the sync API
 * to sync topics. For each anchor mode and supported subsystem, a repository LiveData holding a
 * maximum timestamp or row id is fetched off the main thread and observed forever from the main
 * thread. Each emission calls notifyAnchorsWithConstraint for that mode and subsystem.
 */
package com.valdano.appandroid.bullhorn.anchor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.valdano.appandroid.bullhorn.anchor.dagger.component.BullhornSyncAnchorComponent
import com.valdano.appandroid.bullhorn.cleanUp.BullhornStorageCleanUp
import com.valdano.appandroid.bullhorn.consumer.getDistinct
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorMode
import com.valdano.ncore.api.anchor.annotation.sync.SyncResult
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import java.util.HashMap
import javax.inject.Inject

/**
 * The dagger component fills the injected fields only inside initiateSync, so no other method may
 * run before that call.
 */
class BullhornSyncAnchor {

    /**
     * Every observer reads this when it fires, and reading it unset throws, so it is assigned in
     * initiateSync before prepareObservations attaches anything.
     */
    private lateinit var bullhornAnchorIntegration: BullhornAnchorIntegration

    companion object {
        private const val POOL_NAME = "bullhorn_sync_anchor"
        /**
         * Joins the mode name and the subsystem value in generateKey.
         */
        private const val KEY_SEPARATOR = "###"

        /**
         * This holds each observed LiveData with its observer, keyed by generateKey. It is written
         * only from main-thread posts, and shared by every instance, so a later sync removes the
         * observers an earlier one attached.
         */
        private val liveDataAndObserverMap: HashMap<String, Pair<LiveData<Long?>, Observer<Long?>>> = hashMapOf()
    }

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var messageRepository: MessageRepository

    @Inject
    lateinit var bullhornStorageCleanUp: BullhornStorageCleanUp

    @Inject
    lateinit var phonePeManifest: CoreManifest

    @Inject
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract

    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }


    /**
     * The context must be an Android Context, or the cast throws before any work starts. Injection
     * comes first because the background block reads the injected repositories, cleanup and
     * contract. The SyncResult is built with true whatever the background work later does.
     */
    suspend fun initiateSync(context: Any): SyncResult {
        BullhornSyncAnchorComponent.Initializer.init(context as Context).inject(this@BullhornSyncAnchor)
        CoroutinePoolAllocator.runInBackground {
            logger.debug(" from initiateSync ")
            bullhornAnchorIntegration = BullhornAnchorIntegration(context, phonePeManifest)
            // Cleanup finishes in the same block before any observer is attached.
            bullhornStorageCleanUp.cleanUp(messageRepository = messageRepository, topicRepository = topicRepository)
            prepareObservations()
            triggerTopicSync()
        }
        return SyncResult(true)
    }


    /**
     * The completion callback only logs its success flag; nothing here feeds it back to the
     * caller.
     */
    private fun triggerTopicSync() {
        bullhornSyncApiContract.triggerTopicSync {
            logger.debug(" bullhorn topic sync completed : ${it.success} ")
        }
    }

    /**
     * Covers every mode for every subsystem that BullhornUtils reports as supported. No topicId is
     * passed, so topic-message mode attaches nothing from this loop.
     */
    private fun prepareObservations() {
        BullhornAnchorMode.values().forEach { bullhornAnchorMode ->
            SubsystemType.values().forEach { subsystemType ->
                if (BullhornUtils.isSubsystemSupported(subsystemType)) {
                    prepareObservations(bullhornAnchorMode, subsystemType)
                }
            }
        }
    }


    /**
     * Dispatches by mode; the when covers all three modes, and only topic-message mode uses
     * topicId.
     */
    private fun prepareObservations(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType, topicId: String? = null) {
        when (bullhornAnchorMode) {
            BullhornAnchorMode.SUBSYSTEM_MESSAGE_MODE -> startSubsystemMessageObservation(bullhornAnchorMode, subsystemType)
            BullhornAnchorMode.SUBSYSTEM_TOPIC_MESSAGE_MODE -> startSubsystemTopicMessageObservation(bullhornAnchorMode, subsystemType, topicId)
            BullhornAnchorMode.SUBSYSTEM_TOPIC_MODE -> startSubsystemTopicObservation(bullhornAnchorMode, subsystemType)
        }
    }

    /**
     * Fetches the topic timestamp LiveData on the named pool. A null result means nothing is
     * posted to the main thread and no observer is attached.
     */
    private fun startSubsystemTopicObservation(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType) {
        CoroutinePoolAllocator.runInBackground(POOL_NAME) {
            val topicsMaxTimeStampLiveData = topicRepository.getMaxTimeStamp(subsystemType)?.getDistinct(true)
            val topicsMaxTimeStampObserver = Observer<Long?> { message ->
                logger.debug(" startSubsystemTopicObservation $subsystemType ::: $bullhornAnchorMode ::: time : $message instance : ${BullhornSyncAnchor.Companion} ::: liveData: $topicsMaxTimeStampLiveData")
                bullhornAnchorIntegration.notifyAnchorsWithConstraint(bullhornAnchorMode, subsystemType)
            }
            // observeForever has to be called on the main thread
            BullhornUtils.postResultOnMainThread {
                topicsMaxTimeStampLiveData?.apply {
                    logger.debug(" startSubsystemTopicObservation attaching the observer $subsystemType ::: $bullhornAnchorMode ")
                    observeForever(topicsMaxTimeStampObserver)
                    // The key is built from mode and subsystem only. A later entry for the same
                    // pair replaces the stored one, whose observer is removed.
                    liveDataAndObserverMap.put(generateKey(bullhornAnchorMode, subsystemType), Pair(this, topicsMaxTimeStampObserver))
                        ?.let { (liveData, observer) -> liveData.removeObserver(observer) }
                }
            }
        }
    }

    /**
     * Works like the topic observation but watches the largest message row id for the subsystem.
     * Whenever the observed value emits, the anchors are notified.
     */
    private fun startSubsystemMessageObservation(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType) {
        CoroutinePoolAllocator.runInBackground(POOL_NAME) {
            val subsystemMessageMaxRowIdLiveData = messageRepository.getMaxRowId(subsystemType)?.getDistinct(true)
            val subsystemMessageMaxRowIdObserver = Observer<Long?> { rowId ->
                logger.debug("startSubsystemMessageObservation $subsystemType ::: $bullhornAnchorMode ::: rowId: $rowId instance: ${BullhornSyncAnchor.Companion} ::: liveData: $subsystemMessageMaxRowIdLiveData ")
                bullhornAnchorIntegration.notifyAnchorsWithConstraint(bullhornAnchorMode, subsystemType)
            }
            BullhornUtils.postResultOnMainThread {
                subsystemMessageMaxRowIdLiveData?.apply {
                    logger.debug(" startSubsystemMessageObservation attaching the observer $subsystemType ::: $bullhornAnchorMode ")
                    observeForever(subsystemMessageMaxRowIdObserver)
                    liveDataAndObserverMap.put(generateKey(bullhornAnchorMode, subsystemType), Pair(this, subsystemMessageMaxRowIdObserver))
                        ?.let { (liveData, observer) -> liveData.removeObserver(observer) }
                }
            }
        }
    }

    /**
     * Runs only with a non-null topicId, and the row id it watches is scoped to that topic. The
     * map key leaves the topic out, so a second topic of the same subsystem replaces the first
     * entry, and the first observer is removed.
     */
    private fun startSubsystemTopicMessageObservation(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType, topicId: String?) {
        if (topicId != null) {
            CoroutinePoolAllocator.runInBackground(POOL_NAME) {
                val topicMessageMaxRowIdLiveData = messageRepository.getMaxRowId(subsystemType, topicId)?.getDistinct(true)
                val topicMessageMaxRowIdObserver = Observer<Long?> { message ->
                    logger.debug(" startSubsystemTopicMessageObservation $subsystemType ::: $bullhornAnchorMode ::: rowId : $message")
                    bullhornAnchorIntegration.notifyAnchorsWithConstraint(bullhornAnchorMode, subsystemType)
                }
                BullhornUtils.postResultOnMainThread {
                    topicMessageMaxRowIdLiveData?.apply {
                        logger.debug(" startSubsystemTopicMessageObservation attaching the observer $subsystemType ::: $bullhornAnchorMode ")
                        observeForever(topicMessageMaxRowIdObserver)
                        liveDataAndObserverMap.put(generateKey(bullhornAnchorMode, subsystemType), Pair(this, topicMessageMaxRowIdObserver))
                            ?.let { (liveData, observer) -> liveData.removeObserver(observer) }
                    }
                }
            }
        }
    }

    /**
     * For SUBSYSTEM_MESSAGE_MODE and a subsystem whose value is v, this yields
     * "SUBSYSTEM_MESSAGE_MODE###v". Each mode and subsystem pair therefore keeps at most one map
     * entry.
     */
    private fun generateKey(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType): String {
        return "${bullhornAnchorMode.name}${KEY_SEPARATOR}${subsystemType.value}"
    }
}
