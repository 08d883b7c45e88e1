package com.valdano.guardian.analytics

/**
 * The outcomes of an attribute read that device.Attribute records (as the constant's name).
 */
enum class AttributeDeviceAnalyticsValue {
    DisabledOrConfigMissing,
    CacheHit
}
