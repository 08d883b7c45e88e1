package com.valdano.perf.v1

/**
 * Declares no fields, so equality is by identity.
 */
class NetworkRequestMetric
