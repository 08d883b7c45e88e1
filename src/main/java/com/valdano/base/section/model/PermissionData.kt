/*
 * Serializable JSON pairing of a list of permissions with one PermissionDenied block of texts and
 * action.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PermissionData : Serializable {

    @SerializedName("permissionDenied")
    var permissionDenied: PermissionDenied? = null


    @SerializedName("permissions")
    var permissions: List<Permission>? = null
}
