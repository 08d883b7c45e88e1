/*
 * Hosts the Compose navigation graph starting at the login screen and, alongside it, collects
 * AppValidator's validation flow to show a blocking dialog.
 */
package com.daltavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.daltavia.login.nav.LoginRoute
import com.daltavia.login.nav.loginScreenGraph
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import kotlinx.coroutines.flow.collectLatest

@Composable
fun AceNavHost() {
    val navController = rememberNavController()
    val ctx = LocalContext.current
    // Null when the context is not a FragmentActivity, in which case blocker events are ignored.
    val activity = ctx as? FragmentActivity
    NavHost(navController, LoginRoute.LoginScreen.route) {
        loginScreenGraph( navController)

    }
    // Observing blocker ui
    LaunchedEffect(key1 = "key") {
        // The constant effect key keeps this collector running across recompositions;
        // collectLatest drops handling of an older event once a newer one arrives, and every value
        // other than NONE opens the dialog.
        AppValidator.appValidationFlow.collectLatest { event ->
            if (event != AppValidator.AppBlockerType.NONE) {
                activity?.supportFragmentManager?.apply {
                    AppBlockerDialogFragment.show(this, event)
                }
            }

        }
    }
}
