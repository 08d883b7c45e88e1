/*
 * Adds a nullable, mutable pincode to the base API metadata.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

class LocationApiMetaData: BaseWidgetApiMetaData() {
    @SerializedName("pincode")
    var pincode:String? = null
}
