/*
 * Serializable carrier of two required non-null strings, orgName and deviceId.
 */
package com.valdano.pv.core.model

import java.io.Serializable

data class PVHarmonyData(
    val orgName: String, val deviceId: String
) : Serializable
