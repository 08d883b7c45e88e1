/*
 * Hosts a camera preview for taking one image, while a view model does the capture work. Setup
 * reads capture details and optional resource overrides from the launching intent, or from saved
 * state after recreation, then passes the camera settings to the view model before wiring
 * observers, UI and back handling. The view model shows errors as toasts and ends the screen
 * through finishWithResult, which returns a result code and analytics data to the caller.
 */
package com.valdano.pv.core.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.valdano.pv.R
import com.valdano.pv.core.model.AnalyticsData
import com.valdano.pv.core.model.CaptureImageDetails
import com.valdano.pv.core.model.CaptureMediaResourceDetail
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel
import com.valdano.pv.databinding.PhonepeVerifiedImageCaptureActivityBinding

class ImageCaptureActivity :
    AppCompatActivity() {
    private lateinit var binding: PhonepeVerifiedImageCaptureActivityBinding
    /**
     * Either may stay null if its extra is missing or of another type; the view model then gets
     * nulls for every camera setting.
     */
    private var data: CaptureImageDetails? = null
    private var resourceDetails: CaptureMediaResourceDetail? = null
    /**
     * Created on first access and scoped to this activity, so it outlives configuration changes.
     */
    private val imageCaptureVM: ImageCaptureViewModel by lazy {
        ViewModelProvider(this)[ImageCaptureViewModel::class.java]
    }

    companion object {
        /**
         * The keys must match those read in initDependencies and written in onSaveInstanceState; a
         * null resourceDetail is stored as a null extra.
         */
        fun getIntentForImageCaptureWithPath(
            context: Context,
            captureImageDetails: CaptureImageDetails,
            resourceDetail: CaptureMediaResourceDetail? = null
        ): Intent {
            return Intent(context, ImageCaptureActivity::class.java).apply {
                putExtra("capture_image_details", captureImageDetails)
                putExtra("resource_details", resourceDetail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate first, because init needs binding.cameraPreview.
        binding = DataBindingUtil.setContentView(this, R.layout.phonepe_verified_image_capture_activity)
        // Must run before init, which reads its settings from data.
        initDependencies(savedInstanceState)
        imageCaptureVM.init(
            this,
            this,
            binding.cameraPreview,
            data?.cameraType,
            data?.cameraImageAbsolutePath,
            data?.imageResolution,
            data?.captureMode
        )
        setupObservers()
        initUI()
        setBackPressListener()
    }

    private fun initDependencies(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the intent once the activity has been recreated.
        when {
            savedInstanceState != null -> {
                initSavedInstanceStateData(savedInstanceState)
            }

            else -> {
                // From API 33 the type-checked getter is used; older versions cast with as?, so a
                // value of the wrong type becomes null instead of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data = intent.getSerializableExtra(
                        "capture_image_details",
                        CaptureImageDetails::class.java
                    )
                    resourceDetails =
                        intent.getSerializableExtra(
                            "resource_details",
                            CaptureMediaResourceDetail::class.java
                        )
                } else {
                    data = intent.getSerializableExtra("capture_image_details") as? CaptureImageDetails
                    resourceDetails =
                        intent.getSerializableExtra("resource_details") as? CaptureMediaResourceDetail
                }
            }
        }
    }

    private fun initSavedInstanceStateData(savedInstanceState: Bundle) {
        // Same version split as the intent path in initDependencies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data =
                savedInstanceState.getSerializable(
                    "capture_image_details",
                    CaptureImageDetails::class.java
                )
            resourceDetails =
                savedInstanceState.getSerializable(
                    "resource_details",
                    CaptureMediaResourceDetail::class.java
                )
        } else {
            data = savedInstanceState.getSerializable("capture_image_details") as? CaptureImageDetails
            resourceDetails =
                savedInstanceState.getSerializable("resource_details") as? CaptureMediaResourceDetail
        }
    }

    private fun setBackPressListener() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    imageCaptureVM.onBackButtonPressed()
                }
            }
        )
    }

    private fun initUI() {
        binding.imageCaptureVM = imageCaptureVM
        binding.documentLabel = data?.cameraLabel
        // Each override is optional, and a null field keeps the layout's own drawable or text. The
        // drawable fields go through toInt and are used as resource ids.
        resourceDetails?.let { resourceDetails->
            resourceDetails.captureMediaButton?.let { drawable ->
                binding.captureBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        drawable.toInt()
                    )
                )}
            resourceDetails.captureMediaBackButton?.let { drawable ->
                binding.backBtn.setImageDrawable(ContextCompat.getDrawable(
                    this,
                    drawable.toInt()
                ))
            }
            resourceDetails.captureMediaBackground?.let { drawable ->
                binding.faceOutlineView.setImageDrawable(ContextCompat.getDrawable(
                    this,
                    drawable.toInt()
                ))
            }
            resourceDetails.captureMediaText?.let { text ->
                binding.recordTxt.text = text
            }

        }
    }

    private fun setupObservers() {
        // Both observers follow this activity's lifecycle, so updates arrive only while it is at
        // least started.
        imageCaptureVM.showError.observe(this, ::showError)
        imageCaptureVM.finishWithResult.observe(this, ::finishWithResult)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only non-null values are saved; a missing key reads back as null after recreation.
        data?.let {
            outState.putSerializable("capture_image_details", it)
        }
        resourceDetails?.let {
            outState.putSerializable("resource_details", it)
        }
        super.onSaveInstanceState(outState)
    }

    private fun showError(errorMessage: String?) {
        // A null message falls back to a generic camera setup failure text.
        val message = errorMessage ?: applicationContext.getString(R.string.camera_setup_failed)
        this.showToast(message, Toast.LENGTH_LONG)
    }

    private fun finishWithResult(result: Pair<Int, AnalyticsData?>) {
        val intent = Intent()
        // The analytics data is attached under this key whatever the result code is, and it may be
        // null.
        intent.putExtra("CAPTURE_FAILURE", result.second)
        setResult(result.first, intent)
        finish()
    }
}
