/*
 * Holds a single UI flag, webViewBack.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves the flag false.
 */
data class UiConfig(
  @SerializedName("webViewBack")
  var webViewBack: Boolean = false,
)
