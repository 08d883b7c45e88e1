/*
 * Builds a bottom sheet dialog whose theme and extras come from subclass hooks. The theme depends
 * on hasInputFields; when the dialog is shown, a layout id from getBottomStickView, unless it is
 * -1, is inflated and pinned to the bottom of the dialog's container, and the sheet's behavior, if
 * found, goes to setUpDialogBehaviour. By default every hook does nothing.
 */
package com.valdano.pv.core.legacy.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valdano.pv.R

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        return if (hasInputFields())
            R.style.BottomSheetDialogThemeWithInput
        else
            R.style.BottomSheetDialogTheme
    }

    open fun hasInputFields(): Boolean {
        return false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes theme, which resolves through getTheme above, so the input-fields style choice
        // applies to this dialog.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        // Runs on each show of the dialog; getBottomStickView is queried there, not at creation.
        bottomSheetDialog.setOnShowListener { _ ->
            // query getBottomStickView and place the view.
            if (getBottomStickView() != -1) {
                setBottomStickyView(bottomSheetDialog, getBottomStickView())
            }

            val sheetDialog = bottomSheetDialog
            val bottomSheet =
                sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
            behavior?.let { bottomSheetBehavior ->
                setUpDialogBehaviour(
                    bottomSheetDialog,
                    bottomSheetBehavior
                )
            }
        }

        return bottomSheetDialog
    }

    private fun setBottomStickyView(bottomSheetDialog: BottomSheetDialog, layoutId: Int) {
        val bottomSheetRootView =
            bottomSheetDialog.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
        val dialogRootView =
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.container)
        // Inflated with no parent, so the FrameLayout params below are set by hand before the view
        // is added to the container.
        val view = LayoutInflater.from(requireContext()).inflate(layoutId, null)
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
        }

        dialogRootView?.addView(view)
        // Posted so the sticky view is measured after it is attached; its measured height becomes
        // the coordinator's bottom margin, so sheet content ends above the sticky view. Example: a
        // view measuring 56 pixels gives a 56-pixel bottom margin.
        view.post {
            val layoutParams =
                bottomSheetRootView?.layoutParams as ViewGroup.MarginLayoutParams
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            layoutParams.bottomMargin = view.measuredHeight
            dialogRootView?.requestLayout()
        }

        // Called right after the view is added, before the posted margin update has run.
        onBottomStickViewRendered(view)
    }

    /**
     * -1 means no sticky view; subclasses return a layout resource id instead.
     */
    open fun getBottomStickView():Int{
        return -1
    }

    open fun onBottomStickViewRendered(stickyView: View){

    }

    open fun setUpDialogBehaviour(
        dialog: BottomSheetDialog,
        behaviour: BottomSheetBehavior<FrameLayout>
    ) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
