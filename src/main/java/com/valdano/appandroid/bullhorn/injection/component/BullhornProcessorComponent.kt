/*
 * A Dagger component that combines the dependency, repository and subsystem API contract modules
 * to fill the injected members of MessageSyncProcessor and TopicSyncProcessor. Initializer.init
 * passes the same Context to all three modules and builds a new component on each call, so
 * components from separate calls do not share module instances.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule

import dagger.Component

@Component(modules = [BullhornDependencyModule::class,
    BullhornRepositoryModule::class,
    BullhornSubsystemApiContractModule::class])
interface BullhornProcessorComponent {
    /**
     * Dagger picks between the two inject overloads by the argument's static type.
     */
    fun inject(messageSyncProcessor: MessageSyncProcessor)
    fun inject(topicSyncProcessor: TopicSyncProcessor)
    class Initializer {
        companion object {
            fun init(context: Context): BullhornProcessorComponent {
                return DaggerBullhornProcessorComponent.builder()
                    .bullhornDependencyModule(BullhornDependencyModule(context))
                    .bullhornRepositoryModule(BullhornRepositoryModule(context))
                    .bullhornSubsystemApiContractModule(BullhornSubsystemApiContractModule(context))
                    .build()
            }
        }
    }
}
