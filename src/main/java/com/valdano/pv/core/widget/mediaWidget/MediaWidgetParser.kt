/*
 * Builds the camera media widget view from a data-binding layout and wires it to its view model,
 * upload manager and inherited imageCaptureVM. createView inflates the layout, hands the camera
 * preview to initWidget, applies the style and returns the styled view paired with the view model.
 * Every other member reads the binding that createView assigns.
 */
package com.valdano.pv.core.widget.mediaWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.databinding.NcMediaWidgetBinding

import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class MediaWidgetParser : BaseMediaWidgetParser<MediaWidgetVM, NcMediaWidgetBinding>() {

  /**
   * Assigned only in createView; touching any other member first throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: NcMediaWidgetBinding

  companion object {
    fun getInstance(): MediaWidgetParser = MediaWidgetParser()
  }

  override fun createView(
      context: Context,
      vm: MediaWidgetVM,
      parent: ViewGroup?,
      lifecycleOwner: LifecycleOwner,
      styleApplicator: BaseWidgetStyleApplicator<NcMediaWidgetBinding, MediaWidgetVM>
  ): Pair<View, BaseComponentVM> {
    // Inflated with no parent and not attached, so the parent argument is ignored here.
    binding = NcMediaWidgetBinding.inflate(LayoutInflater.from(context), null, false)
    initWidget(context, vm, lifecycleOwner, binding.cameraPreview)
    val view = styleApplicator.applyStyle(binding, vm)
    return Pair(view, vm)
  }

  override fun initBindings(
      lifecycleOwner: LifecycleOwner,
      componentData: MediaWidgetComponentData,
      vm: MediaWidgetVM
  ) {
    binding.vm = vm
    binding.lifecycleOwner = lifecycleOwner
    binding.data = componentData
  }

  override fun setMediaUploadManager(mediaUploadManager: MediaUploadManager, vm: MediaWidgetVM) {
    binding.mediaUploadManager = mediaUploadManager
    // The remove control opens the inherited dialog with the current view model and upload
    // manager.
    binding.removePhoto.setOnClickListener {
      showDialog(it.context, vm, mediaUploadManager)
    }
  }

  override val view: View get() = binding.root

  override fun observeCapturedResult(
      mediaUploadManager: MediaUploadManager,
      vm: MediaWidgetVM,
      lifecycleOwner: LifecycleOwner
  ) {
    // Runs on each capture result: shows the new photo, then compresses it.
    imageCaptureVM.finishWithResult.observe(lifecycleOwner) {
      binding.capturedImage.apply {
        // Clearing first makes the ImageView reload even when cameraImageUri is the same URI as
        // the previous capture.
        setImageURI(null)
        setImageURI(vm.cameraImageUri)
        visibility = View.VISIBLE
      }
      // Compression runs only when imagePath is set.
      vm.imagePath?.let { mediaUploadManager.compressPhoto(it, null) }
    }
  }

  override fun bindImageCaptureVM() {
    binding.imageCaptureVM = imageCaptureVM
  }

  override fun getType(): String = "CAMERA_WIDGET"
}
