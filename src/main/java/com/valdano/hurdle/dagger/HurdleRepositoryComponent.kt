/*
 * Dagger component that injects HurdleRepository, taking the network processor as a bound instance
 * and the repository and Gson from HurdleRepositoryModule.
 */
package com.valdano.hurdle.dagger

import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.repository.HurdleRepository
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [HurdleRepositoryModule::class])
interface HurdleRepositoryComponent {
    fun inject(hurdleRepository: HurdleRepository)
    @Component.Builder
    interface Builder {
        fun build(): HurdleRepositoryComponent
        @BindsInstance
        fun networkRequestProcessor(networkRequestProcessor: INetworkRequestProcessor): HurdleRepositoryComponent.Builder
    }
    object Initializer {
        /**
         * Creates a fresh component on each call; the processor must be supplied, since the
         * generated builder rejects build without it.
         */
        fun init(networkRequestProcessor: INetworkRequestProcessor): HurdleRepositoryComponent {
            return DaggerHurdleRepositoryComponent
                .builder()
                .networkRequestProcessor(networkRequestProcessor)
                .build()
        }
    }
}
