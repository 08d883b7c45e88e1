/*
 * Describes text to highlight, its colour and whether it is bold, defaulting to no text and no
 * bold.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HighlightStyle : Serializable {
    @SerializedName("bold")
    val bold: Boolean = false

    @SerializedName("highlightColor")
    val highlightColor: String? = null

    @SerializedName("textToHighlight")
    val textToHighlight: String? = null
}
