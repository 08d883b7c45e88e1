/*
 * Process-wide mutable bundle-version map; its AppBundleConfig entry starts as "0".
 */
package com.daltavia.analytics

object AnalyticsConstants {
    val bundleVersionMap = mutableMapOf("AppBundleConfig" to "0")
}
