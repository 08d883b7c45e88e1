/*
 * Builds the second-version camera media widget and connects it to image capture and photo upload.
 * createView inflates the layout and stores it in the binding field, starts the widget on the
 * camera preview, and observes capture events; every other override reads that field, so
 * createView must run before them. When "CAPTURE" arrives, imageCaptureVM takes the picture. When
 * imageCaptureVM reports a finished result, the photo is shown and handed to the upload manager
 * for compression. getInstance returns a new parser on each call, so each widget keeps its own
 * binding.
 */
package com.valdano.pv.core.widget.mediaWidget.mediaWidgetV2

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.core.widget.mediaWidget.BaseMediaWidgetParser
import com.valdano.pv.core.widget.mediaWidget.MediaUploadManager
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM
import com.valdano.pv.databinding.PvNcMediaWidgetV2Binding

import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class MediaWidgetParserV2 : BaseMediaWidgetParser<MediaWidgetVM, PvNcMediaWidgetV2Binding>() {

    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PvNcMediaWidgetV2Binding

    override fun createView(
        context: Context,
        vm: MediaWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<PvNcMediaWidgetV2Binding, MediaWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated detached, with no parent, and the parent argument is not used.
        binding = PvNcMediaWidgetV2Binding.inflate(inflater, null, false)
        val cameraPreview = binding.cameraPreview

        initWidget(context, vm, lifecycleOwner, cameraPreview)
        observeChanges(vm, lifecycleOwner, context)

        // The style applicator decides which view is returned, and it is paired with the same vm.
        val view = styleApplicator.applyStyle(binding, vm)
        return Pair(view, vm)
    }

    private fun observeChanges(vm: MediaWidgetVM, lifecycleOwner: LifecycleOwner, context: Context) {
        vm.eventType.observe(lifecycleOwner) {
            // Only the exact string "CAPTURE" starts a capture; any other event value is ignored.
            if (it == "CAPTURE") {
                imageCaptureVM.captureImage(context)
            }
        }
    }

    override fun setMediaUploadManager(
        mediaUploadManager: MediaUploadManager,
        vm: MediaWidgetVM
    ) {
        binding.mediaUploadManager = mediaUploadManager
        // Tapping remove opens the dialog with the manager passed here.
        binding.removePhoto.setOnClickListener {
            showDialog(it.context, vm, mediaUploadManager)
        }
    }

    override fun observeCapturedResult(
        mediaUploadManager: MediaUploadManager,
        vm: MediaWidgetVM,
        lifecycleOwner: LifecycleOwner
    ) {
        imageCaptureVM.finishWithResult.observe(lifecycleOwner) {
            // Clearing to null first makes the ImageView reload, because setImageURI ignores a URI
            // equal to the current one, and a new capture can reuse the same URI.
            binding.capturedImage.setImageURI(null)
            binding.capturedImage.setImageURI(vm.cameraImageUri)
            binding.capturedImage.visibility = View.VISIBLE
            // Compression runs only when imagePath is non-null.
            vm.imagePath?.let { path -> mediaUploadManager.compressPhoto(path, null) }
        }
    }

    override val view: View
        get() = binding.root

    override fun initBindings(
        lifecycleOwner: LifecycleOwner,
        componentData: MediaWidgetComponentData,
        vm: MediaWidgetVM
    ) {
        binding.vm = vm
        binding.lifecycleOwner = lifecycleOwner
        binding.data = componentData
    }

    override fun bindImageCaptureVM() {
        binding.imageCaptureVM = imageCaptureVM
    }

    override fun getType(): String = "CAMERA_WIDGET_V2"

    companion object {
        /**
         * Unlike the notification parser, this returns a fresh instance each time.
         */
        fun getInstance() = MediaWidgetParserV2()
    }
}
