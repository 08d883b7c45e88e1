/*
 * Forwards an error message unchanged to a receiver of bundle package info.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.ResultReceiver

internal suspend fun ResultReceiver<BundlePackageInfo>.notifyBundleError(errorMessage: String) {
    onError(errorMessage)
}
