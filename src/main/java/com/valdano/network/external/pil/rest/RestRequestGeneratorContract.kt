/*
 * Contract for turning a DataRequestExternal into a BaseRestRequest with a Context.
 */
package com.valdano.network.external.pil.rest

import android.content.Context

import com.valdano.network.external.pil.datarequest.DataRequestExternal
import com.valdano.network.external.pil.rest.request.BaseRestRequest

interface RestRequestGeneratorContract {
    /**
     * Callers must handle both a null result and an IllegalArgumentException.
     */
    @Throws(IllegalArgumentException::class)
    fun getRestRequest(
        dataRequest: DataRequestExternal, context: Context
    ): BaseRestRequest<*>?
}
