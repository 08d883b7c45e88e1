/*
 * Links the network library's interceptor contract to this module. It exposes the injected
 * context, Gson and processor, and turns each intercepted request into a call on the request
 * manager with a PVDataCallback attached. The analytics and anchor hooks do nothing, and no
 * response cache manager is set.
 */
package com.valdano.pv.core.interceptor

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.rest.GranularCallback
import com.valdano.network.pil.DataService
import com.valdano.network.pil.interceptors.IRequestManager
import com.valdano.network.pil.interceptors.IServiceInterceptorConfiguration
import com.valdano.pv.core.callback.PVDataCallback

internal class PVServiceInterceptorConfiguration(
    private val context: Context,
    override val gson: Gson,
    private val requestProcessor: DataRequestProcessor,
    private val requestManager: IRequestManager
) : IServiceInterceptorConfiguration {
    private val environment: Int = 1
    override val applicationContext: Context
        get() = context
    override val dataRequestProcessor: DataRequestProcessor
        get() = requestProcessor
    /**
     * Each read returns a new lambda that ignores its category, description and metadata, so
     * analytics events are dropped.
     */
    override val knAnalyticsManager: (
    eventCategory: String, eventDescription: String, metaData: Map<String, Any>?) -> Unit
        get() = { eventCategory: String, eventDescription: String, metaData: Map<String, Any>? ->

        }
    /**
     * This suspend hook also ignores the URL, response and headers, so it has no effect on the
     * request flow.
     */
    override val networkAnchorManager:
        suspend (appContext: Context, url: String, dataResponse: NetworkResponse, headers: HashMap<String, String>?) -> Unit
            get() = { appContext: Context, url: String, dataResponse: NetworkResponse, headers: HashMap<String, String>? ->

        }

    /**
     * The cancellation signal must not be null: the !! throws NullPointerException before the
     * manager is called. The unchecked cast to GranularCallback<Any?> assumes PVDataCallback
     * implements that interface.
     */
    override fun processRequest(request: DataRequest, dataService: DataService, transientCancellationSignal: CancellationSignal?) {
        val callback = PVDataCallback(context, request, dataService)
        requestManager.processRequest(request, callback as GranularCallback<Any?>, transientCancellationSignal!!)
    }

    override fun setResponseCacheManager() {
        // do nothing
    }
}
