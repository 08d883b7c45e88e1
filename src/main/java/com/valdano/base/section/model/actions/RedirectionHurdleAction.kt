/*
 * Holds the Gson-mapped settings of an action that sends the user to a URL: URL patterns to trap,
 * web client choice, back and exit-confirmation options, and a nested completionAction. That
 * completionAction is itself any BaseSectionAction, so actions can chain.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RedirectionHurdleAction : BaseSectionAction(), Serializable {
    @SerializedName("redirectionUrl") var redirectionUrl : String? = null
    @SerializedName("allowMultipleWindows") var allowMultipleWindows: Boolean = false
    @SerializedName("trapUrlMatchType") var trapUrlMatchType: String? = null
    @SerializedName("trapUrlPatterns") var trapPatterns: List<String>? = null
    /**
     * When the key is absent from the JSON, the no-arg constructor's default NATIVE stays in
     * place.
     */
    @SerializedName("webClient") var webClient: String = "NATIVE"
    @SerializedName("webBackAllowed") var webBackAllowed: Boolean = false
    @SerializedName("redirectionProviderType") var redirectionProviderType: String? = null
    @SerializedName("redirectionTitle") var redirectionTitle: String? = null
    @SerializedName("showExitConfirmation") var showExitConfirmation: Boolean = false
    @SerializedName("exitConfirmationMessage") var exitConfirmationMessage: String? = null
    @SerializedName("completionAction") var completionAction: BaseSectionAction? = null
}
