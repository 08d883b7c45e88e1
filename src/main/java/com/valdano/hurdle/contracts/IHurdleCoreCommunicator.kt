package com.valdano.hurdle.contracts

import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse

/**
 * Passed into showHurdle so the UI can report a consumed or dismissed hurdle back.
 */
interface IHurdleCoreCommunicator {

    // This method will be triggered when hurdle is consumed
    suspend fun onHurdleConsumed(hurdleInfo: BaseHurdleInfo)

    suspend fun onHurdleDismissed(hurdleResponse: BaseHurdleResponse)
}
