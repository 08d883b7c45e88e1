/*
 * Gson-mapped Serializable block holding a title, a description, a list of product attributes and
 * optional context for those values, all mutable so they can be set after parsing.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SelectionInformationWithButtonData(
    @SerializedName("keyValues")
    var keyValues: ArrayList<ProductAttributes> = ArrayList(),
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("keyValuesContext")
    var keyValuesContext: ValuesContextData? = null,
) : Serializable
