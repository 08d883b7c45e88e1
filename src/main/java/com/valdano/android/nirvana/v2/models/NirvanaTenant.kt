package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin default values here, so a missing isTokenRequired deserializes as false, not
 * true.
 */
data class NirvanaTenant constructor(
  @SerializedName("localizationTenantName")
  val localizationTenantName: String,
  @SerializedName("localizationMetaId")
  val localizationMetaId: String,
  @SerializedName("localizationIdentificationKey")
  val localizationIdentificationKey: String,
  @SerializedName("isTokenRequired")
  val isTokenRequired: Boolean = true
)
