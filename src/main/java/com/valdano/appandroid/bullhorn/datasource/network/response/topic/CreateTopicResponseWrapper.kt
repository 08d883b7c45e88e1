/*
 * Gson envelope for a topic creation reply: a success flag, plus a payload that is null when the
 * body has no data.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response.topic

import com.google.gson.annotations.SerializedName

internal class CreateTopicResponseWrapper(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: CreateTopicResponse?
)
