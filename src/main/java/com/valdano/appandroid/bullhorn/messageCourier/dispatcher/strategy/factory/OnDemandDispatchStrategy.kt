/*
 * Sends queued messages only while the device has a network connection. Building an instance
 * registers a connectivity listener that drains the queue in the background each time the network
 * comes back. dispatch runs its callback only when a connectivity check passes, and each new
 * instance registers its own listener.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.factory

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.MessageDispatchStrategy
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class OnDemandDispatchStrategy(
    val networkUtil: NetworkUtil,
    private val messageDispatcherContract: MessageDispatcherContract
) : MessageDispatchStrategy {
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    init {
        networkUtil.startListeningNetworkChanges(object : NetworkUtil.NetworkChangeListener {
            override fun onNetworkChanged(connected: Boolean) {
                // The listener is called on every change but acts only when connected. It runs
                // dispatchMessageFromQueue on a background coroutine, not on the caller's thread.
                if (connected) {
                    logger.debug("from: OnDemandDispatchStrategy, network listener connected and starting message dispatch")
                    CoroutinePoolAllocator.runInBackground {
                        messageDispatcherContract.dispatchMessageFromQueue()
                    }
                }
            }
        })
    }

    override fun shouldDispatch(): Boolean {
        // Either check returning true is enough to allow dispatch.
        return networkUtil.isConnected() || networkUtil.isNetworkConnected()
    }

    override fun dispatch(dispatchMessage: () -> Unit) {
        // shouldDispatch is evaluated once for this log and again for the decision below.
        logger.debug("from: dispatch, shouldDispatch: ${shouldDispatch()}")
        if (shouldDispatch()) {
            dispatchMessage()
        }
    }
}
