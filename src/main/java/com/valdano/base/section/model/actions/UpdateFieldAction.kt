package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.UpdateFieldData
import java.io.Serializable

/**
 * Changes values and properties of the section's fields, each matched by its id.
 */
class UpdateFieldAction : BaseSectionAction(), Serializable {
    @SerializedName("fields")
    var fields: List<UpdateFieldData> = arrayListOf()
}
