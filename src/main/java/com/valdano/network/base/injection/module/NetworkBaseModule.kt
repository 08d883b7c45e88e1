/*
 * Dagger module that keeps the context it is given and builds a single OrgApiProvider from it for
 * each component.
 */
package com.valdano.network.base.injection.module

import android.content.Context
import com.valdano.cache.org.discovery.api.OrgApiProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NetworkBaseModule(private val applicationContext: Context) {

    @Provides
    @Singleton
    fun providesOrgApiProvider(): OrgApiProvider {
        return OrgApiProvider(applicationContext)
    }
}
