/*
 * Pairs the nullable SSO metadata and app metadata read from JSON, passing both to BaseHurdleMeta.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName

data class SSOHurdleMeta(
    @SerializedName("metaData")
    override val metaData: SSOHurdleMetaData?,
    @SerializedName("appMetaData")
    override val appMetaData: SSOHurdleAppMetaData?,
) : BaseHurdleMeta(metaData, appMetaData)
