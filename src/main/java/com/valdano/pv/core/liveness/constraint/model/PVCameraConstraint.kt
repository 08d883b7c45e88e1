/*
 * Constraint model that adds a Boolean "value" field read from JSON.
 */
package com.valdano.pv.core.liveness.constraint.model

import com.google.gson.annotations.SerializedName

class PVCameraConstraint : PVBaseConstraint() {
    @SerializedName("value")
    var value: Boolean? = null
        private set
}
