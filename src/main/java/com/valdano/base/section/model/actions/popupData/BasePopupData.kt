/*
 * Abstract popup model tagged by a type string, where each subclass passes itself to a
 * PopupDataVisitor that builds the DialogFragment.
 */
package com.valdano.base.section.model.actions.popupData

import androidx.fragment.app.DialogFragment

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor

import java.io.Serializable

abstract class BasePopupData : Serializable {

    @SerializedName("type")
    var type: String? = null

    /**
     * The return type is nullable, so callers must handle the case where no dialog is produced.
     */
    abstract fun accept(visitor: PopupDataVisitor): DialogFragment?
}
