/*
 * Holds an HTML template's data: the URL to load, a dismissable flag and the nav object kept as
 * raw JSON. idOfTemplate is transient, so Gson skips it; the id reaches TemplateModel through its
 * constructor.
 */
package com.valdano.crm.ui.template.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.core.model.TemplateModel

/**
 * HTML loading model
 */
class HTMLTemplateModel(@SerializedName("templateParams") val templateParams: Params,
                        @SerializedName("nav") val clickNav: JsonObject?,
                        @Transient val idOfTemplate : String) : TemplateModel(idOfTemplate) {
    override fun getTemplateModel(): TemplateModel {
        return this
    }


    /**
     * This is data class for template params
     */
    data class Params(@SerializedName("value") val value: Values?)

    /**
     * The JSON key dismissable maps to isDismissable.
     */
    data class Values(@SerializedName("url") val url: String?, @SerializedName("dismissable") val isDismissable: Boolean? = true)

}
