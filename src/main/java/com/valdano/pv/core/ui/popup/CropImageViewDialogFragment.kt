/*
 * Shows a full-screen, transparent dialog hosting a CropImageView and reports the outcome through
 * ShadowMediaFetchCallback. onCreateView switches the view to rectangular cropping, and
 * onViewCreated registers the listener before giving it the image. A non-null cropped bitmap is
 * reported as success. A null bitmap, the view's cancel action or cancelling the dialog is
 * reported as failure. The image and callback come through the constructor rather than the
 * arguments Bundle.
 */
package com.valdano.pv.core.ui.popup

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import android.content.DialogInterface
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.valdano.base.section.model.contracts.ShadowMediaFetchCallback
import com.valdano.pv.R
import com.valdano.pv.core.ui.customviews.CropImageView
import com.valdano.pv.databinding.FragmentCropImageViewDialogBinding

/**
 * CropImageViewDialogFragment.
 * @property uri uri of image
 * @property imagePath fetched image path, Can be null.
 * @property isEditable Flag to enable disable editing
 * @constructor CropImageViewDialogFragment
 */
internal class CropImageViewDialogFragment(
    private var uri: Uri?,
    private var imagePath: String?,
    private val isEditable: Boolean,
    private val mediaFetchCallback: ShadowMediaFetchCallback
) : DialogFragment() {

    private lateinit var binding: FragmentCropImageViewDialogBinding

    /**
     * Window settings are applied in onStart, once the dialog's window exists; full size plus a
     * transparent background lets the layout fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_crop_image_view_dialog,
            container,
            false
        )
        binding.shadowCropImageView.enableRectangularCrop()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before setImageAndPath so any callback the view raises while loading already
        // has a receiver.
        binding.shadowCropImageView.setListener(object : CropImageView.ActionListener {
            override fun handleCroppedImage(bitmap: Bitmap?) {
                if (bitmap != null)
                    mediaFetchCallback.onImageFetchSuccess(bitmap)
                else mediaFetchCallback.onMediaFetchFailed()
                // Closing with dismiss() does not run onCancel, so a result is not followed by an
                // extra failure report.
                dismiss()
            }

            override fun handleCancelAction() {
                mediaFetchCallback.onMediaFetchFailed()
                dismiss()
            }
        })
        binding.shadowCropImageView.setImageAndPath(uri, imagePath, isEditable)

    }

    /**
     * Runs when the dialog itself is cancelled, such as by back press or an outside touch, so the
     * caller still receives a failure.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mediaFetchCallback.onMediaFetchFailed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
