package com.valdano.sdk.chimera.analytics

/**
 * Holds the analytics configuration for Chimera.
 */
class ChimeraRemoteConfig(
    val analyticsConfig: AnalyticsConfig
)
