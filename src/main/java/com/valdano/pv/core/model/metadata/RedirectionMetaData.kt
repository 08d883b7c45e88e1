/*
 * Mutable settings for a redirection, filled from JSON by Gson and Serializable for Java
 * serialization. Every property has an initializer, and the class has a no-argument constructor,
 * so keys absent from the JSON keep these defaults.
 */
package com.valdano.pv.core.model.metadata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RedirectionMetaData : Serializable {

    @SerializedName("url")
    var url: String? = null

    /**
     * Mapped from the JSON key clearUpToMappingId, which differs from the property name, so search
     * payloads by the key.
     */
    @SerializedName("clearUpToMappingId")
    var popTillFragmentMappingId: String? = null

    @SerializedName("redirectionProviderType")
    var redirectionProviderType: String? = null

    /**
     * Holds the literal NATIVE unless the JSON supplies another value.
     */
    @SerializedName("webClient")
    var webClient: String = "NATIVE"

    @SerializedName("trapUrlPatterns")
    var trapUrlPatterns: List<String> = ArrayList()

    @SerializedName("trapUrlMatchType")
    var trapUrlMatchType: String? = null

    @SerializedName("toolbarTitle")
    var toolbarTitle: String? = null

    /**
     * The toolbar is shown by default, while the other flags below default to false.
     */
    @SerializedName("shouldShowToolbar")
    var shouldShowToolbar: Boolean = true

    @SerializedName("showProgressWhileLoading")
    var showProgressWhileLoading: Boolean = false

    @SerializedName("allowWebViewBack")
    var allowWebViewBack: Boolean = false

    @SerializedName("showExitConfirmation")
    var showExitConfirmation: Boolean = false

    @SerializedName("exitConfirmationMessage")
    var exitConfirmationMessage: String? = null

    @SerializedName("allowMultipleWindows")
    var allowMultipleWindows: Boolean = false
}
