package com.valdano.appandroid.bullhorn.injection.module

import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor

/*
* In this module there would be all the network helper objects of the app,
* */

class BullhornNetworkModule {
    //Injecting Sync Processor
    fun provideMessageSyncProcessor(): MessageSyncProcessor {
        // Both processors are created anew on every call; a caller that needs one shared instance
        // must keep it itself.
        return MessageSyncProcessor();
    }

    //Injecting Topic SyncProcessor
    fun provideTopicSyncProcessor(): TopicSyncProcessor {
        return TopicSyncProcessor();
    }

}
