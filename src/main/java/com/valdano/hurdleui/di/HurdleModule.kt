/*
 * Builds hurdle objects by hand. provideHurdleCore wires a HurdleCore to the HurdleUiCommunicator
 * singleton, the given analytics contract and the network processor. provideHurdleRepository wraps
 * a network processor in a HurdleRepository.
 */
package com.valdano.hurdleui.di

import android.content.Context
import com.valdano.hurdle.HurdleCore
import com.valdano.hurdle.repository.HurdleRepository
import com.valdano.hurdleui.HurdleUiCommunicator
import com.valdano.hurdleui.analytics.HurdleAnalyticsContract
import com.valdano.ncore.network.service.NetworkRequestProcessor

object HurdleModule {

    fun provideHurdleCore(
        context: Context,
        hurdleAnalyticsContract: HurdleAnalyticsContract,
        networkRequestProcessor: NetworkRequestProcessor
    ): HurdleCore {
        // Every HurdleCore built here shares the one HurdleUiCommunicator object, so its stored
        // core communicator is whichever one was passed to showHurdle last.
        return HurdleCore(
            context = context,
            hurdleUiCommunicator = HurdleUiCommunicator,
            hurdleAnalyticsContract = hurdleAnalyticsContract,
            networkRequestProcessor = networkRequestProcessor
        )
    }

    fun provideHurdleRepository(
        networkRequestProcessor: NetworkRequestProcessor
    ): HurdleRepository {
        return HurdleRepository(
            networkRequestProcessor
        )
    }
}
