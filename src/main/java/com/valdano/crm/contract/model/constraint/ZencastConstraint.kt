/*
 * Base for constraints whose type and defaultResult come from JSON via Gson; subclasses implement
 * evaluateConstraint using an Android Context.
 */
package com.valdano.crm.contract.model.constraint

import android.content.Context

import com.google.gson.annotations.SerializedName

abstract class ZencastConstraint(@SerializedName("type") val type: String?,
                                 @SerializedName("defaultResult") val defaultResult: Boolean) {

    abstract fun evaluateConstraint(context: Context): Boolean
}
