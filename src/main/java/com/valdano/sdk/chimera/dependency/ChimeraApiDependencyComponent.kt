/*
 * Dagger component that builds the Chimera API dependencies from ChimeraApiModule and injects them
 * into a ChimeraRepository.
 */
package com.valdano.sdk.chimera.dependency

import com.valdano.sdk.chimera.database.ChimeraRepository
import com.valdano.sdk.chimera.internal.SdkConfig
import dagger.Component

@Component(modules = [ChimeraApiModule::class])
interface ChimeraApiDependencyComponent {

    class Initializer {
        companion object {
            fun init(sdkConfig: SdkConfig): ChimeraApiDependencyComponent {
                // The module takes an SdkConfig argument, so it must be passed to the builder, and
                // each init call builds a separate graph.
                return DaggerChimeraApiDependencyComponent.builder().chimeraApiModule(ChimeraApiModule(sdkConfig)).build()
            }
        }
    }

    fun inject(chimeraRepository: ChimeraRepository)

}
