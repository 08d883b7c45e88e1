/*
 * Combines per-entry SCT verification results for a leaf certificate into one overall result.
 */
package com.pp.certificatetransparency

import java.security.cert.X509Certificate

interface CTPolicy {
    fun policyVerificationResult(
        leafCertificate: X509Certificate,
        sctResults: Map<String, SctVerificationResult>
    ): VerificationResult
}
