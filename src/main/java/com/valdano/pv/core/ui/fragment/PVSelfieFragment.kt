/*
 * Runs a front-camera selfie screen. It gets camera permission, binds a CameraX preview and a
 * square-cropped still capture to the view lifecycle, and saves each shot as a temp JPEG that it
 * hands to SelfieViewModel, which owns the capture, recapture and submit state. The fragment
 * watches three LiveData streams from that view model (the submitting flag, action events and
 * toast events) and sends analytics names to the shared viewModel. The SelfieAction comes in the
 * arguments and is written back into the saved state. Camera setup can start from the first
 * permission check, from the permission result, or from onResume after a trip to settings, and
 * cameraInitialized lets binding happen once.
 */
package com.valdano.pv.core.ui.fragment

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.model.action.SelfieAction
import com.valdano.pv.core.model.uiComponents.toSize
import com.valdano.pv.core.permission.MPermissionDialog
import com.valdano.pv.core.permission.MPermissionDialogImp
import com.valdano.pv.core.util.hasPermission
import com.valdano.pv.core.util.isFragmentLive
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.viewmodel.SelfieViewModel
import com.valdano.pv.core.viewmodel.SelfieViewModel.ToastEvent
import com.valdano.pv.core.workflow.PVSubmitLoaderFactory
import com.valdano.pv.databinding.FragmentPvSelfieBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import obsavex.util.NCUtils
import obsavex.util.Util

@AndroidEntryPoint
class PVSelfieFragment : Hilt_PVSelfieFragment() {

    private lateinit var binding: FragmentPvSelfieBinding
    /**
     * ViewModelProvider(this) scopes SelfieViewModel to this fragment, so it survives
     * configuration changes but is not shared with sibling fragments.
     */
    private val selfieVM by lazy { ViewModelProvider(this).get(SelfieViewModel::class.java) }
    /**
     * Non-null only while the denial dialog is up; onResume uses this to decide whether to recheck
     * the permission.
     */
    private var cameraPermissionDialog : MPermissionDialog? = null
    private lateinit var preview : Preview
    private lateinit var camera : Camera
    private lateinit var imageCapture : ImageCapture
    /**
     * Becomes true only after bindToLifecycle succeeds; it blocks capture clicks before then and
     * stops a second binding.
     */
    private var cameraInitialized: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPvSelfieBinding.inflate(inflater, container, false)
        binding.setSelfieVM(selfieVM)
        binding.lifecycleOwner = viewLifecycleOwner
        activityListener.updateToolbarVisibility(false)

        // savedInstanceState comes before arguments so a recreated fragment keeps its action;
        // selfieVM.init must run before setupUi, which reads selfieVM.action.
        val action = (savedInstanceState ?: arguments)?.getSerializable("KEY_SELFIE_ACTION") as SelfieAction
        val pvAnalyticsContract = getPhonePeBaseActivity().pvDependencies.pvAnalyticsContract
        selfieVM.init(action, viewModel.pvMetaData, pvAnalyticsContract)

