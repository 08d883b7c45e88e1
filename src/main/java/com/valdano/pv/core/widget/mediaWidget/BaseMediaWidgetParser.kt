/*
 * Runs a media widget that captures and uploads photos. It binds the view model's component data,
 * builds an upload manager and asks for permissions; only once they are granted does it create a
 * private output file and start a selfie camera preview. Toasts, upload results, removal requests
 * and camera errors reach the UI through LiveData observers tied to the given lifecycle owner.
 * Subclasses supply the binding, the snackbar anchor view and how the manager and captured result
 * are wired in. initWidget must run before anything reads imageCaptureVM.
 */
package com.valdano.pv.core.widget.mediaWidget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.android.material.snackbar.Snackbar
import com.valdano.pv.R
import com.valdano.pv.core.helper.camera.CameraConstants.CameraType
import com.valdano.pv.core.util.file.PVFileUtils
import com.valdano.pv.core.util.showToast
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel
import com.valdano.pv.core.widget.popupButton.PopupData
import com.valdano.pv.databinding.NcDialogBinding
import obsavex.parser.ViewParser

abstract class BaseMediaWidgetParser<S : ViewModel, T : ViewDataBinding> :
    ViewParser<S, T>() {

    /**
     * Reading this before initWidget throws. Each initWidget call replaces it with a fresh
     * instance.
     */
    lateinit var imageCaptureVM: ImageCaptureViewModel

    fun initWidget(
        context: Context,
        vm: MediaWidgetVM,
        lifecycleOwner: LifecycleOwner,
        cameraPreview: PreviewView,
    ) {
        imageCaptureVM = ImageCaptureViewModel()

        val componentData = vm.sectionComponentData
        // Any other component data type leaves the widget unbound: there is no manager, no
        // permission request and no camera.
        if (componentData is MediaWidgetComponentData) {
            initBindings(lifecycleOwner, componentData, vm)
            initMediaUploadManager(vm, componentData, context, lifecycleOwner, cameraPreview)
        }
    }

    private fun initMediaUploadManager(
        vm: MediaWidgetVM,
        componentData: MediaWidgetComponentData,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        cameraPreview: PreviewView,
    ) {
        val mediaUploadManager =
            MediaUploadManager(
                componentData,
                componentData.actionHandler,
                context,
                1
            )
        // The subclass receives the manager before the permission check, so it holds the manager
        // even when permissions are denied.
        setMediaUploadManager(mediaUploadManager, vm)

        // On denial setupCamera never runs, so the camera-error, captured-result and removeMedia
        // observers are never registered.
        mediaUploadManager.checkPermissionsAndCaptureMediaV2(
            componentData.permissionDenied
        ) { permissionsGranted ->
            if (permissionsGranted) {
                setupCamera(context, lifecycleOwner, vm, mediaUploadManager, cameraPreview)
            }
        }

        mediaUploadManager.toastMessage.observe(lifecycleOwner) {
            context.showToast(it, Toast.LENGTH_SHORT)
        }
        // The pair's first value becomes the uploaded document id and its second value the upload
        // field data.
        mediaUploadManager.mediaUploadFieldData.observe(lifecycleOwner) { pair ->
            vm.setUploadedDocumentId(pair.first)
            vm.setMediaUploadFieldData(pair.second)
        }
    }

    private fun setupCamera(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        vm: MediaWidgetVM,
        mediaUploadManager: MediaUploadManager,
        cameraPreview: PreviewView,
    ) {
        setupObservers(lifecycleOwner, context, vm, mediaUploadManager)
        val currentEpochTime = System.currentTimeMillis().toString()
        // The private output file is named from the current epoch milliseconds.
        val takenPhoto = PVFileUtils.getOutputMediaFileInPrivateDirectory(
            1, currentEpochTime, context
        )
        // When no file comes back, cameraImageUri and imagePath keep their old values and the
        // camera is not initialised, but bindImageCaptureVM still runs.
        if (takenPhoto != null) {
            // The authority is the package name plus ".fileprovider", for example
            // "com.valdano.pv.fileprovider". It must match a FileProvider declared for that
            // authority, or getUriForFile throws.
            vm.cameraImageUri =
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", takenPhoto)
            vm.imagePath = takenPhoto.absolutePath
            imageCaptureVM.init(context, lifecycleOwner, cameraPreview, CameraType.SELFIE_CAMERA, vm.imagePath)
        }
        bindImageCaptureVM()
    }

    private fun setupObservers(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        vm: MediaWidgetVM,
        mediaUploadManager: MediaUploadManager,
    ) {
        imageCaptureVM.showError.observe(lifecycleOwner) {
            // The error snackbar is anchored to the subclass's view.
            showError(view, it, context)
        }
        observeCapturedResult(mediaUploadManager, vm, lifecycleOwner)
        vm.removeMedia.observe(lifecycleOwner) { selectedDocId ->
            mediaUploadManager.onDeleteMediaClicked(selectedDocId)
        }
    }

    private fun showError(view: View, errorMessage: String?, context: Context) {
        // A null message shows the generic camera-setup text with the error colour.
        val signalMessage = errorMessage ?: context.getString(R.string.camera_setup_failed)
        val isError = true
        showSignal(view, signalMessage, context, isError)
    }

    private fun showSignal(
        anchorView: View,
        signalMessage: String,
        context: Context,
        isError: Boolean,
    ) {
        // The message is shown for Snackbar.LENGTH_SHORT.
        val snackbar = Snackbar.make(anchorView, signalMessage, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        // When isError is true the background uses colorTextError, otherwise green_profit.
        snackbarView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                if (isError) R.color.colorTextError else R.color.green_profit
            )
        )
        snackbar.setText(signalMessage)
        snackbar.show()
    }

    fun showDialog(
        context: Context,
        vm: MediaWidgetVM,
        mediaUploadManager: MediaUploadManager
    ) {
        val dialog = Dialog(context)
        // The dialog cannot be cancelled, so only the two buttons close it.
        dialog.setCancelable(false)
        val binding = DataBindingUtil.inflate<NcDialogBinding>(
            LayoutInflater.from(context),
            R.layout.nc_dialog,
            null,
            false
        )

        val data = PopupData().apply {
            title = context.getString(R.string.confirm_photo_change)
            description = context.getString(R.string.confirm_description)
            leftButtonText = context.getString(R.string.no)
            rightButtonText = context.getString(R.string.yes)
        }

        binding.data = data
        binding.leftButton.setOnClickListener { dialog.dismiss() }
        // "Yes" closes the dialog and then deletes the document whose id vm.documentId holds at
        // the moment of the click. "No" only closes it.
        binding.rightButton.setOnClickListener {
            dialog.dismiss()
            mediaUploadManager.onDeleteMediaClicked(vm.documentId.get())
        }

        dialog.setContentView(binding.root)
        dialog.show()
    }

    /**
     * Called once per initWidget, before permissions are requested, so the subclass can keep the
     * manager.
     */
    abstract fun setMediaUploadManager(
        mediaUploadManager: MediaUploadManager,
        vm: MediaWidgetVM,
    )

    /**
     * Called after the camera setup attempt, whether or not an output file was created.
     */
    abstract fun bindImageCaptureVM()

    /**
     * Registered only after permissions are granted. The implementation decides how capture
     * results reach the manager and the view model.
     */
    abstract fun observeCapturedResult(
        mediaUploadManager: MediaUploadManager,
        vm: MediaWidgetVM,
        lifecycleOwner: LifecycleOwner,
    )

    /**
     * Runs before the upload manager exists.
     */
    abstract fun initBindings(
        lifecycleOwner: LifecycleOwner,
        componentData: MediaWidgetComponentData,
        vm: MediaWidgetVM,
    )

    /**
     * The anchor for error snackbars. It must be attached to a window when a camera error arrives.
     */
    abstract val view: View
}
