package com.valdano.guardian.device.id

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.ChainCursor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import java.lang.reflect.Method

class DeviceIdAttribute2 constructor() : Attribute(nameOf()) {
    override suspend fun getValue(attributeVisitor: AttributeVisitor): JsonElement? {
        val installTimeHash: String = DeviceUtility.getInstallTimeHash(attributeVisitor.appContext)
        val storageScreenHash: String = DeviceUtility.getStorageScreenHash(attributeVisitor.appContext)

        val sb: java.lang.StringBuilder = java.lang.StringBuilder()

        var i = 0
        while (i < installTimeHash.length || i < storageScreenHash.length) {
            if (i < installTimeHash.length) {
                sb.append(installTimeHash[i])
            }
            if (i < storageScreenHash.length) {
                sb.append(storageScreenHash[i])
            }
            ++i
        }

        val concatenatedHash: String = sb.toString()
        return JsonPrimitive(concatenatedHash)
    }

    companion object {
        private const val MASK = 0x7f4ea35ccb46b52eL

        private var formatBytes: ByteArray? = null
        private var formatSeed = 0

        init {
            formatBytes = byteArrayOf()
            formatSeed = 210
        }

        private var shortTable: ShortArray? = null
        private var lowCounter = 0
        private var highCounter = 1
        private var startKey = -592556692
        private var countKey = -884558546
        private var chainKey = 217902860
        private var byteTable: ByteArray? = byteArrayOf()

        private fun nameOf(): String {
            val out = arrayOfNulls<Any>(1)
            decode(
                944088654 - SystemClock.elapsedRealtime().compareTo(0L),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 4,
                -401143874 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                (Process.getGidForName("") - 77).toShort(),
                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 45).toByte(),
                out
            )
            return (out[0] as String).intern()
        }

        // Decodes a string into out[0]; failures of the reflective steps surface with their underlying cause.
        private fun decode(key: Int, length: Int, start: Int, offset: Short, mask: Byte, out: Array<Any?>) {
            try {
                val chain = ChainCursor()
                val builder = StringBuilder()
                val seed = countKey
                var method = ReflectionCache.cached(1538366090)
                if (method == null) {
                    val nameSeed = (formatBytes!![3] - 1).toByte()
                    method = ReflectionCache.resolve(
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 58100).toChar(),
                        1604 - View.resolveSize(0, 0),
                        29 - AudioTrack.getMinVolume().compareTo(0.0f),
                        -965835421,
                        false,
                        formatName(nameSeed.toShort(), nameSeed.toShort(), nameSeed.toInt()),
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    )
                }
                var count = (method as Method).invoke(null, length, seed) as Int

                val tableFlag: Int
                if (count == -1) {
                    highCounter = (lowCounter + 93) % 128
                    tableFlag = 1
                } else {
                    tableFlag = 0
                }
                if (tableFlag != 0) {
                    var table = byteTable
                    if (table != null) {
                        val size = table.size
                        val decoded = ByteArray(size)
                        for (i in 0 until size) {
                            lowCounter = (highCounter + 43) % 128
                            val raw = table[i]
                            method = ReflectionCache.cached(-36460663)
                            if (method == null) {
                                val nameSeed: Byte = 3
                                val nameStart = (nameSeed - 3).toByte()
                                method = ReflectionCache.resolve(
                                    TextUtils.indexOf("", "", 0, 0).toChar(),
                                    493 - TypedValue.complexToFloat(0).compareTo(0.0f),
                                    37 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    1611446368,
                                    false,
                                    formatName(nameSeed.toShort(), nameStart.toShort(), nameStart.toInt()),
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                                )
                            }
                            decoded[i] = (method as Method).invoke(null, raw.toInt()) as Byte
                        }
                        table = decoded
                    }
                    if (table != null) {
                        val next = lowCounter + 65
                        highCounter = next % 128
                        val value: Int
                        if (next % 2 == 0) {
                            val staticTable = byteTable
                            val keyA = startKey
                            method = ReflectionCache.cached(1538366090)
                            if (method == null) {
                                val zoomSign = ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                                val nameSeed = (formatBytes!![3] - 1).toByte()
                                method = ReflectionCache.resolve(
                                    (58101 - zoomSign).toChar(),
                                    Color.argb(0, 0, 0, 0) + 1604,
                                    View.combineMeasuredStates(0, 0) + 29,
                                    -965835421,
                                    false,
                                    formatName(nameSeed.toShort(), nameSeed.toShort(), nameSeed.toInt()),
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                )
                            }
                            val position = (method as Method).invoke(null, start, keyA) as Int
                            value = (staticTable!![position].toLong() and MASK).toInt().toByte() *
                                (countKey.toLong() and MASK).toInt()
                        } else {
                            val staticTable = byteTable
                            val keyA = startKey
                            method = ReflectionCache.cached(1538366090)
                            if (method == null) {
                                val nameSeed = (formatBytes!![3] - 1).toByte()
                                method = ReflectionCache.resolve(
                                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 58100).toChar(),
                                    1604 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 29,
                                    -965835421,
                                    false,
                                    formatName(nameSeed.toShort(), nameSeed.toShort(), nameSeed.toInt()),
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                )
                            }
                            val position = (method as Method).invoke(null, start, keyA) as Int
                            value = (staticTable!![position].toLong() xor MASK).toInt().toByte() +
                                (countKey.toLong() xor MASK).toInt()
                        }
                        count = value.toByte().toInt()
                    } else {
                        count = ((shortTable!![start + (startKey.toLong() xor MASK).toInt()].toLong() xor MASK)
                            .toInt().toShort() + (countKey.toLong() xor MASK).toInt()).toShort().toInt()
                    }
                }

