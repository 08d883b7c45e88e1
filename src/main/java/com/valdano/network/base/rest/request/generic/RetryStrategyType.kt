package com.valdano.network.base.rest.request.generic

/**
 * How long RequestRetryHandler waits before each retry. GenericRestData stores the name.
 */
enum class RetryStrategyType {
    // The wait grows by the same step with every retry.
    LINEAR_BACKOFF,
    // Retries follow at once.
    NO_BACKOFF;

    companion object {
        /**
         * A null or unknown name gives LINEAR_BACKOFF, the default of GenericRestData.
         */
        @JvmStatic
        fun from(retryStrategy: String?): RetryStrategyType {
            for (type in values()) {
                if (type.name == retryStrategy) {
                    return type
                }
            }
            return LINEAR_BACKOFF
        }
    }
}
