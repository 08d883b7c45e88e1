/*
 * Shows a lock dialog: Unlock starts Biometric.authenticate from the host activity and logs
 * "unlock", while Cancel logs "cancel" and closes the task. Events are posted under the screen
 * name "UnlockDialogScreen".
 */
package com.daltavia.biometric.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.daltavia.R
import com.daltavia.analytics.action
import com.daltavia.biometric.Biometric
import com.valdano.rn.analytics.core.RNAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class UnlockDialogFragment : Hilt_UnlockDialogFragment() {

    @Inject
    lateinit var analytics: RNAnalytics

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(
            ContextThemeWrapper(context, R.style.CustomAlertDialog)
        ).setTitle("Ace App is Locked")
            .setMessage("For your security, you can only use Ace App when it's unlocked")
            .setPositiveButton("Unlock") { dialogInterface: DialogInterface, i: Int ->
                Biometric.authenticate(requireActivity())
                // The event is logged as soon as authentication starts, before its outcome is
                // known.
                sendEvent("unlock")
                // The dialog closes at once and does not wait for the authentication result.
                dismiss()
            }
            .setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int ->
                sendEvent("cancel")
                activity?.finishAndRemoveTask()
            }
            .create()
        // Back presses and outside taps cannot close it, so the app stays locked until a button is
        // pressed.
        this.isCancelable = false
        return dialog
    }

    private fun sendEvent(actionCta: String) {
        val payload = analytics.newEventBuilder("UnlockDialogScreen").action(
            actionCta
        ).build()
        analytics.postEvent(payload)
    }
}
