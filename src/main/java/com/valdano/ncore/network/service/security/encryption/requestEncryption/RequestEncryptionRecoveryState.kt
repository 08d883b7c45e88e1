package com.valdano.ncore.network.service.security.encryption.requestEncryption

/**
 * State manager for security recovery
 * Stores flags that switch off app and device-id request encryption
 */
object RequestEncryptionRecoveryState {
    /**
     * Both flags start false, so app and device-id encryption stay on until something sets a flag.
     */
    var disabledAppEncryption: Boolean = false
    var disabledDeviceIdEncryption: Boolean = false
}
