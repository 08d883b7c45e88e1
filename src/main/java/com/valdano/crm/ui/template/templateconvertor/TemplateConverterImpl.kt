/*
 * Turns a template JSON object into its TemplateModel subclass: templateId picks the class from
 * TemplateRegistrar, and injected Gson reads the object into it.
 */
package com.valdano.crm.ui.template.templateconvertor

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdano.crm.core.TemplateConverter
import com.valdano.crm.core.TemplateRegistrar
import com.valdano.crm.core.model.TemplateModel
import com.valdano.crm.ui.template.module.CRMUiComponent
import javax.inject.Inject

class TemplateConverterImpl: TemplateConverter {

    @Inject
    lateinit var gson: Gson

    override fun getTemplateModel(jsonObject: JsonObject): TemplateModel {
        // Injection runs on every call before gson is used, since reading the lateinit field unset
        // would throw.
        CRMUiComponent.Initializer
            .getInstance().inject(this)
        val templateId = jsonObject.get("templateId")?.asString
        // A missing templateId becomes "" and is looked up like any other id.
        return gson.fromJson(jsonObject, getClassType(templateId  ?: ""))
    }

    /**
     * To get the class type of the Template Model from templateId
     */
    private fun getClassType(templateId: String): Class<out TemplateModel>? {
        // The class is the first element of the registry entry.
        return TemplateRegistrar.getRegistry(templateId)?.first
    }
}
