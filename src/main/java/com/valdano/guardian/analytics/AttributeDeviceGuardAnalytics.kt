package com.valdano.guardian.analytics

/**
 * device.Attribute records its reads and their latencies here: AnalyticsCache's recordAttribute and
 * recordLatency, under the name Attribute calls it by.
 */
typealias AttributeDeviceGuardAnalytics = AnalyticsCache
