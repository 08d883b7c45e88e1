package com.valdano.pv.core.exception

/**
 * Thrown by PhonePeVerified's builder and the KYC view model when the host left out something the
 * workflow needs (metadata, analytics or network contract, header config).
 */
class PVIllegalStateException(message: String) : IllegalStateException(message)
