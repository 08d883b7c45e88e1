/*
 * Holds the JSON "type" and "failureAction" fields that each constraint model shares. The setters
 * are private, so other code can only read them.
 */
package com.valdano.pv.core.liveness.constraint.model

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.actions.BaseSectionAction

import java.io.Serializable

abstract class PVBaseConstraint : Serializable {
    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("failureAction")
    var failureAction: BaseSectionAction? = null
        private set
}
