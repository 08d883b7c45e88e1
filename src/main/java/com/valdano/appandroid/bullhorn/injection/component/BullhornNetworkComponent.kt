/*
 * A Dagger component that builds a BullhornNetworkModule and uses its bindings to fill a
 * BullhornNetworkRepository's injected members. Callers get it through Initializer.init, which
 * builds a fresh component on every call.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.injection.module.BullhornNetworkModule
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository

import dagger.Component

@Component(modules = [BullhornNetworkModule::class])
interface BullhornNetworkComponent {
    fun inject(bullhornNetworkRepository: BullhornNetworkRepository)

    class Initializer {
        companion object {
            fun init(context: Context): BullhornNetworkComponent {
                return DaggerBullhornNetworkComponent.builder()
                    .bullhornNetworkModule(BullhornNetworkModule())
                    .build()
            }
        }
    }
}
