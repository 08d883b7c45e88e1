package com.valdano.guardian.analytics

/**
 * The key under which ProxyHookAttribute records a failure (the code reads only their names).
 */
enum class AnalyticsEvent3 {
    i
}
