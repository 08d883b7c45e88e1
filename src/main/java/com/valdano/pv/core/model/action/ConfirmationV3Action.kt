/*
 * Holds the content of a confirmation action as JSON-mapped fields: title, close button text,
 * subtitle, image URL, action buttons, button stacking and dismissibility. Each field has a getter
 * and setter pair, so the content can be read or replaced after deserialization.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.bottomsheetdata.ActionButtonMeta

class ConfirmationV3Action : BaseSectionAction() {
    @SerializedName("title")
    private var title: String? = null
    @SerializedName("closeButtonText")
    private var closeButtonText: String? = null
    /**
     * The JSON key is subTitle, with a capital T, while the property and its accessors use
     * subtitle.
     */
    @SerializedName("subTitle")
    private var subtitle: String? = null
    @SerializedName("imageUrl")
    private var imageUrl: String? = null
    @SerializedName("actions")
    private var actions: ArrayList<ActionButtonMeta>? = null
    @SerializedName("actionButtonStacking")
    private var actionButtonsStacking: String? = null
    /**
     * Nullable Boolean that stays null when the JSON omits isDismissible, so callers can tell an
     * absent value from an explicit false.
     */
    @SerializedName("isDismissible")
    private var isDismissable: Boolean? = null

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getCloseButtonText(): String? {
        return closeButtonText
    }

    fun setCloseButtonText(closeButtonText: String?) {
        this.closeButtonText = closeButtonText
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun getImageUrl(): String? {
        return imageUrl
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun getActions(): ArrayList<ActionButtonMeta>? {
        return actions
    }

    fun setActions(actions: ArrayList<ActionButtonMeta>?) {
        this.actions = actions
    }

    fun getActionButtonsStacking(): String? {
        return actionButtonsStacking
    }

    fun setActionButtonsStacking(actionButtonsStacking: String?) {
        this.actionButtonsStacking = actionButtonsStacking
    }

    /**
     * Returns the flag as stored, so a null result means the key was not provided or was cleared
     * through setDismissable.
     */
    fun isDismissable(): Boolean? {
        return isDismissable
    }

    fun setDismissable(isDismissable: Boolean?) {
        this.isDismissable = isDismissable
    }
}
