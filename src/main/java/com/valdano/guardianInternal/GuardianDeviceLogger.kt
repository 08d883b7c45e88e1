/*
 * Routes device guard log calls to the logger in CustomAttribute.Guardian, first installing
 * GuardianLogger if that slot is empty.
 */
package com.valdano.guardianInternal

import com.valdano.guardian.device.DeviceGuardLogger
import com.valdano.guardian.sdk.logging.GuardianLogger

public class GuardianDeviceLogger: DeviceGuardLogger {
    override fun logThrowable(tag: String, throwable: Throwable) {
        // Fall back to the default SDK logger when none has been set
        if (CustomAttribute.Guardian == null) {
            CustomAttribute.Guardian = GuardianLogger
        }
        (CustomAttribute.Guardian ?: throw UninitializedPropertyAccessException()).error({"$tag -> ${throwable.message}"}, throwable)
    }

    override fun logMsg(tag: String, message: String) {
        if (CustomAttribute.Guardian == null) {
            CustomAttribute.Guardian = GuardianLogger
        }
        (CustomAttribute.Guardian ?: throw UninitializedPropertyAccessException()).debug{"$tag -> $message"}
    }

}
