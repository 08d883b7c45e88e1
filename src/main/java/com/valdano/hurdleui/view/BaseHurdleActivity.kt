/*
 * Hosts hurdle dialogs by reading a BaseHurdleResponse from the launching intent, passing it to
 * the view model, and then letting the hurdle call back through the visitor methods to choose a
 * screen. OTP and acknowledgement hurdles each show a dialog fragment, reusing one already
 * attached under the same tag. If the intent lacks the extra, the activity finishes at once, and
 * each call to finish also notifies the view model.
 */
package com.valdano.hurdleui.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.valdano.hurdle.contracts.IHurdleVisitor
import com.valdano.hurdle.model.AcknowledgementHurdleResponse
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.HurdleViewInputParams
import com.valdano.hurdle.model.OtpHurdleResponse
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BaseHurdleActivity : Hilt_BaseHurdleActivity(), IHurdleVisitor {


    /**
     * Set in onCreate before visit, and cast by each callback to the concrete response type of its
     * hurdle.
     */
    private lateinit var hurdle: BaseHurdleResponse
    /**
     * The intent may omit this, yet the OTP and acknowledgement callbacks assert it is non-null.
     */
    private var instanceId: String? = null
    private val viewModel by viewModels<HurdleActivityViewModel>()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Lock to portrait on every API level except 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val tmpHurdle = intent.getSerializableExtra("hurdleResponse") as? BaseHurdleResponse
        if (tmpHurdle == null) {
            finish()
            return
        }
        hurdle = tmpHurdle
        instanceId = intent.getStringExtra("instanceId")
        viewModel.initialise(hurdle)
        hurdle.visit(this)
    }

    override val phoneNumber: String
        get() = ""


    override val isExistingUser get() = true

    override fun otpHurdle(hurdleInputViewParams: HurdleViewInputParams) {
        var otpHurdleFragment = getDialog<OtpHurdleFragment>("OtpHurdleFragment")
        otpHurdleFragment = otpHurdleFragment ?: OtpHurdleFragment.newInstance(
            hurdle as OtpHurdleResponse, instanceId!!
        )
        // Showing after state is saved would throw IllegalStateException. The isAdded check stops
        // a restored or already showing dialog from being shown twice.
        if(!otpHurdleFragment.isAdded && !supportFragmentManager.isStateSaved) {
            otpHurdleFragment.show(supportFragmentManager,"OtpHurdleFragment")
        }
    }

    override fun acknowledgementHurdle(hurdleInputViewParams: HurdleViewInputParams) {
        var ackHurdleFragment = getDialog<AckHurdleFragment>("AckHurdleFragment")
        ackHurdleFragment =
            ackHurdleFragment ?: AckHurdleFragment.newInstance(hurdle as AcknowledgementHurdleResponse,
                instanceId!!)
        if (!ackHurdleFragment.isAdded && !supportFragmentManager.isStateSaved) {
            ackHurdleFragment.show(supportFragmentManager, "AckHurdleFragment")
        }
    }

    override fun pinHurdle(hurdleInputViewParams: HurdleViewInputParams) {
    }


    /**
     * The view model is notified on every finish, including the early exit when the extra is
     * missing.
     */
    override fun finish() {
        super.finish()
        viewModel.onActivityFinish()
    }

    companion object
}
