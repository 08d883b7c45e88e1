/*
 * Forwards an error message to the bundle package info receiver's onError, unchanged.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.ResultReceiver

internal fun notifyBundlePackageInfoError(
    result: ResultReceiver<BundlePackageInfo>,
    errorMessage: String
) {
    result.onError(errorMessage)
}
