package com.valdano.guardian.device.utils

/**
 * The DRM device-id helpers that CallStateAttribute and VpnAttribute take (they call no member of them).
 */
object DrmDeviceIdUtils
