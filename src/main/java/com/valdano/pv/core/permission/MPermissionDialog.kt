/*
 * Declares what a permission prompt dialog must offer (showing with or without a title and
 * secondary action, cancel control, dismissal) and the listener it reports clicks to.
 */
package com.valdano.pv.core.permission

internal interface MPermissionDialog {

  fun show(
    title: String?,
    message: String?,
    actionMessage: String?,
    showRationale: Boolean,
    handleAction: Boolean,
    secondaryMessage: String?,
  )

  fun show(
    message: String?,
    actionMessage: String?,
    showRationale: Boolean,
    handleAction: Boolean,
  )

  fun setCancelable(cancelable: Boolean)

  fun dismiss()

  /**
   * Only requestPermission must be implemented; the other callbacks default to doing nothing.
   */
  interface PermissionDialogListener {
    fun requestPermission()

    fun onSecondaryActionClicked() {}

    fun handleAction() {}

    fun logEventOnPrimaryButtonClick() {}
  }
}
