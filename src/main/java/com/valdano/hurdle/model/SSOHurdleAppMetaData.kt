/*
 * Gson-mapped app metadata holding an optional chimeraKey, forwarded to BaseHurdleAppMetaData.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class SSOHurdleAppMetaData(
    @SerializedName("chimeraKey")
    override val chimeraKey: String? = null
) : BaseHurdleAppMetaData(chimeraKey)
