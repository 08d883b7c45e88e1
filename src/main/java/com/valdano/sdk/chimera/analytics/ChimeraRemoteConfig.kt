package com.valdano.sdk.chimera.analytics

/**
 * Holds the analytics configuration for Chimera.
 */
internal class ChimeraRemoteConfig(
    val analyticsConfig: AnalyticsConfig
)
