/*
 * Holds a template id with its JSON parameters, as read by Gson; group parameters may be absent,
 * and template has no serialized name.
 */
package com.valdano.crm.contract.model.template

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class JsonTemplateModel(
    @SerializedName("templateId")
    val templateId: String,
    @SerializedName("templateParams")
    val templateParams: JsonObject,
    @SerializedName("templateGroupParams")
    val templateGroupParams: JsonObject?,
    val template: JsonObject
)
