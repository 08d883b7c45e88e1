/*
 * Builds a non-cancellable bottom-sheet loader dialog whose layout is bound to a SubmitLoaderV2,
 * adding an asset view only when the loader carries asset details; the caller shows and dismisses
 * it.
 */
package com.valdano.pv.core.ui.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.pv.R
import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.core.model.loader.SubmitLoaderV2
import com.valdano.pv.databinding.LottieSubmitLoaderBinding

object BottomSheetV2SubmitLoaderDialog {

    fun create(context: Context, submitLoader: SubmitLoaderV2): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.TranslucentBottomSheetDialog)

        val binding: LottieSubmitLoaderBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.lottie_submit_loader, null, false
        )

        binding.setData(submitLoader)

        // When assetDetail is null, assetView is left as inflated and no URL is loaded.
        submitLoader.assetDetail?.let {
            val assetViewHelper = AssetViewHelper(context)
            assetViewHelper.createViewAndLoadUrl(binding.assetView, it, binding.titleTV)
        }

        dialog.setContentView(binding.root)
        // Back presses and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false)

        return dialog
    }
}
