/*
 * Immutable login screen state. The defaults mean empty input, not loading and no error shown.
 */
package com.daltavia.login.ui.loginScreen

data class LoginState(
    val phoneNumber: String = "",
    val loading: Boolean = false,
    val showError: Boolean = false,
    val errorMsg: String = "",
)
