/*
 * Maps a data request to a REST request. It looks up the manifest's network request anchor whose
 * request type equals the name of the request's client type, then lets that anchor build the
 * request.
 */
package com.valdano.ncore.network.anchor.request

import android.content.Context
import com.valdano.ncore.anchor.networkRequest.NetworkRequestConstraint
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.network.base.rest.request.BaseRestRequest
import com.valdano.network.external.datarequest.DataRequestExternal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.rest.RestRequestGeneratorContract

class RestRequestMapProvider(private val manifest: PhonePeManifest) : RestRequestGeneratorContract {
    override fun getRestRequest(dataRequest: DataRequestExternal, context: Context): BaseRestRequest<*>? {
        val routingMap = NetworkRequestConstraint()
        routingMap.requestType = NetworkClientType.from(dataRequest.requestType).name
        val list = manifest.resolveNetworkRequestAnchor<DataRequestExternal, BaseRestRequest<*>?>(routingMap)
        // Only one anchor may be registered per type. Two or more is treated as a configuration
        // error and throws rather than picking one.
        if (list.size > 1) {
            throw IllegalStateException("More than 1 requests registered for type: ${NetworkClientType.from(dataRequest.requestType).name}")
        }
        // When no anchor is registered, the result is null and the caller must handle the
        // unsupported type.
        if (list.isEmpty()) {
            return null
        }
        val networkRequest = list.get(0)
        return networkRequest.getRequest(dataRequest)
    }

}
