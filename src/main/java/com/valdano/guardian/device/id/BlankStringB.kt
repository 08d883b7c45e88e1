/*
 * Returns, from toString, a UTF-8 decoded byte array, setting the token and advancing the shared
 * counter.
 */
package com.valdano.guardian.device.id

class BlankStringB {

    @JvmField
    var token: Int = 0

    override fun toString(): String {

        token = 682952547
        val bytes = byteArrayOf()
        val text = String(bytes, Charsets.UTF_8)
        val current = cursor
        // Xor plus doubled and is plain addition, so counter becomes (cursor + 0x55) % 128; with
        // cursor 0 that is 85.
        counter = ((current xor 0x55) + ((current and 0x55) shl 1)) % 128
        return text
    }

    companion object {
        private var cursor: Int = 0
        private var counter: Int = 1

    }
}
