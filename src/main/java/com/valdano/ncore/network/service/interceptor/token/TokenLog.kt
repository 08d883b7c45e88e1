/*
 * Builds a short request label for token debug logs: the URL for a GenericDataRequest, otherwise
 * the request type.
 */
package com.valdano.ncore.network.service.interceptor.token

import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.datarequest.GenericDataRequest

class TokenLog {
    companion object {
        fun getRequestInfo(request: DataRequest): String {
            return if (request is GenericDataRequest) request.url as String else request.requestType.toString()
        }
    }
}
