package com.valdano.hurdle.contracts

import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse

/**
 * Contract the UI library implements. showHurdle gets an IHurdleCoreCommunicator to report back
 * through. postHurdleExecution gets nullable success and error responses plus an isSuccess flag.
 */
interface IHurdleUiCommunicator {

    // This method will return a list of all supported hurdles
    fun listOfHurdlesSupported(): List<String>

    // Called when a hurdle flow is not supported by the UI library
    fun onInvalidHurdleThrown(): Boolean

    // This method will trigger the next Hurdle
    fun showHurdle(hurdleResponse: BaseHurdleResponse, instanceId: String, hurdleCoreCommunicator: IHurdleCoreCommunicator): Boolean

    // This method will be triggered after API calls if there is any response
    suspend fun postHurdleExecution(
        hurdleResponseInfoPairs: List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
        successResponse: InstanceResponse?,
        errorResponse: GenericHurdleErrorResponse?,
        isSuccess: Boolean
    )
}
