/*
 * Sends a bulk evaluation POST for one user to the Chimera endpoint and returns whatever the
 * supplied request maker produces.
 */
package com.valdano.sdk.chimera.network

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.contracts.INetworkResponse
import com.valdano.sdk.chimera.contracts.NetworkRequestData
import com.valdano.sdk.chimera.vault.request.KnChimeraRequest
import java.util.HashMap

object ChimeraNetworkRepository {

    suspend fun getChimeraResponse(
        context: Context,
        requestObject: KnChimeraRequest,
        gson: Gson,
        userId: String,
        jobPriorityLevel: PriorityLevel,
        networkRequestBuilder: INetworkRequestMaker
    ):
            INetworkResponse? {
        val pathParam = HashMap<String, String>()
        // The key matches the {userId} placeholder in subUrl, which is how the user id reaches the
        // request path.
        pathParam["userId"] = userId
        val postRequest = NetworkRequestData(
            subUrl = "apis/chimera/pz/v3/Apps/{userId}/evaluate/bulk",
            requestObject = requestObject,
            method = HttpRequestType.POST,
            pathParams = pathParam,
            jobPriorityLevel = jobPriorityLevel
        )

        // The request runs through processSync inside this suspend function, and a null result is
        // returned to the caller unchanged.
        return networkRequestBuilder.processSync(postRequest)

    }

}
