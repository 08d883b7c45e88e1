/*
 * Holds one host's certificate transparency measurement: latency, latency type, log message and a
 * verification result string.
 */
package com.pp.certificatetransparency

class CTData(
    val host: String,
    val latency: Long,
    val latencyType: String,
    val logMsg: String,
    private val verificationResult: String // Sct Verification result
) {

    /**
     * Two instances are equal only when all five fields match, including the private
     * verificationResult.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CTData) return false

        if (host != other.host) return false
        if (latency != other.latency) return false
        if (latencyType != other.latencyType) return false
        if (logMsg != other.logMsg) return false
        if (verificationResult != other.verificationResult) return false

        return true
    }

    /**
     * Folds the five field hashes in equals' order using the usual 31 multiplier, so equal
     * instances always hash the same.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + latency.hashCode()
        result = 31 * result + latencyType.hashCode()
        result = 31 * result + logMsg.hashCode()
        result = 31 * result + verificationResult.hashCode()
        return result
    }

    override fun toString(): String {
        return "CTData(host=$host, latency=$latency, latencyType=$latencyType, logMsg=$logMsg, verificationResult=$verificationResult)"
    }


}
