package com.valdano.appandroid.bullhorn.datasource.network.response

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.response.ErrorData

/**
 * Error response body
 *
 */
class BullhornErrorResponse constructor(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("errorData")
    val errorData: ErrorData?
)
