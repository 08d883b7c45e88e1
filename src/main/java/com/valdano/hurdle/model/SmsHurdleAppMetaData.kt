/*
 * Holds an SMS hurdle's optional chimeraKey, null by default, for the base type.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

internal data class SmsHurdleAppMetaData(@SerializedName("chimeraKey") override val chimeraKey: String? = null) : BaseHurdleAppMetaData(chimeraKey)