        setupUi()
        checkPermissionAndSetupCamera()
        logScreenLoadEvent()
        return binding.root
    }

    private fun setupUi() {
        // Back button
        binding.closeBtn.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.captureBtn.setOnClickListener {
            // imageCapture is lateinit and is set only in setupCamera(cameraProvider), so a click
            // before binding would throw; such clicks are ignored.
            if(!cameraInitialized){
                return@setOnClickListener
            }
            capture()
            viewModel.sendEvent("PV_SELFIE_CAPTURE_CLICK", null)
        }

        binding.recaptureBtn.setOnClickListener {
            selfieVM.onRecapture()
            viewModel.sendEvent("PV_SELFIE_RECAPTURE_CLICK", null)
        }

        // The note style is optional, and the card colour changes only when the style names a
        // background.
        selfieVM.action.note?.labelStyle?.let { style ->
            style.backgroundColor?.let {
                binding.noteCard.setCardBackgroundColor(NCUtils.getColorFromEnum(it, requireContext()))
            }
            Util.applyStyle(binding.noteTV, style)

        }

        binding.submitBtn.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() {
                selfieVM.onSubmit()
            }
        })

        // Observing with viewLifecycleOwner detaches these handlers when the view is destroyed,
        // even if the fragment lives on.
        selfieVM.isSubmitting.observe(viewLifecycleOwner, ::handleSubmit)
        selfieVM.actionEvent.observe(viewLifecycleOwner, ::handleActionEvent)
        selfieVM.toastEvent.observe(viewLifecycleOwner, ::handleToastEvent)
    }

    private fun checkPermissionAndSetupCamera() {
        val context = requireContext()
        val hasCameraPermission = context.hasPermission(Manifest.permission.CAMERA)
        if (hasCameraPermission) {
            setupCamera()
        }
        else {
            // The launcher is created in a property initializer, during construction, because
            // registerForActivityResult must be called before the fragment is created.
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    // Handling camera permission
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::handlePermissionResult)

    private fun handlePermissionResult(isGranted : Boolean) {
        // Any earlier dialog is closed first, so a repeated denial replaces it instead of stacking
        // a second one.
        dismissCameraPermissionDialog()
        if(isGranted) {
            setupCamera()
        }
        else {
            cameraPermissionDialog = MPermissionDialogImp(
                activity, object : MPermissionDialog.PermissionDialogListener {
                    override fun requestPermission() {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            ).apply {
                setCancelable(false)
            }
            // After a denial, false usually means the user chose not to be asked again, so the
            // button points to settings; true keeps an in-app "allow" button that relaunches the
            // request.
            val isRationaleVisible = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.CAMERA
            )
            val allowPermissionString = getString(if (isRationaleVisible) R.string.allow_permission else R.string.go_to_settings)
            cameraPermissionDialog?.show(
                getString(R.string.selfie_camera_permission_denied), allowPermissionString, isRationaleVisible, false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // After the user returns from settings the permission may now be granted; this recheck
        // runs only while the denial dialog is showing.
        if (cameraPermissionDialog != null) {
            dismissDialogIfGrantedAndSetupCamera()
        }
    }

    private fun dismissDialogIfGrantedAndSetupCamera() {
        val context = requireContext()
        val hasCameraPermission = context.hasPermission(Manifest.permission.CAMERA)

        if(hasCameraPermission) {
            dismissCameraPermissionDialog()
            setupCamera()
        }
    }

    private fun dismissCameraPermissionDialog() {
        // The reference is cleared only when the dialog is actually dismissed, so onResume keeps
        // rechecking until then.
        if (cameraPermissionDialog != null && isFragmentLive()) {
            cameraPermissionDialog?.dismiss()
            cameraPermissionDialog = null
        }
    }

    // Camera Setup and Image Capture
    private fun setupCamera() {
        // The granted event is sent on every path that reaches here, including repeat calls that
        // return early below.
        logCameraPermissionGranted()
        if (cameraInitialized) {
            return
        }
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor, where CameraX binding is done, and get() does
        // not block because the future has completed by then.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
            setupCamera(cameraProvider)
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun setupCamera(cameraProvider: ProcessCameraProvider) {
        preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.cameraPreviewView.surfaceProvider)
        binding.cameraPreviewView.scaleType = PreviewView.ScaleType.FILL_CENTER
        // With no imageResolution in the action, a 1080x1080 target is used.
        val size = selfieVM.action.imageResolution?.toSize() ?: Size(1080, 1080 )
        // Any captureMode other than the exact string "MAXIMIZE_QUALITY", null included, picks the
        // low-latency mode.
        val captureMode = if(selfieVM.action.captureMode == "MAXIMIZE_QUALITY") ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
        else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(captureMode)
            .setTargetResolution(size)
            .build()
        // A target resolution is only a request, so the 1:1 crop keeps saved images square even if
        // the sensor gives, say, 1440x1080 (cropped to 1080x1080).
        imageCapture.setCropAspectRatio(Rational(1, 1))

        val appropriateSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
        // With no front lens the flag stays false, so the capture button does nothing and a toast
        // explains why.
        if (cameraProvider.hasCamera(appropriateSelector))  {
            // Binding to viewLifecycleOwner releases the camera when the view is destroyed.
            camera = cameraProvider.bindToLifecycle(viewLifecycleOwner, appropriateSelector, preview, imageCapture)
            cameraInitialized = true
        }
        else {
            Toast.makeText(requireContext(), "Front Camera not available", Toast.LENGTH_SHORT).show()
            logFrontCameraUnavailableEvent()
        }
    }

    private fun capture() {
        // Each capture makes a new uniquely named file in the app cache directory.
        val imageFile = File.createTempFile("pv_selfie", ".jpg", requireContext().cacheDir)
        // The view model is told about the shot before it is taken and builds the output options
        // for this file.
        val outputFileOptions : ImageCapture.OutputFileOptions = selfieVM.prepareForCapture(imageFile)
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // Callbacks run on the main executor, so the preview image can be set directly
                // here.
                binding.capturedSelfieView.setImageURI(Uri.fromFile(imageFile))
                selfieVM.onCaptureSuccess(imageFile)
                logCaptureSuccessEvent()
            }
            override fun onError(exception: ImageCaptureException) {
                logCaptureFailureEvent(exception)
                selfieVM.onCaptureError()
            }
        })
    }

    // Analytics Logging
    private fun logScreenLoadEvent() {
        val map = hashMapOf<String, Any>("hasCameraPermission" to (requireContext().hasPermission(Manifest.permission.CAMERA)))
        viewModel.sendEvent("PV_SELFIE_SCREEN_LOAD", map)
    }

    private fun logCameraPermissionGranted() {
        viewModel.sendEvent("PV_CAMERA_PERMISSION_GRANTED", null)
    }

    private fun logCaptureSuccessEvent() {
        viewModel.sendEvent("PV_SELFIE_CAPTURE_SUCCESS", null)
    }

    private fun logCaptureFailureEvent(exception : Exception) {
        // The whole stack trace is sent as the error message, not just the exception message.
        viewModel.sendEvent("PV_SELFIE_CAPTURE_FAILED", hashMapOf("ERROR_MESSAGE" to exception.stackTraceToString()))
    }

    private fun logFrontCameraUnavailableEvent() {
        viewModel.sendEvent("PV_SELFIE_FRONT_CAMERA_UNAVAILABLE", null)
    }

    private fun handleSubmit(isSubmitting: Boolean) {
        val submitLoader = submitLoader
        // A loader from the factory shows the progress when one exists; otherwise the submit
        // button's own progress state is used.
        submitLoader?.apply {
            if (isSubmitting) {
                show()
            } else {
                dismiss()
            }
        } ?: run {
            binding.submitBtn.inProgress = isSubmitting
        }
    }

    private fun handleActionEvent(action: BaseSectionAction) {
        // The selfie screen is popped first, then the action is passed to the shared viewModel to
        // handle.
        parentFragmentManager.popBackStack()
        viewModel.handleAction(action)
    }

    private fun handleToastEvent(event: ToastEvent?) {
        // A null event returns early. The action's texts override the default submit and upload
        // failure messages, while a capture failure always uses the local string.
        val message = when (event ?: return) {
            ToastEvent.SUBMIT_FAILED -> selfieVM.action.submitFailureText ?: getString(R.string.something_went_wrong)
            ToastEvent.UPLOAD_FAILED -> selfieVM.action.uploadFailureText ?: getString(R.string.selfie_upload_failed)
            ToastEvent.CAPTURE_FAILED -> getString(R.string.selfie_capture_failed)
        }
        context?.showToast(message, Toast.LENGTH_SHORT)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This keeps the action so onCreateView can restore it from savedInstanceState.
        outState.putSerializable("KEY_SELFIE_ACTION", selfieVM.action)
        super.onSaveInstanceState(outState)
    }
    /**
     * The loader is built lazily on first use, after selfieVM.init has set the action; an external
     * loader factory is preferred over PVSubmitLoaderFactory.
     */
    private val submitLoader by lazy {
        (viewModel.pvDependencies.externalSectionSubmitLoaderFactory ?: PVSubmitLoaderFactory(requireContext()))
            .let { fact -> fact.getSubmitLoader(selfieVM.action.submitLoader) }
    }

    override fun onDestroy() {
        // Undoes the toolbar hiding from onCreateView; cleanup happens when the fragment is
        // destroyed, not just its view.
        activityListener.updateToolbarVisibility(true)
        selfieVM.cleanUp()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Puts the action under the same key that onCreateView and onSaveInstanceState use.
         */
        fun newInstance(action: SelfieAction): PVSelfieFragment {
            return PVSelfieFragment().apply {
                arguments = bundleOf("KEY_SELFIE_ACTION" to action)
            }
        }
    }
}
