/*
 * Groups text style, tint, background colour and alignment strings with an optional
 * HighlightStyle, all null by default.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LabelStyle : Serializable {
    @SerializedName("textStyle")
    val textStyle: String? = null

    @SerializedName("textTint")
    val textTint: String? = null

    @SerializedName("backgroundColor")
    val backgroundColor: String? = null

    /**
     * The JSON key is textAlignment, not alignment.
     */
    @SerializedName("textAlignment")
    val alignment: String? = null

    @SerializedName("highlightStyle")
    val highlightStyle: HighlightStyle? = null
}
