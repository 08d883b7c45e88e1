/*
 * Drives an OTP entry sheet configured by an OTPHurdleActionV2. init locks or unlocks input,
 * validates the empty OTP, starts the countdown and logs a load event. The countdown updates
 * timeRemaining each second; at zero it shows the resend button and can unlock input. Typed text
 * reaches the VM through onOtpChange. verifyOtp sends the stored value and hands back the next
 * action, while resendOtp restarts the countdown on success. dismiss stops any SMS auto-read
 * listener and the timer.
 */
package com.valdano.pv.core.viewmodel

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.OTPAutoReadType
import com.valdano.base.section.model.actions.OTPHurdleActionV2
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.repository.ISectionRepository
import com.valdano.pv.core.helper.otp.autoread.OtpCallback
import com.valdano.pv.core.helper.otp.autoread.OtpListener
import com.valdano.pv.core.helper.otp.autoread.OtpReceiver
import com.valdano.pv.core.helper.otp.autoread.OtpRetriever
import java.util.concurrent.TimeUnit
import com.valdano.kotlin.extension.ui.SingleLiveEvent

/**
 * Two-digit minutes and seconds, such as "01:30".
 */
private const val TIME_FORMAT = "%02d:%02d"

class OTPHurdleBottomSheetVM(
    private val action: OTPHurdleActionV2,
    private val sectionViewModel: SectionViewModel,
    private val pvCoreRepository: ISectionRepository
) : ViewModel() {
    /**
     * At most one timer is kept; startTimer cancels the previous one before creating another.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Latest value from onOtpChange; verifyOtp sends this, not the input field's text.
     */
    private var otp: String = ""
    private var otpListener: OtpListener? = null

    val timeRemaining: MutableLiveData<String> = MutableLiveData()
    val showResendBtn: MutableLiveData<Boolean> = MutableLiveData(false)
    val otpInputClickable: MutableLiveData<Boolean> = MutableLiveData()
    val otpRegexValid: MutableLiveData<Boolean> = MutableLiveData(false)
    val showKeyboard = SingleLiveEvent<Unit>()
    val isVerifying: MutableLiveData<Boolean> = MutableLiveData(false)
    val errorText = MutableLiveData<String?>()

    fun init() {
        // When typing is not allowed during the timer, input starts unclickable and is unlocked in
        // onFinish.
        otpInputClickable.value = action.keyboardAllowedWhileTimer
        // Validates the empty string so the submit state is correct before any typing.
        onOtpChange(otp)
        startTimer()
        logOtpHurdleLoadEvent()
    }

    fun onOtpChange(newOtp: String) {
        this.otp = newOtp
        // The whole string must match, so "\d{6}" accepts "123456" but rejects "12345" and
        // "1234567".
        otpRegexValid.value = regexValidation(newOtp, action.otpRegex)
    }

    fun startTimer() {
        // Cancelling first stops an older timer from writing to timeRemaining after a resend
        // restarts the countdown.
        countDownTimer?.cancel()
        showResendBtn.value = false
        // Shows the full duration at once, before the first tick arrives.
        timeRemaining.value = getFormattedTimeRemaining(action.timerInMs)
        countDownTimer = object : CountDownTimer(action.timerInMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 90000 ms gives 1 minute and 90 % 60 = 30 seconds, shown as "01:30".
                timeRemaining.value = getFormattedTimeRemaining(millisUntilFinished)
            }

            override fun onFinish() {
                // Writes "00:00" explicitly, since the last tick may leave a second on display.
                timeRemaining.value = getFormattedTimeRemaining(0)
                showResendBtn.value = true
                // Only a sheet that locked input unlocks it and raises the keyboard; otherwise
                // input was already usable.
                if (!action.keyboardAllowedWhileTimer) {
                    otpInputClickable.value = true
                    showKeyboard.call()
                }
            }
        }.start()
    }

    fun initOtpAutoRead(context: Context, callback: OtpCallback) {
        // Matches the action's type against enum names; any other value, including null, turns
        // auto-read off.
        otpListener = if (action.autoReadType == OTPAutoReadType.SMS_RETRIEVER.name) {
            OtpRetriever(
                context,
                action.autoReadRegex,
                callback
            )
        } else if (action.autoReadType == OTPAutoReadType.SMS_RECEIVER.name) {
            OtpReceiver(
                context,
                action.autoReadRegex,
                callback
            )
        } else {
            null
        }
        otpListener?.start()
    }

    fun resendOtp() {
        // Without a resend URL nothing happens. A successful resend restarts the timer and hides
        // the button; an error without a message leaves the error text cleared.
        action.resendOtpUrl?.also { resendOtpUrl ->
            errorText.value = null
            this.pvCoreRepository.resendOtp(
                object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
                    override fun onSuccess(successResponse: TemplateData?) {
                        startTimer()
                    }

                    override fun onError(errorResponse: GenericErrorResponse?) {
                        errorResponse?.message?.also {
                            errorText.value = it
                        }
                    }

                },
                resendOtpUrl
            )
        }
    }

    fun verifyOtp(onVerified: (BaseSectionAction) -> (Unit)) {
        // Without a verify URL nothing happens; isVerifying is reset on both outcomes.
        action.verifyUrl?.also { verifyUrl ->
            isVerifying.value = true
            errorText.value = null
            this.pvCoreRepository.validateOtp(object :
                ShadowResponseCallback<TemplateData, GenericErrorResponse> {
                override fun onSuccess(successResponse: TemplateData?) {
                    isVerifying.value = false
                    // This local shadows the VM's action, hence the qualified reference below; a
                    // success with no action counts as a failure.
                    val action = successResponse?.data?.action
                    if (action != null) {
                        onVerified(action)
                    } else {
                        errorText.value = this@OTPHurdleBottomSheetVM.action.verifyFailureText
                    }
                }

                override fun onError(errorResponse: GenericErrorResponse?) {
                    isVerifying.value = false
                    // Here action is the VM's own, so the configured failure text covers errors
                    // without a message.
                    errorText.value =
                        errorResponse?.message ?: action.verifyFailureText
                }

            }, otp, verifyUrl)
        }
    }

    fun dismiss() {
        // Stops both sources of updates when the sheet closes.
        otpListener?.stop()
        countDownTimer?.cancel()
    }

    private fun regexValidation(value: String, regex: String): Boolean {
        val otpRegex = Regex(regex)
        return otpRegex.matches(value)
    }

    /**
     * Hours are dropped: 3700000 ms is 61 min 40 s, shown as "01:40".
     */
    private fun getFormattedTimeRemaining(time: Long): String {
        return String.format(
            TIME_FORMAT,
            TimeUnit.MILLISECONDS.toMinutes(time) % 60,
            TimeUnit.MILLISECONDS.toSeconds(time) % 60
        )
    }

    private fun logOtpHurdleLoadEvent() {
        // Load and custom events are sent with empty parameter maps.
        sectionViewModel.sendAnalyticsEvents(
            "PV_OTP_HURDLE_LOAD",
            HashMap()
        )
    }

    fun logEvent(event: String) {
        sectionViewModel.sendAnalyticsEvents(event, HashMap())
    }

    companion object
}
