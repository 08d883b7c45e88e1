/*
 * Compares the installed app version code against a version code read from JSON, using the
 * operator name inherited from TerminalConstraint.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint.terminal

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.valdano.crm.contract.model.constraint.Operator
import com.valdano.crm.contract.model.constraint.TerminalConstraint
import com.valdano.crm.core.ZencastUtils

class AppVersionConstraint protected constructor() : TerminalConstraint(null, null, false) {

    @SerializedName("versionCode")
    private lateinit var versionCode: String

    override fun evaluateConstraint(context: Context): Boolean {

        // Parsing happens before the operator is checked, so a non-numeric versionCode throws even
        // when the operator is unrecognized.
        val appVersionCode = versionCode.toLong()
        val installedVersionCode = ZencastUtils.getAppVersionCode(context)
        // Example: installed 120, configured "100", operator GREATER_THAN gives true, while
        // LESS_THAN_EQUAL gives false.
        val result = when {
            operator == Operator.EQUALS.name -> installedVersionCode == appVersionCode
            operator == Operator.GREATER_THAN.name -> installedVersionCode > appVersionCode
            operator == Operator.GREATER_THAN_EQUAL.name -> installedVersionCode >= appVersionCode
            operator == Operator.LESS_THAN.name -> installedVersionCode < appVersionCode
            operator == Operator.LESS_THAN_EQUAL.name -> installedVersionCode <= appVersionCode
            operator == Operator.NOT_EQUALS.name -> installedVersionCode != appVersionCode
            else -> {
                return defaultResult
            }
        }

        return result
    }
}
