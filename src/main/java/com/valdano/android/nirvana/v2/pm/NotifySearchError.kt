/*
 * Passes a search error message straight to the listener's onError callback, unchanged.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.pm.PackageManager.ApplicationPackageInfoListener

internal suspend fun ApplicationPackageInfoListener.notifySearchError(errorMessage: String) {
    onError(errorMessage)
}
