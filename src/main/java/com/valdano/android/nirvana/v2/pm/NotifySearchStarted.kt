/*
 * Tells the listener that a package search has begun, without opening any stage.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.notifySearchStarted() {
    onSearchStarted()
}
