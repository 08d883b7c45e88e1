/*
 * Builds the discovery component when constructed and injects its providers, so orgContract can be
 * used as soon as the constructor returns; orgContract exposes the injected ApplicationOrgProvider
 * through its contract interface.
 */
package com.valdano.cache.org.discovery.api

import android.content.Context
import com.valdano.cache.org.discovery.api.contracts.ApplicationOrgContracts
import com.valdano.cache.org.discovery.impl.ApplicationOrgProvider
import com.valdano.cache.org.discovery.impl.OrgConfigurationProvider
import com.valdano.cache.org.discovery.impl.injection.component.OrgDiscoveryComponent
import javax.inject.Inject

class OrgApiProvider(
    private val applicationContext: Context,
) {
    @Inject
    internal lateinit var applicationOrgProvider: ApplicationOrgProvider
    @Inject
    internal lateinit var orgConfigurationProvider: OrgConfigurationProvider

    init {
        // Injection has to run here because orgContract reads a lateinit field that is set only by
        // inject.
        OrgDiscoveryComponent.init(applicationContext)?.inject(this)
    }

     val orgContract: ApplicationOrgContracts
         get() = applicationOrgProvider

}
