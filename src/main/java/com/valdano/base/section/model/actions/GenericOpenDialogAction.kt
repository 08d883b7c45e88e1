package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Action needed for showing a dialog
 */
class GenericOpenDialogAction : BaseSectionAction(), Serializable {
    /**
     * Dialog content; null when the JSON has no data key.
     */
    @SerializedName("data")
    var data: OpenDialogActionData? = null
}
