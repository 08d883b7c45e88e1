/*
 * Gson-mapped stacking setting: stacking stays off unless JSON enables it, and stackingStyle stays
 * null if absent.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HorizontalStackingData : Serializable {
    @SerializedName("horizontalStackingAllowed")
    var horizontalStackingAllowed: Boolean = false

    @SerializedName("stackingStyle")
    var stackingStyle: String? = null
}
