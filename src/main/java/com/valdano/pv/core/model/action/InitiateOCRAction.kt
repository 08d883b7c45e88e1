/*
 * Carries the OCR endpoint URL, read from key ocrUrl, and an optional submit loader.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SubmitLoader
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.core.model.fieldData.MediaUploadData

class InitiateOCRAction : BaseSectionAction() {
    @SerializedName("ocrUrl")
    var url: String? = null
        private set

    @SerializedName("submitLoader")
    var submitLoader: SubmitLoader? = null
        private set

    /**
     * Transient, so JSON and Java serialization skip it and it can only be assigned in code.
     */
    @Transient
    var mediaUploadData: MediaUploadData? = null
}
