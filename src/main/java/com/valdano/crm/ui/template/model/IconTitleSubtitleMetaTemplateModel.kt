/*
 * Holds data for a template showing an icon, title, subtitle and meta text, read from
 * templateParams.value, with the nav object kept as raw JSON.
 */
package com.valdano.crm.ui.template.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.core.model.TemplateModel

/**
 * idOfTemplate is a transient field, so Gson leaves it out; the id is handed to TemplateModel
 * instead.
 */
class IconTitleSubtitleMetaTemplateModel (@SerializedName("templateParams") val templateParams : Params,
                                          @SerializedName("nav") val clickNav : JsonObject?,
                                          @Transient val idOfTemplate : String) : TemplateModel(idOfTemplate) {

    /**
     * Returns the instance unchanged.
     */
    override fun getTemplateModel(): TemplateModel {
        return this
    }
    /**
     * This is data class for template params
     */
    data class Params(@SerializedName("value") val value : Values?)

    /**
     * This is data class for view params
     */
    data class Values(@SerializedName("title") val title : String? ,
                      @SerializedName("subTitle") val subTitle : String?,
                      @SerializedName("iconURL") val iconURL : String?,
                      @SerializedName("meta") val meta : String?)


}
