/*
 * Gson model of the server time payload's epoch value and its unit.
 */
package com.valdano.realtime.models

import com.google.gson.annotations.SerializedName

data class Data(
    @field:SerializedName("epoch")
    val epoch: Long,
    @field:SerializedName("unit")
    private val unit: String
)
