/*
 * Read-only collapsed and expanded texts plus a count filled from JSON, where count stays zero
 * when the key is absent.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ValuesContextData : Serializable {

    @SerializedName("collapsedText")
    val collapsedText: String? = null

    @SerializedName("expandedText")
    val expandedText: String? = null

    @SerializedName("count")
    val count: Int = 0
}
