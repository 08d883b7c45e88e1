/*
 * Declares what NetworkRequest relies on. executeSync starts a call and reports the result through
 * a DataRequestProcessor, analyticsManager supplies a five-string event callback, and
 * resolveAnchor receives the final response under an anchor name.
 */
package com.valdano.network.base.request

import android.content.Context

import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.external.datarequest.CancellationSignal
import com.valdano.network.external.datarequest.DataRequestProcessor

import java.util.HashMap

interface IDataService {

    /**
     * Returns nothing; the outcome arrives only through the processor's callbacks.
     */
    fun executeSync(
        context: Context,
        genericRestData: GenericRestData,
        requestCode : Int,
        extras: HashMap<String, String>?,
        cancellationSignal: CancellationSignal?,
        processor: DataRequestProcessor?
    )

    fun analyticsManager() : (
            eventState : String,
            networkStack : String,
            service : String,
            message : String,
            exception : String
    ) -> Unit

    suspend fun resolveAnchor(
        networkResponse: NetworkResponse,
        requestAnchorName : String,
        extras : HashMap<String, String>?
    )

}
