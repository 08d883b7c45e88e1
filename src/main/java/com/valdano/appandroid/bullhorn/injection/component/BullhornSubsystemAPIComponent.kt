/*
 * A Dagger component that fills the injected members of BullhornSubsystemAPIProviderImp and
 * MessageRepository from the dependency, subsystem API contract and repository modules. Unlike the
 * Initializer-based components, its init sits directly in the interface's companion. Each call
 * builds new modules from the Context and returns a new component.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.api.BullhornSubsystemAPIProviderImp
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule
import com.valdano.appandroid.bullhorn.repository.MessageRepository

import dagger.Component

@Component(modules = [BullhornDependencyModule::class,
    BullhornSubsystemApiContractModule::class,
    BullhornRepositoryModule::class])
interface BullhornSubsystemAPIComponent {
    fun inject(bullhornApiProvider: BullhornSubsystemAPIProviderImp)
    fun inject(messageRepository: MessageRepository)

    companion object {
        fun init(context: Context): BullhornSubsystemAPIComponent {
            return DaggerBullhornSubsystemAPIComponent.builder()
                .bullhornDependencyModule(BullhornDependencyModule(context))
                .bullhornSubsystemApiContractModule(BullhornSubsystemApiContractModule(context))
                .bullhornRepositoryModule(BullhornRepositoryModule(context))
                .build()
        }
    }
}
