/*
 * Holds a Yatra template as two raw JSON blocks, templateParams and templateGroupParams, each read
 * from its "value" key.
 */
package com.valdano.crm.ui.template.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.core.model.TemplateModel

/**
 * clickNav is a plain constructor parameter, not a property, so it is not kept.
 */
class YatraTemplateModel(
    @SerializedName("templateParams")
    var templateParams: Params,
    @SerializedName("templateGroupParams")
    var templateGroupParams: Params,
    clickNav: JsonObject?
): TemplateModel() {

    override fun getTemplateModel(): TemplateModel {
        return this
    }

    data class Params(
        @SerializedName("value")
        val value: JsonObject?
    )
}
