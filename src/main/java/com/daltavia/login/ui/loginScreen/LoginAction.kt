/*
 * User events from the login screen: an edit to the phone number and a request to log in.
 */
package com.daltavia.login.ui.loginScreen

import androidx.navigation.NavController

sealed interface LoginAction {
    data class OnPhoneNumberChange(val phoneNumber: String) : LoginAction
    data class LoginInitiate(private val navController: NavController, val phoneNumber: String) :
        LoginAction
}
