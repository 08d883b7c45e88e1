/*
 * Reports certificate transparency verification results to a callback, logging each one to the
 * Android log when debug mode is on.
 */
package com.pp.certificatetransparency

import android.util.Log

class BasicCTLogger(
    /**
     * If true, every verification result is written to the Android log
     */
    private val isDebugMode: Boolean,

    private val ctResult: (result: Int, ctResponse: CTData, throwable: Throwable?) -> Unit

    ) : CTLogger {
    override fun log(ctData: CTData, result: VerificationResult) {
        if (isDebugMode) Log.i("CertificateTransparency", "${ctData.host} $result ct-data $ctData")
        // Failures map to code 2, with the result's text wrapped in a RuntimeException; all other
        // results map to code 1 with no throwable.
        if (result is VerificationResult.Failure) {
            ctResult(2, ctData, RuntimeException(result.toString()))
        }else {
            ctResult(1, ctData, null)
        }
    }
}
