/*
 * Drives a screen that asks the user for a five-digit OTP to clear a hurdle, and exposes its state
 * through LiveData fields the view observes. The caller passes in the hurdle response with
 * setOtpHurdleResponse. Then initialise builds the subtitle off the main thread and, when resend
 * is enabled in config, starts a 60-second countdown on the UI context. Pin edits enable submit
 * only at full length. Submitting turns the stored OTP, the response key, a token from
 * HurdleInterceptor.requestDataMap and a device id into an OtpV5HurdleInfo for
 * HurdleUiCommunicator. Cancelling reports the response as dismissed and blocks any later submit.
 */
package com.valdano.hurdleui.viewmodel

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valdano.analytics.KernelAnalytics
import com.valdano.hurdle.model.OtpHurdleResponse
import com.valdano.hurdle.model.OtpV5HurdleInfo
import com.valdano.hurdle.model.Status
import com.valdano.hurdle.repository.HurdleRepository
import com.valdano.hurdleui.HurdleUiCommunicator
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor
import com.valdano.ncore.preference.CoreConfig
import com.valdano.phonepecore.R
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtpHurdleViewModel(
    private val hurdleRepository: HurdleRepository, private val coreConfig: CoreConfig
) : BaseHurdleViewModel() {

    private var appContext: WeakReference<Application>? = null

    val showResendOtp = MutableLiveData(false)

    val pinLength = MutableLiveData(PIN_LENGTH)

    val isOtpEnabled = MutableLiveData(true)

    val subTitleText = MutableLiveData<CharSequence>()

    /**
     * Analytics event logged when the hurdle is cancelled; set to the reason of the cancellation
     */
    var event = "OTP_HURDLE_CANCELLED"

    /**
     * Must be set through setOtpHurdleResponse before submit or cancel, since both read it.
     */
    private lateinit var otpHurdleResponse: OtpHurdleResponse

    lateinit var deviceIdGenerator: Lazy<DeviceIdGenerator>

    private var countDownTimer: CountDownTimer? = null

    val timeRemaining = MutableLiveData("")

    val shouldDisableSubmit = MutableLiveData(true)

    /**
     * Holds the last full-length pin; a later shorter pin leaves it unchanged but disables submit.
     */
    private var otp: String? = null

    val displayErrorMessage = MutableLiveData(false)

    /**
     * Cleared on cancel so a pending onOtpSubmitted cannot send the hurdle after dismissal.
     */
    private var shouldSubmitOtp = true

    /**
     * Counts resend clicks and is compared with maxAttempts when each countdown ends.
     */
    private var retryAttempts = 0

    private var maxAttempts = 5

    val isHurdleOtpResendEnabled = MutableLiveData(coreConfig.isHurdleOtpResendEnabled())

    private val TIME_FORMAT = "%02d:%02d"

    fun setOtpHurdleResponse(response: OtpHurdleResponse) {
        // A response whose validation result is unsuccessful raises the error flag, so the view
        // can show that the previous OTP was rejected.
        otpHurdleResponse = response
        val validationResponse = otpHurdleResponse.hurdleValidationResponse

        validationResponse?.run {
            if (!this.success) {
                displayErrorMessage.value = true
            }
        }
    }

    fun initialise(appContext: Application) {
        viewModelScope.launch(TaskManager.ioContext) {
            // The context is stored inside the coroutine before setUpMeta, which dereferences it
            // with !!.
            this@OtpHurdleViewModel.appContext = WeakReference(appContext)

            setUpMeta()
            if (coreConfig.isHurdleOtpResendEnabled()) {
                withContext(TaskManager.uiContext) {
                    startTimer()
                }
            }
        }
    }

    fun onHurdleSubmitted() {
        viewModelScope.launch(TaskManager.ioContext) {
            val hurdleInfo = createHurdleInfo()

            // A null info, from missing fields or a failed build, is treated as a cancellation
            // tagged OTP_HURDLE_INFO_ERROR.
            if (hurdleInfo == null) {
                event = "OTP_HURDLE_INFO_ERROR"
                onHurdleCancelled()
            } else {
                HurdleUiCommunicator.hurdleCoreCommunicator?.onHurdleConsumed(hurdleInfo)

                isHurdleConsumed = true
                hurdleSubmittedLiveData.postValue(true)
                logEvent("OTP_HURDLE_SUBMITTED")
            }
        }
    }

    fun onHurdleCancelled() {
        shouldSubmitOtp = false
        logEvent(event)
        viewModelScope.launch(TaskManager.ioContext) {
            // Runs after logEvent, so the logged name is whatever reason was stored in event
            // beforehand.
            HurdleUiCommunicator.hurdleCoreCommunicator?.onHurdleDismissed(otpHurdleResponse)

            isHurdleConsumed = true
            hurdleCancelledLiveData.postValue(true)
        }
    }

    private fun setUpMeta() {
        // Falls back to a masked placeholder when the intercepted request carried no phone number.
        val meta = appContext!!.get()!!.getString(
            R.string.verify_otp_subtitle, PIN_LENGTH,
            HurdleInterceptor.requestDataMap[PHONE_NUMBER_KEY] as String?
                ?: "xxxxxxxxxx"
        )
        subTitleText.postValue(meta)
    }

    private fun startTimer() {
        // Cancels any running countdown so a resend restarts it from the full minute instead of
        // running two timers.
        countDownTimer?.cancel()

        showResendOtp.value = false
        timeRemaining.value = buildTimeRemainingString(TIME_REMAINING)

        countDownTimer =
            object : CountDownTimer(TIME_REMAINING, TIME_REMAINING_COUNTDOWN_INTERVAL_IN_MILLIS) {
                override fun onTick(millisUntilFinished: Long) {
                    timeRemaining.value = buildTimeRemainingString(millisUntilFinished)
                }

                override fun onFinish() {
                    // The count rises before each restart. After the sixth resend, retryAttempts
                    // is 6, which is more than 5, so that countdown's end cancels the hurdle
                    // instead of offering another resend.
                    if (retryAttempts > maxAttempts) {
                        event = "OTP_MAX_ATTEMPTS_EXHAUSTED"
                        onHurdleCancelled()
                        return
                    }
                    showResendOtp.value = true
                }
            }.apply { start() }
    }

    /**
     * Minutes and seconds each wrap at 60, for example 60000 ms gives "01:00" and 59000 ms gives
     * "00:59".
     */
    private fun buildTimeRemainingString(time: Long) = String.format(
        TIME_FORMAT, TimeUnit.MILLISECONDS.toMinutes(time) % 60,
        TimeUnit.MILLISECONDS.toSeconds(time) % 60
    )

    private fun createHurdleInfo(): OtpV5HurdleInfo? {
        try {
            val deviceId = deviceIdGenerator.get().getDeviceId()
            return if (otpHurdleResponse.key.isNullOrBlank() || otp.isNullOrBlank()) {
                null
            } else {
                OtpV5HurdleInfo(
                    key = otpHurdleResponse.key,
                    token = HurdleInterceptor.requestDataMap[OTP_TOKEN]!! as String,
                    otpReferenceId = deviceId,
                    otp = otp!!,
                    isOtpAutoRead = false
                )
            }
        } catch (e: Throwable) {
            // Any Throwable while reading the device id or request map is logged with its message
            // and turned into null.
            logEvent(OTP_HURDLE_INFO_CREATE_FAILED, hashMapOf("exception" to e.message))
            return null
        }
    }

    fun onPinChanged(pin: String?) {
        // A null pin fails the length check, as does any pin not exactly five characters long.
        if (pin?.length == PIN_LENGTH) {
            otp = pin
            shouldDisableSubmit.value = false
        } else {
            shouldDisableSubmit.value = true
        }
    }

    fun onResendOtpClicked() {
        // The prefix increment makes the logged count start at 1 for the first resend.
        logEvent(RESEND_OTP_CLICK, hashMapOf("OTP_RESEND_COUNT" to ++retryAttempts))
        resendOtpFromSentinel()
        startTimer()
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        this.appContext = null
    }

    fun onOtpSubmitted() {
        if (shouldSubmitOtp) {
            onHurdleSubmitted()
        }
    }

    private fun resendOtpFromSentinel() {
        TaskManager.taskIO.launch {
            // Both the instance id and the phone number must be present in the intercepted request
            // data; otherwise no resend is requested and nothing is logged.
            val xInstanceId = HurdleInterceptor.requestDataMap[X_INSTANCE_ID] as String? ?: return@launch
            HurdleInterceptor.requestDataMap[PHONE_NUMBER_KEY] as String? ?: return@launch
            val responseV3 = hurdleRepository.requestMultiOtp(xInstanceId)
            when (responseV3.status) {
                Status.SUCCESS -> {
                    logEvent("OTP_HURDLE_RESEND_SUCCESS")
                }
                else -> {
                    // Any status other than SUCCESS ends the hurdle, because the user has no valid
                    // OTP to enter.
                    onHurdleCancelled()
                    logEvent("OTP_HURDLE_RESEND_FAILURE")
                }
            }
        }
    }

    fun logEvent(eventName: String, map: HashMap<String, Any?> = HashMap()) {
        KernelAnalytics.logEvent(eventName, map)
    }

    companion object {
        private const val PIN_LENGTH = 5
        private const val X_INSTANCE_ID = "X-Instance-Id"
        private const val PHONE_NUMBER_KEY = "PHONE_NUMBER"
        private const val OTP_TOKEN = "OTP_TOKEN"
        private const val OTP_HURDLE_INFO_CREATE_FAILED = "CREATE_OTP_HURDLE_INFO_FAILED"
        private const val RESEND_OTP_CLICK = "OTP_RESEND_CLICK"
        /**
         * Countdown length in milliseconds, which is 60 seconds ticking once per second.
         */
        private const val TIME_REMAINING = 60000L
        private const val TIME_REMAINING_COUNTDOWN_INTERVAL_IN_MILLIS = 1000L
    }
}
