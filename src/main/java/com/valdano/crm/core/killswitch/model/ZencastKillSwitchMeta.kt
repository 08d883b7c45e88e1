/*
 * Wraps a possibly null kill switch with its createdAt number for JSON mapping.
 */
package com.valdano.crm.core.killswitch.model

import com.google.gson.annotations.SerializedName

data class ZencastKillSwitchMeta(@SerializedName("killSwitch") val killSwitch: KillSwitch?, @SerializedName("createdAt") val createdAt: Long)
