/*
 * Process-wide mutable flags, both starting false, marking app and device-id encryption as
 * disabled.
 */
package com.valdano.network.pil.interceptors.requestEncryption

internal object RequestEncryptionRecoveryState {

    var disabledAppEncryption = false

    var disabledDeviceIdEncryption = false
}
