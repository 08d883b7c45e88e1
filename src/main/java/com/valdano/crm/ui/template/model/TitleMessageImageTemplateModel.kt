/*
 * Describes a title, message and image template as Gson reads it, with the text fields under
 * templateParams.value and the click target kept as raw JSON in nav.
 */
package com.valdano.crm.ui.template.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valdano.crm.core.model.TemplateModel

class TitleMessageImageTemplateModel(
    @SerializedName("templateParams") val templateParams: Params?,
    @SerializedName("nav") val clickNav: JsonObject?,
    @Transient val idOfTemplate: String
) : TemplateModel(idOfTemplate) {

    /**
     * headerSubText and largeIconUrl default to null when built in code.
     */
    data class Values(
        @SerializedName("title") val title: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("headerSubText") val headerSubText: String? = null,
        @SerializedName("largeIconUrl") val largeIconUrl: String? = null
    )
    data class Params(@SerializedName("value") val value: Values?)

    override fun getTemplateModel(): TemplateModel =
        this
}
