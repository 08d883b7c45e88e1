package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Action for opening a url in a web view
 */
class OpenWebViewAction : BaseSectionAction(), Serializable {
    @SerializedName("title")
    var title: String? = null

    /**
     * Nullable; a missing url key leaves it null.
     */
    @SerializedName("url")
    var url: String? = null
}
