package com.valdano.guardian.device.security.hooks

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.valdano.guardian.IndexCounter
import com.valdano.guardian.MethodResolver
import java.lang.reflect.Method

data class FlagPair(var xPresent: Boolean = false, var sPresent: Boolean = false) {
    override fun toString(): String {
        return decode(
            ViewConfiguration.getEdgeSlop() shr 16,
            ((ViewConfiguration.getLongPressTimeout() shr 16) + 46076).toChar(),
            Process.getGidForName("") + 23,
        ).intern() + xPresent + decode(
            (KeyEvent.getMaxKeyCode() shr 16) + 22,
            (9280 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
            12 - signOf(ViewConfiguration.getScrollFriction()),
        ).intern() + sPresent + ')'
    }

    companion object {
        private val keyChars = charArrayOf()
        private val keySeed = -5744286606757634096L
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes `length` characters of the key table starting at `start`, through reflectively resolved helpers.
        private fun decode(start: Int, key: Char, length: Int): String {
            val counter = IndexCounter()
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                val index = counter.index
                val keyChar = keyChars[start + index]
                val mapped = try {
                    val method = MethodResolver.getCached(-195964683) ?: MethodResolver.resolve(
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                        1507 - ExpandableListView.getPackedPositionType(0L),
                        37 - ExpandableListView.getPackedPositionChild(0L),
                        1770966812,
                        false,
                        methodName(0, 0, 0),
                        arrayOf(Int::class.java),
                    )
                    (method as Method).invoke(null, keyChar.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = counter.index.toLong()
                val seed = keySeed
                val value = try {
                    val method = MethodResolver.getCached(-1470584815) ?: MethodResolver.resolve(
                        (14478 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))).toChar(),
                        TextUtils.indexOf("", "") + 1813,
                        signOf(ExpandableListView.getPackedPositionForGroup(0)) + 28,
                        898086904,
                        false,
                        methodName(0, 0, nameBytes!!.size),
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java),
                    )
                    (method as Method).invoke(null, mapped, position, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = value
                try {
                    val method = MethodResolver.getCached(-1986981383) ?: MethodResolver.resolve(
                        signOf(TypedValue.complexToFloat(0)).toChar(),
                        493 - (ViewConfiguration.getEdgeSlop() shr 16),
                        signOf(AudioTrack.getMaxVolume()) + 36,
                        340659728,
                        false,
                        methodName(0, 0, 1),
                        arrayOf(Any::class.java, Any::class.java),
                    )
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val chars = CharArray(length)
            counter.index = 0
            while (counter.index < length) {
                val index = counter.index
                chars[index] = values[index].toInt().toChar()
                try {
                    val method = MethodResolver.getCached(-1986981383) ?: MethodResolver.resolve(
                        (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                        TextUtils.indexOf("", '0', 0) + 494,
                        KeyEvent.getDeadChar(0, 0) + 37,
                        340659728,
                        false,
                        methodName(0, 0, 1),
                        arrayOf(Any::class.java, Any::class.java),
                    )
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }

        // Builds the name of a reflectively resolved helper method.
        private fun methodName(first: Int, second: Int, third: Int): String {
            val bytes = nameBytes
            val last = first * 3
            var value = 111 - third
            var position = second * 4 + 4
            val out = ByteArray(last + 1)
            var i = 0
            if (bytes == null) {
                position++
                value += last
            }
            while (true) {
                out[i] = value.toByte()
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                i++
                val next = bytes!![position]
                position++
                value += next
            }
        }

        private fun signOf(value: Float): Int =
            if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun signOf(value: Long): Int =
            if (value < 0L) -1 else if (value == 0L) 0 else 1
    }
}
