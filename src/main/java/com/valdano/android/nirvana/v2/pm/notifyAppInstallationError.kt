/*
 * Passes the error text to the listener's onError unchanged, without failing any stage.
 */
package com.valdano.android.nirvana.v2.pm

internal fun notifyAppInstallationError(listener: PackageManager.ApplicationPackageInfoListener,error: String) {
    listener.onError(error)
}
