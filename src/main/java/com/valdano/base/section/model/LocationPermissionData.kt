/*
 * Permission payload whose location details arrive under the JSON key data.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName

class LocationPermissionData(@SerializedName("data") val data: LocationData? = null) :
    BasePermissionData()
