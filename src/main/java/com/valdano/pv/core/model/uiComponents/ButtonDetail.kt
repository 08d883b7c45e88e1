/*
 * Carries a button's text and style, read by Gson from JSON; missing keys leave fields null.
 */
package com.valdano.pv.core.model.uiComponents

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ButtonDetail(
    @SerializedName("buttonText")
    val buttonText: String? = null,
    @SerializedName("buttonStyle")
    val buttonStyle: ButtonStyle? = null
) : Serializable
