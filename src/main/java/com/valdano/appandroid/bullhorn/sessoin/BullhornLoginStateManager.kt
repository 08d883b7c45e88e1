/*
 * Resets Bullhorn's in-memory sync state and its stored data when the user logs out or the account
 * is swapped. Each callback first injects the repositories, subscriber and config into this object
 * through the session component. It then marks topics as not synced and clears message sync
 * status. Logout also clears the subscriber. A swap instead deletes control topics, the topic sync
 * pointer, topics and messages.
 */
package com.valdano.appandroid.bullhorn.sessoin

import android.content.Context

import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.valdano.appandroid.bullhorn.injection.component.BullhornSessionComponent
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class BullhornLoginStateManager : LoginStateAnchorCallback<Context, LoginAnchorTaskResult> {
    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }
    /**
     * These are assigned only by the inject call inside each callback; reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var topicRepository: TopicRepository
    lateinit var controlTOpiRepository: ControlTopicRepository
    lateinit var messageRepository: MessageRepository
    lateinit var bullhornSubscriber: BullhornSubscriberContract
    lateinit var bullhornConfig: BullhornConfig

    override suspend fun onUserLoggedOut(context: Context): LoginAnchorTaskResult {
        logger.debug(" from onUserLoggedOut")

        // Must come before any use of the lateinit fields below, since bullhornSubscriber is unset
        // until this injection runs.
        BullhornSessionComponent.Initializer.init(context).inject(this)
        BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = TopicSyncStatus.NOT_SYNCED
        BullhornSingletonInAtomicMemoryStorage.clearMessageSyncStatus()
        bullhornSubscriber.clear()
        // Success is reported unconditionally; an exception from any step escapes the call instead
        // of producing a failed result.
        return LoginAnchorTaskResult().success(true)
    }

    override suspend fun onUserSwapped(context: Context, currentEncryptedUserId: String): LoginAnchorTaskResult {
        logger.debug(" from onUserSwapped")
        BullhornSessionComponent.Initializer.init(context).inject(this)
        BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = TopicSyncStatus.NOT_SYNCED
        BullhornSingletonInAtomicMemoryStorage.clearMessageSyncStatus()
        controlTOpiRepository.deleteAll()
        // The pointer is written while holding the core's shared configMutex, so it cannot
        // interleave with other code that locks the same object.
        synchronized(BullhornCore.getInstance().configMutex) {
            bullhornConfig.saveTopicSyncPointer(null)
        }
        // Messages are only cleared once the topics were deleted
        if (topicRepository.delete()) {
            messageRepository.delete()
        }
        logger.debug(" from onUserSwapped completed")


        // Also returns success when topic deletion reports false and messages are kept.
        return LoginAnchorTaskResult().success(true)
    }
}
