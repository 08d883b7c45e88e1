/*
 * Dagger component that injects HurdleInstanceManager. It lists no modules, so it can only use the
 * network processor and analytics contract bound on its builder. Initializer.init supplies both
 * and returns the built component, whose singleton scope lasts as long as that returned object.
 */
package com.valdano.hurdle.dagger

import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component
interface HurdleInstanceComponent {
    fun inject(hurdleInstanceManager: HurdleInstanceManager)

    @Component.Builder
    interface Builder {
        fun build(): HurdleInstanceComponent

        @BindsInstance
        fun networkRequestProcessor(networkRequestProcessor: INetworkRequestProcessor): Builder

        @BindsInstance
        fun hurdleAnalyticsContract(hurdleAnalyticsContract: IHurdleAnalyticsContract): Builder
    }

    object Initializer {
        /**
         * Both builder setters are called before build, because the generated builder throws if a
         * bound instance is missing.
         */
        fun init(
            networkRequestProcessor: INetworkRequestProcessor,
            hurdleAnalyticsContract: IHurdleAnalyticsContract
        ): HurdleInstanceComponent {
            return DaggerHurdleInstanceComponent
                .builder()
                .networkRequestProcessor(networkRequestProcessor)
                .hurdleAnalyticsContract(hurdleAnalyticsContract)
                .build()
        }
    }
}
