/*
 * Dagger component that builds the discovery object graph from OrgDiscoveryModule and fills the
 * injected fields of OrgApiProvider.
 */
package com.valdano.cache.org.discovery.impl.injection.component

import android.content.Context
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.cache.org.discovery.impl.injection.module.OrgDiscoveryModule
import dagger.Component

@Component(modules = [OrgDiscoveryModule::class])
interface OrgDiscoveryComponent {

    fun inject(orgApiProvider: OrgApiProvider)

    companion object {
        // Builds a fresh component on every call, and the context parameter is not used.
        fun init(context: Context): OrgDiscoveryComponent? {
            return DaggerOrgDiscoveryComponent.builder()
                .orgDiscoveryModule(OrgDiscoveryModule())
                .build()
        }
    }
}
