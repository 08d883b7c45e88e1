/*
 * Gson-mapped PIN app meta data whose optional chimeraKey defaults to null.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class PinHurdleAppMetaData(
    @SerializedName("chimeraKey") override val chimeraKey: String? = null
) : BaseHurdleAppMetaData(chimeraKey)
