/*
 * Context helpers for permission checks, toasts, broadcast receiver registration and vibration.
 * Where platform APIs differ, each helper picks the call by SDK level.
 */
package com.valdano.pv.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

internal fun Context.hasPermission(permission: String): Boolean {
    return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, permission)
}

internal fun Context.showToast(message: String, length: Int) {
    Toast.makeText(this, message, length).show()
}

internal fun Context.safeRegisterReceiver(receiver: BroadcastReceiver, filter: IntentFilter, isExported: Boolean) {
    // From Android 13 the receiver must be registered with an explicit exported or not-exported
    // flag. Older versions use the two-argument call, so isExported has no effect there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(
            receiver,
            filter,
            if (isExported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
        )
    } else {
        registerReceiver(
            receiver,
            filter
        )
    }
}

internal fun Context.vibrate(durationInMs: Long?) {
    // Does nothing when the vibrator service is missing or the device has no vibrator.
    ContextCompat.getSystemService(this, Vibrator::class.java)?.let { vibrator ->
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                onShotVibration(vibrator = vibrator, durationInMs = durationInMs)
            } else {
                legacyVibrator(vibrator = vibrator, durationInMs = durationInMs)
            }
        }
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun onShotVibration(vibrator: Vibrator, durationInMs: Long?) {
    // A null duration becomes a 300 ms one-shot at default amplitude.
    vibrator.vibrate(VibrationEffect.createOneShot(durationInMs ?: 300, VibrationEffect.DEFAULT_AMPLITUDE))
}

private fun legacyVibrator(vibrator: Vibrator, durationInMs: Long?) {
    // Here a null duration becomes 0 ms, unlike the 300 ms default of the one-shot path.
    @Suppress("DEPRECATION")
    vibrator.vibrate(durationInMs ?: 0)
}
