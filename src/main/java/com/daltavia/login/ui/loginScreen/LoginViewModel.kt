/*
 * Keeps the login screen state and turns user actions into state changes and one-time effects.
 * onAction sends a phone number edit to a state update, and a login request to a task launched
 * from TaskManager.taskIO. That task sets loading, posts analytics, calls the repository and
 * parses the JSON body as either a success or an error shape. A usable token becomes a navigation
 * effect sent through the channel, and a failure puts an error message into state. Screens read
 * state as a StateFlow and collect effects from uiEffect.
 */
package com.daltavia.login.ui.loginScreen

import androidx.lifecycle.ViewModel
import com.daltavia.analytics.code
import com.daltavia.analytics.phoneNumber
import com.daltavia.analytics.statusCode
import com.daltavia.login.repository.LoginInitiateResponse
import com.daltavia.login.repository.LoginRepository
import com.daltavia.login.utils.loginErrorCodes
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginRepository: Lazy<LoginRepository>,
    private val analytics: Lazy<RNAnalytics>
) : ViewModel() {

    /**
     * Only this class writes to state, and update applies each copy atomically even when several
     * coroutines change it at once.
     */
    private val _state = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState> = _state.asStateFlow()

    /**
     * With the default capacity this channel is rendezvous, so send suspends the login task until
     * the screen collects the effect. receiveAsFlow hands each effect to just one collector.
     */
    private val uiEffectChannel = Channel<LoginUiEffect>()
    val uiEffect: Flow<LoginUiEffect> = uiEffectChannel
        .receiveAsFlow()
        .flowOn(Dispatchers.Main.immediate)


    fun onAction(action: LoginAction) {
        when(action) {
            is LoginAction.LoginInitiate -> {
                initiateLogin(action = action)
            }
            is LoginAction.OnPhoneNumberChange -> {
                onPhoneNumberChange(action)
            }
        }
    }

    private fun onPhoneNumberChange(action: LoginAction.OnPhoneNumberChange) {
        // Edits longer than ten characters are ignored and state keeps the previous value, so
        // typing an eleventh digit after 9876543210 leaves the number unchanged.
        if(action.phoneNumber.length <= 10) {
            _state.update {
                it.copy(
                    phoneNumber = action.phoneNumber
                )
            }
        }
    }

    private fun initiateLogin(action: LoginAction.LoginInitiate) {
        TaskManager.taskIO.launch {
            // This text is logged in place of a null response body when parsing fails.
            val requestServiceMethod = "NULL RESPONSE"
            // loading is raised before the network call, and both branches below clear it.
            _state.update { it.copy(loading = true) }
            analytics.get().newEventBuilder("AGENT_LOGIN_PROCEED_CLICK")
                .phoneNumber(action.phoneNumber)
                .build().also {
                    analytics.get().postEvent(it)
                }
            val response = loginRepository.get().loginInitiate(phoneNumber = action.phoneNumber)
            val loginResponse: LoginInitiateResponse?
            if (response.isSuccess) {
                analytics.get().newEventBuilder("ACE_LOGIN_SUCCESS")
                    .phoneNumber(action.phoneNumber)
                    .build().also {
                        analytics.get().postEvent(it)
                    }

                // Loading is cleared before parsing, so a malformed success body returns with no
                // spinner, no error and no navigation.
                _state.update {
                    it.copy(
                        loading = false,
                        showError = false
                    )
                }
                try {
                    loginResponse = response.gson.fromJson(
                        response.response,
                        LoginInitiateResponse::class.java
                    )
                } catch (e: Exception) {
                    response.logNetworkResponseParseError(
                        response.requestSubUrl,
                        response.response ?: requestServiceMethod,
                        e
                    )
                    return@launch
                }

                // Navigation happens only when both data and its token are present. Otherwise the
                // screen stays as it is and shows no error.
                if (loginResponse?.data != null && loginResponse?.data?.token != null) {
                    uiEffectChannel.send(LoginUiEffect.NavigateToVerifyOtp(action.phoneNumber, loginResponse.data?.token!!))
                }

            } else {
                // An error body that cannot be parsed becomes null, which gives the fallback
                // message below and an empty code in the failure event.
                val errorResponse: GenericErrorResponse? = try {
                    response.gson.fromJson(
                        response.response,
                        GenericErrorResponse::class.java
                    )
                } catch (e: Exception) {
                    response.logNetworkResponseParseError(
                        response.requestSubUrl,
                        response.response ?: requestServiceMethod,
                        e
                    )
                    null
                }
                _state.update {
                    it.copy(
                        loading = false,
                        showError = true,
                        errorMsg = loginErrorCodes[errorResponse?.code]
                            ?: "Something went wrong. Please retry"
                    )
                }
                analytics.get().newEventBuilder("ACE_LOGIN_FAILED")
                    .phoneNumber(action.phoneNumber)
                    .code(errorResponse?.code ?: "")
                    .statusCode(response.httpResponseCode)
                    .build().also {
                        analytics.get().postEvent(it)
                    }
            }
        }
    }

    companion object
}
