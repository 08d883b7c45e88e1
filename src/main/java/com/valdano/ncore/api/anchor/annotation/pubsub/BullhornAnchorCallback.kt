package com.valdano.ncore.api.anchor.annotation.pubsub

/**
 * Callback to publish the desired bullhorn event.
 */
interface BullhornAnchorCallback {
    /**
     * The context arrives as Any, so implementations must cast it themselves.
     */
    fun onCallback(context: Any)
}
