/*
 * Supplies the message dispatcher with its persistent outgoing queue, its failed-response queue
 * and the core config. Each is fetched from BullhornSingletonModule for the held context on every
 * call, and this module keeps no state besides that context.
 */
package com.valdano.appandroid.bullhorn.injection.module

import android.content.Context

import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse

open class MessageDispatcherModule(private val context: Context) {

    /**
     * The outgoing queue holds PublishedOperations, while the failed queue below holds
     * UploadMessageResponse items.
     */
    open fun providePersistentMessageQueue(): MessageQueueContact<PublishedOperations> {
        return BullhornSingletonModule.getInstance(context).providePersistentMessageQueue()
    }

    open fun provideFailedMessageQueue(): MessageQueueContact<UploadMessageResponse> {
        return BullhornSingletonModule.getInstance(context).provideFailedMessageQueue()
    }

    open fun provideCoreConfig(): BullhornConfig {
        return BullhornSingletonModule.getInstance(context).provideCoreConfig()
    }
}
