/*
 * Reads the Wi-Fi MAC address and returns it as a JSON string primitive. The Wi-Fi service name, a
 * fallback value and an error message are all decoded from strings through the companion's decode.
 * decode runs a 16-round transform on pairs of chars. Its round function and its cursor step are
 * methods that ReflectionCache returns, and methodName builds their names from methodNameTable.
 * The counters and keys in the companion are shared across all instances and calls.
 */
package com.valdano.guardian.device.id

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

/**
 * The attribute name is decoded during construction, before the superclass constructor runs.
 */
class MacAddressAttribute : Attribute(attributeName()) {

    @SuppressLint("HardwareIds")
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        valueFlowSeed = (valueFlow + 31) % 128
        val appContext: Context = visitor.appContext
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // For a positive elapsed time the signum is 1, so the length is 4 and decode keeps the
        // first 4 chars of its output.
        val serviceNameLength =
            5 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
        val out = arrayOfNulls<Any>(1)
        decode("", serviceNameLength, out)
        // getSystemService returns null for an unknown name; that case falls through to the
        // exception at the end.
        val systemService = appContext.getSystemService((out[0] as String).intern())
        if (systemService != null) {
            val flow = valueFlowSeed + 83
            valueFlow = flow % 128
            if (flow % 2 != 0) {
                (systemService as WifiManager).connectionInfo
                throw NullPointerException()
            }
            // connectionInfo is nullable; when it or its macAddress is null, a decoded fallback
            // string is returned instead.
            val connectionInfo: WifiInfo? = (systemService as WifiManager).connectionInfo
            var macAddress: String? = connectionInfo?.macAddress
            if (macAddress == null) {
                // For any pid below 4194304 the shift gives 0, so the fallback keeps 2 chars.
                val fallbackLength = (Process.myPid() shr 22) + 2
                val fallbackOut = arrayOfNulls<Any>(1)
                decode("", fallbackLength, fallbackOut)
                macAddress = (fallbackOut[0] as String).intern()
                valueFlow = (valueFlowSeed + 93) % 128
            }
            return JsonPrimitive(macAddress)
        }
        // '0' has no mirror char, so getMirror returns it (code 48) and the message length is 113
        // - 48 = 65.
        val messageLength = 113 - AndroidCharacter.getMirror('0').code
        val messageOut = arrayOfNulls<Any>(1)
        decode("", messageLength, messageOut)
        val message = (messageOut[0] as String).intern()
        // The exception reaches the caller of getValue; no value is returned when the service is
        // missing.
        throw NullPointerException(message)
    }

    companion object {
        private var methodNameTable: ByteArray? = byteArrayOf()
        private var methodNameSeed = 176
        private var decodeFlow = 0
        private var decodeFlowSeed = 1
        private var valueFlow = 0
        private var valueFlowSeed = 1
        private var secondMixKey = '\u69c0'
        private var secondRoundKey = '\u0e11'
        private var firstMixKey = '\ufd03'
        private var firstRoundKey = '\u6de4'

        private const val MIX_MASK = -0x7EBF9F55C45DD140L

        private fun attributeName(): String {
            // Any delay below 65536 shifts to 0, giving a name length of 10.
            val length = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 10
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            return (out[0] as String).intern()
        }

        /**
         * Decodes an obfuscated string two chars at a time over 16 rounds; the round
         * function and the cursor step are looked up by reflection. The first [length]
         * chars are stored in out[0].
         */
        private fun decode(s: String, length: Int, out: Array<Any?>) {
            // result has the input's length, and decode writes the chars pair by pair at
            // cursor.index and cursor.index + 1.
            val chars = s.toCharArray()
            decodeFlowSeed = (decodeFlow + 11) % 128
            val cursor = CharCursor2()
            val result = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            // The loop ends only when the reflected cursor step moves cursor.index to or past the
            // input length; nothing else here changes it.
            while (cursor.index < chars.size) {
                val index = cursor.index
                val flow = decodeFlowSeed + 9
                decodeFlow = flow % 128
                if (flow % 2 != 0) {
                    block[1] = chars[index]
                    block[0] = chars[index]
                } else {
                    // The even case reads chars[index + 1], so the input needs an even length or
                    // an exception is thrown.
                    block[0] = chars[index]
                    block[1] = chars[index + 1]
                }
                // sum starts at 58224 and drops by 40503 each round, so round 1 uses 17721.
                // Intermediate values are Ints, so negatives carry into the mixes.
                var sum = 58224
                for (round in 0 until 16) {
                    decodeFlow = (decodeFlowSeed + 71) % 128
                    val right = block[1]
                    val left = block[0]
                    // toInt keeps the low 32 bits of the key xor MIX_MASK, and toChar then keeps
                    // the low 16, so the added term lies in 0..65535.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstMixKey.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val firstKey = firstRoundKey
                    // The reflected method takes the old right char, the left mix, left >>> 5 and
                    // the first round key, and returns the new right char.
                    val newRight: Char = try {
                        val method = ReflectionCache.cachedMethod(-457957684) ?: run {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val c = (3281 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                            val i1 = 1382 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val i2 = 29 - TextUtils.lastIndexOf("", '0')
                            val b: Byte = -1
                            val b1 = (-b).toByte()
                            val name = methodName(b, b1.toInt(), (b1 - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType
                            ReflectionCache.loadMethod(
                                c, i1, i2, 2037055781, false, name,
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, firstKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced first, so the left-half update below is mixed
                    // from the new right char, not the old one.
                    block[1] = newRight
                    val leftChar = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (secondMixKey.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val secondKey = secondRoundKey
                    val newLeft: Char = try {
                        val method = ReflectionCache.cachedMethod(-457957684) ?: run {
                            val c = (3280 - Color.alpha(0)).toChar()
                            val i1 = ExpandableListView.getPackedPositionGroup(0L) + 1382
                            val i2 = 30 - ExpandableListView.getPackedPositionGroup(0L)
                            val b: Byte = -1
                            val b1 = (-b).toByte()
                            val name = methodName(b, b1.toInt(), (b1 - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType
                            ReflectionCache.loadMethod(
                                c, i1, i2, 2037055781, false, name,
                                arrayOf<Class<*>?>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, leftChar.code, rightMix, rightShift, secondKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // The pair from the final round is stored at the current position before the
                // reflected step moves the cursor.
                val position = cursor.index
                result[position] = block[0]
                result[position + 1] = block[1]
                try {
                    val method = ReflectionCache.cachedMethod(-6779033) ?: run {
                        val c = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        val i1 = 759 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val minVolume = AudioTrack.getMinVolume()
                        val i2 = 47 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        ReflectionCache.loadMethod(
                            c, i1, i2, 1648857230, false, methodName(b, b1.toInt(), b1.toShort()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length must not exceed the input size; the chars past length are dropped.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds third * 2 + 1 chars starting from value second * 3 + 117. index starts at first +
         * 4 and is raised before each char, so with first = -1 the first table read is table[4].
         * Both call sites pass third 0, which makes one-char names with values 120 and 117 and
         * reads no table entry.
         */
        private fun methodName(first: Byte, second: Int, third: Short): String {
            val table = methodNameTable
            var index = first + 4
            var value = second * 3 + 117
            val last = third * 2
            val bytes = ByteArray(last + 1)
            // With a null table the start value is raised by index; only a name longer than one
            // char would then read the table.
            if (table == null) {
                value = index + value
            }
            var position = 0
            while (true) {
                index++
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes one char in the range 0..255
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += table!![index]
                position = next
            }
        }
    }
}
