/*
 * Consent hurdle meta holding only app metadata; the base metaData is always null.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class ConsentHurdleMeta(
    @SerializedName("appMetaData") override val appMetaData: ConsentHurdleAppMetaData?
) : BaseHurdleMeta(null, appMetaData)
