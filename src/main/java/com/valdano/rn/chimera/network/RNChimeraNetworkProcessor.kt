/*
 * Carries out Chimera network requests for the SDK by sending them through the app's own network
 * stack and blocking until a reply arrives. Each request uses the tenant's fixed sub-URL and
 * entity id, with the body, method and priority taken from the SDK's request data. The raw
 * response is wrapped in an INetworkResponse that reports failure directly and turns the body into
 * a KnEvaluateBulkResponse only when asked.
 */
package com.valdano.rn.chimera.network

import android.content.Context
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.rn.chimera.model.ChimeraTenantData
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.contracts.INetworkResponse
import com.valdano.sdk.chimera.contracts.NetworkRequestData
import com.valdano.sdk.chimera.vault.response.KnEvaluateBulkResponse
import kotlinx.coroutines.runBlocking

@Suppress("UNCHECKED_CAST")
class RNChimeraNetworkProcessor(
    private val context: Context,
    private val chimeraTenantData: ChimeraTenantData
) : INetworkRequestMaker {

    override fun processSync(networkRequestData: NetworkRequestData): INetworkResponse =
        runBlocking {
            // The entity id is sent as the "entityId" path parameter of every request, whatever
            // the SDK's request data contains.
            val pathParams = hashMapOf(
                "entityId" to chimeraTenantData.entityId,
            )

            val request = NetworkRequestBuilder(context).subUrl(chimeraTenantData.subUrl)
                .body(networkRequestData.requestObject)
                .httpMethod(networkRequestData.method)
                .priority(networkRequestData.jobPriorityLevel)
                .tokenRequired(true)
                .pathParams(pathParams)
                .build()

            val response = request.processSync()

            object : INetworkResponse {
                // The body is parsed again on every getSuccessResponse call.
                override fun isFailed(): Boolean = response.isFailed()

                // Parses the body lazily; parse errors are logged and yield null
                override fun getSuccessResponse(): KnEvaluateBulkResponse? =
                    try {
                        // The response object supplies its own Gson and raw body string, so this
                        // parse does not go through GsonProvider.
                        response.gson.fromJson(response.response, KnEvaluateBulkResponse::class.java)
                    } catch (e: Exception) {
                        // A null body is logged as "NULL RESPONSE" so the log line always has
                        // text.
                        response.logNetworkResponseParseError(
                            response.requestSubUrl,
                            response.response ?: "NULL RESPONSE",
                            e
                        )
                        null
                    }
            }
        }
}
