/*
 * Callback contract that reports either a typed result or a nullable error message.
 */
package com.valdano.android.nirvana.v2

interface ResultReceiver<T> {
    fun onSuccess(result: T)
    fun onError(errorMessage: String?)
}
