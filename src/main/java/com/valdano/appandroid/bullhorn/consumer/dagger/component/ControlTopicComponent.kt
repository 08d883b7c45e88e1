/*
 * Dagger component that builds one object graph for control topic consumers, combining the shared
 * Bullhorn modules with ControlTopicModule. It injects the two notification anchor classes, and
 * init is the only place the graph is assembled.
 */
package com.valdano.appandroid.bullhorn.consumer.dagger.component

import android.content.Context
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicSyncNotification
import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule
import dagger.Component

@Component(modules = [(BullhornSubsystemApiContractModule::class),
    (BullhornDependencyModule::class),
    (BullhornRepositoryModule::class),
    (BullhornCoreModule::class),
    (ControlTopicModule::class)])
interface ControlTopicComponent {
    /**
     * Callers create a component with init and then pass an anchor here to have its injected
     * members filled.
     */
    fun inject(controlTopicMessageNotification: ControlTopicMessageNotification)
    fun inject(controlTopicSyncNotification: ControlTopicSyncNotification)

    companion object {

        // Each call builds a new graph, and every module that takes a context receives the same
        // one.
        fun init(context: Context): ControlTopicComponent {
            // Dagger's generated builder cannot create modules that have constructor parameters,
            // so those instances have to be passed explicitly here.
            return DaggerControlTopicComponent.builder()
                    .bullhornSubsystemApiContractModule(BullhornSubsystemApiContractModule(context))
                    .bullhornDependencyModule(BullhornDependencyModule(context))
                    .bullhornRepositoryModule(BullhornRepositoryModule(context))
                    .controlTopicModule(ControlTopicModule(context))
                    .bullhornCoreModule(BullhornCoreModule())
                    .build()
        }
    }
}
