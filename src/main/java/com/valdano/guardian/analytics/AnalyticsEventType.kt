package com.valdano.guardian.analytics

/**
 * The kinds of event that ProcStatusAttribute records (the code reads only their names).
 */
enum class AnalyticsEventType {
    ERROR
}
