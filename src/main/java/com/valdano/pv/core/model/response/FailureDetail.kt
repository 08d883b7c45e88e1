/*
 * Serializable Gson model describing a failure: an image URL, a message and a code string, each
 * null when absent.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FailureDetail : Serializable{
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("code")
    var code: String? = null
}
