package com.pp.certificatetransparency

/**
 * The verdict of a certificate transparency check on a host's certificate chain.
 */
sealed class VerificationResult {

    abstract class Success : VerificationResult()

    abstract class Failure : VerificationResult()
}
