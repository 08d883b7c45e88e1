/*
 * Gson-mapped settings for expandable content: a line count and the action texts for the expanded
 * and collapsed states, each nullable.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExpandableProperties(
    @SerializedName("numberOfLines")
    val numberOfLines: Int?,
    @SerializedName("expandedActionText")
    val expandedActionText: String?,
    @SerializedName("collapsedActionText")
    val collapsedActionText: String?
) : Serializable
