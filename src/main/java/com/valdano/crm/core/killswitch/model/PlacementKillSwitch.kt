/*
 * Scope variant that also lists affected placement names, null when the JSON omits "placements".
 */
package com.valdano.crm.core.killswitch.model

import com.google.gson.annotations.SerializedName

class PlacementKillSwitch : KillSwitchScope() {
    @SerializedName("placements")
    var placements: Set<String>? = null
        private set
}
