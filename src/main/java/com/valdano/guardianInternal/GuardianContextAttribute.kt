/*
 * Builds the JSON value of the "ctv" custom attribute from the shared
 * GuardianContextHolder.ctResult. When a context is present, the code removes "data" if
 * certificateAuthentic is 1, logs any error, and removes "error" from the JSON.
 */
package com.valdano.guardianInternal

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.valdano.guardian.sdk.attributes.AttributeProperty
import com.valdano.guardian.sdk.logging.GuardianLogger

class GuardianContextAttribute() : com.valdano.guardian.sdk.attributes.CustomAttribute("ctv") {

    override suspend fun getValue(property: AttributeProperty): JsonElement? {
        var currentGuardianContext = GuardianContextHolder.ctResult
        var contextJson = currentGuardianContext?.toJsonObject()
        currentGuardianContext?.let {
            // An authentic certificate leaves out the raw data
            if(it.certificateAuthentic == 1) {
                contextJson?.remove("data")
            }
            val error = it.error
            if(error != null) {
                // Sets GuardianLogger as the logger when none is set, so the following non-null
                // assertion holds.
                if (CustomAttribute.logger == null) {
                    CustomAttribute.logger = GuardianLogger
                }
                CustomAttribute.logger!!.error(error)
            }
            contextJson?.remove("error")
        }
        // With no current context, this returns JsonNull.INSTANCE rather than Kotlin null.
        return contextJson ?: JsonNull.INSTANCE
    }
}
