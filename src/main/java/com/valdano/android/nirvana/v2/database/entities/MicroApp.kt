/*
 * Holds one stored micro app version, with Gson serialized names equal to the property names.
 * MicroAppDao lookups key records on appUniqueId, appVersion and track; merchant, category and
 * dependency fields may be null.
 */
package com.valdano.android.nirvana.v2.database.entities

import com.google.gson.annotations.SerializedName
import com.valdano.android.nirvana.v2.models.DependencyInfo

data class MicroApp(
    @SerializedName("appUniqueId")
    val appUniqueId: String,
    @SerializedName("appDir")
    val appDir: String,
    @SerializedName("appVersion")
    val appVersion: Long,
    @SerializedName("merchantId")
    val merchantId: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("dependencies")
    val dependencies: List<DependencyInfo>?,
    @SerializedName("subMerchantId")
    val subMerchantId: String?,
    @SerializedName("track")
    val track: Long
)
