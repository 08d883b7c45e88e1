/*
 * Gson envelope for a message sync reply: a success flag, plus a payload that is null when the
 * body has no data.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response.message

import com.google.gson.annotations.SerializedName

internal class MessageSyncResponseWrapper(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: MessageSyncResponse?
)
