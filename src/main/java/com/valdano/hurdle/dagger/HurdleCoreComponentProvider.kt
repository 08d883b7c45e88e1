/*
 * Builds a HurdleCoreComponent from collaborators supplied by the caller in one call, so callers
 * never touch the generated Dagger builder.
 */
package com.valdano.hurdle.dagger

import android.content.Context
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.INetworkRequestProcessor

object HurdleCoreComponentProvider {
    fun initialize(
        context: Context,
        hurdleUiCommunicator: IHurdleUiCommunicator,
        hurdleAnalyticsContract: IHurdleAnalyticsContract,
        networkRequestProcessor: INetworkRequestProcessor
    ): HurdleCoreComponent {
        // Each call creates a new component, so @Singleton bindings are shared only among objects
        // that one component injects, not across calls.
        return DaggerHurdleCoreComponent
            .builder()
            .hurdleCommunicator(hurdleUiCommunicator)
            .hurdleAnalyticsContract(hurdleAnalyticsContract)
            .networkRequestProcessor(networkRequestProcessor)
            .context(context)
            .hurdleCoreModule(HurdleCoreModule)
            .build()
    }
}
