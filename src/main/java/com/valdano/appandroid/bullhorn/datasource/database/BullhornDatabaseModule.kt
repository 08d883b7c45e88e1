/*
 * Dagger module that supplies a DelegateHelperFactoryProvider. @Singleton keeps one provider per
 * component that installs the module.
 */
package com.valdano.appandroid.bullhorn.datasource.database

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class BullhornDatabaseModule {

    @Singleton
    @Provides
    fun provideDelegateHelperFactoryProvider() : DelegateHelperFactoryProvider {
        return DelegateHelperFactoryProvider()
    }


}
