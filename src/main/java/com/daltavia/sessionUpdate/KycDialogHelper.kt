/*
 * Runs a non-cancelable OTP dialog: on open it requests an OTP, keeps the returned token and
 * starts a 60-second countdown that locks resend and close. The pin view enables submit at 5
 * digits, and submitting verifies the pin with that token. On success it stores the session token,
 * runs the caller's callback and dismisses. The fields token, mPin and allowClose are written from
 * IO coroutines and read by click handlers. showDialog must run before any other method, because
 * it assigns the lateinit dialog and binding that everything else uses.
 */
package com.daltavia.sessionUpdate

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.databinding.OtpDialogPinBinding
import com.daltavia.network.core.sessionUpdate.models.response.OtpRequestResponse
import com.daltavia.sessionUpdate.models.response.VerifyOtpResponse
import com.daltavia.sessionUpdate.repository.SessionUpdateRepository
import com.daltavia.sessionUpdate.views.PinListener
import com.daltavia.ui.util.isSafeToOpenDialog
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.phonepecore.R
import com.valdano.sharedprefs.Prefs
import com.valdano.taskmanager.api.TaskManager
import com.valdano.util.SetToken
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KycDialogHelper {
    /**
     * While false, the close icon does nothing; enableInteraction sets it true when the countdown
     * ends or an OTP request fails.
     */
    private var allowClose: Boolean = false
    lateinit var binding : OtpDialogPinBinding
    var mPin : String = ""
    lateinit var dialog: Dialog
    /**
     * Holds the token from the latest successful OTP request; submitOtp sends it with the pin, so
     * a resend replaces it.
     */
    var token: String = ""
    private val TIME_REMAINING_FORMAT = "%02d:%02d"
    fun showDialog(context: Context,workflowId:String?,onDismissCallback: () -> Unit) {
        dialog = Dialog(context)
        dialog.setCancelable(false)
        binding = OtpDialogPinBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        val layoutParams = WindowManager.LayoutParams()
        dialog.window?.let { layoutParams.copyFrom(it.attributes) }
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
        // The context must be an AppCompatActivity or this cast throws; if the check fails the
        // dialog is not shown, but init still runs and requests an OTP.
        if (isSafeToOpenDialog(context as AppCompatActivity)) {
            dialog.show()
        }
        // Copies the window's current attributes and widens the dialog to full width with content
        // height.
        dialog.window?.attributes = layoutParams
        init(context,workflowId,onDismissCallback)

    }

    private fun init(context: Context, workflowId: String?, onDismissCallback: () -> Unit) {

        // Fills the prompt with the phone number stored under PHONE_NUMBER_KEY in the APP_PREF
        // preferences.
        binding.tvDescription.text =context.getString(R.string.reenter_otp,Prefs.getPrefString(context,
            SessionUpdateRepository.PHONE_NUMBER_KEY,"","APP_PREF"))

        binding.btnSubmit.setOnClickListener {
            submitOtp(context,workflowId,onDismissCallback)
        }
        binding.btnResend.setOnClickListener {
            // Disables resend at once so repeated taps cannot queue several requests;
            // enableInteraction turns it back on.
            it.isEnabled = false
            sendOtpRequest(context)
        }
        binding.ivClose.setOnClickListener {
            if (allowClose){
                dialog.dismiss()
            }
        }
        binding.pinView.setPinListener(object : PinListener {
            override fun onPressEnter() {
            }
            override fun onPinChanged(pin: String?) {
                mPin = pin.toString()
                // Submit is only allowed once all 5 digits are entered
                binding.btnSubmit?.isEnabled =  !(pin.toString().length != 5)
            }
        })
        // The first OTP is requested as soon as the listeners are set, which also starts the first
        // countdown.
        sendOtpRequest(context)
    }

    fun createTimer(timeLeftInMillis: Long) {
        val timer = object : CountDownTimer(timeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.timerTV.text = getFormattedTimeRemaining(millisUntilFinished)
            }

            override fun onFinish() {
                // When the countdown ends, resend and close are unlocked on the UI task scope.
                TaskManager.taskUI.launch {
                    enableInteraction()
                    cancel()
                }
            }

        }
        timer.start()
    }

    fun enableInteraction() {
        binding.btnResend.isEnabled = true
        allowClose= true
    }

    private fun submitOtp(context: Context, workflowId: String?,onDismissCallback: () -> Unit) {
        // Verification runs on the IO scope using the pin and token captured at the moment of
        // submission.
        TaskManager.taskIO.launch {
            val response = SessionUpdateRepository.verifyOtp(context,mPin,token,workflowId)
            if (response.isSuccess) {
                val otpResponse = try {
                    response.gson.fromJson(response.response, VerifyOtpResponse::class.java)
                }
                catch (e: Exception) {
                    response.logNetworkResponseParseError(
                        response.requestSubUrl,
                        response.response ?: "NULL RESPONSE",e)
                    null
                }
                // If parsing failed, null is passed here, yet the callback still runs and the
                // dialog is still dismissed.
                SetToken.setTokenValue(otpResponse?.data?.sessionToken)
                onDismissCallback()
                dialog.dismiss()
            } else {
                val errorResponse = try {
                    response.gson.fromJson(response.response, GenericErrorResponse::class.java)
                }
                catch (e: Exception) {
                    response.logNetworkResponseParseError(
                        response.requestSubUrl,
                        response.response ?: "NULL RESPONSE",e)
                    null
                }
                // The server's error message is shown on the main thread; the dialog stays open
                // for another try.
                withContext(Dispatchers.Main){
                    Toast.makeText(context,errorResponse?.message.toString(),Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    private fun sendOtpRequest(context: Context) {
        TaskManager.taskIO.launch {
            val response = SessionUpdateRepository.requestOtp(context)
            if (response.isSuccess) {
                val otpResponse = response.getSuccessResponse(OtpRequestResponse::class.java)
                token = otpResponse?.data?.token.toString()
                // A fresh OTP locks the close icon again until the new countdown finishes.
                allowClose = false
                withContext(TaskManager.uiContext) {
                    // The countdown is built on the UI context because it updates the timer text
                    // on every tick.
                    createTimer(60000)
                }
            } else {
                val errorResponse = try {
                    response.gson.fromJson(response.response, GenericErrorResponse::class.java)
                }
                catch (e: Exception) {
                    response.logNetworkResponseParseError(
                        response.requestSubUrl,
                        response.response ?: "NULL RESPONSE",e)
                    null
                }
                withContext(TaskManager.uiContext) {
                    Toast.makeText(context,errorResponse?.message.toString(),Toast.LENGTH_SHORT).show()
                    // After a failed request, resend and close are unlocked at once, with no
                    // countdown to wait for.
                    enableInteraction()
                }
            }
        }
    }
    /**
     * Formats milliseconds as mm:ss. For example, 60000 gives 1 minute and 60 % 60 = 0 seconds, so
     * "01:00", and 59000 gives "00:59".
     */
    fun getFormattedTimeRemaining(time: Long): String {
        return String.format(TIME_REMAINING_FORMAT,
            TimeUnit.MILLISECONDS.toMinutes(time) % 60,
            TimeUnit.MILLISECONDS.toSeconds(time) % 60)
    }
}
