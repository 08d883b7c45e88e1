/*
 * Value-type intent description mapped by Gson; identifier, type and displayString are declared
 * non-null, while link and apiPath may be null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IntentDetailsData(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("link")
    val link: String?,
    @SerializedName("displayString")
    val displayString: String,
    @SerializedName("apiPath")
    val apiPath: String?,
) : Serializable
