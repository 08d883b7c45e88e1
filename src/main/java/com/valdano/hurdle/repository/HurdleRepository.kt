/*
 * Wraps the network layer for hurdle calls: each suspend method forwards its arguments to
 * HurdleNetworkRepository, then turns the returned NetworkResponse into a Resource. On isSuccess
 * the body is read through gson into a success type chosen per call. Otherwise it is read as
 * GenericHurdleErrorResponse and tagged Status.ERROR. Both gson and the network repository are
 * injected in init, so they are set before any method can run.
 */
package com.valdano.hurdle.repository

import com.google.gson.Gson
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.dagger.HurdleRepositoryComponent
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.HurdleResponse
import com.valdano.hurdle.model.InstanceResponse
import com.valdano.hurdle.model.Resource
import com.valdano.hurdle.model.SentinelGenerateOtpResponseData
import com.valdano.hurdle.model.Status
import com.valdano.hurdle.model.otp.OtpChannel
import com.valdano.hurdle.network.NetworkResponse
import javax.inject.Inject

class HurdleRepository constructor(networkRequestBuilder: INetworkRequestProcessor) {

    @Inject lateinit var gson: Gson

    @Inject internal lateinit var hurdleNetworkRepository: HurdleNetworkRepository

    init {
        // Injection runs during construction, using the given request processor; the lateinit
        // fields above would throw if touched before this line completes.
        HurdleRepositoryComponent.Initializer.init(networkRequestBuilder).inject(this)
    }

    /**
     * Runs the given hurdle infos against one instance, optionally asking for a token.
     */
    suspend fun executeHurdles(
        hurdleInfoSetList: List<BaseHurdleInfo>,
        instanceId: String,
        isTokenRequired: Boolean
    ): Resource<out HurdleResponse> {
        val response = hurdleNetworkRepository.executeHurdles(
            hurdleInfoSetList = hurdleInfoSetList,
            instanceId = instanceId,
            isTokenRequired = isTokenRequired
        )

        // Success yields Status.SUCCESS with an InstanceResponse built from the body. Any other
        // outcome yields Status.ERROR carrying the error body, so callers must branch on status
        // rather than on the data type.
        return if (response.isSuccess)
            Resource<InstanceResponse>(
                status = Status.SUCCESS,
                data = response.getResponse(
                    gson = gson,
                    classOfSuccess = InstanceResponse::class.java
                )
            )
        else {
            Resource(
                status = Status.ERROR,
                data = response.getErrorResponse(gson = gson, classOfError = GenericHurdleErrorResponse::class.java)
            )
        }
    }

    /**
     * Invalidates every listed instance in a single call. Unlike the other methods, a success body
     * here is read as a plain HurdleResponse.
     */
    suspend fun invalidateHurdleInstanceBulk(hurdleInstanceList: List<String>): Resource<out HurdleResponse> {
        val response: NetworkResponse =
            hurdleNetworkRepository.invalidateHurdleInstanceBulk(hurdleInstanceList)
        return if (response.isSuccess)
            Resource(
                status = Status.SUCCESS,
                data = response.getResponse(gson = gson, classOfSuccess = HurdleResponse::class.java)
            )
        else
            Resource(
                status = Status.ERROR,
                data = response.getErrorResponse(
                    gson = gson,
                    classOfError = GenericHurdleErrorResponse::class.java
                )
            )
    }

    /**
     * Requests OTPs for an instance on the given channels; with no channels argument only SMS is
     * asked for. A success body is read as SentinelGenerateOtpResponseData.
     */
    suspend fun requestMultiOtp(
        instanceId: String,
        channels: List<OtpChannel> = listOf(OtpChannel.SMS)
    ): Resource<out HurdleResponse> {
        val response = hurdleNetworkRepository.requestMultiOtp(
            instanceId = instanceId,
            channels = channels
        )

        return if (response.isSuccess)
            Resource(
                status = Status.SUCCESS,
                data = response.getResponse(gson, SentinelGenerateOtpResponseData::class.java)
            )
        else {
            Resource(
                status = Status.ERROR,
                data = response.getErrorResponse(
                    gson = gson,
                    classOfError = GenericHurdleErrorResponse::class.java
                )
            )
        }
    }
}
