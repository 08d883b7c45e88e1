/*
 * Hands network requests to a RestClient, stamping each one with a start time first.
 * processRequest records the current wall-clock milliseconds on the request, then passes the
 * request, callback and cancellation signal to the client unchanged. By default the RestClient is
 * built from this class's own constructor arguments, so the context, analytics, header, Gson, the
 * two generators and the OkHttp configuration supplied here are what it uses. Passing restClient
 * explicitly bypasses all of those other arguments.
 */
package com.valdano.pv.core.manager

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.CommonHeaderContract
import com.valdano.network.external.pil.rest.GranularCallback
import com.valdano.network.external.pil.rest.OkHttpClientConfiguration
import com.valdano.network.external.pil.rest.RestClient
import com.valdano.network.external.pil.rest.RestRequestGeneratorContract
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.network.pil.interceptors.IRequestManager

/**
 * The two generator parameters share one type and are passed to RestClient in this order, so
 * swapping them at the call site changes which one the client uses in each position.
 */
class PVRequestManager(
    private val context: Context,
    private val networkAnalyticMangerContract: NetworkAnalyticMangerContract,
    private val commonHeaderContract: CommonHeaderContract,
    private val gson: Gson,
    private val restRequestGeneratorContract: RestRequestGeneratorContract,
    private val restRequestGenerator: RestRequestGeneratorContract,
    private val okHttpClientConfigurationForPhonePeVerified: OkHttpClientConfiguration,
    private val restClient: RestClient = RestClient(
        context,
        networkAnalyticMangerContract,
        commonHeaderContract,
        gson,
        restRequestGeneratorContract,
        restRequestGenerator,
        okHttpClientConfigurationForPhonePeVerified
    )
) : IRequestManager {

    override fun processRequest(
        request: DataRequest,
        granularCallback: GranularCallback<Any?>,
        cancellationSignal: CancellationSignal
    ) {
        // Set before delegating, so the start time is already on the request when restClient
        // begins processing it.
        request.setCallStartTime(System.currentTimeMillis())
        return restClient.processRequest(request, granularCallback, cancellationSignal)
    }

}
