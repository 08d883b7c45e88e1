/*
 * Presents an OTP entry bottom sheet for an OTPHurdleActionV2 and drives it through
 * OTPHurdleBottomSheetVM. Each show() call builds a new view model, dialog and data-binding
 * layout, so the lateinit fields are usable only after show() has run. Typed digits go to
 * vm.onOtpChange. An auto-read code is put into the OTP view and verified at once when
 * action.autoVerify is set. A successful verify closes the sheet and passes its result to
 * sectionViewModel.handleAction. Every dismissal removes the keyboard observer and calls
 * vm.dismiss.
 */
package com.valdano.pv.core.ui.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.model.actions.OTPHurdleActionV2
import com.valdano.base.section.repository.ISectionRepository
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.helper.otp.autoread.OtpCallback
import com.valdano.pv.core.helper.otp.view.PinListener
import com.valdano.pv.core.viewmodel.OTPHurdleBottomSheetVM
import com.valdano.pv.databinding.OtpHurdleBottomsheetBinding

class OTPHurdleBottomSheet(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val sectionViewModel: SectionViewModel,
    private val pvCoreRepository: ISectionRepository
) {
    private lateinit var binding: OtpHurdleBottomsheetBinding

    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var vm: OTPHurdleBottomSheetVM

    fun show(action: OTPHurdleActionV2) {
        vm = OTPHurdleBottomSheetVM(
            action = action,
            sectionViewModel = sectionViewModel,
            pvCoreRepository = pvCoreRepository
        )

        bottomSheet = BottomSheetDialog(
            context,
            R.style.InputBottomSheetDialog
        )
        // Inside apply, behavior, setContentView, setCancelable and show resolve to the dialog.
        // The binding field and the init functions resolve to the outer class.
        bottomSheet.apply {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.otp_hurdle_bottomsheet,
                null,
                false
            )
            binding.lifecycleOwner = lifecycleOwner
            binding.setAction(action)
            binding.setVm(vm)
            // These must follow the inflate because both read binding, and initListeners also
            // needs bottomSheet, which was assigned above.
            initButtons()
            initListeners(action)
            // Opens the sheet fully rather than at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            setContentView(binding.root)
            // With cancelable false, back and outside taps do nothing, but the cancel button still
            // closes the sheet through dismiss().
            setCancelable(action.cancelable)
            show()
            // The view model starts only after the sheet is on screen and all listeners are wired.
            vm.init()
        }
    }

    private fun initButtons() {
        binding.cancel.setOnClickListener {
            bottomSheet.dismiss()
        }
        binding.verifyBtn.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() {
                // The keyboard is hidden before verifying, and the click event is logged after the
                // verify request has been made.
                binding.otpView.hideKeyboard()
                verifyOtp()

                vm.logEvent("PV_OTP_HURDLE_VERIFY_CLICK")
            }
        })
        binding.resendOtpBtn.setOnClickListener {
            vm.resendOtp()

            vm.logEvent("PV_OTP_HURDLE_RESEND_CLICK")
        }
    }

    private fun initListeners(action: OTPHurdleActionV2) {
        // The observer is tied to lifecycleOwner and is removed when this dialog is dismissed.
        val keyboardObserver = Observer<Any?> {
            // The emitted value is ignored; each emission only moves focus to the OTP view.
            binding.otpView.requestFocus()
        }
        vm.showKeyboard.observe(lifecycleOwner, keyboardObserver)

        binding.otpView.setPinListener(object : PinListener {
            override fun onPinChanged(pin: String?) {
                // Any edit clears a stale error, and a null pin is passed on as an empty string.
                vm.errorText.value = null
                vm.onOtpChange(pin ?: "")
            }

            override fun onPressEnter() {
                binding.otpView.hideKeyboard()
            }
        })

        // This runs for the cancel button, a successful verify, and back or outside taps when
        // cancelable.
        bottomSheet.setOnDismissListener {
            vm.showKeyboard.removeObserver(keyboardObserver)
            vm.dismiss()
        }

        val otpCallback = object : OtpCallback {
            override fun onOtpReceived(otp: String) {
                binding.otpView.setPin(otp)
                // Without autoVerify, the filled-in code still waits for a tap on the verify
                // button.
                if (action.autoVerify) {
                    verifyOtp()
                }
            }

            // Auto-read failures are only forwarded as analytics, with the event name and map
            // unchanged.
            override fun onError(event: String, hashMap: HashMap<String, Any>) {
                sectionViewModel.sendAnalyticsEvents(
                    event,
                    hashMap
                )
            }
        }
        // Auto-read is started last, once the dismiss cleanup is already registered.
        vm.initOtpAutoRead(context, otpCallback)
    }

    /**
     * Shared by the verify button and the auto-verify path. The sheet is dismissed before the
     * result reaches sectionViewModel.handleAction.
     */
    private fun verifyOtp() {
        vm.verifyOtp(
            onVerified = {
                bottomSheet.dismiss()
                sectionViewModel.handleAction(
                    it,
                    null
                )
            }
        )
    }
}
