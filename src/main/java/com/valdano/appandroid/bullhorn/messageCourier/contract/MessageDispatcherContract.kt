/*
 * Declares the dispatcher that sends subsystem operations: an entry point that drains the queue,
 * and a suspending send that reports its outcome through a callback.
 */
package com.valdano.appandroid.bullhorn.messageCourier.contract

import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.model.message.subsystemSpecificId.SubsystemSpecificId

interface MessageDispatcherContract {
    fun dispatchMessageFromQueue()

    /**
     * The outcome arrives through deferredResult rather than a return value, so callers handle
     * completion inside that lambda.
     */
    suspend fun sendMessageAsync(
        subsystem: SubsystemType,
        sender: SubsystemSpecificId,
        operations: List<MessageOperation>,
        deferredResult: (SubscriberResult) -> Unit
    )

}
