package com.daltavia.login.ui.loginScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.compose.runtime.collectAsState
import com.daltavia.R
import com.daltavia.login.nav.LoginRoute
import com.daltavia.ui.theme.AceColors
import com.daltavia.ui.util.collectWithLifecycle

/**
 * LoginScreen is a composable function that displays the login UI.
 *
 * This screen handles user interaction for phone number input and navigation based on login outcomes.
 * It updates the UI state and handles one-time UI effects like navigation.
 *
 * @param navController NavController for navigating to different screens based on login events.
 */
@Composable
fun LoginScreen(navController: NavController) {

    // Get instance of LoginViewModel using Hilt dependency injection
    val viewModel = hiltViewModel<LoginViewModel>()

    // Collect the current UI state from the ViewModel
    val state by viewModel.state.collectAsState()

    // Create focus requester to auto-focus phone number field
    val focusRequester = remember { FocusRequester() }

    // Automatically request focus on the phone number input when screen is shown
    LaunchedEffect(Unit) {
        // With a Unit key, this runs once each time the screen enters composition, not on every
        // recomposition.
        focusRequester.requestFocus()
    }

    // Handle one-time UI effects (like navigation) from the ViewModel
    viewModel.uiEffect.collectWithLifecycle {
        // Each effect is acted on once when collected, so navigating again on a later
        // recomposition does not happen. The phone number and OTP token travel to the OTP screen
        // as route arguments.
        when (it) {
            is LoginUiEffect.NavigateToVerifyOtp -> navController.navigate(
                LoginRoute.VerifyOtpScreen.withArgs(
                    it.phoneNumber,
                    it.otpToken
                )
            )
        }
    }

    // Main layout column: fills the entire screen height
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Content block: contains logo, title texts and phone input field
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(16.dp))

            // App logo image
            Image(
                painter = painterResource(id = R.drawable.ace_logo),
                contentDescription = stringResource(R.string.logo),
                modifier = Modifier
                    .height(64.dp)
                    .width(48.dp)
            )

            Spacer(Modifier.height(24.dp))

            // Main title for login screen
            Text(
                text = stringResource(id = R.string.ace_sign_in),
                fontWeight = FontWeight.Bold,
                color = AceColors.dark,
                style = MaterialTheme.typography.headlineSmall,
            )

            // Supporting description for the login operation
            Text(
                text = stringResource(id = R.string.ace_sign_in_description),
                modifier = Modifier.padding(top = 4.dp, end = 48.dp),
                color = AceColors.mediumDark,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(16.dp))

            // Input field for phone number
            val errorColor = if (state.showError) AceColors.error else AceColors.secondary
            // The shown text always comes from state.phoneNumber, so each keystroke only appears
            // once the ViewModel has stored it. Both border colors use errorColor, so the border
            // stays in the error color whether or not the field has focus. This field must stay
            // composed unconditionally, because the focus request above needs focusRequester to be
            // attached.
            OutlinedTextField(
                value = state.phoneNumber,
                onValueChange = { viewModel.onAction(LoginAction.OnPhoneNumberChange(it)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = AceColors.dark,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                leadingIcon = {
                    Text(text = "+91")
                },
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = AceColors.secondary,
                    focusedBorderColor = errorColor,
                    unfocusedBorderColor = errorColor
                ),
                shape = RoundedCornerShape(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                keyboardActions = KeyboardActions(onDone = {
                    if (!state.loading && state.phoneNumber.length == 10) {
                        viewModel.onAction(LoginAction.LoginInitiate(navController, state.phoneNumber))
                    }
                }),
                singleLine = true
            )

            // Display error message below TextField if any error has occurred
            if (state.showError) {
                // The same showError flag drives this message and the border color, so both always
                // appear and disappear together.
                Text(
                    text = state.errorMsg,
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = AceColors.error,
                        fontSize = 14.sp
                    )
                )
            }
        }

        // Push the button to the bottom of the screen
        Spacer(modifier = Modifier.weight(1f))

        // Show button if not loading, otherwise show progress bar
        if (state.loading) {
            // While loading, the spinner takes the button's place, so the button cannot be tapped
            // again until loading ends.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The Row is only here to center the spinner horizontally, because the outer
                // Column aligns its children to the start.
                CircularProgressIndicator(
                    modifier = Modifier.width(36.dp),
                    color = AceColors.secondary,
                )
            }
        } else {
            // Enabled only when the stored number is exactly 10 characters long. For example,
            // "9876543210" enables it and "987654321" does not. The "+91" prefix is only a leading
            // icon and is never part of phoneNumber, so it does not count toward the length.
            Button(
                onClick = {
                    viewModel.onAction(
                        LoginAction.LoginInitiate(
                            navController,
                            state.phoneNumber
                        )
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                enabled = with(state) { phoneNumber.length == 10 },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = AceColors.secondary)
            ) {
                Text(text = "Continue")
            }
        }
    }
}
