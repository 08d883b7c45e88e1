/*
 * Builds the bullhorn subsystem's API contract implementations from repositories, config and
 * collaborators passed in by the caller. Most providers only wrap their arguments in the matching
 * Imp class. The upload and sync providers instead fetch the core config, and for sync also the
 * sync manager, from BullhornSingletonModule using the Context kept since construction. The sync
 * provider reuses provideBullhornTopicApiContract, so overriding that method also changes the
 * topic API the sync provider receives. Every provider is open, so a subclass can substitute any
 * implementation.
 */
package com.valdano.appandroid.bullhorn.injection.module

import android.content.Context

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.appandroid.bullhorn.api.imp.BullhornResetSyncApiImp
import com.valdano.appandroid.bullhorn.api.imp.BullhornSyncPollingApiImp
import com.valdano.appandroid.bullhorn.api.imp.BullhornSyncProviderImp
import com.valdano.appandroid.bullhorn.api.imp.MessageProviderImp
import com.valdano.appandroid.bullhorn.api.imp.TopicProviderImp
import com.valdano.appandroid.bullhorn.api.imp.UploadMessageProviderImp
import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.contract.UploadMessageApiContact
import com.valdano.bullhorn.api.datasource.config.BullhornConfig

/**
 * The context is kept only to reach BullhornSingletonModule.getInstance, which is looked up again
 * on every provider call that needs it.
 */
open class BullhornSubsystemApiContractModule(private var context: Context) {

    open fun provideMessageProviderApiContract(
        messageRepository: MessageRepository,
        coreConfig: BullhornConfig
    ): MessageProviderApiContract {
        return MessageProviderImp(messageRepository, coreConfig)
    }

    open fun provideUploadMessageApiContract(
        messageDispatcherContract: MessageDispatcherContract,
        subSystemRegistrationContract: SubSystemRegistrationContract,
        networkUtil: NetworkUtil
    ): UploadMessageApiContact {
        // Unlike provideMessageProviderApiContract, the config is not a parameter here; it always
        // comes from BullhornSingletonModule for this module's context, so a caller cannot pass a
        // different one.
        return UploadMessageProviderImp(
            messageDispatcherContract,
            subSystemRegistrationContract,
            networkUtil,
            BullhornSingletonModule.getInstance(context).provideCoreConfig()
        )
    }

    open fun providerBullhornSyncApiContract(
        topicRepository: TopicRepository,
        analyticsManagerContract: AnalyticsManagerContract,
        bullhornSubscriberContract: BullhornSubscriberContract
    ): BullhornSyncApiContract {
        // The sync manager and the topic API are both built from the same topicRepository
        // argument, so they work over one repository instance; getInstance is called once for each
        // of the first two arguments.
        return BullhornSyncProviderImp(
            BullhornSingletonModule.getInstance(context).provideSyncManager(topicRepository),
            BullhornSingletonModule.getInstance(context).provideCoreConfig(),
            provideBullhornTopicApiContract(topicRepository),
            bullhornSubscriberContract,
            analyticsManagerContract
        )
    }

    open fun provideBullhornSyncPollingContract(
        bullhornPollManager: BullhornPollManager,
        coreConfig: BullhornConfig
    ): BullhornSyncPollingApiContract {
        return BullhornSyncPollingApiImp(bullhornPollManager, coreConfig)
    }

    /**
     * In this class each call constructs a new TopicProviderImp, including the call made from
     * providerBullhornSyncApiContract.
     */
    open fun provideBullhornTopicApiContract(topicRepository: TopicRepository): TopicApiContract {
        return TopicProviderImp(topicRepository)
    }

    /**
     * Unlike the other providers, this returns the concrete class rather than a contract
     * interface.
     */
    open fun provideBullhornResetSyncApiImp(
        messageRepository: MessageRepository,
        topicRepository: TopicRepository
    ): BullhornResetSyncApiImp {
        return BullhornResetSyncApiImp(messageRepository, topicRepository)
    }
}
