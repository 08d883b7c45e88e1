/*
 * Declares the sink for network analytics events: category, action, optional info and a force-send
 * flag.
 */
package com.valdano.network.external.pil.zlegacy.analytics

interface NetworkAnalyticMangerContract {
    fun sendNetworkEvent(
        category: String, action: String,
        info: NetworkAnalyticInfo?, forceSend: Boolean
    )
}
