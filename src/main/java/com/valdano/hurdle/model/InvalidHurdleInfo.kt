/*
 * Holds a hurdle type, its key and optional async details.
 */
package com.valdano.hurdle.model

data class InvalidHurdleInfo(
        override val hurdleType: String,
        val key: String,
        override val async: Async?
) : BaseHurdleInfo()
