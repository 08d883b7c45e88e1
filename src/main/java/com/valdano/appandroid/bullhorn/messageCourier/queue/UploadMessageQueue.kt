/*
 * Holds published operations awaiting upload in one process-wide persistent queue. The queue is
 * stored in the file uploadMessageQueue.
 */
package com.valdano.appandroid.bullhorn.messageCourier.queue

import android.annotation.SuppressLint
import android.content.Context
import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact

class UploadMessageQueue(var context: Context) :
    PersistentMessageQueue<PublishedOperations>(context,"uploadMessageQueue",PublishedOperations::class.java) {

        companion object {
            const val NAME = "UploadMessageQueue"

            @SuppressLint("StaticFieldLeak")
            @Volatile
            private var INSTANCE: UploadMessageQueue? = null

            /**
             * A volatile read plus a second check under the lock yields a single instance. Later
             * calls ignore their context, and only the first caller's application context is kept.
             */
            fun getInstance(context: Context): MessageQueueContact<PublishedOperations> {
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: UploadMessageQueue(context.applicationContext).also {
                        INSTANCE = it
                    }
                }
            }
        }
}
