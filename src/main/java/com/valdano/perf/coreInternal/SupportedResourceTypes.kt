package com.valdano.perf.coreInternal

/**
 * The kinds of metric that each get their own rate limit.
 */
enum class SupportedResourceTypes {
    TRACE,
    NETWORK,
    DB
}
