/*
 * Creates a NetworkRequestBuilder preset with the PV base URL and the PHONEPE_VERIFIED request
 * type.
 */
package com.valdano.pv.core.builder

import android.content.Context

import com.google.gson.Gson
import com.valdano.network.base.pil.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.pv.core.constants.PVNetworkConstants

import dagger.Lazy

class PVNetworkRequestBuilderInitializer(private val context: Context, private val gson: Lazy<Gson>) {

    /**
     * Each read calls the builder method again, so every caller gets a new builder instance.
     */
    val networkRequestBuilder: NetworkRequestBuilder get() {
        return initializeNetworkRequestBuilder()
    }

    private fun initializeNetworkRequestBuilder(): NetworkRequestBuilder {
        // The Lazy Gson is only resolved here, when the first builder is built.
        return NetworkRequestBuilder(context, gson.get())
            .baseUrl(PVNetworkConstants.Domain.PV_BASE_URL)
            .setRequestType(GenericRestData.RequestType.PHONEPE_VERIFIED)
    }
}
