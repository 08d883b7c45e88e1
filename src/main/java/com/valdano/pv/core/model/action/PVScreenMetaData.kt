/*
 * Adds screen details to the inherited screenType; details stays null when absent.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName

class PVScreenMetaData: PVBaseActionDetail() {

    @SerializedName("details")
    val details: ScreenDetails? = null

}
