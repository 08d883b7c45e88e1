/*
 * Action whose only payload is an action detail that is read from JSON and cannot be set from
 * outside the class.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

class MoveToScreenOutsideSDKAction : BaseSectionAction() {
    @SerializedName("actionDetail")
    var actionDetail: PVBaseActionDetail? = null
        private set
}
