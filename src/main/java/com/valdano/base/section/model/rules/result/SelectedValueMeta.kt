/*
 * Holds an operation type and a selected value of any type, each mapped to a JSON key.
 */
package com.valdano.base.section.model.rules.result

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SelectedValueMeta : Serializable {
    @SerializedName("operationType")
    val operationType: String? = null

    @SerializedName("selectedValue")
    val selectedValue: Any? = null
}
