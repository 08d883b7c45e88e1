/*
 * Satisfies the network analytics contract while discarding every event: sendNetworkEvent ignores
 * all of its arguments, forceSend included, so nothing is recorded or sent.
 */
package com.valdano.ncore.network.analytics

import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract

/**
 * No-op implementation of [NetworkAnalyticMangerContract].
 */
class NetworkAnalyticsManager() :
    NetworkAnalyticMangerContract {
    override fun sendNetworkEvent(
        category: String,
        action: String,
        info: NetworkAnalyticInfo?,
        forceSend: Boolean
    ) {
    }
}
