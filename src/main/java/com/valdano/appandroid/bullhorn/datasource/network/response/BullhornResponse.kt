/*
 * Generic Gson response envelope where T is the payload type, and success, data and errorData may
 * each be absent.
 */
package com.valdano.appandroid.bullhorn.datasource.network.response

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.response.ErrorData

class BullhornResponse<T> constructor(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("data")
    val data: T?,
    @SerializedName("errorData")
    val errorData: ErrorData?
)
