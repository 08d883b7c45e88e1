/*
 * FieldData subtype whose nullable value holds a MediaUploadData under the JSON key value, null by
 * default.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.request.fieldData.FieldData

data class MediaUploadFieldData(
    @SerializedName("value")
    val value: MediaUploadData? = null
) : FieldData()
