/*
 * Builds a Dagger component from four modules and uses it to inject dependencies into a
 * BullhornSyncAnchor. Each module gets the same Android Context. Callers get the component from
 * Initializer.init, then call inject on the anchor before using its injected members.
 */
package com.valdano.appandroid.bullhorn.anchor.dagger.component

import android.content.Context

import com.valdano.appandroid.bullhorn.anchor.BullhornSyncAnchor
import com.valdano.appandroid.bullhorn.anchor.dagger.module.BullhornSyncAnchorModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule

import dagger.Component

@Component(modules = [BullhornSyncAnchorModule::class,
    BullhornDependencyModule::class,
    BullhornRepositoryModule::class,
    BullhornSubsystemApiContractModule::class])
interface BullhornSyncAnchorComponent {
    fun inject(bullhornSyncAnchor: BullhornSyncAnchor)

    class Initializer {
        companion object {
            /**
             * DaggerBullhornSyncAnchorComponent is generated from this interface at build time.
             * Every module here takes a constructor argument, so each one listed in the annotation
             * needs a matching builder call, or build() fails.
             */
            fun init(context: Context): BullhornSyncAnchorComponent {
                return DaggerBullhornSyncAnchorComponent.builder()
                        .bullhornSyncAnchorModule(BullhornSyncAnchorModule(context))
                        .bullhornDependencyModule(BullhornDependencyModule(context))
                        .bullhornRepositoryModule(BullhornRepositoryModule(context))
                        .bullhornSubsystemApiContractModule(BullhornSubsystemApiContractModule(context))
                        .build()
            }
        }
    }
}
