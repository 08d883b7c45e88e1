/*
 * Turns a dispatch strategy type into a new strategy instance. Only the on-demand strategy gets
 * the network helper and the dispatcher contract; the other two are built without arguments.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.factory

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.MessageDispatchStrategy
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.messageCourier.dispatcher.strategy.MessageDispatchStrategyType

object MessageDispatchStrategyFactory {
    fun from(
        type: MessageDispatchStrategyType,
        messageDispatcherContract: MessageDispatcherContract,
        networkUtil: NetworkUtil
    ): MessageDispatchStrategy {
        // The when is exhaustive over the enum and has no else branch, so any new type needs a
        // branch here before the code compiles.
        return when (type) {
            MessageDispatchStrategyType.ON_DEMAND -> OnDemandDispatchStrategy(
                networkUtil,
                messageDispatcherContract
            )

            MessageDispatchStrategyType.SIZE_BASE -> SizeBasedDispatchStrategy()
            MessageDispatchStrategyType.UNKNOWN -> UnknownDispatchStrategy()
        }
    }
}
