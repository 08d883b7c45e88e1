package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
[PVPlaceholderUIData] is a class that represents the UI data for a placeholder in a document.
 * It has the following fields:
 *
 * [uiEffect]: It is a string which represents the effect of the placeholder in the UI.
 *
 * [actionText]: It is a text which represents the action that can be performed on the placeholder i.e change.
 *
 * [spanEnabled]: It is a boolean which represents whether the span of the placeholder is enabled or not.
 *
 * These fields are used to provide additional information about the placeholder that can be used in the UI for displaying
 * the placeholder.
 */
class PVPlaceholderUIData(
    @SerializedName("effect")
    var uiEffect: String? = "LARGE",
    @SerializedName("actionText")
    var actionText: String? = null,
    @SerializedName("spanEnabled")
    var spanEnabled: Boolean = false
) : Serializable
