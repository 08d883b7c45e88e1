/*
 * Field data carrying one optional SearchItem as its serialized value.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.request.fieldData.FieldData

data class FullScreenFieldData(
    @SerializedName("value")
    val value: SearchItem? = null
) : FieldData()
