/*
 * Adds deeplink details to the inherited screenType; details stays null when absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName

class PVDeeplinkMetaData: PVBaseActionDetail(){

    @SerializedName("details")
    val details: DeeplinkDetails? = null
}
