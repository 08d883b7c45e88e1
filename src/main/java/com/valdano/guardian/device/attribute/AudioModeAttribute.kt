/*
 * Reports the device's current audio mode to the attribute framework as a JSON integer code, with
 * the attribute name and every other text produced at runtime by a private decoder. getValue
 * decodes a system-service name, casts the service to AudioManager and maps its mode to a small
 * code. decrypt turns a numeric seed and an encoded string into text by passing each character
 * through methods that come from MethodCache and are invoked by reflection. methodName builds the
 * names handed to that cache. The companion's counters and key are shared by every decode call, so
 * they are process-wide state.
 */
package com.valdano.guardian.device.attribute

import android.media.AudioManager
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.LongCipherState
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtils
import java.lang.reflect.Method

/**
 * The base class receives a name that attributeName decodes during construction, so decoding runs
 * before any getValue call.
 */
class AudioModeAttribute : Attribute(attributeName()) {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val deviceUtils = DeviceUtils.instance
        val appContext = visitor.appContext
        var audioMode = 0
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // The sign of the packed position (−1, 0 or 1) is added to the base, so the seed can be
        // one of three neighbouring values; decrypt writes its text into the one-slot array
        // instead of returning it.
        val serviceSeed = (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 33923
        val serviceName = arrayOfNulls<Any>(1)
        decrypt(serviceSeed, "", serviceName)
        // intern() returns the canonical String instance for the decoded name; a null service
        // skips the mapping and falls through to the exception below.
        val systemService = appContext.getSystemService((serviceName[0] as String).intern())
        if (systemService != null) {
            // The cast assumes the decoded name selects an AudioManager; a service of any other
            // type raises ClassCastException here, outside the try.
            val audioManager = systemService as AudioManager
            try {
                // Maps the audio mode to the reported code; failures are reported as -1
                val mode = audioManager.mode
                // Mode 0 stays 0, 1 becomes 3, 2 stays 2, 3 becomes 1, and any other value,
                // negative ones included, becomes 4; for example mode 3 passes the != 0 and != 1
                // tests, passes != 2, then fails != 3 and yields 1.
                if (mode != 0) {
                    audioMode = 3
                    if (mode != 1) {
                        audioMode = if (mode != 2) (if (mode != 3) 4 else 1) else 2
                    }
                }
            } catch (e: Throwable) {
                audioMode = -1
            }
            return JsonPrimitive(audioMode)
        }
        val messageSeed = View.resolveSizeAndState(0, 0, 0) + 14369
        val message = arrayOfNulls<Any>(1)
        decrypt(messageSeed, "", message)
        // A missing service is reported as a NullPointerException carrying a decoded message, so
        // callers get an exception instead of a JSON value.
        throw NullPointerException((message[0] as String).intern())
    }

    companion object {
        /**
         * Byte table that methodName reads as signed deltas; it is read only when the requested
         * name is longer than one byte.
         */
        private var bytes: ByteArray? = byteArrayOf()
        @JvmStatic
        private var counter = 0
        @JvmStatic
        private var nextCounter = 1
        /**
         * Combined with a fixed constant before each decoded long is XORed, so changing either
         * value changes every decoded character.
         */
        private var key = -4755772083701122047L

        private fun attributeName(): String {
            val seed = 5953 - TextUtils.indexOf("", "", 0)
            val out = arrayOfNulls<Any>(1)
            decrypt(seed, "", out)
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string and stores the result in out[0]
        private fun decrypt(seed: Int, encoded: String?, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                val next = counter + 25
                nextCounter = next % 128
                if (next % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // A single state object carries the seed and the running index, and it is passed as
            // the arguments of each reflective call.
            val state = LongCipherState()
            state.seed = seed
            // A null encoded string reaches chars!! and throws NullPointerException here.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            // Each pass re-reads state.index and the loop has no increment of its own, so it ends
            // only after the second reflective call has moved state.index up to the length.
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    break
                }
                counter = (nextCounter + 35) % 128
                val current = chars[index]
                val decoded = try {
                    val args = arrayOf<Any?>(current.code, state, state)
                    // MethodCache.get returns a Method already resolved for this id; on a miss,
                    // resolve builds one from the given character, numbers, name and parameter
                    // types. invoke gets null as the receiver, so the method must be static.
                    var method = MethodCache.get(-315669277)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = MethodCache.resolve(
                            (TextUtils.indexOf("", "", 0) + 29597).toChar(),
                            1294 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            ExpandableListView.getPackedPositionGroup(0L) + 46,
                            1894800138,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (th: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // surfaces the original error, and a throwable with no cause is rethrown
                    // unchanged.
                    throw th.cause ?: th
                }
                // Every character of one call is XORed with the same mask, key xor
                // 0x49997ddf8b722c32.
                values[index] = decoded xor (key xor 0x49997ddf8b722c32L)
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.get(-2121980432)
                    if (method == null) {
                        method = MethodCache.resolve(
                            ((ViewConfiguration.getLongPressTimeout() shr 16) + 32993).toChar(),
                            645 - ExpandableListView.getPackedPositionChild(0L),
                            40 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            475675161,
                            false,
                            methodName(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            val result = CharArray(length)
            // The index is reset because the second pass moves through the same state, using the
            // same reflective advance as the first pass.
            state.index = 0
            counter = (nextCounter + 59) % 128
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    out[0] = String(result)
                    return
                }
                // toInt().toChar() keeps only the low 16 bits, so a value of 0x10041 becomes
                // U+0041.
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.get(-2121980432)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = MethodCache.resolve(
                            (32993 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                            View.combineMeasuredStates(0, 0) + 646,
                            TextUtils.indexOf("", '0', 0) + 41,
                            475675161,
                            false,
                            methodName(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
        }

        // Builds a reflective method name from the byte table
        private fun methodName(start: Short, end: Short, base: Byte): String {
            // When end is 0, span and last are 0 and the result holds a single byte, 68 − 2·base,
            // without reading the table: 68 for base 0 and 66 for base 1.
            var value = 68 - base * 2
            val source = bytes
            var position = start * 3 + 4
            val span = end * 3
            // The size 1 − 3·end is valid only for a zero or negative end; each later byte adds
            // the next signed table entry, starting at start·3 + 4, to the running value.
            val result = ByteArray(1 - span)
            val last = 0 - span
            var index: Int
            if (source == null) {
                var next = position
                next++
                index = 0
                value = position + value
                position = next
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // ISO-8859-1 maps each byte to one code point, with negative bytes becoming
                    // 128..255, so the name copies the bytes one for one.
                    return String(result, Charsets.ISO_8859_1)
                }
                val delta = source!![position]
                position++
                index = next
                value = delta + value
            }
        }
    }
}
