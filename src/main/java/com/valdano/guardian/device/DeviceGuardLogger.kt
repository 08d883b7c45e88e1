package com.valdano.guardian.device

/**
 * Where the device attributes report what went wrong while they were read.
 */
interface DeviceGuardLogger {
    fun logThrowable(tag: String, throwable: Throwable)

    fun logMsg(tag: String, message: String)
}
