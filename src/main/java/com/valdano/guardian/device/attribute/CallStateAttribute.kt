/*
 * Reports the phone's current call state as a JSON number, read from a TelephonyManager system
 * service whose name decodeString produces at run time. The attribute's own name comes from
 * decodeName when an instance is constructed, after the companion's init block has set nameTable.
 * decodeString passes each character through two methods that are looked up by numeric id in
 * MethodCache, or resolved through MethodCache.resolve with a name from methodName. Both methods
 * share one DecodeState. Any failure while reading the state leaves the reported value at -1.
 */
package com.valdano.guardian.device.attribute

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.DecodeState
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DrmDeviceIdUtils
import java.lang.reflect.Method

/**
 * The name handed to Attribute is decoded again by decodeName for every new instance.
 */
class CallStateAttribute : Attribute(decodeName()) {

    /**
     * Returns the TelephonyManager callState, or -1 when the name decoding, the service lookup,
     * the cast or the read throws; every Throwable is caught, so no exception reaches the caller.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val deviceIdUtils = DrmDeviceIdUtils
        val appContext = visitor.appContext
        // -1 is the fallback, and the platform's call state constants are all non-negative, so it
        // cannot be mistaken for a real state.
        var callState = -1
        try {
            // combineMeasuredStates(0, 0) contributes 0, so this key does not vary between runs.
            val serviceKey = View.combineMeasuredStates(0, 0) + 44417
            val serviceOut = arrayOfNulls<Any>(1)
            decodeString("", serviceKey, serviceOut)
            // The decoded name is interned before the lookup; a name that matches no service makes
            // getSystemService return null, which is handled just below.
            val systemService = appContext.getSystemService((serviceOut[0] as String).intern())
            // A missing service becomes a thrown exception, so it lands in the same catch as every
            // other failure and callState stays -1.
            if (systemService == null) {
                val messageKey = 29927 - View.combineMeasuredStates(0, 0)
                val messageOut = arrayOfNulls<Any>(1)
                decodeString("", messageKey, messageOut)
                val message = (messageOut[0] as String).intern()
                throw NullPointerException(message)
            }
            // The cast throws ClassCastException if the service is not a TelephonyManager, and on
            // newer platform versions reading callState without phone-state permission throws
            // SecurityException; both end in the catch below.
            callState = (systemService as TelephonyManager).callState
        } catch (e: Throwable) {
            // the call state stays -1 when it cannot be read
        }
        return JsonPrimitive(callState)
    }

    companion object {

        /**
         * Holds the byte steps that methodName adds when it builds a name; initNameTable sets it
         * before any other companion code runs.
         */
        private var nameTable: ByteArray? = null
        private var nameOffset: Int = 0
        private var branchCounter: Int = 0
        private var branchSeed: Int = 1
        /**
         * Mixed with a fixed constant at every step of decodeString, so changing it changes every
         * decoded character.
         */
        private var xorKey: Long = 5032237532462603474L

        init {
            initNameTable()
        }

