/*
 * Serializable JSON block of a title, a subtitle, primary and secondary button texts, and one
 * optional secondary action; it holds no primary action object.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

import java.io.Serializable

class PermissionDenied : Serializable {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("subTitle")
    var subTitle: String? = null

    @SerializedName("primaryActionText")
    var primaryActionText: String? = null

    @SerializedName("secondaryActionText")
    var secondaryActionText: String? = null

    @SerializedName("secondaryAction")
    var secondaryAction: BaseSectionAction? = null
}
