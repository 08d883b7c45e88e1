/*
 * Holds tooltip content that Gson reads from matching JSON keys. Every field is nullable, so a key
 * missing from the JSON leaves that field null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ViewTooltipComponentData : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("actionText")
    var actionText: String? = null

    @SerializedName("counter")
    var counter: Int? = null

    @SerializedName("timer")
    var timer: Long? = null

    @SerializedName("direction")
    var direction: String? = null
}
