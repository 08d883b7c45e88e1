/*
 * Holds the login route strings. withArgs appends each argument as a slash-prefixed segment, so
 * withArgs("a","b") gives login/otp/a/b.
 */
package com.daltavia.login.nav

sealed class LoginRoute(val route: String){
    data object LoginScreen: LoginRoute("login/screen")
    data object VerifyOtpScreen: LoginRoute("login/otp")

    fun withArgs(vararg args: String): String{
        return buildString {
            append(route)
            args.forEach{
                arg-> append("/$arg")
            }
        }
    }
}
