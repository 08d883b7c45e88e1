/*
 * Delivers a bundle package info to the receiver's onSuccess, the same body as
 * notifyBundleInfoSuccess.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.ResultReceiver

internal fun notifyBundlePackageInfoSuccess(
    result: ResultReceiver<BundlePackageInfo>,
    bundlePkgInfo: BundlePackageInfo
) {
    result.onSuccess(bundlePkgInfo)
}
