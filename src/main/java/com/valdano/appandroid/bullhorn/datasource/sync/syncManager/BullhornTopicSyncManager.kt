/*
 * Starts a user's topic sync so that only one runs at a time, using a process-wide mutex and a
 * shared in-memory status flag. The user id comes from the contract provider. The status is
 * checked before and again inside the lock, set to IN_PROGRESS, and then the network repository
 * fetches the user's topics. Nothing here resets the status, so later triggers keep throwing until
 * something else moves it off IN_PROGRESS.
 */
package com.valdano.appandroid.bullhorn.datasource.sync.syncManager

import android.content.Context
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.valdano.appandroid.bullhorn.exception.PrerequisiteFailedException
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository
import com.valdano.bullhorn.api.ErrorCode
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BullhornTopicSyncManager(private var context: Context, private var coreConfig: BullhornConfig) {
    companion object {
        /**
         * It lives in the companion, so every instance shares it and two managers cannot run the
         * locked section at once.
         */
        private val topicSyncMutex = Mutex()
    }
    private val logger by lazy { getLogger(BullhornLoggerFactory::class) }



    @Throws
    suspend fun triggerUsersTopicsSync(syncId :String) {
        val userId = BullhornContractProvider.bullhornContract.entityInfoContract.provideDecryptedEntityId()
            .takeIf { it.isNotEmpty() } ?: throw PrerequisiteFailedException(ErrorCode.NO_USER_ID)
        // This check needs no lock, so callers are turned away without queueing on the mutex while
        // a sync is already marked running.
        if(TopicSyncStatus.IN_PROGRESS == BullhornSingletonInAtomicMemoryStorage.topicSyncStatus){
            logger.debug("from topic sync is already in progress so haven't triggered it, ${syncId} will get callback once sync is finished")
            throw PrerequisiteFailedException(ErrorCode.TOPIC_SYNC_IS_ALREADY_IN_PROGRESS)
        }
        topicSyncMutex.withLock {
            // Checked again under the lock, another caller may have started a sync while this one waited
            if(TopicSyncStatus.IN_PROGRESS == BullhornSingletonInAtomicMemoryStorage.topicSyncStatus){
                logger.debug("from topic sync is already in progress so haven't triggered it, ${syncId} will get callback once sync is finished")
                throw PrerequisiteFailedException(ErrorCode.TOPIC_SYNC_IS_ALREADY_IN_PROGRESS)
            }

            logger.debug("from triggerUsersTopicsSync syncId: $syncId")
            // The status is set before the network call, so a trigger that arrives during
            // getUserTopics fails at either check.
            BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = TopicSyncStatus.IN_PROGRESS
            // This runs while the mutex is held, so triggers already waiting on the lock only
            // re-check the status after it returns.
            BullhornNetworkRepository.getInstance().getUserTopics(context, syncId, userId,coreConfig)
        }
    }

}
