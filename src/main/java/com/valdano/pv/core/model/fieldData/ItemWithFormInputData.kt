/*
 * Carries one id and value string pair, both optional, as a Gson-mapped, Serializable form input
 * entry.
 */
package com.valdano.pv.core.model.fieldData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ItemWithFormInputData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("value")
    val value: String? = null
) : Serializable
