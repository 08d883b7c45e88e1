/*
 * Runs a device unlock check. authenticate picks the allowed authenticators and builds a
 * BiometricPrompt and its prompt info. It then shows the prompt, or shows a password dialog when
 * nothing is enrolled, or falls back to the keyguard confirm-credential screen if any setup step
 * throws. The three lateinit fields are shared singleton state that each authenticate call
 * overwrites in a set order before checkDeviceCapability uses them. Keyguard results return
 * through handleOnActivityResult, and a cancelled result or any prompt error ends in the unlock
 * dialog.
 */
package com.daltavia.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_STATUS_UNKNOWN
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.daltavia.biometric.ui.PasswordDialogFragment
import com.daltavia.biometric.ui.UnlockDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Biometric {
  private lateinit var promptInfo: BiometricPrompt.PromptInfo
  private lateinit var biometricManager: BiometricManager
  private lateinit var biometricPrompt: BiometricPrompt

  fun authenticate(activity: FragmentActivity?): Job =
    TaskManager.taskUI.launch {
      if (activity == null) {
        reportActivityNull()
        return@launch
      }
      try {
        // This must be set before getAllowedAuthenticators, which queries it outside Android 9 and
        // 10.
        biometricManager = BiometricManager.from(activity.baseContext)

        val allowedAuthenticators = getAllowedAuthenticators()

        addBiometricListener(activity)

        buildPromptInfo(allowedAuthenticators)

        checkDeviceCapability(
          allowedAuthenticators = allowedAuthenticators,
          onSuccess = {
            biometricPrompt.authenticate(promptInfo)
          },
          openSettings = {
            showPasswordDialog(activity)
          },
        )
      } catch (e: Exception) {
        // Any exception in the setup above switches to the keyguard flow before the error is
        // recorded.
        legacyAuthenticate(activity)
        FirebaseCrashlytics.getInstance().recordException(
          Exception("authenticate", e),
        )
      }
    }

  private fun showPasswordDialog(activity: FragmentActivity) {
    runCatching {
      // Showing a dialog commits a fragment transaction, which throws once the state is saved, so
      // the dialog is skipped in that case.
      if (activity.supportFragmentManager
          .isStateSaved
          .not()
      ) {
        PasswordDialogFragment().show(activity.supportFragmentManager, "PasswordDialogFragment")
      }
    }.onFailure {
      FirebaseCrashlytics.getInstance().recordException(
        Exception("showPasswordDialog", it),
      )
    }
  }

  private fun showUnlockDialog(activity: FragmentActivity) {
    runCatching {
      if (activity.supportFragmentManager
          .isStateSaved
          .not()
      ) {
        UnlockDialogFragment().show(activity.supportFragmentManager, "UnlockDialogFragment")
      }
    }.onFailure {
      FirebaseCrashlytics.getInstance().recordException(
        Exception("showUnlockDialog", it),
      )
    }
  }

  private fun checkDeviceCapability(
    allowedAuthenticators: Int,
    onSuccess: () -> Unit,
    openSettings: () -> Unit,
  ) {
    val canAuthenticate = biometricManager.canAuthenticate(allowedAuthenticators)
    // Only success or an unknown status shows the prompt. No enrolled biometrics opens the
    // password dialog, and every other status is recorded with its code and shows no UI.
    when (canAuthenticate) {
      BIOMETRIC_SUCCESS,
      BIOMETRIC_STATUS_UNKNOWN,
      -> {
        onSuccess()
      }

      BIOMETRIC_ERROR_NONE_ENROLLED -> {
        openSettings()
      }

      else -> {
        FirebaseCrashlytics.getInstance().recordException(
          Exception("checkDeviceCapability " + canAuthenticate),
        )
      }
    }
  }

  private fun legacyAuthenticate(activity: FragmentActivity) {
    val km = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    // Without a secure lock screen there is no credential to confirm, so the password dialog is
    // shown instead.
    if (!km.isDeviceSecure) {
      showPasswordDialog(activity)
    } else {
      val intent: Intent = km.createConfirmDeviceCredentialIntent("Login to use Ace", "Please authenticate yourself first")
      // Request code 122 is matched in handleOnActivityResult.
      activity.startActivityForResult(intent, 122)
    }
  }

  private fun reportActivityNull() {
    FirebaseCrashlytics.getInstance().recordException(
      Exception("BioMetric :: currentActivity is Null"),
    )
  }

  private fun getAllowedAuthenticators(): Int {
    // Device credential is always included. For example, on Android 9 the result is
    // DEVICE_CREDENTIAL or BIOMETRIC_WEAK, and on a newer device with a strong sensor it is
    // DEVICE_CREDENTIAL or BIOMETRIC_STRONG.
    var authenticators = Authenticators.DEVICE_CREDENTIAL

    // On Android 9 and 10 weak biometrics are always allowed; elsewhere strong ones are preferred when available.
    if (Build.VERSION.SDK_INT in (Build.VERSION_CODES.P..Build.VERSION_CODES.Q)) {
      authenticators = authenticators or Authenticators.BIOMETRIC_WEAK
    } else {
      authenticators = authenticators or
        if (biometricManager.canAuthenticate(Authenticators.BIOMETRIC_STRONG) != BIOMETRIC_SUCCESS) {
          Authenticators.BIOMETRIC_WEAK
        } else {
          Authenticators.BIOMETRIC_STRONG
        }
    }

    return authenticators
  }

  private fun addBiometricListener(activity: FragmentActivity) {
    biometricPrompt =
      BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        object : BiometricPrompt.AuthenticationCallback() {
          // Every error, including the user cancelling, leads to the unlock dialog, while success
          // and failed attempts keep the base callback's behaviour.
          override fun onAuthenticationError(
            errorCode: Int,
            errString: CharSequence,
          ) {
            super.onAuthenticationError(errorCode, errString)
            showUnlockDialog(activity)
          }
        },
      )
  }

  /**
   * This stores the built info in promptInfo, which the onSuccess callback in authenticate passes
   * to the prompt.
   */
  private fun buildPromptInfo(allowedAuthenticators: Int) =
    BiometricPrompt
      .PromptInfo
      .Builder()
      .setTitle("Login to use Ace")
      .setSubtitle("Please authenticate yourself first.")
      .setAllowedAuthenticators(allowedAuthenticators)
      .build()
      .also { promptInfo = it }

  /**
   * The host activity must forward its results here, and request codes other than 122 and 499 are
   * ignored.
   */
  fun handleOnActivityResult(
    activity: FragmentActivity,
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    if (requestCode == 122) {
      // A cancelled result leads to the unlock dialog.
      if (resultCode == Activity.RESULT_CANCELED) {
        showUnlockDialog(activity)
      }
    } else if (requestCode == 499) {
      // Request code 499 restarts the full authenticate flow, and the returned Job is not kept.
      authenticate(activity)
    }
  }
}
