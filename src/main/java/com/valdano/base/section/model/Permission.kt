/*
 * One requested permission type from JSON; isMandatory starts true unless the payload sets it.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Permission : Serializable {

    @SerializedName("permissionType")
    var permissionType: String? = null

    @SerializedName("isMandatory")
    var isMandatory = true
}
