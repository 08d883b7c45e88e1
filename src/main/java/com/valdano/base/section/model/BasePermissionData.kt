/*
 * Abstract serializable base that gives every subclass a Gson-mapped permissionType string, which
 * is null until set.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class BasePermissionData : Serializable {
    @SerializedName("permissionType")
    var permissionType: String? = null
}
