/*
 * Sealed serializable base carrying a retry delay in seconds and remaining attempts.
 */
package com.valdano.hurdle.model

import java.io.Serializable

sealed class BaseHurdleMetaData(
    @Transient open val retryAfterInSeconds: Int,
    @Transient open val remainingAttempts: Int
) : Serializable
