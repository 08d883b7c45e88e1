/*
 * Holds an app's configuration as parsed from JSON, with each property bound to its JSON key.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("category")
    var category: String,
    @SerializedName("merchantName")
    var merchantName: String,
    @SerializedName("userScopes")
    var userScopes: List<Any>,
    @SerializedName("uiConfig")
    var uiConfig: UiConfig,
    @SerializedName("microAppType")
    var microAppType: String,
    @SerializedName("tncUrl")
    var tncUrl: String,
    @SerializedName("preWarmRequired")
    var preWarmRequired: Boolean,
    @SerializedName("ssoType")
    var ssoType: String,
    @SerializedName("appOrientation")
    var appOrientation: String,
) {
	/**
	 * Gson can still leave appOrientation null when the key is absent, so null or "" both fall
	 * back to defaultOrientation, and "landscape" is returned as is.
	 */
	fun getAppOrientation(defaultOrientation: String) = if (appOrientation.isNullOrEmpty())
		defaultOrientation
	else
		appOrientation
}
