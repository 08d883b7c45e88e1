/*
 * Kill-switch base holding a mode and a scope, mapped from the JSON keys "mode" and
 * "killSwitchScope".
 */
package com.valdano.crm.core.killswitch.model

import com.google.gson.annotations.SerializedName

sealed class KillSwitch {
    @SerializedName("mode")
    var mode: String? = null
        private set

    @SerializedName("killSwitchScope")
    var scope: KillSwitchScope? = null
        private set
}
