/*
 * Callback invoked with the matched type when the bundle acknowledges.
 */
package com.valdano.codepush

interface IAckReceiver {
    fun ackReceivedFromBundle(type: String)
}
