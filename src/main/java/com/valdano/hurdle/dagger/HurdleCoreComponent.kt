/*
 * Dagger singleton component that injects HurdleCore. The UI communicator, analytics contract,
 * network processor and Context are bound as instances at build time, and HurdleCoreModule turns
 * those contracts into the manager and repository that injection receives.
 */
package com.valdano.hurdle.dagger

import android.content.Context
import com.valdano.hurdle.HurdleCore
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [HurdleCoreModule::class])
interface HurdleCoreComponent {
    fun inject(hurdleCore: HurdleCore)
    @Component.Builder
    interface Builder {
        fun build(): HurdleCoreComponent
        @BindsInstance
        fun hurdleCommunicator(hurdleUiCommunicator: IHurdleUiCommunicator): Builder
        @BindsInstance
        fun hurdleAnalyticsContract(hurdleAnalyticsContract: IHurdleAnalyticsContract): Builder
        @BindsInstance
        fun networkRequestProcessor(networkRequestProcessor: INetworkRequestProcessor): Builder
        @BindsInstance
        fun context(context: Context): Builder
        // The module instance is passed in explicitly; for a Kotlin object module, that is its
        // single instance.
        fun hurdleCoreModule(module: HurdleCoreModule): Builder
    }
}
