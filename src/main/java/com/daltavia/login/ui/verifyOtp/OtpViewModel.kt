/*
 * Drives an OTP login screen: onAction sends each OtpAction to a handler that changes one OtpState
 * flow or sends one-shot effects through a channel. A resend starts a 60-second countdown, calls
 * loginInitiate and keeps any token it returns. A verify sends the phone number, OTP and current
 * otpToken to the repository. On success it stores the user, auth prefix and JWT pair, then emits
 * OpenReactMicroActivity. On failure it maps the error code to a message and clears the entered
 * OTP.
 */
package com.daltavia.login.ui.verifyOtp

import androidx.lifecycle.ViewModel
import com.daltavia.analytics.code
import com.daltavia.analytics.otp
import com.daltavia.analytics.phoneNumber
import com.daltavia.analytics.statusCode
import com.daltavia.login.repository.JwtToken
import com.daltavia.login.repository.LoginRepository
import com.daltavia.login.repository.LoginVerifyResponse
import com.daltavia.login.utils.loginErrorCodes
import com.google.gson.Gson
import com.valdano.crm.api.UserStateType
import com.valdano.ncore.network.NetworkClientInitializer
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.network.service.security.PrefUtil
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.response.NetworkResponse
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.crm.RNCrm
import com.valdano.taskmanager.api.TaskManager
import kotlin.concurrent.timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * Each dependency is a dagger.Lazy and is resolved with get() at the point of use, so nothing is
 * built until a handler first needs it.
 */
