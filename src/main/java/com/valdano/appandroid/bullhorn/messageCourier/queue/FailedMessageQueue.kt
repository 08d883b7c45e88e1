/*
 * Holds upload responses in one process-wide persistent queue. The queue is stored in the file
 * failedMessageQueue through the shared persistent queue base.
 */
package com.valdano.appandroid.bullhorn.messageCourier.queue

import android.annotation.SuppressLint
import android.content.Context
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse

class FailedMessageQueue(var context: Context) :
    PersistentMessageQueue<UploadMessageResponse>(context,"failedMessageQueue",UploadMessageResponse::class.java) {
        companion object {
            const val NAME = "FailedMessageQueue"

            @SuppressLint("StaticFieldLeak") // Since we are storing only app context there is no chance of memory leak
            @Volatile
            private var INSTANCE: FailedMessageQueue? = null

            /**
             * Double-checked locking: the volatile read skips the lock once the instance is set,
             * and the second check inside the lock stops two threads from each building a queue.
             * Only the first caller's context is used, and only its application context is kept.
             */
            fun getInstance(context: Context): MessageQueueContact<UploadMessageResponse> {
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: FailedMessageQueue(context.applicationContext).also {
                        INSTANCE = it
                    }
                }
            }
        }
}
