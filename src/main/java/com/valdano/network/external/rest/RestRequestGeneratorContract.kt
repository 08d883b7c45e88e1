/*
 * Declares how a data request and an Android context become a REST request. The result may be
 * null, and implementations may throw IllegalArgumentException.
 */
package com.valdano.network.external.rest

import android.content.Context

import com.valdano.network.external.datarequest.DataRequestExternal
import com.valdano.network.external.rest.request.BaseRestRequest

interface RestRequestGeneratorContract {
    @Throws(IllegalArgumentException::class)
    fun getRestRequest(dataRequest: DataRequestExternal, context: Context): BaseRestRequest<*>?
}
