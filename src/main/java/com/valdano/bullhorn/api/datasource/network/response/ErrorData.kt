/*
 * Error payload with a nullable code and an optional map of extra values that defaults to null
 * when absent.
 */
package com.valdano.bullhorn.api.datasource.network.response

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorData(
    @SerializedName("errorCode")
    @Json(name = "errorCode")
    val errorCode: String?,
    @SerializedName("context")
    @Json(name = "context")
    val context: HashMap<String, Any>? = null,
)
