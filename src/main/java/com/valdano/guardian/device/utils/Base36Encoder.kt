package com.valdano.guardian.device.utils

import java.math.BigInteger

/**
 * Writes a value (a package name) in base 36, as the id attributes report it.
 */
object Base36Encoder {
    fun encodeBase36(value: String): String = BigInteger(1, value.toByteArray()).toString(36)
}
