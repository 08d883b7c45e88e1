package com.valdano.guardian.analytics

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.valdano.guardian.CipherState
import com.valdano.guardian.MethodRegistry
import com.valdano.guardian.model.DGEventTypes
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Object to hold the cache related to the latency tracking for attributes
 */

object AnalyticsCache {

    private const val XOR_MASK = 0xC4F981FFB45DE48L

    // Map: Event Key -> <Attribute, Value>
    @get:JvmName("getCacheMap")
    private val cache: ConcurrentHashMap<String, HashMap<String, String>> by lazy {
        ConcurrentHashMap()
    }

    fun getCache(): ConcurrentHashMap<String, HashMap<String, String>> = cache


    fun drainCache(): Map<String, HashMap<String, String>> {
        val cacheMap = getCache().toMap()
        cache.clear()
        return cacheMap
    }

    fun recordLatency(name: String, mainKey: String, timeTaken: Long) {
        try {
            val key = DGEventTypes.ATTRIBUTE_EXCEPTION_WITH_LATENCY.name
            val latencyMap = getCache().getOrPut(key) { HashMap() }
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val obfuscationKey = (61213 - zoomControlsTimeout.compareTo(0L)).toChar()
            val offset = -754895970 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val output = arrayOfNulls<Any>(1)
            decryptString(obfuscationKey, "", "", offset, "\u0000\u0000\u0000\u0000", output)
            val removed = (output[0] as String).intern()
            latencyMap[name] = "${mainKey.replace(removed, "")}:$timeTaken"
        } catch (throwable: Throwable) {
            return
        }
    }

    // <Stack Trace> -> <Latency>[:<Latency>...]
    fun recordLatentLatency(stackTrace: String, timeTaken: Long, useTimeTakenAsValue: Boolean) {
        var existingValue: String? = null
        val attributeMap = try {
            val latencyKey = DGEventTypes.LATENT_ATTRIBUTE_LATENCY.name
            val map = getCache().getOrPut(latencyKey) { HashMap() }

            // Skip caching if time taken is unavailable
            if (timeTaken == -1L) return

            if (useTimeTakenAsValue) {
                // Overwrite the value with the latest timeTaken
                map[stackTrace] = timeTaken.toString()
                return
            }

            // Append to existing value with a separator
            existingValue = map[stackTrace]?.let { "$it:$timeTaken" }
            map
        } catch (throwable: Throwable) {
            return
        }

        val updated = existingValue ?: run {
            val obfuscationKey = (View.resolveSizeAndState(0, 0, 0) + 61212).toChar()
            val length = PointF.length(0.0f, 0.0f)
            val offset = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) - 754895970
            val output = arrayOfNulls<Any>(1)
            decryptString(obfuscationKey, "", "", offset, "\u0000\u0000\u0000\u0000", output)
            (output[0] as String).intern() + timeTaken
        }

