/*
 * A Dagger component that fills a BullhornLoginStateManager's injected members from the
 * dependency, repository and control topic modules. Initializer.init builds each module from the
 * given Context and returns a new component on every call.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager

import dagger.Component

@Component(modules = [BullhornDependencyModule::class,
    BullhornRepositoryModule::class,
    ControlTopicModule::class])
interface BullhornSessionComponent {
    /**
     * Injection follows the BullhornLoginStateManager type, and it must run before that object
     * reads its injected fields.
     */
    fun inject(bullhornSessionManager: BullhornLoginStateManager)
    class Initializer {
        companion object {
            fun init(context: Context): BullhornSessionComponent {
                return DaggerBullhornSessionComponent.builder()
                    .bullhornDependencyModule(BullhornDependencyModule(context))
                    .bullhornRepositoryModule(BullhornRepositoryModule(context))
                    .controlTopicModule(ControlTopicModule(context))
                    .build()
            }
        }
    }
}
