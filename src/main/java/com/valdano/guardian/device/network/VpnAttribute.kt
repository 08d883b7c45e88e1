/*
 * Reports, as a JSON number, whether the device's active network carries the VPN transport. It
 * gets the connectivity service by a runtime-decoded service name. getValue reads the active
 * network and its capabilities, keeping -1 when anything in that chain throws. The companion's
 * decode first converts charTable through a reflectively resolved int method and fetches an int
 * key the same way. It then builds the string by reading the chosen source in reverse, indexing
 * the converted table and subtracting the key. buildName supplies the method names used when
 * MethodCache has no entry for an id, and init must set the table, key and flags before decode
 * runs.
 */
package com.valdano.guardian.device.network

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DrmDeviceIdUtils
import java.lang.reflect.Method

/**
 * Reports whether the active network uses the VPN transport: 1 if it does, 0 if it does not,
 * 2 without an active network or its capabilities, and -1 on failure.
 */
class VpnAttribute : Attribute(run {
    /**
     * Color.blue(0) is 0, so the attribute name is decoded with offset 127.
     */
    val offset = 127 - Color.blue(0)
    val out = arrayOfNulls<Any>(1)
    decode("", null, null, offset, out)
    (out[0] as String).intern()
}) {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val drmDeviceIdUtils = DrmDeviceIdUtils
        val appContext: Context = visitor.appContext
        // transport is assigned only after the capability check finishes, so any exception before
        // that leaves -1 in place.
        var transport = -1
        try {
            val offset = Gravity.getAbsoluteGravity(0, 0) + 127
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            // getSystemService returns null for an unknown name; that case throws with a decoded
            // message, which the catch below absorbs, so it too reports -1.
            val systemService = appContext.getSystemService((out[0] as String).intern())
            if (systemService == null) {
                val messageOffset = TextUtils.indexOf("", '0') + 128
                val messageOut = arrayOfNulls<Any>(1)
                decode("", null, null, messageOffset, messageOut)
                val message = (messageOut[0] as String).intern()
                throw NullPointerException(message)
            }
            // A service of another type makes this cast throw ClassCastException, which is also
            // reported as -1.
            val connectivityManager = systemService as ConnectivityManager
            // activeNetwork is null when there is no default network, and getNetworkCapabilities
            // can return null; both cases map to 2 rather than the failure value.
            val network: Network? = connectivityManager.activeNetwork
            transport = if (network != null) {
                val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    // Only the VPN transport is tested, so a network that also has other
                    // transports still reports 1.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) 1 else 0
                } else {
                    2
                }
            } else {
                2
            }
        } catch (th: Throwable) {
            // Any failure is reported as -1.
        }
        // The result is a numeric JSON primitive, not a string.
        return JsonPrimitive(transport)
    }

    // Shared by all instances; the first decode call, made from the super constructor argument,
    // triggers init below.
    private companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var branchState = 0
        private var branchSeed = 0
        private var charTable: CharArray? = null
        private var keyValue = 0
        private var useCharSource = false
        private var useByteSource = false

        /**
         * nameSeed is zeroed and then set to 79 by initNameData, so the later masks read 79.
         */
        init {
            nameSeed = 0
            initNameData()
            branchState = 0
            branchSeed = 1
            charTable = charArrayOf()
            keyValue = -1768089530
            useCharSource = true
            useByteSource = true
        }

        /**
         * Decodes an obfuscated string, taken from the byte, char or int source, into out[0].
         */
        private fun decode(byteSource: String?, charSource: String?, intSource: IntArray?, offset: Int, out: Array<Any?>) {
            // On the first call branchSeed is 1 from init, so entryStep is 6, which is even, and
            // decoding continues with branchState at 6.
            val entryStep = branchSeed + 5
            branchState = entryStep % 128
            if (entryStep % 2 != 0) {
                throw NullPointerException()
            }
            val chars = charSource?.toCharArray()
            var bytes: ByteArray? = null
            // bytes stay null when byteSource is null; the byte path below dereferences them, so
            // it needs a non-null byteSource.
            if (byteSource != null) {
                val step = branchSeed + 113
                branchState = step % 128
                if (step % 2 != 0) {
                    byteSource.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                bytes = byteSource.toByteArray(Charsets.ISO_8859_1)
            }
            val cursor = CharCursor()
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                // branchSeed is recomputed from branchState before the loop, so the parity tests
                // on the next call depend on this call's steps.
                branchSeed = (branchState + 89) % 128
                for (index in 0 until length) {
                    val source = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodCache.lookup(1712821870)
                        if (method == null) {
                            val tag = Drawable.resolveOpacity(0, 0).toChar()
                            val start = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 759
                            val count = 47 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            // With nameSeed 79, 79 and 3 is 3 and stepByte is 0, so buildName gets
                            // step 0 and lengthFactor 0 and returns a one-byte name.
                            val seedByte = (nameSeed and 3).toByte()
                            val stepByte = (seedByte - 3).toByte()
                            method = MethodCache.resolve(tag, start, count, -70743673, false,
                                buildName(seedByte, stepByte.toInt(), stepByte.toShort()),
                                arrayOf<Class<*>>(Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                }
                table = decoded
            }
            val key = keyValue
            // The key comes from invoking a second cached method with keyValue and is subtracted
            // from every table char below.
            val intValue = try {
                val args = arrayOf<Any?>(key)
                var method = MethodCache.lookup(-1354959281)
                if (method == null) {
                    val tag = (TextUtils.lastIndexOf("", '0', 0) + 32994).toChar()
                    val start = 645 - TextUtils.indexOf("", '0', 0, 0)
                    val count = 40 - View.resolveSize(0, 0)
                    val seedByte: Byte = 0
                    val stepByte: Byte = seedByte
                    method = MethodCache.resolve(tag, start, count, 853797286, false,
                        buildName(seedByte, stepByte.toInt(), stepByte.toShort()),
                        arrayOf<Class<*>>(Int::class.java))
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The source is read from its end: with limit 3, position 0 reads bytes[2]. Bytes are
            // signed, so 0x80 contributes -128 before the offset is added.
            if (useByteSource) {
                cursor.limit = bytes!!.size
                val decoded = CharArray(cursor.limit)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val limit = cursor.limit
                    if (position >= limit) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[position] = (table!![bytes[limit - 1 - position] + offset].code - intValue).toChar()
                    // The cursor is passed as both arguments; the loop exits only when
                    // cursor.position reaches cursor.limit, and no other statement here changes
                    // position.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = MethodCache.lookup(574902250)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val tag = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                            val start = TextUtils.lastIndexOf("", '0', 0) + 1758
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val count = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 28
                            // 79 and 2 is 2, so stepByte is 0 and buildName again yields a
                            // one-byte name.
                            val seedByte = (nameSeed and 2).toByte()
                            val stepByte = (seedByte - 2).toByte()
                            method = MethodCache.resolve(tag, start, count, -1080340477, false,
                                buildName(seedByte, stepByte.toInt(), stepByte.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // This path mirrors the byte path, but subtracts the offset from the char code;
            // branchSeed is updated only when the loop completes.
            if (useCharSource) {
                cursor.limit = chars!!.size
                val decoded = CharArray(cursor.limit)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val limit = cursor.limit
                    if (position >= limit) {
                        val result = String(decoded)
                        branchSeed = (branchState + 117) % 128
                        out[0] = result
                        return
                    }
                    decoded[position] = (table!![chars[limit - 1 - position].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = MethodCache.lookup(574902250)
                        if (method == null) {
                            val tag = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            val start = TextUtils.indexOf("", '0') + 1758
                            val count = 28 - KeyEvent.getDeadChar(0, 0)
                            val seedByte = (nameSeed and 2).toByte()
                            val stepByte = (seedByte - 2).toByte()
                            method = MethodCache.resolve(tag, start, count, -1080340477, false,
                                buildName(seedByte, stepByte.toInt(), stepByte.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Reached only when both flags are false; the position is advanced directly here
            // instead of through a reflective call.
            cursor.limit = intSource!!.size
            val decoded = CharArray(cursor.limit)
            cursor.position = 0
            while (true) {
                val position = cursor.position
                val limit = cursor.limit
                if (position >= limit) {
                    break
                }
                decoded[position] = (table!![intSource[limit - 1 - position] - offset].code - intValue).toChar()
                cursor.position = position + 1
            }
            out[0] = String(decoded)
        }

        /**
         * The result holds 1 - 4 * lengthFactor bytes; the first is 72 - seed, shifted down by
         * sourceIndex when nameBytes is null. With lengthFactor 0 the array holds one byte, so the
         * loop returns on its first pass without reading nameBytes.
         */
        private fun buildName(seed: Byte, step: Int, lengthFactor: Short): String {
            val length = 1 - lengthFactor * 4
            var sourceIndex = 4 - step * 2
            var value = 72 - seed
            val source = nameBytes
            val result = ByteArray(length)
            var index: Int
            if (source == null) {
                var next = sourceIndex
                next++
                value += -sourceIndex
                sourceIndex = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                // The check runs after the write, so indexes 0 through length - 1 are all filled
                // before returning.
                if (next == length) {
                    // Each byte becomes the char with the same low 8 bits and a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Unlike the first byte, each later byte subtracts a nameBytes entry, read before
                // the index advances, starting at 4 - 2 * step.
                val delta = source!![sourceIndex]
                sourceIndex++
                value += -delta
                index = next
            }
        }

        /**
         * Called from init after nameSeed is zeroed, so its 79 is the value the masks in decode
         * see.
         */
        private fun initNameData() {
            nameBytes = byteArrayOf()
            nameSeed = 79
        }
    }
}
