package com.valdano.guardian.device.location

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.location.fetch.LocationFetcher
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CipherState
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

class LatitudeAttribute : Attribute(attributeName()) {

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement =
        LocationFetcher.getLocation(visitor.appContext)
                ?.let { location ->
                    JsonPrimitive(location.latitude)
                } ?: JsonNull.INSTANCE

    companion object {
        private var keyBytes: ByteArray? = null
        private var keySeed = 0

        init {
            initKeys()
        }

        private fun initKeys() {
            keyBytes = ByteArray(0)
            keySeed = 220
        }

        private var cipherCounter = 0
        private var cipherSeed = 1
        private var cipherTable: CharArray? = charArrayOf()
        private var tableWidthKey: Char = '\u987e'

        private fun attributeName(): String {
            val length = 8 - TextUtils.getOffsetAfter("", 0)
            val key = (13 - TextUtils.lastIndexOf("", '0', 0)).toByte()
            val opt: Array<Any?> = arrayOfNulls(1)
            decodeString(length, key, "", opt)
            return (opt[0] as String).intern()
        }

        // Decodes an obfuscated string with a pair-based table cipher; the helpers are resolved by reflection.
        private fun decodeString(length: Int, key: Byte, str: String?, result: Array<Any?>) {
            val start = cipherSeed + 49
            cipherCounter = start % 128
            if (start % 2 != 0) {
                throw NullPointerException()
            }
            val data = str?.toCharArray()
            val state = CipherState()
            var table: CharArray? = cipherTable
            if (table != null) {
                val size = table.size
                val decodedTable = CharArray(size)
                for (position in 0 until size) {
                    val tableChar = table[position]
                    val decodedChar = try {
                        var method: Any? = MethodCache.lookup(1591954727)
                        if (method == null) {
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = MethodCache.resolve(
                                ((Process.myPid() shr 22) + 14478).toChar(),
                                Process.getGidForName("") + 1814,
                                28 - (KeyEvent.getMaxKeyCode() shr 16),
                                -1019456818,
                                false,
                                methodName(zero, minusOne.toShort(), (minusOne + 1).toByte()),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, tableChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[position] = decodedChar
                }
                table = decodedTable
            }

            val width: Int = try {
                var method: Any? = MethodCache.lookup(1591954727)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    method = MethodCache.resolve(
                        (14477 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        1813 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 28,
                        -1019456818,
                        false,
                        methodName(zero, minusOne.toShort(), (minusOne + 1).toByte()),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                ((method as Method).invoke(null, tableWidthKey.code) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val output = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                cipherCounter = (cipherSeed + 5) % 128
                val counter = cipherCounter
                pairEnd = length - 1
                output[pairEnd] = (data!![pairEnd].code - key).toChar()
                cipherSeed = (counter + 115) % 128
            } else {
                pairEnd = length
            }

            if (pairEnd > 1) {
                cipherCounter = (cipherSeed + 83) % 128
                state.index = 0
                while (state.index < pairEnd) {
                    var counter = (cipherSeed + 13) % 128
                    cipherCounter = counter
                    val position = state.index
                    val first = data!![position]
                    state.first = first
                    val second = data[position + 1]
                    state.second = second
                    if (first == second) {
                        counter += 101
                        cipherSeed = counter % 128
                        output[position] = (first.code - key).toChar()
                        output[position + 1] = (second.code - key).toChar()
                    } else {
                        val located: Int = try {
                            var method: Any? = MethodCache.lookup(-1797845401)
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val intType = Int::class.java
                                method = MethodCache.resolve(
                                    TextUtils.indexOf("", "", 0).toChar(),
                                    1507 - ExpandableListView.getPackedPositionType(0L),
                                    38 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                    151523726,
                                    false,
                                    methodName(zero, minusOne.toShort(), (minusOne + 4).toByte()),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType,
                                        Any::class.java, Any::class.java, intType,
                                        Any::class.java, Any::class.java, intType,
                                        Any::class.java, Any::class.java, intType,
                                        Any::class.java
                                    )
                                )
                            }
                            val args = arrayOf<Any?>(
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            )
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        if (located == secondColumn) {
                            cipherCounter = (cipherSeed + 61) % 128
                            val firstIndex: Int = try {
                                var method: Any? = MethodCache.lookup(-88128132)
                                if (method == null) {
                                    val zero: Byte = 0
                                    val minusOne = (zero - 1).toByte()
                                    val intType = Int::class.java
                                    method = MethodCache.resolve(
                                        Color.argb(0, 0, 0, 0).toChar(),
                                        758 - TextUtils.lastIndexOf("", '0', 0),
                                        TextUtils.getOffsetAfter("", 0) + 47,
                                        1734367893,
                                        false,
                                        methodName(zero, minusOne.toShort(), (minusOne + 3).toByte()),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType,
                                            Any::class.java, Any::class.java, intType, intType,
                                            Any::class.java, intType, Any::class.java
                                        )
                                    )
                                }
                                val args = arrayOf<Any?>(
                                    state, state, width, width,
                                    state, state, width, width,
                                    state, width, state
                                )
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val target = state.index
                            output[target] = table!![firstIndex]
                            output[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width - 1) % width
                                val shiftedSecondColumn = state.secondColumn
                                val target = state.index
                                output[target] = table!![firstRow * width + firstColumn]
                                output[target + 1] = table[secondRow * width + shiftedSecondColumn]
                            } else {
                                val secondIndex = secondRow * width + state.firstColumn
                                val target = state.index
                                output[target] = table!![firstRow * width + secondColumn]
                                output[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    state.index += 2
                }
            }

            var position = 0
            while (position < length) {
                val counter = cipherSeed + 15
                cipherCounter = counter % 128
                if (counter % 2 != 0) {
                    output[position] = (output[position].code xor 0x322b).toChar()
                    position += 39
                    continue
                }
                output[position] = (output[position].code xor 0x359a).toChar()
                position++
            }
            result[0] = String(output)
        }

        // Builds a reflective method name from the key bytes; each byte becomes one char (high byte zero).
        private fun methodName(first: Byte, second: Short, third: Byte): String {
            var value = 121 - third
            val source = keyBytes
            var offset = second + 4
            val scaled = first * 3
            val buffer = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = 0
            if (source == null) {
                value = -offset + value
            }
            while (true) {
                buffer[index] = value.toByte()
                offset++
                if (index == last) {
                    return String(CharArray(buffer.size) { (buffer[it].toInt() and 0xff).toChar() })
                }
                index++
                value = -source!![offset] + value
            }
        }
    }
}
