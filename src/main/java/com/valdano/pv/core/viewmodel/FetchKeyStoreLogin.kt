/*
 * Suspending extension on PhonePeVerifiedVM that passes its arguments straight to logIn.
 */
package com.valdano.pv.core.viewmodel

import android.content.Context

internal suspend fun PhonePeVerifiedVM.logInAfterKeyStoreFetch(
    forceInit: Boolean,
    context: Context
) {
    logIn(forceInit, context)
}