        try {
            attributeMap[stackTrace] = updated
        } catch (throwable: Throwable) {
            return
        }
    }

    fun recordAttribute(key: String, value: String) {
        val cacheKey = DGEventTypes.ATTRIBUTE_LEVEL_ANALYTICS.name
        val analyticsCache = getCache()
        // Get or create a specific attribute key
        val cache = try {
            analyticsCache.getOrPut(cacheKey) { HashMap() }
        } catch (throwable: Throwable) {
            return
        }

        // If the value already exists, append it to the existing value
        try {
            val existing = cache[key]
            cache[key] = if (existing != null) {
                "$existing:$value"
            } else {
                value
            }
        } catch (throwable: Throwable) {
            return
        }
    }

    private var xorKeyInt = 0
    private var xorKeyChar = 0.toChar()
    private var xorKeyLong = 0L
    private var scratchIndex = 0
    private var scratchCount = 1

    init {
        initXorKeys()
    }

    private fun initXorKeys() {
        xorKeyLong = 887094914742345288L
        xorKeyInt = -79307192
        xorKeyChar = '\ucd39'
    }

    private val stringTable: ByteArray? = byteArrayOf()
    private val stringTableOffset = 204

    /**
     * Builds a string from the byte table by subtracting successive table entries from a running value.
     *
     * @param length The result holds length * 3 + 1 characters.
     * @param decodedChars Seed for the first character.
     * @param op1 Start offset into the byte table.
     * @return Decoded string as [String].
     */
    private fun decodeString(length: Byte, decodedChars: Int, op1: Byte): String {
        var decoded = decodedChars + 99
        var readIndex = op1 + 4
        val outputLength = length * 3
        val table = stringTable
        val buffer = ByteArray(outputLength + 1)

        if (table == null) {
            decoded += -outputLength
        }

        var writeIndex = 0
        while (true) {
            buffer[writeIndex] = decoded.toByte()
            readIndex++
            if (writeIndex == outputLength) break
            writeIndex++
            decoded += -table!![readIndex]
        }

        // Each byte becomes a char with a zero high byte
        return String(CharArray(buffer.size) { (buffer[it].toInt() and 0xFF).toChar() })
    }

    /**
     * Decrypts an encoded string with a key schedule driven by reflectively resolved methods.
     *
     * @param obfuscationKey XORed into the first char of the intermediate key.
     * @param encodedInput Encoded input string.
     * @param intermediateKey Initial contents of the decipher key.
     * @param offset Added to char[2] of the base key.
     * @param staticSuffix Initial contents of the base key.
     * @param output Output holder for the decrypted string.
     */
    private fun decryptString(
        obfuscationKey: Char,
        encodedInput: String,
        intermediateKey: String,
        offset: Int,
        staticSuffix: String,
        output: Array<Any?>
    ) {
        try {
            scratchIndex = (scratchCount + 51) % 128
            scratchCount = (scratchIndex + 7) % 128

            val suffixArray = staticSuffix.toCharArray()
            val tempKey = intermediateKey.toCharArray()
            val encodedArray = encodedInput.toCharArray()
            val holder = CipherState()

            val decipherKey = CharArray(tempKey.size)
            val baseKey = CharArray(suffixArray.size)

            System.arraycopy(tempKey, 0, decipherKey, 0, decipherKey.size)
            System.arraycopy(suffixArray, 0, baseKey, 0, baseKey.size)

            // Apply XOR & numeric offsets to build final decrypt keys
            decipherKey[0] = (obfuscationKey.code xor decipherKey[0].code).toChar()
            baseKey[2] = (offset + baseKey[2].code).toChar()

            val decodedArray = CharArray(encodedArray.size)

            // Status index tracks how many chars were processed
            holder.status = 0
            while (holder.status < decodedArray.size) {

                scratchCount = (scratchIndex + 115) % 128

                // Index into the base key, resolved reflectively
                val baseKeyIndex = run {
                    val reflectedMethod = MethodRegistry.getCached(1245766770) ?: run {
                        val threadTimeout = (29597 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val accuracy = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1293
                        val format = 46 - TextUtils.indexOf("", "", 0)
                        val op1: Byte = 0
                        val op2 = (op1 + 1).toByte()
                        MethodRegistry.resolve(
                            threadTimeout, accuracy, format, -677381221, false,
                            decodeString(op1, op2.toInt(), (-op2).toByte()),
                            Any::class.java
                        )
                    }
                    (reflectedMethod as Method).invoke(null, holder) as Int
                }

                // Index into the decipher key, resolved reflectively
                val targetIndex = run {
                    val reflectedMethod = MethodRegistry.getCached(-1888895343) ?: run {
                        val threadTimeout = (Process.getThreadPriority(0) + 20 shr 6).toChar()
                        val accuracy = SystemClock.elapsedRealtime().compareTo(0L) + 1544
                        val format = 28 - TextUtils.lastIndexOf("", '0', 0)
                        val op1: Byte = 0
                        val op2 = (op1 + 2).toByte()
                        MethodRegistry.resolve(
                            threadTimeout, accuracy, format, 313958776, false,
                            decodeString(op1, op2.toInt(), (op2 - 3).toByte()),
                            Any::class.java
                        )
                    }
                    (reflectedMethod as Method).invoke(null, holder) as Int
                }

                // Feed the current key chars into the holder state
                run {
                    val index: Int = decipherKey[holder.status % 4].code * 32718
                    val char = baseKey[baseKeyIndex]
                    val reflectedMethod = MethodRegistry.getCached(2076685218) ?: run {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val accuracy = (1 - zoomControlsTimeout.compareTo(0L)).toChar()
                        val format = ExpandableListView.getPackedPositionGroup(0L) + 2383
                        val groupId = Process.getGidForName("") + 29
                        val op2: Byte = 0
                        MethodRegistry.resolve(
                            accuracy, format, groupId, -434590645, false,
                            decodeString(op2, op2.toInt(), (op2 - 1).toByte()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                    }
                    (reflectedMethod as Method).invoke(null, holder, index, char.code)
                }

                // Compute the new base key char at targetIndex
                run {
                    val index = decipherKey[targetIndex].code * 32718
                    val char = baseKey[baseKeyIndex]

                    val reflectedMethod = MethodRegistry.getCached(80999565) ?: run {
                        val format = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        val slop = 2191 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val green = Color.green(0) + 28
                        val op1: Byte = 0
                        MethodRegistry.resolve(
                            format, slop, green, -1727206556, false,
                            decodeString(op1, op1.toInt() or 6, (-1).toByte()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                    }
                    val deciphered = (reflectedMethod as Method).invoke(null, index, char.code) as Char
                    baseKey[targetIndex] = deciphered
                }

                val keyChar = holder.keyChar
                decipherKey[targetIndex] = keyChar

                // Final deciphered char value from the encoded char combined with the keys above
                val position = holder.status
                decodedArray[position] = ((keyChar.code xor encodedArray[position].code).toLong()
                    xor (xorKeyLong xor XOR_MASK)
                    xor (xorKeyInt.toLong() xor XOR_MASK).toInt().toLong()
                    xor (xorKeyChar.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()

                holder.status = position + 1
            }

            // Return decrypted string to the output param
            output[0] = String(decodedArray)
        } catch (throwable: Throwable) {
            // Unwrap exceptions raised through reflection
            if (throwable.cause != null) {
                throw throwable.cause!!
            } else {
                throw throwable
            }
        }
    }
}
