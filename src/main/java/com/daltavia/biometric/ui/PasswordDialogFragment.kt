/*
 * Shows a dialog asking the user to set a device password. Set Password opens system settings for
 * a screen lock or biometric, logs "set-password" and dismisses the dialog. Cancel logs "cancel"
 * and closes the whole task. Analytics is injected by Hilt, which must be done before either
 * button can post an event.
 */
package com.daltavia.biometric.ui

import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.daltavia.R
import com.daltavia.analytics.action
import com.valdano.rn.analytics.core.RNAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PasswordDialogFragment : Hilt_PasswordDialogFragment() {

    @Inject
    lateinit var analytics: RNAnalytics

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(
            ContextThemeWrapper(context, R.style.CustomAlertDialog)
        ).setTitle("Set Password")
            .setMessage("For your security, you can only use Ace App when phone password is set.")
            .setPositiveButton("Set Password") { dialogInterface: DialogInterface, i: Int ->
                val activity = requireActivity()
                // Started from the host activity, so the settings result is delivered to that
                // activity's onActivityResult rather than to this fragment.
                openSettings(activity)
                sendEvent("set-password")
                dismiss()
            }
            .setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int ->
                sendEvent("cancel")
                // Ends the activity and removes it from recents, so cancelling exits the app;
                // nothing happens if the fragment is already detached.
                activity?.finishAndRemoveTask()
            }
            .create()
        // Blocks back presses and outside taps, so the user must choose one of the two buttons.
        this.isCancelable = false
        return dialog
    }

    private fun sendEvent(actionCta: String) {
        // Every event from this dialog shares the screen name "SetPasswordScreen" and differs only
        // by the action string.
        val payload = analytics.newEventBuilder("SetPasswordScreen").action(
            actionCta
        ).build()
        analytics.postEvent(payload)
    }

    private fun openSettings(activity: FragmentActivity) {
        // On API 30 and later, opens biometric enrollment accepting a strong biometric or a device
        // credential; older versions fall back to the set-new-password screen.
        val intent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                putExtra(
                    Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                    Authenticators.BIOMETRIC_STRONG or Authenticators.DEVICE_CREDENTIAL
                )
            }
        } else {
            Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
        }
        // The result comes back to the activity with request code 499.
        activity.startActivityForResult(intent, 499)
    }
}
