/*
 * Open base whose subclasses inherit the screenType key and add their own details.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class PVBaseActionDetail() : Serializable {

    @SerializedName("screenType")
    val screenType: String? = null

}
