/*
 * Reports an exception to the crash logger on every call and never dispatches. shouldDispatch
 * returns false, and dispatch never invokes its callback. The factory builds this for the UNKNOWN
 * type.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.factory

import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.MessageDispatchStrategy
import com.valdano.network.base.utils.CrashlyticsLogger

class UnknownDispatchStrategy : MessageDispatchStrategy {
    override fun shouldDispatch(): Boolean {
        CrashlyticsLogger.getInstance()
            .logException(Exception("UnknownDispatchStrategy#shouldDispatch: shouldn't have reached here"))
        return false
    }

    override fun dispatch(dispatchMessage: () -> Unit) {
        CrashlyticsLogger.getInstance()
            .logException(Exception("UnknownDispatchStrategy#dispatch: shouldn't have reached here"))
    }
}
