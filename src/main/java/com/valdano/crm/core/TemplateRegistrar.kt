/*
 * Maps template ids to a registered model class and an optional UI class, and resolves a
 * JsonTemplateModel into a TemplateModel. Registration only decides whether the converter obtained
 * from CRMCoreComponent is used. Otherwise the raw template text is wrapped in
 * UnknownTemplateModel.
 */
package com.valdano.crm.core

import android.content.Context

import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.core.injection.CRMCoreComponent
import com.valdano.crm.core.model.TemplateModel
import com.valdano.crm.core.model.UnknownTemplateModel

import java.util.HashMap

object TemplateRegistrar {

    private val registry = HashMap<String, Pair<Class<out TemplateModel>, Class<Any>?>>()
    private var templateConverter: TemplateConverter? = null

    fun registerTemplate(
        templateId: String,
        templateClass: Class<out TemplateModel>,
        templateUI: Class<Any>?
    ) {
        registry[templateId] = Pair(templateClass, templateUI)
    }

    /**
     * Refreshes the converter on every call; the second element of the returned pair is always
     * null.
     */
    fun getTemplateModelAndUI(context: Context, jsonTemplateModel: JsonTemplateModel): Pair<TemplateModel, Any?> {
        initialiseDependencies(context)

        return getRegistry(jsonTemplateModel.templateId)?.let {
            templateConverter?.let {
                Pair(it.getTemplateModel(jsonTemplateModel.template), null)
            } ?: Pair(UnknownTemplateModel(jsonTemplateModel.template.toString()), null)
        } ?: Pair(UnknownTemplateModel(jsonTemplateModel.template.toString()), null)
    }


    fun getRegistry(templateId: String): Pair<Class<out TemplateModel>, Class<Any>?>? {
        return registry[templateId]
    }

    /**
     * Needs a Context to reach the CRMCoreComponent instance; a null converter from it also leads
     * to UnknownTemplateModel.
     */
    private fun initialiseDependencies(context: Context) {
        val templateDependencies = CRMCoreComponent.Initializer.getInstance(context)
        this.templateConverter = templateDependencies.getTemplateConverter()
        templateDependencies.getTemplateUIConverter()
    }
}
