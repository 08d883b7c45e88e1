/*
 * Gson-mapped collapse settings for a section. isOpenedOnce is transient, so both Gson and Java
 * serialization leave it out and it reads back as false.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CollapsibleData : Serializable {

    @SerializedName("expandedByDefault")
    var expandedByDefault: Boolean = false

    @SerializedName("collapsibleIcon")
    var iconType: String? = null

    @Transient
    var isOpenedOnce: Boolean = false

    @SerializedName("iconChangeOnValidations")
    var isValidationRequired: Boolean? = null

}
