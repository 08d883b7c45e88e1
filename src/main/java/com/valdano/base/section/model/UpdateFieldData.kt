/*
 * Carries an update for one field, matched by id, from JSON: value, visibility, editability, hint,
 * validations, selected value metadata and an event, each nullable so absent keys stay null.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.event.ShadowBaseEvent
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.section.model.rules.result.SelectedValueMeta
import java.io.Serializable

class UpdateFieldData : Serializable {
    @SerializedName("id")
    val id: String? = null
    /**
     * The JSON key defaultValue fills the property named value; as Any?, Gson stores numbers as
     * Double and objects as maps.
     */
    @SerializedName("defaultValue")
    val value: Any? = null
    @SerializedName("visible")
    val visible: Boolean? = null
    @SerializedName("editable")
    val editable: Boolean? = null
    @SerializedName("event")
    val event: ShadowBaseEvent? = null
    @SerializedName("hintText")
    val hintText: String? = null
    @SerializedName("validations")
    val validations: List<BaseValidation>? = null
    @SerializedName("selectedValueMeta")
    val selectedValueMeta: SelectedValueMeta? = null
    @SerializedName("values")
    val values: Any? = null
}
