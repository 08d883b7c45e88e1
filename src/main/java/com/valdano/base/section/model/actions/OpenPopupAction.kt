/*
 * Popup action. Gson reads its JSON "data" object into popupData, which is typed as BasePopupData.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.popupData.BasePopupData

import java.io.Serializable

class OpenPopupAction : BaseSectionAction(), Serializable {
    @SerializedName("data")
    var popupData: BasePopupData? = null
}
