/*
 * Serializable Gson model for progress, with a type string and a nullable integer percentage.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProgressDetail : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("percentage")
    var percentage: Int? = null


}
