/*
 * Sends hurdle requests through the injected INetworkRequestProcessor and hands back its
 * NetworkResponse without parsing it. executeHurdles posts the whole hurdle list to the execute
 * endpoint. If any hurdle carries async data, it switches to a mailbox-polling call authorised by
 * that async token. That polling call falls back once to a call without the mailbox when it gets
 * error 11000. The other methods invalidate instances in bulk or request OTPs over the chosen
 * channels.
 */
package com.valdano.hurdle.repository

import com.google.gson.Gson
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.contracts.NetworkExtraConfig
import com.valdano.hurdle.contracts.NetworkMailboxConfig
import com.valdano.hurdle.contracts.NetworkTokenConfig
import com.valdano.hurdle.model.Async
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.InvalidateHurdleRequest
import com.valdano.hurdle.model.SentinelRequest
import com.valdano.hurdle.model.otp.OtpChannel
import com.valdano.hurdle.network.NetworkResponse
import com.valdano.hurdle.util.HttpMethod

class HurdleNetworkRepository(private val networkRequestBuilder: INetworkRequestProcessor) {
    private val gson = Gson()

    suspend fun executeHurdles(hurdleInfoSetList: List<BaseHurdleInfo>,
                       instanceId: String,
                       isTokenRequired: Boolean): NetworkResponse {
        val requestPayload = SentinelRequest(hurdleInfoSetList)
        // Fills the {instanceId} placeholder in the execute sub-URL.
        val pathMap = hashMapOf("instanceId" to instanceId)

        // The first hurdle with non-null async decides the route. The return inside forEach leaves
        // executeHurdles at once, so any later hurdle's async data is ignored, while the full list
        // is still sent.
        hurdleInfoSetList.forEach { hurdleInfo ->
            val asyncProcess = hurdleInfo.async
            if (asyncProcess != null) {
                return handlePollExecute(requestPayload, pathMap, asyncProcess, true)
            }
        }

        // Reached only when no hurdle has async data. Whether a token is needed comes from the
        // caller here.
        return networkRequestBuilder.makeNetworkRequest("apis/sentinel/app/hurdles/v1/instance/{instanceId}/onboarding/execute",
                HttpMethod.POST, pathMap, requestPayload,
                NetworkTokenConfig(isTokenRequired), extraConfig = NetworkExtraConfig(false, true))
    }

    private suspend fun handlePollExecute(requestBody: SentinelRequest,
                                  pathParams: HashMap<String, String>,
                                  async: Async, mailBox: Boolean): NetworkResponse {
        // The async authToken is passed explicitly with the token flag false. expiryTime is
        // multiplied by 1000, so an expiryTime of 30 gives a mailBoxPollTimeout of 30000.
        val networkAPIRequestResponse = networkRequestBuilder.makeNetworkRequest("apis/sentinel/app/hurdles/v1/instance/{instanceId}/onboarding/execute", HttpMethod.POST,
                pathParams, requestBody, NetworkTokenConfig(false, async.authToken),
                mailboxConfig = NetworkMailboxConfig(mailBox, mailBoxPollTimeout = (async.expiryTime * 1000)),
                extraConfig = NetworkExtraConfig(false))
        // Error 11000 in mailbox mode: retry once without the mailbox
        return if (mailBox && networkAPIRequestResponse.errorType == 11000) {
            // The retry passes mailBox false, so the condition cannot hold again and there is at
            // most one extra call. Its response is returned whatever its errorType.
            handlePollExecute(requestBody, pathParams, async, false)
        } else networkAPIRequestResponse
    }

    /**
     * Posts the instance IDs for invalidation in one request, with no token required.
     */
    suspend fun invalidateHurdleInstanceBulk(hurdleInstanceList: List<String>): NetworkResponse =
        networkRequestBuilder.makeNetworkRequest(subUrl = "apis/sentinel/app/hurdles/v1/instance/invalidate/bulk",
            httpMethod = HttpMethod.POST,
            requestBody = InvalidateHurdleRequest(hurdleInstanceList),
            tokenConfig = NetworkTokenConfig(false),
            extraConfig = NetworkExtraConfig(false, true))


    /**
     * API call to request an OTP for the given instance
     * @param instanceId The instance ID for which OTP is needed
     * @param channels List of channels to which OTP needs to be sent
     */
    suspend fun requestMultiOtp(instanceId: String, channels: List<OtpChannel>): NetworkResponse {
        // No extraConfig is passed, so the processor's default applies.
        return networkRequestBuilder.makeNetworkRequest(
            subUrl = "apis/sentinel/app/hurdles/v1/instance/multiotp/request",
            httpMethod = HttpMethod.POST,
            requestBody = constructRequestOtpBody(instanceId, channels),
            tokenConfig = NetworkTokenConfig(false)
        )
    }


    /**
     * @param instanceId instance id of Hurdle
     * @param channels list of channels which provide OTPs
     * @return Body for Multi OTP Request API
     */
    private fun constructRequestOtpBody(instanceId: String, channels: List<OtpChannel>): Map<String, Any> {
        // Sized for the at most two keys this body can hold.
        val requestBody = HashMap<String, Any>(2)
        requestBody["instanceId"] = instanceId
        // An empty channel list leaves out the channels key, so the body then holds only
        // instanceId.
        if (channels.isNotEmpty()) {
            requestBody["channels"] = channels
        }

        return requestBody
    }
}
