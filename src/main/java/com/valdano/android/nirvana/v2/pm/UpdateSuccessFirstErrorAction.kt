/*
 * Same body as UpdateErrorAction: the stored message goes unchanged to the listener's onError.
 */
package com.valdano.android.nirvana.v2.pm

internal class UpdateSuccessFirstErrorAction(
    private val listener: PackageManager.ApplicationPackageInfoUpdateListener,
    private val message: String,
) {

    suspend operator fun invoke() {
        listener.onError(message)
    }
}
