/*
 * Gson-mapped, serializable settings that hold optional prefix text and a label style for showing
 * an amount in words.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle

import java.io.Serializable

class AmountInWords : Serializable {

    @SerializedName("prefixText")
    val prefixText: String? = null

    @SerializedName("style")
    val style: LabelStyle? = null
}
