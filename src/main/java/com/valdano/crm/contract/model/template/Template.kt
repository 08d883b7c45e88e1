/*
 * Models display templates as a sealed hierarchy with a fixed set of subclasses. Each subclass
 * other than UnknownTemplate sets templateId to a TemplateTypeImpl constant's name, while
 * UnknownTemplate keeps the id it is given and the raw serialized text. isInValid reports whether
 * a template cannot be used, and only the title-message-image form overrides it.
 */
package com.valdano.crm.contract.model.template

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

sealed class Template private constructor(
    @SerializedName("templateId")
    val templateId: String,
    @SerializedName("nav")
    val clickNav: JsonObject?
) {

    /**
     * Default is valid; IconTitleSubtitleTemplate and UnknownTemplate inherit this, so they always
     * report false.
     */
    open fun isInValid(): Boolean {
        return false
    }

    class TitleMessageImageTemplate(
        @SerializedName("templateParams")
        val templateParams: Params,
        clickNav: JsonObject?
    ) : Template(
        templateId = TemplateTypeImpl.TITLE_MESSAGE_IMAGE.name,
        clickNav
    ) {
        // Invalid without values or navigation, or when both title and message are empty
        override fun isInValid(): Boolean {
            if (templateParams.value == null || clickNav == null) return true
            // Either field alone is enough: title "" with message null is invalid, but title "Hi"
            // with message null is valid.
            return templateParams.value.title.isNullOrEmpty() && templateParams.value.message.isNullOrEmpty()
        }

        data class Params(
            @SerializedName("value")
            val value: Values?
        )

        data class Values(
            @SerializedName("title")
            val title: String?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("image")
            val image: String?,
            @SerializedName("headerSubText")
            val headerSubText: String? = null,
            @SerializedName("largeIconUrl")
            val largeIconUrl: String? = null
        )
    }

    class IconTitleSubtitleTemplate(
        @SerializedName("templateParams")
        val templateParams: Params,
        clickNav: JsonObject?
    ) : Template(
        templateId = TemplateTypeImpl.ICON_TITLE_SUBTITLE.name,
        clickNav = clickNav
    ) {

        data class Params(
            @SerializedName("value")
            val value: Values?
        )

        data class Values(
            @SerializedName("iconURL")
            val iconURL: String?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("subTitle")
            val subTitle: String?
        )

    }

    /**
     * Navigation is always null here, and the unparsed template text is kept as given.
     */
    class UnknownTemplate(val serialisedTemplate: String?, templateId: String) : Template(
        templateId = templateId,
        clickNav = null
    )
}
