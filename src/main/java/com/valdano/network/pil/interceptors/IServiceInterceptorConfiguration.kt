/*
 * Supplies what the interceptor pipeline takes from its host: an application context, a request
 * processor, a Gson instance, analytics and anchor callbacks, and a way to process a request on a
 * DataService.
 */
package com.valdano.network.pil.interceptors

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.pil.DataService

public interface IServiceInterceptorConfiguration {

    public val applicationContext: Context

    public val dataRequestProcessor: DataRequestProcessor

    public fun setResponseCacheManager()

    public val networkAnchorManager: suspend (Context,String,NetworkResponse,HashMap<String, String>? ) -> Unit

    /**
     * PhonePeInterceptorsInitializer passes this, along with applicationContext and gson, into
     * CoreRequestEncryptionInterceptor.
     */
    public val knAnalyticsManager: (String, String, Map<String, String>?) -> Unit

    public val gson: Gson

    public fun processRequest(
        request: DataRequest,
        dataService: DataService,
        transientCancellationSignal: CancellationSignal?
    )


}
