package com.valdano.appandroid.bullhorn.datasource.network.request.topic

import com.google.gson.annotations.SerializedName

/**
 * User topic sync request body
 */
class UserTopicSyncRequestBody constructor(
    @SerializedName("from")
    val from: String?,
    @SerializedName("size")
    val size: Int
)
