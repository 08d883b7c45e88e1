/*
 * Carries out the verification SDK's network calls. The JSON request string is parsed into
 * GenericRestData and its sub URL is normalised. The request is then built with the SDK-supplied
 * checksum flag and run synchronously, and the result is mapped to a success flag, HTTP code and
 * body.
 */
package com.daltavia.pvsdk

import android.content.Context
import com.google.gson.Gson
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.pv.core.contract.PVNetworkContract
import com.valdano.pv.core.network.response.PVNetworkResponse

class PVNetwork(private val context: Context) : PVNetworkContract {
    private val gson: Gson = CoreSingletonModule.getInstance(context).provideGson()

    override suspend fun processRequest(request: String): PVNetworkResponse {
        val data = gson.fromJson(request, GenericRestData::class.java)
        // Sub URLs are expected without a leading slash
        if(data.subUrl != null)
            // Only the first slash is removed, so "/a" becomes "a" and "//a" becomes "/a"; a null
            // subUrl is left unchanged.
            if (data.subUrl!!.startsWith("/"))
                data.subUrl = data.subUrl!!.replaceFirst("/", "")
        val networkRequest =
            NetworkRequestBuilder(context, data)
                .shouldDisableChecksum(data.shouldDisableChecksum).build()
        // processSync runs on the caller's coroutine thread, since this function never switches
        // dispatchers.
        val response = networkRequest.processSync()

        return PVNetworkResponse(
            response.isSuccess,
            response.httpResponseCode,
            response.response,
        )
    }
}
