/*
 * Base class for bottom sheet dialogs that subclasses adjust through open hooks. The theme is
 * chosen by hasInputFields. onCreateDialog builds a BottomSheetDialog whose back press first calls
 * handleBackPress. When the dialog is shown, it can pin an extra layout to the bottom of the
 * window, and it passes the sheet's BottomSheetBehavior to setUpDialogBehaviour. Each hook does
 * nothing by default, and getBottomStickView returns -1.
 */
package com.valdano.hurdleui.view

import android.app.Dialog
import android.content.DialogInterface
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
import com.valdano.phonepecore.R

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        // Read through the theme property when onCreateDialog builds the dialog.
        return if (hasInputFields()) R.style.BottomSheetDialogThemeWithInput
        else R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog: BottomSheetDialog =
            object : BottomSheetDialog(
                requireContext(),
                theme
            ) {
                override fun onBackPressed() {
                    // The hook runs before the default handling, so a subclass sees the press
                    // before the dialog tries to cancel.
                    this@RoundedBottomSheetDialogFragment.handleBackPress()
                    super.onBackPressed()
                }
            }
        // The Material views looked up here only exist once the dialog is shown, so the setup
        // waits for this listener.
        bottomSheetDialog.setOnShowListener(DialogInterface.OnShowListener { di ->
            if (getBottomStickView() != -1) {
                this.setBottomStickyView(bottomSheetDialog, getBottomStickView())
            }
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
            // If design_bottom_sheet is not found, there is no behavior and setUpDialogBehaviour
            // is skipped.
            if (behavior != null) {
                this.setUpDialogBehaviour(bottomSheetDialog, behavior)
            }
            return@OnShowListener
        })
        return bottomSheetDialog
    }

    open fun hasInputFields(): Boolean{
        return false
    }

    private fun setBottomStickyView(dialog: BottomSheetDialog, layoutId: Int) {
        val coordinatorLayout =
            dialog.findViewById<CoordinatorLayout>(com.google.android.material.R.id.coordinator)
        val container = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.container)
        // Inflated without a parent, so layout params are set by hand: full width, own height,
        // pinned to the bottom of the container, over the coordinator.
        val stickyView = LayoutInflater.from(requireContext()).inflate(layoutId, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        stickyView.layoutParams = params
        container?.addView(stickyView)
        // Leave room below the sheet content for the sticky view
        stickyView.post {
            val lp = coordinatorLayout?.layoutParams as ViewGroup.MarginLayoutParams
            // UNSPECIFIED specs yield the view's natural height; a view measuring 56 px gives the
            // coordinator a 56 px bottom margin, so the sheet stops just above it.
            stickyView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            lp.bottomMargin = stickyView.measuredHeight
            container?.requestLayout()
        }
        // Called right after addView, before the posted margin update has run.
        onBottomStickViewRendered(stickyView)
    }

    open fun setUpDialogBehaviour(
        dialog: BottomSheetDialog,
        behaviour: BottomSheetBehavior<FrameLayout>,
    ) {

    }

    open fun onBottomStickViewRendered(stickyView: View) {}

    open fun handleBackPress() {}

    /**
     * Subclasses return a layout id here to get a sticky bottom view.
     */
    open fun getBottomStickView(): Int {
        return -1
    }
}
