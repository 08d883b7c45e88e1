/*
 * Dialog content that Gson reads from JSON: a title, subtitle, action buttons, close button label
 * and layout strings. The class is open, so subclasses can add fields.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.bottomsheetdata.ActionButtonMeta

import java.io.Serializable

open class OpenDialogActionData : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subTitle")
    var subtitle: String? = null

    /**
     * actions is null, not an empty list, when the key is absent.
     */
    @SerializedName("actions")
    var actions: ArrayList<ActionButtonMeta>? = null

    /**
     * isCancellable is false unless the JSON sets it.
     */
    @SerializedName("isCancellable")
    var isCancellable = false

    @SerializedName("closeButtonText")
    var closeButtonText: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("actionButtonStacking")
    var actionButtonStacking: String? = null
}
