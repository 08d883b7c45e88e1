/*
 * Returns, from toString, a string decoded as UTF-8 from a byte array, stamping the instance token
 * and updating the cursor shared by all instances.
 */
package com.valdano.guardian.device.id

class BlankStringA {

    @JvmField
    var token: Int = 0

    override fun toString(): String {

        token = -1872115025
        val bytes = byteArrayOf()
        val text = String(bytes, Charsets.UTF_8)
        val current = value
        val low = current and 0x2d
        val mixed = -(-(current xor 0x2d or low))
        // The bit terms reduce to value + 0x2d, so with value 1 the sum is 46 and cursor becomes
        // 46.
        val sum = (low and mixed) + (mixed or low)
        cursor = sum % 128
        if (sum % 2 != 0) {
            val unused = 50 / 0
        }
        return text
    }

    companion object {
        private var cursor: Int = 0
        private var value: Int = 1

    }
}
