/*
 * Tells the listener the installation finished, passing the MicroApp entity; no stage is started,
 * ended or failed here.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.database.entities.MicroApp

internal fun notifyInstallationCompleted(listener: PackageManager.ApplicationPackageInfoListener,microApp: MicroApp) {
    listener.onInstallationCompleted(microApp)
}
