/*
 * Hilt entry point in the singleton component that lets code outside injection obtain
 * CentralDataProviders from the application graph.
 */
package com.valdano.centraldataprovider.hilt

import com.valdano.centraldataprovider.CentralDataProviders
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CentralDataProviderComponent {
    fun getCentralDataProviders(): CentralDataProviders
}
