/*
 * Builds a bottom sheet dialog whose content is inflated through data binding and bound to the
 * given submit loader; the caller shows and dismisses it.
 */
package com.valdano.base.section.view.dialog

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.base.section.R
import com.valdano.base.section.databinding.NcBottomSheetBlockerBinding
import com.valdano.base.section.model.BaseSubmitLoader

object BottomSheetBlockerDialog {

    fun create(context: Context, submitLoader: BaseSubmitLoader): BottomSheetDialog {

        val dialog = BottomSheetDialog(context, R.style.TranslucentBottomSheetDialog)
        val binding = DataBindingUtil.inflate<NcBottomSheetBlockerBinding>(
            LayoutInflater.from(context),
            R.layout.nc_bottom_sheet_blocker,
            null,
            false
        )
        binding.setData(submitLoader)
        dialog.setContentView(binding.root)
        // Not cancelable, so back presses and outside taps cannot dismiss it; it stays up until
        // code dismisses it.
        dialog.setCancelable(false)

        return dialog
    }

}
