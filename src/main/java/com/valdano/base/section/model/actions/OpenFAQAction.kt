/*
 * Opens a page at url under pageTitle. presentationType is a plain String that defaults to
 * FULL_SCREEN when the JSON omits it.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Action for opening an FAQ page
 */
class OpenFAQAction : BaseSectionAction(), Serializable {
    @SerializedName("pageTitle")
    var pageTitle: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("presentationType")
    var presentationType: String = "FULL_SCREEN"
}
