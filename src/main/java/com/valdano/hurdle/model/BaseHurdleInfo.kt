/*
 * Sealed base giving every hurdle info its type and optional async settings.
 */
package com.valdano.hurdle.model

sealed class BaseHurdleInfo {
    abstract val hurdleType: String
    abstract val async: Async?
}
