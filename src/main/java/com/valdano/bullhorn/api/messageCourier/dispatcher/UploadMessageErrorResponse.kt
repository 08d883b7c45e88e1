/*
 * Holds an upload error body: the JSON key rejectedMessages fills rejectedOperations. Moshi's Json
 * and Gson's SerializedName both name the same keys, so either library maps them alike.
 */
package com.valdano.bullhorn.api.messageCourier.dispatcher

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.datasource.network.response.ErrorData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class UploadMessageErrorResponse(
    @Json(name = "rejectedMessages") @SerializedName("rejectedMessages") val rejectedOperations: List<MessageOperation>,
    @Json(name = "errorData") @SerializedName("errorData") val errorData: ErrorData
)
