/*
 * Error payload with an optional message and code, typed as a HurdleResponse.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class GenericHurdleErrorResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("code") val code: String?
) : HurdleResponse()
