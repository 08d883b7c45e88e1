/*
 * Implements BullhornSubscriberContract by forwarding every call to Subscriber, so all instances
 * share Subscriber's state.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.communicator.subscriber.Subscriber
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberResult
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract

class BullhornSubscriberApiImp : BullhornSubscriberContract {

    public constructor()

    override fun addSubscribe(channelId: String, callback: (result: SubscriberResult)
    -> Unit, subscriberContext: Any?): Boolean {
        // The Boolean comes straight from Subscriber.addSubscribe; the arguments pass through
        // unchanged.
        return Subscriber.addSubscribe(channelId, callback, subscriberContext)
    }

    override fun clear() {
        Subscriber.clear()
    }
}
