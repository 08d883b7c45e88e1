/*
 * Dagger component built from BullhornDatabaseModule that hands out DelegateHelperFactoryProvider.
 * Initializer.init creates a new component on each call, so @Singleton scoping holds within one
 * component instance, not across the process.
 */
package com.valdano.appandroid.bullhorn.datasource.database

import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [BullhornDatabaseModule::class])
interface BullhornDatabaseComponent {
    fun delegateHelperFactoryProvider() : DelegateHelperFactoryProvider

    class Initializer {
        companion object {
            fun init(): BullhornDatabaseComponent {
                return DaggerBullhornDatabaseComponent
                    .builder()
                    .bullhornDatabaseModule(BullhornDatabaseModule())
                    .build()
            }
        }
    }
}
