package com.valdano.guardian.model

/**
 * The keys under which AnalyticsCache groups what it records (the code reads only their names).
 */
enum class DGEventTypes {
    ATTRIBUTE_EXCEPTION_WITH_LATENCY,
    LATENT_ATTRIBUTE_LATENCY,
    ATTRIBUTE_LEVEL_ANALYTICS
}
