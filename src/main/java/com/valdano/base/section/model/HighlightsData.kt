/*
 * Gson-mapped highlight entry with description, highlight, name and order, all nullable strings;
 * order arrives as text, not as a number.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HighlightsData : Serializable {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("highlight")
    var highlight: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("order")
    var order: String? = null
}
