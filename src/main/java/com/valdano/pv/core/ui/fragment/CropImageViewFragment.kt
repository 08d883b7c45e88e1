/*
 * Shows a crop view for the image described by CropViewMetaData. The factory stores the metadata
 * in the arguments under CROP_VIEW_META_DATA. onCreateView prefers the copy in saved state over
 * the arguments, and onSaveInstanceState writes it back under the same key so it survives
 * recreation.
 */
package com.valdano.pv.core.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdano.pv.core.model.metadata.CropViewMetaData
import com.valdano.pv.core.ui.customviews.CropImageView
import com.valdano.pv.databinding.FragmentCropImageViewBinding

class CropImageViewFragment : Fragment() {
    private lateinit var binding: FragmentCropImageViewBinding
    private var imageMeta: CropViewMetaData? = null

    /**
     * Must be set before onCreateView whenever metadata is present, or reading it there throws.
     */
    lateinit var cropViewActionListener: CropImageView.ActionListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        imageMeta = getMetaData(savedInstanceState)
        binding = FragmentCropImageViewBinding.inflate(inflater, container, false)
        // With no metadata, the crop view gets neither an image nor a listener, and the
        // uninitialised listener is never read.
        imageMeta?.let { meta ->
            binding.phonePeCropImageView.setImageAndPath(
                meta.imageUri,
                meta.imagePath,
                true,
            )
            binding.phonePeCropImageView.setListener(cropViewActionListener)
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageMeta?.let { meta ->
            outState.putParcelable("CROP_VIEW_META_DATA", meta)
        }
    }

    private fun getMetaData(savedInstanceState: Bundle?): CropViewMetaData? =
        if (savedInstanceState != null) {
            val cropMeta = savedInstanceState.getParcelable<Parcelable>("CROP_VIEW_META_DATA")
            // The type check turns a missing or wrong-typed parcelable into null instead of a cast
            // failure.
            if (cropMeta is CropViewMetaData) cropMeta else null
        } else {
            arguments?.let {
                val cropMeta = it.getParcelable<Parcelable>("CROP_VIEW_META_DATA")
                if (cropMeta is CropViewMetaData) cropMeta else null
            }
        }

    companion object {
        fun getCropImageViewFragment(cropViewMetaData: CropViewMetaData?): CropImageViewFragment {
            return CropImageViewFragment().apply {
                val bundle = Bundle()
                // A null metadata is stored as a null entry and read back as null, so the view
                // shows no image.
                bundle.putParcelable("CROP_VIEW_META_DATA", cropViewMetaData)
                arguments = bundle
            }
        }
    }
}
