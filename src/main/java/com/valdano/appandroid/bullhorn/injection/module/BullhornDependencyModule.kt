package com.valdano.appandroid.bullhorn.injection.module

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.api.imp.BullhornSubscriberApiImp
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.ControlTopicMessageProcessor
import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.config.BullhornConfig

/*
* Here all the common dependencies used by different modules is being provided and injected
* */

open class BullhornDependencyModule(private var context: Context) {


    //Note: This is just the way we provide singleton to different class, we can pass context and use context of Application always for singleton

    open fun provideBullhornPollManager(topicRepository: TopicRepository): BullhornPollManager {
        // A new poll manager is built on every call; only its config and Gson come from the shared
        // singleton module.
        return BullhornPollManager(
            context,
            topicRepository,
            provideCoreConfig(),
            provideGson()
        )
    }

    //Inject message Dispatcher
    open fun providerMessageDispatcher(): MessageDispatcherContract {
        // Dispatcher, registrar, Gson and config go through BullhornSingletonModule, so every
        // dependency module gets the same objects for the whole application.
        return BullhornSingletonModule.getInstance(context).providerMessageDispatcher()
    }

    //Inject Subsystem Registrar
    open fun providerSubsystemRegistrar(): SubSystemRegistrationContract {
        return BullhornSingletonModule.getInstance(context).providerSubsystemRegistrar()
    }

    //Inject Control Topic Message Processor
    open fun provideControlTopicMessageProcessor(): ControlTopicMessageProcessor {
        // A new processor is returned on every call and nothing here caches it.
        return ControlTopicMessageProcessor();
    }

    //Inject Gson
    open fun provideGson(): Gson {
        return BullhornSingletonModule.getInstance(context).provideGson()
    }

    //Inject Publisher
    open fun provideBullhornChangePublisher() : BullhornChangePublisher {
        return BullhornChangePublisher();
    }

    //Inject BullhornConfig
    open fun provideCoreConfig(): BullhornConfig {
        return BullhornSingletonModule.getInstance(context).provideCoreConfig()
    }

    //Inject NetworkUtil
    open fun provideNetworkUtil(): NetworkUtil {
        // The network utility comes straight from the contract provider, not from the singleton
        // module.
        return BullhornContractProvider.bullhornContract.networkUtil
    }

    //Inject BullHornSubscriberApi
    open fun provideBullhornSubscriberApiImp(): BullhornSubscriberContract {
        // A new subscriber implementation is created on every call.
        return BullhornSubscriberApiImp()
    }

}
