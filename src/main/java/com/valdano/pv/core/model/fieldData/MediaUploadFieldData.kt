/*
 * Wraps a MediaUploadData under the JSON key value so that it can be used as a FieldData.
 */
package com.valdano.pv.core.model.fieldData

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.request.fieldData.FieldData

data class MediaUploadFieldData(
    @SerializedName("value")
    val value: MediaUploadData? = null
) : FieldData()
