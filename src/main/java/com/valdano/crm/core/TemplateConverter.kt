/*
 * Contract for turning a template's JSON object into a TemplateModel.
 */
package com.valdano.crm.core

import com.google.gson.JsonObject
import com.valdano.crm.core.model.TemplateModel

interface TemplateConverter {
    fun getTemplateModel(jsonObject: JsonObject): TemplateModel
}
