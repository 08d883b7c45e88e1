/*
 * Base for kill-switch scopes, carrying a campaign id and a scope string from JSON; both stay null
 * when absent.
 */
package com.valdano.crm.core.killswitch.model

import com.google.gson.annotations.SerializedName

sealed class KillSwitchScope {
    @SerializedName("campaignId")
    var campaignId: String? = null
        private set

    @SerializedName("scope")
    var scope: String? = null
        private set
}
