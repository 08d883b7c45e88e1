/*
 * Carries a label's text, icon URL and style for Gson to fill from JSON; missing keys leave fields
 * null.
 */
package com.valdano.pv.core.model.uiComponents

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import java.io.Serializable

data class IconLabel(
    @SerializedName("labelText")
    val labelText: String? = null,
    @SerializedName("labelIconUrl")
    val labelIconUrl: String? = null,
    @SerializedName("labelStyle")
    val labelStyle: LabelStyle? = null
) : Serializable
