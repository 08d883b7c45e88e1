package com.pp.certificatetransparency

/**
 * The result of checking one signed certificate timestamp, which a [CTPolicy] combines into a
 * [VerificationResult].
 */
sealed class SctVerificationResult {

    object Valid : SctVerificationResult()

    abstract class Invalid : SctVerificationResult()
}
