/*
 * Constraint model that adds a String "value" field read from JSON.
 */
package com.valdano.pv.core.liveness.constraint.model

import com.google.gson.annotations.SerializedName

class PVRootedDeviceConstraint : PVBaseConstraint() {
    @SerializedName("value")
    var value: String? = null
        private set
}
