package com.valdano.guardianInternal

import com.valdano.guardian.sdk.logging.ILogger

/**
 * The guard's logger holder that GuardianDeviceLogger reads (nothing in the tree holds it; GuardianDeviceLogger
 * names it CustomAttribute): written from that caller, called members only. Null until something assigns it.
 */
object CustomAttribute {
    @JvmField
    var Guardian: ILogger? = null
}