                if (count > 0) {
                    val next = lowCounter + 25
                    highCounter = next % 128
                    val base: Int
                    val adjust: Int
                    if (next % 2 == 0) {
                        base = ((start + count) shl 5) % (startKey / 9173449109943006510L).toInt()
                        adjust = if (tableFlag == 0) 0 else 1
                    } else {
                        base = start + count - 2 + (startKey.toLong() xor MASK).toInt()
                        adjust = if ((tableFlag xor 1) == 1) 0 else 1
                    }
                    chain.index = base + adjust
                    val chainSeed = chainKey
                    method = ReflectionCache.cached(715214353)
                    if (method == null) {
                        val nameSeed = formatBytes!![3]
                        val nameStart = (nameSeed - 1).toByte()
                        method = ReflectionCache.resolve(
                            (TextUtils.indexOf("", '0', 0) + 29598).toChar(),
                            Process.getElapsedCpuTime().compareTo(0L) + 1292,
                            ExpandableListView.getPackedPositionType(0L) + 46,
                            -1216458248,
                            false,
                            formatName(nameSeed.toShort(), nameStart.toShort(), nameStart.toInt()),
                            arrayOf<Class<*>?>(
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                        )
                    }
                    val appended = (method as Method).invoke(null, chain, key, chainSeed, builder)
                    (appended as StringBuilder).append(chain.current)
                    chain.previous = chain.current

                    var table = byteTable
                    if (table != null) {
                        val copyBranch = highCounter + 73
                        lowCounter = copyBranch % 128
                        val size: Int
                        val decoded: ByteArray
                        if (copyBranch % 2 != 0) {
                            size = table.size
                            decoded = ByteArray(size)
                        } else {
                            size = table.size
                            decoded = ByteArray(size)
                        }
                        for (i in 0 until size) {
                            lowCounter = (highCounter + 109) % 128
                            decoded[i] = (table[i].toLong() xor MASK).toInt().toByte()
                        }
                        table = decoded
                    }
                    val useBytes: Int
                    if (table != null) {
                        val flagBranch = highCounter + 15
                        lowCounter = flagBranch % 128
                        useBytes = if (flagBranch % 2 == 0) 1 else 0
                    } else {
                        useBytes = 0
                    }
                    chain.count = 1
                    while (chain.count < count) {
                        if (useBytes != 0) {
                            val step = (byteTable!![chain.index--].toLong() xor MASK).toInt().toByte()
                            chain.current = (chain.previous.code +
                                ((step + offset).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val step = (shortTable!![chain.index--].toLong() xor MASK).toInt().toShort()
                            chain.current = (chain.previous.code +
                                ((step + offset).toShort().toInt() xor mask.toInt())).toChar()
                        }
                        builder.append(chain.current)
                        chain.previous = chain.current
                        chain.count++
                    }
                }
                out[0] = builder.toString()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun formatName(seed: Short, start: Short, count: Int): String {
            var position = 4 - start * 4
            var value = 116 - seed
            val bytes = formatBytes
            val last = count * 4
            val name = ByteArray(last + 1)
            var written = -1
            if (bytes == null) {
                value = last - position
                position++
            }
            while (true) {
                written++
                name[written] = value.toByte()
                if (written == last) {
                    return String(name, Charsets.ISO_8859_1)
                }
                val step = bytes!![position]
                position++
                value -= step
            }
        }
    }
}
