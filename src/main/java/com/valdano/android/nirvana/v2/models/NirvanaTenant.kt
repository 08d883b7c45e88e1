package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses; a missing
 * isTokenRequired therefore stays true.
 */
data class NirvanaTenant constructor(
  @SerializedName("localizationTenantName")
  val localizationTenantName: String = "",
  @SerializedName("localizationMetaId")
  val localizationMetaId: String = "",
  @SerializedName("localizationIdentificationKey")
  val localizationIdentificationKey: String = "",
  @SerializedName("isTokenRequired")
  val isTokenRequired: Boolean = true
)
