/*
 * Acknowledgement payload for Gson carrying a key and an accepted flag; hurdleType defaults to its
 * acknowledgement tag, and async is transient, so Gson skips it.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class AckHurdleInfo(
    @SerializedName("hurdleType")
        override val hurdleType: String = "ACKNOWLEDGMENT",
    @SerializedName("key")
        val key: String,
    @SerializedName("accepted")
        private val accepted: Boolean,
    @Transient
        override val async: Async? = null
) : BaseHurdleInfo()
