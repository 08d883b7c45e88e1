/*
 * Downloads evaluations for one batch of keys in a single network call and sorts the outcome into
 * three lists. The repository performs the request. A failed response marks every key in the
 * request as failed, while a successful one supplies the evaluated results and any keys the server
 * left unevaluated. The lists are created fresh on each call, so no state carries over between
 * downloads.
 */
package com.valdano.sdk.chimera

import android.content.Context
import com.google.gson.Gson
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.network.ChimeraNetworkRepository
import com.valdano.sdk.chimera.vault.models.ChimeraDownloaderResponse
import com.valdano.sdk.chimera.vault.request.KnChimeraRequest
import com.valdano.sdk.chimera.vault.request.KnEvaluateRequest
import com.valdano.sdk.chimera.vault.response.KnEvaluateResonse

/**
 * Holds the utility to calling the fun and processing the
 * response
 */
class ChimeraNetworkDownloader {

    /**
     * Only one outcome fills lists: after a failure only failedKeys can be non-empty, and after a
     * success failedKeys stays empty.
     */
    suspend fun donwloadFromNetwork(
        context: Context,
        knChimeraRequest: KnChimeraRequest,
        gson: Gson,
        decryptedCurrentUser: String,
        jobPriorityLevel: PriorityLevel,
        netRequestBuilder: INetworkRequestMaker
    ): ChimeraDownloaderResponse {
        val evaluatedKeys = ArrayList<KnEvaluateResonse>()
        val failedKeys = ArrayList<KnEvaluateRequest>()
        val unEvaluatedKeys = ArrayList<KnEvaluateRequest>()

        // Hits the network
        val chimeraResponse = ChimeraNetworkRepository.getChimeraResponse(
            context,
            knChimeraRequest,
            gson,
            decryptedCurrentUser,
            jobPriorityLevel,
            netRequestBuilder
        )

        // Handle the response and find out evaluated and failed keys
        if (chimeraResponse!!.isFailed()) {
            // The whole request counts as failed, so a request holding three keys yields three
            // failed entries and no evaluations.
            failedKeys.addAll(knChimeraRequest.keyCrisp)
        } else {
            chimeraResponse.getSuccessResponse()?.let {
                evaluatedKeys.addAll(
                    it.evaluations
                )
            }
            chimeraResponse.getSuccessResponse()?.let {
                // An empty unevaluated list from the server leaves unEvaluatedKeys empty in the
                // result.
                if (it.unevaluated.isNotEmpty()) {
                    unEvaluatedKeys.clear()
                    unEvaluatedKeys.addAll(it.unevaluated)
                }
            }
        }
        return ChimeraDownloaderResponse(
            evaluatedKeys,
            failedKeys,
            unEvaluatedKeys
        )
    }

}
