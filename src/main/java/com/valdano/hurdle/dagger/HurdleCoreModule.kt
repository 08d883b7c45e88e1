/*
 * Dagger module that builds a HurdleInstanceManager and a HurdleRepository from the contracts
 * bound on the component builder, holding no state of its own.
 */
package com.valdano.hurdle.dagger

import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager
import com.valdano.hurdle.repository.HurdleRepository
import dagger.Module
import dagger.Provides

@Module
@Suppress("unused")
object HurdleCoreModule {
    @Provides
    fun provideHurdleInstanceManager(
        hurdleUiCommunicator: IHurdleUiCommunicator,
        networkRequestProcessor: INetworkRequestProcessor,
        hurdleAnalyticsContract: IHurdleAnalyticsContract
    ): HurdleInstanceManager {
        return HurdleInstanceManager(
            hurdleUiCommunicator,
            networkRequestProcessor,
            hurdleAnalyticsContract
        )
    }

    @Provides
    fun provideHurdleRepository(networkRequestProcessor: INetworkRequestProcessor): HurdleRepository {
        return HurdleRepository(networkRequestProcessor)
    }
}
