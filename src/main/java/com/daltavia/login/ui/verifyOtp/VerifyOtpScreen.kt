/*
 * Shows a screen that collects a five-character one-time code for a phone number, sends it to
 * OtpViewModel for checking, and on success opens ReactMicroAppActivity in place of the current
 * activity. On first composition it focuses the input, starts the resend timer and hands the token
 * to the model. An SMS retriever receiver lives exactly as long as the composition and forwards
 * each fetched message to the model. The model's state then drives everything drawn: the code
 * boxes, the error line, a countdown or a resend link, and a spinner or the verify button.
 */
package com.daltavia.login.ui.verifyOtp

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.daltavia.R
import com.daltavia.login.ui.verifyOtp.components.OtpBox
import com.daltavia.sms.SmsBroadcastReceiver
import com.daltavia.ui.theme.AceColors
import com.daltavia.ui.util.collectWithLifecycle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.pv.core.util.safeRegisterReceiver

@Composable
fun VerifyOtpScreen(navController: NavController, phoneNumber: String, otpToken: String) {
    // hiltViewModel ties the model to the nearest ViewModelStoreOwner, which is the navigation
    // back-stack entry here, so its state survives recomposition and configuration changes.
    val model = hiltViewModel<OtpViewModel>()
    // The lambdas below read state.value when they run, not when they were created, so a click
    // always sees the latest code and flags.
    val state = model.state.collectAsState()
    val context = LocalContext.current
    val focusRequester = remember {
        FocusRequester()
    }

    // Keying on Unit runs this once per entry into composition. It runs after the first frame is
    // composed, so the focusRequester is already attached to the text field when requestFocus is
    // called.
    LaunchedEffect(key1 = Unit, block = {
        focusRequester.requestFocus()
        model.onAction(OtpAction.RunResendOTPTimer)
        model.updateOtpToken(otpToken)
    })

    // Keying on context means a new context first unregisters the old receiver in onDispose, then
    // registers a fresh one. Only one receiver is ever live for the screen.
    DisposableEffect(key1 = context) {
        val receiver = SmsBroadcastReceiver()
        context.safeRegisterReceiver(
            receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            true
        )
        // Each retrieved message goes to the model together with the phone number and the otpToken
        // passed to this screen.
        receiver.setListener { message ->
            model.onAction(
                OtpAction.OnOTPAutoFetch(
                    context,
                    phoneNumber,
                    message!!,
                    otpToken
                )
            )
        }
        // This asks Play services to start listening for a matching SMS. The result comes back as
        // the SMS_RETRIEVED_ACTION broadcast registered just above, which is why the receiver is
        // set up first.
        SmsRetriever.getClient(context).startSmsRetriever()
        // Unregistering on dispose stops the receiver and its listener, which holds the model,
        // from outliving the screen.
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }

    // Only OpenReactMicroActivity is handled here; any other effect type is ignored by this
    // screen.
    model.uiEffect.collectWithLifecycle {
        if (it is OtpUiEffect.OpenReactMicroActivity) {
            val newIntent = Intent(context, ReactMicroAppActivity::class.java)
            newIntent.putExtra("appUniqueId","AppBundleConfig")
            context.startActivity(newIntent)
            // LocalContext may be a wrapper rather than an Activity. In that case nothing is
            // finished, and this screen stays under the new activity.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    // The outer column fills the full height, so the weighted spacer further down can push the
    // spinner or button to the bottom edge.
    Column(
        Modifier.fillMaxHeight(),
        Arrangement.Top,
        Alignment.Start
    ) {
        Column(
            Modifier
                .padding(24.dp),
            Arrangement.Top,
            Alignment.Start
        )
        {
            Spacer(modifier = Modifier.height(16.dp))
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = stringResource(id = R.string.back),
                modifier = Modifier.clickable {
                    // The back arrow only pops the navigation stack. Timers and state in the model
                    // are left to the model's own lifecycle.
                    navController.popBackStack()
                },
                tint = AceColors.black
            )
            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(id = R.string.enter_otp_to),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = stringResource(R.string.phone_prefix) + " " + phoneNumber,
                color = AceColors.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The decorationBox never calls its inner text field, so the typed text is invisible
            // and only the boxes show it. The model owns the value: a key press reaches the screen
            // only after OnOtpEnter updates state.otp.
            BasicTextField(
                value = state.value.otp,
                onValueChange = {
                    model.onAction(OtpAction.OnOtpEnter(it))
                },
                decorationBox = {
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.SpaceBetween,
                        Alignment.Top
                    ) {
                        // Each box gets its own index and the whole code. For example, with otp
                        // "123" there are boxes 0 to 4, and all of them receive "123".
                        repeat(5) {
                            OtpBox(index = it, otpText = state.value.otp)
                        }
                    }
                },
                modifier = Modifier.focusRequester(focusRequester),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // The error text comes straight from state.errorMsg. It shows only while showError is
            // true.
            if (state.value.showError) {
                Text(
                    text = state.value.errorMsg,
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(
                        color = AceColors.error,
                        fontSize = 14.sp
                    )
                )
            }
            // The countdown and the resend link never appear together. The link is tappable only
            // once showResendCountdown turns false.
            if (state.value.showResendCountdown) {
                Text(
                    text = stringResource(id = R.string.resend_otp_in) + " " + state.value.resendTimeRemaining,
                    modifier = Modifier.padding(top = 16.dp),
                    style = TextStyle(
                        color = AceColors.medium,
                        fontSize = 14.sp
                    )
                )
            } else {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .clickable {
                            // Resend needs only the context and the phone number; the current code
                            // isn't sent.
                            model.onAction(OtpAction.OnResendOtp(context, phoneNumber))
                        },
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = stringResource(id = R.string.resend_otp),
                        tint = AceColors.secondary
                    )
                    Text(
                        text = stringResource(id = R.string.resend_otp),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style = TextStyle(
                            color = AceColors.secondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

            }
        }
        // weight(1f) takes up all remaining height in the outer column. This keeps the button
        // anchored at the bottom whatever the error and resend rows need.
        Spacer(modifier = Modifier.weight(1f))
        // While loading, the spinner takes the button's place, so verify can't be tapped again
        // until the model clears the flag.
        if (state.value.loading) {
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Center,
                Alignment.Top
            ) {
                CircularProgressIndicator(
                    Modifier.width(36.dp),
                    color = AceColors.secondary
                )
            }
        } else {
            // The button is enabled only at exactly five characters, to match the five boxes. For
            // example, "1234" leaves it disabled and "12345" enables it.
            Button(
                onClick = {
                    model.onAction(
                        OtpAction.OnVerifyOtp(
                            context, phoneNumber,
                            state.value.otp
                        )
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                enabled = state.value.otp.length == 5,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AceColors.secondary
                ),
                content = verifyButtonLabel
            )
        }
    }
}
