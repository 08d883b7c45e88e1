/*
 * App metadata for the consent hurdle: an optional chimeraKey forwarded to the base class, plus a
 * non-null optionalConsents list.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class ConsentHurdleAppMetaData(
    @SerializedName("chimeraKey") override val chimeraKey: String? = null,
    @SerializedName("optionalConsents") val optionalConsents: List<String>
) : BaseHurdleAppMetaData(chimeraKey)