class OtpViewModel(
    private val coreConfig: dagger.Lazy<CoreConfig>,
    private val prefUtil: dagger.Lazy<PrefUtil>,
    private val gson: dagger.Lazy<Gson>,
    private val networkClientInitializer: dagger.Lazy<NetworkClientInitializer>,
    private val rnCrm: dagger.Lazy<RNCrm>,
    private val loginRepository: dagger.Lazy<LoginRepository>,
    private val analytics: dagger.Lazy<RNAnalytics>,
) : ViewModel() {
    /**
     * All screen state lives in this one immutable OtpState, and every change goes through update
     * with copy so that concurrent handlers never overwrite each other's fields.
     */
    private val _state = MutableStateFlow(OtpState())
    val state: StateFlow<OtpState> = _state.asStateFlow()

    /**
     * The channel is created without a capacity, so send suspends the verify coroutine until a
     * collector of uiEffect receives the effect, and each effect reaches only one collector.
     */
    private val uiEffectChannel = Channel<OtpUiEffect>()
    val uiEffect: Flow<OtpUiEffect> = uiEffectChannel.receiveAsFlow()
        .flowOn(Dispatchers.Main.immediate)

    /**
     * Starts empty, and verify sends whatever it holds at that moment; updateOtpToken or a token
     * in a resend response replaces it.
     */
    private var otpToken = ""

    fun updateOtpToken(token: String) {
        otpToken = token
    }

    fun onAction(action: OtpAction) {
        when (action) {
            is OtpAction.OnVerifyOtp -> {
                onVerifyOtp(action = action)
            }

            is OtpAction.OnResendOtp -> {
                onResendOtp(action = action)
            }

            is OtpAction.OnOtpEnter -> {
                enterOtp(action = action)
            }

            OtpAction.RunResendOTPTimer -> {
                runResendOtpTimer()
            }

            is OtpAction.OnOTPAutoFetch -> {
                onOTPAutoFetch(action = action)
            }
        }
    }

    private fun enterOtp(action: OtpAction.OnOtpEnter) {
        // The length test runs on the raw input before filtering, so "12345" is kept but "123456"
        // is ignored and the previous OTP stays. Within the limit, "12a4" is stored as "124".
        if (action.otp.length <= 5) {
            _state.update { state ->
                val otpValue = action.otp.filter { it.isDigit() }
                state.copy(otp = otpValue)
            }
        }
    }

    /**
     * Pads to at least two characters: 7 gives "07", while 123 stays "123".
     */
    private fun Int.getDoubleDigitStr(): String {
        return this.toString().padStart(2, '0')
    }

    /**
     * Splits seconds into minutes and seconds, so 60 gives "01:00" and 59 gives "00:59".
     */
    private fun Int.getRemainingTime(): String {
        val mins = (this / 60)
        val sec = (this - mins * 60)
        return "${mins.getDoubleDigitStr()}:${sec.getDoubleDigitStr()}"
    }

    /**
     * The countdown starts before the network call, so it shows at once. A token in the response
     * replaces otpToken even when the response is not a success.
     */
    private fun onResendOtp(action: OtpAction.OnResendOtp) = TaskManager.taskIO.launch {
        runResendOtpTimer()
        analytics.get().postEvent(
            analytics.get().newEventBuilder("AGENT_LOGIN_OTP_VERIFICATION_RESEND_CLICK")
                .phoneNumber(action.phoneNumber)
                .build()
        )
        val response = loginRepository.get().loginInitiate(action.phoneNumber)
        val responseData = response.loginVerifyResponse()

        responseData?.data?.token?.let {
            otpToken = it
        }

        // Emptying resendTimeRemaining here also makes the running timer's next tick take its else
        // branch and cancel itself.
        if (!response.isSuccess) {
            _state.update {
                it.copy(
                    showResendCountdown = false,
                    resendTimeRemaining = ""
                )
            }
        }
    }

    private fun runResendOtpTimer() {
        // The countdown starts at 60 seconds. The first tick fires with no delay and lowers it to
        // 59, so "01:00" is replaced almost at once by "00:59".
        var timeRemaining = 60
        _state.update {
            it.copy(
                otp = "",
                showResendCountdown = true,
                resendTimeRemaining = timeRemaining.getRemainingTime()
            )
        }
        // Each tick runs on the timer's own thread. The 60th tick brings the value to 0, cancels
        // the timer task and hides the countdown. An empty resendTimeRemaining ends it early in
        // the same way.
        timer(initialDelay = 0, period = 1000) {
            timeRemaining--
            if (timeRemaining > 0 && state.value.resendTimeRemaining != "") {
                _state.update {
                    it.copy(
                        resendTimeRemaining = timeRemaining.getRemainingTime()
                    )
                }
            } else {
                cancel()
                _state.update {
                    it.copy(
                        showResendCountdown = false,
                        resendTimeRemaining = ""
                    )
                }
            }
        }
    }

    private fun onOTPAutoFetch(action: OtpAction.OnOTPAutoFetch) {
        // Takes the first run of exactly five digits that has no digit on either side: "Code 12345
        // expires" gives 12345, while "123456" gives no match and nothing happens. A match fills
        // the field and verifies it at once with the message's context and phone number.
        Regex("(?<!\\d)\\d{5}(?!\\d)").find(action.message)?.value?.let { otp ->
            _state.update {
                it.copy(
                    otp = otp
                )
            }
            onVerifyOtp(
                OtpAction.OnVerifyOtp(
                    context = action.context,
                    phoneNumber = action.phoneNumber,
                    otp = otp
                )
            )
        }
    }

    private fun onVerifyOtp(action: OtpAction.OnVerifyOtp) = TaskManager.taskIO.launch {
        // Loading is set before any network work, and every path below resets it except the send
        // to the channel, which can stay suspended.
        _state.update {
            it.copy(
                loading = true
            )
        }
        analytics.get().postEvent(
            analytics.get().newEventBuilder("AGENT_LOGIN_OTP_VERIFY_CLICK")
                .phoneNumber(action.phoneNumber)
                .otp(action.otp)
                .build()
        )
        val response =
            loginRepository.get().verifyOtp(action.phoneNumber, action.otp, otpToken)

        if (response.isSuccess) {
            _state.update {
                it.copy(
                    loading = false,
                    showError = false
                )
            }
            val responseData = response.loginVerifyResponse()
            // When the success body fails to parse, loading is already off but no login happens
            // and no effect is sent.
            responseData?.let {
                onLoginSuccess(
                    action = action,
                    responseData = it
                )

                uiEffectChannel.send(
                    OtpUiEffect.OpenReactMicroActivity
                )
            }
        } else {
            // The error body is parsed as a GenericErrorResponse. A parse failure is logged and
            // becomes null, which leads to the generic message below.
            val responseData = try {
                response.gson.fromJson(
                    response.response, GenericErrorResponse::class.java
                )
            } catch (e: Exception) {
                response.logNetworkResponseParseError(
                    requestSubUrl = response.requestSubUrl,
                    response = response.response ?: "NULL RESPONSE",
                    e = e
                )
                null
            }
            // A missing code and an unknown code both fall back to the generic message. The OTP is
            // cleared so the user enters a fresh one.
            _state.update {
                it.copy(
                    otp = "",
                    loading = false,
                    showError = true,
                    errorMsg = loginErrorCodes[responseData?.code]
                        ?: "Something went wrong. Please retry"
                )
            }
            analytics.get().postEvent(
                analytics.get().newEventBuilder("AGENT_LOGIN_OTP_ERROR")
                    .phoneNumber(action.phoneNumber)
                    .otp(action.otp)
                    .code(responseData?.code ?: "")
                    .statusCode(response.httpResponseCode)
                    .build()
            )
        }
    }

    /** The body read as a LoginVerifyResponse; a body that fails to parse is logged and read as null. */
    private fun NetworkResponse.loginVerifyResponse(): LoginVerifyResponse? = try {
        // Inside this extension, gson resolves to the response's own Gson, not the class's lazy
        // field, because members of the extension receiver take precedence.
        gson.fromJson(response, LoginVerifyResponse::class.java)
    } catch (e: Exception) {
        logNetworkResponseParseError(
            requestSubUrl = requestSubUrl,
            response = response ?: "NULL RESPONSE",
            e = e
        )
        null
    }

    private fun onLoginSuccess(
        action: OtpAction.OnVerifyOtp,
        responseData: LoginVerifyResponse
    ) {
        // The current user is set from the response's userId before the CRM state change is
        // launched on TaskManager.taskHT. That launched change is not awaited and runs alongside
        // the steps below.
        coreConfig.get().apply {
            setCurrentUser(responseData.data.userId)
        }
        TaskManager.taskHT.launch {
            rnCrm.get().crmCore
                .onUserStateChanged(
                    action.context,
                    UserStateType.LOGIN
                )
        }
        // authPrefix is assigned before initNetworkConfig is called.
        coreConfig.get().apply {
            authPrefix = responseData.data.prefix
        }
        networkClientInitializer.get().initNetworkConfig()
        // The token and refresh token are serialised to JSON with the class's Gson and saved
        // through PrefUtil before AuthManager.loadAuth is called with the same context.
        prefUtil.get().saveAuth(
            gson.get().toJson(
                JwtToken(
                    token = responseData.data.token,
                    refresh_token = responseData.data.refreshToken
                )
            )
        )
        AuthManager.loadAuth(action.context)
        analytics.get().postEvent(
            analytics.get().newEventBuilder("AGENT_LOGIN_OTP_SUCCESS")
                .phoneNumber(action.phoneNumber)
                .build()
        )
    }

    companion object
}
