package com.valdano.rn

import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleCoreCommunicator
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse

/** The bridge tests' hurdle side: no hurdle is shown and none is reported. */
object NoHurdleUi : IHurdleUiCommunicator, IHurdleAnalyticsContract {
    override fun listOfHurdlesSupported(): List<String> = emptyList()

    override fun onInvalidHurdleThrown(): Boolean = false

    override fun showHurdle(
        hurdleResponse: BaseHurdleResponse,
        instanceId: String,
        hurdleCoreCommunicator: IHurdleCoreCommunicator
    ): Boolean = false

    override suspend fun postHurdleExecution(
        hurdleResponseInfoPairs: List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
        successResponse: InstanceResponse?,
        errorResponse: GenericHurdleErrorResponse?,
        isSuccess: Boolean
    ) {
    }

    override fun logEvent(category: String, event: String, dimens: HashMap<String, Any>, isSampled: Boolean) {
    }
}
