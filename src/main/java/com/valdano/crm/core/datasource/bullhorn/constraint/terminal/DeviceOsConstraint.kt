/*
 * Passes only when the configured deviceOS matches "android" ignoring case, so "Android" passes
 * and "ios" fails; the context is not consulted.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint.terminal

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.constraint.TerminalConstraint

class DeviceOsConstraint protected constructor() : TerminalConstraint(null, null, false) {

    @SerializedName("deviceOS")
    private lateinit var deviceOS: String

    override fun evaluateConstraint(context: Context): Boolean {


        return deviceOS.equals("android", true)
    }
}
