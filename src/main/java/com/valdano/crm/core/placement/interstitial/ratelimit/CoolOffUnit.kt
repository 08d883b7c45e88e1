package com.valdano.crm.core.placement.interstitial.ratelimit

/**
 * Unit of an interstitial category's cool-off duration.
 */
enum class CoolOffUnit {
    MINUTE, DAY
}
