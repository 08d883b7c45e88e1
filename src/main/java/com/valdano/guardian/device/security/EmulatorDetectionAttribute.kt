package com.valdano.guardian.device.security

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.DecodeState
import com.valdano.guardian.IndexHolder
import com.valdano.guardian.ReflectionBridge
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method
import kotlin.math.sign

class EmulatorDetectionAttribute : Attribute(
    arrayOfNulls<Any?>(1).also { decryptString("", true, intArrayOf(), it) }.let { (it[0] as String).intern() }
) {

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val primitive = JsonPrimitive(isEmulator())
        val next = phase + 67
        mirrorState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return primitive
    }

    fun isEmulator(): Boolean {
        val brand = Build.BRAND
        val brandPrefix = arrayOfNulls<Any?>(1)
        decryptString("", false, intArrayOf(), brandPrefix)
        if (brand.startsWith((brandPrefix[0] as String).intern())) {
            val device = Build.DEVICE
            val devicePrefix = arrayOfNulls<Any?>(1)
            decryptString("", false, intArrayOf(), devicePrefix)
            if (device.startsWith((devicePrefix[0] as String).intern())) {
                return true
            }
        }

        val fingerprint = Build.FINGERPRINT
        val fingerprintPrefix = arrayOfNulls<Any?>(1)
        decryptString("", false, intArrayOf(), fingerprintPrefix)
        if (fingerprint.startsWith((fingerprintPrefix[0] as String).intern())) return true

        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
        val fingerprintAltPrefix = arrayOfNulls<Any?>(1)
        decryptChars(
            7 - TextUtils.getOffsetAfter("", 0),
            "",
            (packedGroup.sign + 80).toByte(),
            fingerprintAltPrefix
        )
        if (fingerprint.startsWith((fingerprintAltPrefix[0] as String).intern())) return true

        val hardware = Build.HARDWARE
        val hardwareMarker = arrayOfNulls<Any?>(1)
        decryptString("", true, intArrayOf(), hardwareMarker)
        if (hardware.contains((hardwareMarker[0] as String).intern())) return true

        val hardwareAltMarker = arrayOfNulls<Any?>(1)
        decryptString("", true, intArrayOf(), hardwareAltMarker)
        if (hardware.contains((hardwareAltMarker[0] as String).intern())) return true

        phase = (mirrorState + 105) % 128
        val model = Build.MODEL
        val modelMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            10 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            "",
            (53 - Color.alpha(0)).toByte(),
            modelMarker
        )
        if (model.contains((modelMarker[0] as String).intern())) return true

        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val modelAltMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 8,
            "",
            (9 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(),
            modelAltMarker
        )
        if (model.contains((modelAltMarker[0] as String).intern())) return true

        val packedGroupAgain = ExpandableListView.getPackedPositionForGroup(0)
        val modelThirdMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            25 - packedGroupAgain.sign,
            "",
            (67 - TextUtils.getOffsetAfter("", 0)).toByte(),
            modelThirdMarker
        )
        if (model.contains((modelThirdMarker[0] as String).intern())) return true

        phase = (mirrorState + 23) % 128
        val manufacturer = Build.MANUFACTURER
        val manufacturerMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            (ViewConfiguration.getEdgeSlop() shr 16) + 10,
            "",
            (((Process.getThreadPriority(0) + 20) shr 6) + 86).toByte(),
            manufacturerMarker
        )
        if (manufacturer.contains((manufacturerMarker[0] as String).intern())) return true

        val product = Build.PRODUCT
        val complexFloat = TypedValue.complexToFloat(0)
        val productMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1) + 10,
            "",
            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 67).toByte(),
            productMarker
        )
        if (product.contains((productMarker[0] as String).intern())) return true

        phase = (mirrorState + 29) % 128
        val productAltMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            10 - TextUtils.getCapsMode("", 0, 0),
            "",
            (Color.blue(0) + 53).toByte(),
            productAltMarker
        )
        if (product.contains((productAltMarker[0] as String).intern())) return true

        val check = mirrorState + 87
        phase = check % 128
        if (check % 2 == 0) {
            val productThirdMarker = arrayOfNulls<Any?>(1)
            decryptChars(
                5 shl KeyEvent.getModifierMetaStateMask().toByte().toInt(),
                "",
                (21 ushr (Process.getThreadPriority(1) * 4757)).toByte(),
                productThirdMarker
            )
            if (product.contains((productThirdMarker[0] as String).intern())) return true
        } else {
            val productThirdMarker = arrayOfNulls<Any?>(1)
            decryptChars(
                2 - KeyEvent.getModifierMetaStateMask().toByte(),
                "",
                (((Process.getThreadPriority(0) + 20) shr 6) + 45).toByte(),
                productThirdMarker
            )
            if (product.contains((productThirdMarker[0] as String).intern())) return true
        }

        val productFourthMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            7 - Gravity.getAbsoluteGravity(0, 0),
            "",
            ((ViewConfiguration.getScrollBarSize() shr 8) + 78).toByte(),
            productFourthMarker
        )
        if (product.contains((productFourthMarker[0] as String).intern())) return true

        val productFifthMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            6 - TextUtils.lastIndexOf("", '0', 0, 0),
            "",
            (14 - TextUtils.getOffsetAfter("", 0)).toByte(),
            productFifthMarker
        )
        if (product.contains((productFifthMarker[0] as String).intern())) return true

        val productSixthMarker = arrayOfNulls<Any?>(1)
        decryptChars(
            TextUtils.getOffsetAfter("", 0) + 8,
            "",
            (TextUtils.indexOf("", '0', 0) + 62).toByte(),
            productSixthMarker
        )
        if (product.contains((productSixthMarker[0] as String).intern())) return true

        val productLastMarker = arrayOfNulls<Any?>(1)
        decryptString("", true, intArrayOf(), productLastMarker)
        return product.contains((productLastMarker[0] as String).intern())
    }

    companion object {

        private var literalBytes: ByteArray? = byteArrayOf()

        private val literalCheck: Int = 187
        private var stepCounter = 0
        private var roundCounter = 1
        private var mirrorState = 0
        private var phase = 1

        private var shiftTable: CharArray? = charArrayOf()

        private var pairTable: CharArray? = charArrayOf()

        private var pairGridWidth: Char = '\u987d'

        @JvmStatic
        private fun decryptString(str: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            roundCounter = (stepCounter + 39) % 128

            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes: ByteArray? = if (str != null) (str as java.lang.String).getBytes("") else null
            val ref = IndexHolder()
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            var table = shiftTable
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                var index = 0
                while (index < size) {
                    roundCounter = (stepCounter + 89) % 128
                    val source = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(source.code)
                        var method: Any? = ReflectionBridge.cachedMethod(1591448280)
                        if (method == null) {
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val key = (packedGroup.sign + 14478).toChar()
                            val offset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1813
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val count = 29 - nanos.sign
                            val flag: Byte = -1
                            method = ReflectionBridge.loadMethod(
                                key, offset, count, -1023111887, false,
                                decodeLiteral(flag.toInt(), (flag.toInt() and 0x11).toByte(), 0),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    decoded[index] = value
                    index++
                    roundCounter = (stepCounter + 93) % 128
                }
                table = decoded
            }

            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)

            if (bytes != null) {
                val mixed = CharArray(length)
                ref.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = ref.index
                    if (index >= length) {
                        chars = mixed
                        break
                    }
                    val step = stepCounter + 91
                    roundCounter = step % 128
                    val flagged = if (step % 2 == 0) bytes[index].toInt() == 1 else bytes[index].toInt() == 1
                    if (flagged) {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionBridge.cachedMethod(-819897699)
                            if (method == null) {
                                val key = Gravity.getAbsoluteGravity(0, 0).toChar()
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val offset = zoomTimeout.sign + 2300
                                val count = Drawable.resolveOpacity(0, 0) + 29
                                val flag: Byte = -1
                                val name = decodeLiteral(flag.toInt(), (flag.toInt() and 0x12).toByte(), 0)
                                method = ReflectionBridge.loadMethod(
                                    key, offset, count, 1392395636, false, name,
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        mixed[index] = value
                    } else {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionBridge.cachedMethod(1732977636)
                            if (method == null) {
                                val complexFloat = TypedValue.complexToFloat(0)
                                val key = ((if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1)
                                        + 29597).toChar()
                                val offset = 1293 - (ViewConfiguration.getTapTimeout() shr 16)
                                val uptime = SystemClock.uptimeMillis()
                                val count = uptime.sign + 45
                                val flag: Byte = -1
                                val name = decodeLiteral(flag.toInt(), (flag.toInt() and 0x13).toByte(), 0)
                                method = ReflectionBridge.loadMethod(
                                    key, offset, count, -90948595, false, name,
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        mixed[index] = value
                    }
                    previous = mixed[ref.index]
                    // Advances the shared index held by ref
                    try {
                        val args = arrayOf<Any?>(ref, ref)
                        var method: Any? = ReflectionBridge.cachedMethod(2106415749)
                        if (method == null) {
                            val key = ExpandableListView.getPackedPositionGroup(0L).toChar()
                            val offset = View.resolveSizeAndState(0, 0, 0) + 1998
                            val uptime = SystemClock.uptimeMillis()
                            val count = 29 - uptime.sign
                            val flag: Byte = -1
                            method = ReflectionBridge.loadMethod(
                                key, offset, count, -531479188, false,
                                decodeLiteral(flag.toInt(), (flag.toInt() and 0xf).toByte(), 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val offset = length - rotation
                System.arraycopy(copy, 0, chars, offset, rotation)
                System.arraycopy(copy, rotation, chars, 0, offset)
            }

            if (reverse) {
                stepCounter = (roundCounter + 69) % 128
                val reversed = CharArray(length)
                ref.index = 0
                while (true) {
                    val index = ref.index
                    if (index >= length) break
                    reversed[index] = chars[length - index - 1]
                    ref.index = index + 1
                }
                chars = reversed
            }

            if (shift > 0) {
                ref.index = 0
                while (true) {
                    val index = ref.index
                    if (index >= length) break
                    stepCounter = (roundCounter + 9) % 128
                    chars[index] = chars[index] - params[2]
                    ref.index = index + 1
                }
            }
            out[0] = String(chars)
        }

        @JvmStatic
        private fun decryptChars(length: Int, str: String?, shift: Byte, out: Array<Any?>) {
            stepCounter = (roundCounter + 61) % 128
            val input: CharArray? = str?.toCharArray()
            val state = DecodeState()

            var table = pairTable
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = roundCounter + 19
                    stepCounter = step % 128
                    if (step % 2 != 0) {
                        val source = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(source.code)
                            var method: Any? = ReflectionBridge.cachedMethod(1591954727)
                            if (method == null) {
                                val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val key = (14479 - actionTimeout.sign).toChar()
                                val offset = 1813 - KeyEvent.normalizeMetaState(0)
                                val count = 28 - ((Process.getThreadPriority(0) + 20) shr 6)
                                val flag: Byte = -1
                                val zero = (flag + 1).toByte()
                                method = ReflectionBridge.loadMethod(
                                    key, offset, count, -1019456818, false,
                                    decodeLiteral(flag.toInt(), zero, zero.toShort()),
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[index] = value
                        index /= 0
                    } else {
                        val source = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(source.code)
                            var method: Any? = ReflectionBridge.cachedMethod(1591954727)
                            if (method == null) {
                                val key = (TextUtils.getCapsMode("", 0, 0) + 14478).toChar()
                                val offset = TextUtils.indexOf("", "", 0, 0) + 1813
                                val count = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28
                                val flag: Byte = -1
                                val zero = (flag + 1).toByte()
                                method = ReflectionBridge.loadMethod(
                                    key, offset, count, -1019456818, false,
                                    decodeLiteral(flag.toInt(), zero, zero.toShort()),
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decoded[index] = value
                        index++
                    }
                    roundCounter = (stepCounter + 53) % 128
                }
                table = decoded
            }

            val gridKey = pairGridWidth
            val width = try {
                val args = arrayOf<Any?>(gridKey.code)
                var method: Any? = ReflectionBridge.cachedMethod(1591954727)
                if (method == null) {
                    val key = ((Process.myTid() shr 22) + 14478).toChar()
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val offset = packedChild.sign + 1814
                    val count = View.MeasureSpec.makeMeasureSpec(0, 0) + 28
                    val flag: Byte = -1
                    val zero = (flag + 1).toByte()
                    method = ReflectionBridge.loadMethod(
                        key, offset, count, -1019456818, false,
                        decodeLiteral(flag.toInt(), zero, zero.toShort()),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            val decoded = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                decoded[pairEnd] = (input!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }

            // Decode the remaining characters in pairs against the key table
            if (pairEnd > 1) {
                stepCounter = (roundCounter + 59) % 128
                state.position = 0
                while (true) {
                    val position = state.position
                    if (position >= pairEnd) break
                    var step = (roundCounter + 1) % 128
                    stepCounter = step
                    val first = input!![position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    if (first == second) {
                        decoded[position] = (first.code - shift).toChar()
                        decoded[position + 1] = (second.code - shift).toChar()
                        step += 125
                        roundCounter = step % 128
                    } else {
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                            var method: Any? = ReflectionBridge.cachedMethod(-1797845401)
                            if (method == null) {
                                val key = (Process.myTid() shr 22).toChar()
                                val offset = 1507 - Color.green(0)
                                val count = TextUtils.lastIndexOf("", '0') + 39
                                val flag: Byte = -1
                                val three = (flag + 4).toByte()
                                val name = decodeLiteral(flag.toInt(), three, (three - 3).toByte().toShort())
                                val intType = Int::class.java
                                val types = arrayOf<Class<*>>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = ReflectionBridge.loadMethod(key, offset, count, 151523726, false, name, types)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondColumn = state.secondColumn
                        if (column == secondColumn) {
                            roundCounter = (stepCounter + 57) % 128
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method: Any? = ReflectionBridge.cachedMethod(-88128132)
                                if (method == null) {
                                    val key = View.MeasureSpec.getSize(0).toChar()
                                    val offset = TextUtils.indexOf("", "") + 759
                                    val count = Gravity.getAbsoluteGravity(0, 0) + 47
                                    val flag: Byte = -1
                                    val two = (flag + 3).toByte()
                                    val name = decodeLiteral(flag.toInt(), two, (two - 2).toByte().toShort())
                                    val intType = Int::class.java
                                    val types = arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = ReflectionBridge.loadMethod(key, offset, count, 1734367893, false, name, types)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val target = state.position
                            decoded[target] = table!![firstIndex]
                            decoded[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                val firstColumn = (state.firstColumn + width - 1) % width
                                state.firstColumn = firstColumn
                                val shiftedSecondColumn = (secondColumn + width - 1) % width
                                state.secondColumn = shiftedSecondColumn
                                val target = state.position
                                decoded[target] = table!![firstRow * width + firstColumn]
                                decoded[target + 1] = table[secondRow * width + shiftedSecondColumn]
                            } else {
                                val secondIndex = secondRow * width + state.firstColumn
                                val target = state.position
                                decoded[target] = table!![firstRow * width + secondColumn]
                                decoded[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    state.position += 2
                }
            }
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            out[0] = String(decoded)
        }

        private fun decodeLiteral(
            offset: Int,
            base: Byte,
            count: Short
        ): String {
            val size = 1 - count * 3
            var index = offset + 4
            val source: ByteArray? = literalBytes
            var value = 121 - base
            val bytes = ByteArray(size)
            var written: Int
            if (source == null) {
                value = index + -size
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -source!![index]
                written = next
            }
        }
    }
}
