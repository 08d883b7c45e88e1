package com.valdano.pv.core.analytics

import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract

/**
 * Network SDK events are discarded. forceSend is ignored, so nothing from the network layer
 * reaches the PV analytics contract.
 */
class PVNetworkAnalyticManager: NetworkAnalyticMangerContract {
    /**
     * receives analytics events from the network sdk; they are not sent anywhere
     *
     * @param category is a mandatory category
     * @param action is a mandatory action
     * @param info (Optional) is analytics information
     * @see  NetworkAnalyticInfo
     * @param forceSend is used in order to make the event analytics call
     */
    override fun sendNetworkEvent(
        category: String,
        action: String,
        info: NetworkAnalyticInfo?,
        forceSend: Boolean
    ) {
        //Do nothing
    }
}
