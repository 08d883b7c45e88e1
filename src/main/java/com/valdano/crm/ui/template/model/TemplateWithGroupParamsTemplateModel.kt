/*
 * Holds two parameter blocks, templateParams and templateGroupParams, each exposing its value as
 * an untyped JsonObject for callers to interpret.
 */
package com.valdano.crm.ui.template.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.core.model.TemplateModel

/**
 * Both Params fields are var, so they can be replaced after parsing.
 */
class TemplateWithGroupParamsTemplateModel(@SerializedName("templateParams")var templateParams : Params, @SerializedName("templateGroupParams")var templateGroupParams : Params, clickNav : JsonObject?,
                                           @Transient val idOfTemplate: String) : TemplateModel(idOfTemplate) {
    override fun getTemplateModel(): TemplateModel {
        return this
    }

    data class Params(@SerializedName("value") val value : JsonObject?)

}
