/*
 * Abstract Serializable base whose only shared field is the type string read from JSON.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class BaseGestureSuccessData: Serializable {
    @SerializedName("type")
    val type: String? = null
}
