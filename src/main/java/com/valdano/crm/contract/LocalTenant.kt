/*
 * Gson model of one tenant: a name, plus a nullable list of supported placement names.
 */
package com.valdano.crm.contract

import com.google.gson.annotations.SerializedName

data class LocalTenant(
    @SerializedName("name") val tenantType: String,
    @SerializedName("supportedPlacements") val supportedPlacements: List<String>?
)
