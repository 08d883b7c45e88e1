/*
 * Defines the per-result logging contract, and a companion that keeps a shared message buffer
 * across calls.
 */
package com.pp.certificatetransparency

interface CTLogger {

    fun log(ctData: CTData, result: VerificationResult)

    companion object {
        private var logMsg: String = ""

        fun log(msg: () -> String) {
            // Appends with no separator; text grows until resetLogMsg clears it.
            logMsg += msg.invoke()
        }

        fun getLogMsg(): String {
            return logMsg
        }

        fun resetLogMsg() {
            logMsg = ""
        }

        fun logForDebug(msg: () -> String) {
        }
    }

}
