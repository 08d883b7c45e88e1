/*
 * Holds a button's title, the action it triggers and a style string, mapped from same-named JSON
 * keys; every field may be null.
 */
package com.valdano.base.section.model.bottomsheetdata

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

import java.io.Serializable

class ActionButtonMeta : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("action")
    var action: BaseSectionAction? = null

    @SerializedName("buttonStyle")
    var buttonStyle: String? = null
}
