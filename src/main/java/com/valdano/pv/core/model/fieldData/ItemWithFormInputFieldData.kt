/*
 * Wraps an ItemWithFormInputData under the JSON key value so that it can be used as a FieldData.
 */
package com.valdano.pv.core.model.fieldData

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.request.fieldData.FieldData

data class ItemWithFormInputFieldData(
    @SerializedName("value")
    val value: ItemWithFormInputData? = null
): FieldData()
