/*
 * Registers the two login destinations on the graph. The login screen takes no arguments. The OTP
 * screen's route carries a phone number and an OTP token as path segments, which are read back and
 * passed to the screen with the same controller.
 */
package com.daltavia.login.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.daltavia.login.ui.loginScreen.LoginScreen
import com.daltavia.login.ui.verifyOtp.VerifyOtpScreen

fun NavGraphBuilder.loginScreenGraph(navController: NavController){
    composable(LoginRoute.LoginScreen.route) {
        LoginScreen(navController)
    }
    // This gives the pattern login/otp/{phoneNumber}/{otpToken}, and the braced names must match
    // the navArgument names below.
    val verifyOtpScreenRoute = LoginRoute.VerifyOtpScreen.withArgs("{phoneNumber}", "{otpToken}")
    composable(
        route = verifyOtpScreenRoute,
        arguments = listOf(
            navArgument("phoneNumber") {
                type = NavType.StringType
                nullable = false
            },
            navArgument("otpToken") {
                type = NavType.StringType
                nullable = false
            }
        )) { backStackEntry ->
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // If an argument is missing, the screen gets an empty string rather than null.
        val otpToken = backStackEntry.arguments?.getString("otpToken") ?: ""
        VerifyOtpScreen(navController, phoneNumber, otpToken)
    }
}
