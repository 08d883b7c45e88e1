/*
 * Configures a selfie capture: capture mode and resolution, capture, recapture and submit buttons,
 * a note, upload and submit URLs with their failure texts, and a submit loader.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.core.model.uiComponents.ButtonDetail
import com.valdano.pv.core.model.uiComponents.IconLabel
import com.valdano.pv.core.model.uiComponents.UiSize
import java.io.Serializable

/**
 * Java serialization of an instance also needs the runtime class of every non-null field, such as
 * ButtonDetail or UiSize, to be Serializable.
 */
class SelfieAction : BaseSectionAction(), Serializable {

    @SerializedName("captureMode")
    val captureMode: String? = null

    @SerializedName("imageResolution")
    val imageResolution: UiSize? = null

    @SerializedName("captureButton")
    val captureButton: ButtonDetail? = null

    @SerializedName("reCaptureButton")
    val reCaptureButton: ButtonDetail? = null

    @SerializedName("submitButton")
    val submitButton: ButtonDetail? = null

    @SerializedName("note")
    val note: IconLabel? = null

    /**
     * Kept apart from uploadUrl, each with its own failure text.
     */
    @SerializedName("submitUrl")
    val submitUrl: String? = null

    @SerializedName("uploadUrl")
    val uploadUrl: String? = null

    @SerializedName("uploadFailureText")
    val uploadFailureText: String? = null

    @SerializedName("submitFailureText")
    val submitFailureText: String? = null

    @SerializedName("submitLoader")
    val submitLoader: BaseSubmitLoader? = null
}
