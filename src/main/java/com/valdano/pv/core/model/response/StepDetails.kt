/*
 * Serializable Gson model for one step in a summary, holding texts, images, a status, an optional
 * failure, an optional button and an identifier.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StepDetails : Serializable{
    @SerializedName("title")
    var title: String? = null

    /**
     * The JSON key is subtitle, lower case, while the property is subTitle.
     */
    @SerializedName("subtitle")
    var subTitle: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("statusImageUrl")
    var statusImageUrl: String? = null

    /**
     * Details shown when the step has failed, and null otherwise.
     */
    @SerializedName("failureDetail")
    var failureDetail: FailureDetail? = null

    @SerializedName("button")
    var button: ActionButtonDetail? = null

    @SerializedName("identifierNumber")
    var identifierNumber: String? = null
}
