/*
 * Hands a bundle package info to the receiver's onSuccess, with no stage reporting.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.ResultReceiver

internal fun notifyBundleInfoSuccess(
    result: ResultReceiver<BundlePackageInfo>,
    bundlePackageInfo: BundlePackageInfo
) {
    result.onSuccess(bundlePackageInfo)
}
