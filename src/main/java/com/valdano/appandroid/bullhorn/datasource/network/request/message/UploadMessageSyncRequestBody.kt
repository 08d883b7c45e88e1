package com.valdano.appandroid.bullhorn.datasource.network.request.message

import com.google.gson.annotations.SerializedName
import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations

/**
 * Upload request body
 */
class UploadMessageSyncRequestBody constructor(
    @SerializedName("operations")
    val operations: List<PublishedOperations>?,
    @SerializedName("flags")
    val syncRequestFlags: Set<String>?
)
