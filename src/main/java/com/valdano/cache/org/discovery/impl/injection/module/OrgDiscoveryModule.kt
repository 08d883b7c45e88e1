/*
 * Dagger module that supplies both discovery providers.
 */
package com.valdano.cache.org.discovery.impl.injection.module

import com.valdano.cache.org.discovery.impl.ApplicationOrgProvider
import com.valdano.cache.org.discovery.impl.OrgConfigurationProvider
import dagger.Module
import dagger.Provides

/**
 * The provides methods have no scope annotations, so each injection request gets a newly
 * constructed instance.
 */
@Module
class OrgDiscoveryModule {

    @Provides
    fun providesOrgConfigurationProvider(): OrgConfigurationProvider {
        return OrgConfigurationProvider()
    }

    @Provides
    fun providesApplicationOrgProvider(): ApplicationOrgProvider {
        return ApplicationOrgProvider()
    }

}
