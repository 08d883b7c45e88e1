package com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy

/**
 * Decides when a subsystem's queued messages are sent: dispatch runs dispatchMessage only when
 * the strategy allows it.
 */
interface MessageDispatchStrategy {
    fun shouldDispatch(): Boolean

    fun dispatch(dispatchMessage: () -> Unit)
}
