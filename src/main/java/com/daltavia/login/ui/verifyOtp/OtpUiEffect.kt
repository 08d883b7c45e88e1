/*
 * Sealed set of UI effects whose only member is a stateless singleton object.
 */
package com.daltavia.login.ui.verifyOtp

sealed interface OtpUiEffect {


    data object OpenReactMicroActivity : OtpUiEffect

}