        /**
         * Process.myPid() shr 22 is 0 for any pid below 4194304, which leaves the key at 12149.
         */
        private fun decodeName(): String {
            val key = 12149 - (Process.myPid() shr 22)
            val out = arrayOfNulls<Any>(1)
            decodeString("", key, out)
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string through reflectively resolved steps; the result is stored in out[0].
        private fun decodeString(encoded: String?, key: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                val check = branchSeed + 65
                branchCounter = check % 128
                if (check % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // One DecodeState carries the seed and the loop index, and the same object is passed
            // to every reflective call.
            val state = DecodeState()
            state.seed = key
            // A null encoded string reaches this !! and throws NullPointerException to the caller.
            val length = chars!!.size
            val values = LongArray(length)
            state.index = 0
            // The loop reads state.index but never changes it, so it ends only if the method
            // invoked after each character moves the index forward.
            while (state.index < chars.size) {
                val index = state.index
                val c = chars[index]
                // The first method receives the character code and then the state twice, and
                // returns a Long; it is taken from MethodCache by id, and resolved with a
                // methodName-built name only when the cache has no entry.
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = c.code
                    var method: Any? = MethodCache.cached(-315669277)
                    if (method == null) {
                        val keyChar = (29597 - TextUtils.indexOf("", "")).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        // getMinVolume() is compared with 0 to give 1, 0 or -1, which shifts the
                        // start value passed to MethodCache.resolve.
                        val start = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1293
                        val count = 46 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        val zero: Byte = 0
                        val alsoZero: Byte = zero
                        method = MethodCache.resolve(
                            keyChar, start, count, 1894800138, false,
                            methodName(zero, alsoZero.toInt(), alsoZero.toInt()),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception in InvocationTargetException; rethrowing
                    // its cause passes the invoked method's own exception up unchanged.
                    throw e.cause ?: e
                }
                // Only the low 16 bits of this XORed value matter, because the second pass narrows
                // it with toInt().toChar().
                values[index] = value xor (xorKey xor 0x49997ddf8b722c32L)
                // Runs once per character, after values[index] is stored; it receives the state
                // twice and returns nothing that is used here.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.cached(-2121980432)
                    if (method == null) {
                        val keyChar = (32993 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                        val start = Color.blue(0) + 646
                        val count = 39 - Process.getGidForName("")
                        val one: Byte = 1
                        val zero = (one - 1).toByte()
                        method = MethodCache.resolve(
                            keyChar, start, count, 475675161, false,
                            methodName(one, zero.toInt(), zero.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass turns each stored Long into one character, so the result is exactly
            // as long as the input.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val check = branchSeed + 35
                branchCounter = check % 128
                if (check % 2 != 0) {
                    result[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method: Any? = MethodCache.cached(-2121980432)
                        if (method == null) {
                            val keyChar = (32993 - View.MeasureSpec.getMode(0)).toChar()
                            val start = 646 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val count = View.resolveSize(0, 0) + 40
                            val one: Byte = 1
                            val zero = (one - 1).toByte()
                            method = MethodCache.resolve(
                                keyChar, start, count, 475675161, false,
                                methodName(one, zero.toInt(), zero.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val trap = 24 / 0
                    continue
                }
                // Narrowing keeps the low 16 bits; for example, 0x10041 becomes the char 0x0041.
                result[index] = values[index].toInt().toChar()
                // As in the first loop, this call must move state.index forward, or the same index
                // is processed again.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.cached(-2121980432)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val keyChar = ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 32993).toChar()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val start = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 645
                        val count = TextUtils.lastIndexOf("", '0') + 41
                        val one: Byte = 1
                        val zero = (one - 1).toByte()
                        method = MethodCache.resolve(
                            keyChar, start, count, 475675161, false,
                            methodName(one, zero.toInt(), zero.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = String(result)
            val check = branchSeed + 111
            branchCounter = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            // Callers read the decoded text from out[0] and cast it to String.
            out[0] = decoded
        }

        // Builds the name handed to MethodCache.resolve from the name table.
        private fun methodName(base: Byte, lengthKey: Int, offsetKey: Int): String {
            // Bytes are built as a running sum: the first is 68 - 2*base, and each later byte adds
            // the next table entry, starting at index 4 + 4*offsetKey; base 1, for example, gives
            // a first byte of 66.
            var current = 68 - base * 2
            val scaledLength = lengthKey * 4
            var offset = offsetKey * 4 + 4
            val table = nameTable
            // The name has 1 - 4*lengthKey bytes, so lengthKey must be 0 or negative; 0 gives a
            // single byte.
            val bytes = ByteArray(1 - scaledLength)
            val last = 0 - scaledLength
            var position = -1
            if (table == null) {
                current = last + offset++
            }
            while (true) {
                position++
                bytes[position] = current.toByte()
                // With lengthKey 0, last is 0, so the loop returns after the first byte and never
                // reads the table.
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // name's chars match the bytes one to one.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = table!![offset]
                offset++
                current += delta
            }
        }

        private fun initNameTable() {
            // Runs from the companion's init block, before decodeName or methodName can be
            // reached, so methodName always sees a non-null table.
            nameTable = byteArrayOf()
            nameOffset = 16
        }
    }
}
