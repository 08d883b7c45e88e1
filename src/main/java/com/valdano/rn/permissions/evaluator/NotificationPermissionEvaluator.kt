/*
 * Notification evaluator, supported from Android TIRAMISU. It reports whether notifications are
 * enabled for the app, using NotificationManagerCompat on the given context.
 */
package com.valdano.rn.permissions.evaluator

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

class NotificationPermissionEvaluator(private val context: Context) : PermissionEvaluator(Build.VERSION_CODES.TIRAMISU, Manifest.permission.POST_NOTIFICATIONS) {
    override fun evaluate(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
