/*
 * Declares one method that sends an analytics event from a category, an action, optional info and
 * a force flag.
 */
package com.valdano.network.external.zlegacy.analytics

public interface NetworkAnalyticMangerContract {
       fun sendNetworkEvent(category: String, action: String, info: NetworkAnalyticInfo?, forceSend: Boolean)
}
