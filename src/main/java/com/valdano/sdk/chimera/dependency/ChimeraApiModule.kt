/*
 * Supplies Chimera request info, diff calculation and downloader objects to Dagger, building them
 * from fields of the SdkConfig given at construction. No provider is scoped, so each injection
 * creates a new instance.
 */
package com.valdano.sdk.chimera.dependency

import com.valdano.sdk.chimera.ChimeraDownloader
import com.valdano.sdk.chimera.ChimeraNetworkDownloader
import com.valdano.sdk.chimera.ChimeraRequestInfoProvider
import com.valdano.sdk.chimera.internal.SdkConfig
import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator
import dagger.Module
import dagger.Provides

@Module
class ChimeraApiModule constructor(private val sdkConfig: SdkConfig) {

    @Provides
    fun getChimeraRequestInfoProvider() = ChimeraRequestInfoProvider( sdkConfig.context, sdkConfig.gson, sdkConfig.coreConfig, sdkConfig.deviceInfoProvider, sdkConfig.appInfoProvider)

    @Provides
    fun getKnChimeraDiffCalculator() = ChimeraDiffCalculator()

    @Provides
    fun getChimeraDownloder() = ChimeraDownloader( getChimeraRequestInfoProvider(), sdkConfig.context)

    @Provides
    fun getChimeraScheduler() = ChimeraNetworkDownloader()

}
