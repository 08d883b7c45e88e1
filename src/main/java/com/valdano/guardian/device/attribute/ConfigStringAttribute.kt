/*
 * Reports DeviceStateEvaluator.currentState as this attribute's JSON value, under a name that
 * decodeName produces when an instance is built. decodeString works through its input two
 * characters at a time and runs 16 rounds on each pair. In each round, each half is replaced by
 * the result of a method fetched from MethodCache, which is fed the other half, a running sum and
 * key characters. After each pair is written out, a third method that receives the shared
 * CharCursor2 moves the cursor on. The decoded text is cut to the requested length before it is
 * returned through out[0].
 */
package com.valdano.guardian.device.attribute

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceStateEvaluator
import java.lang.reflect.Method

/**
 * decodeName runs on every construction, after the companion's init has set nameTable.
 */
class ConfigStringAttribute() : Attribute(decodeName()) {

    /**
     * No decoding happens here; the value is whatever DeviceStateEvaluator.currentState holds at
     * the moment of the call, wrapped in a JsonPrimitive.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val primitive = JsonPrimitive(DeviceStateEvaluator.currentState)
        valueCounter = (valueSeed + 125) % 128
        return primitive
    }

    companion object {

        private var nameTable: ByteArray? = null
        private var nameOffset: Int = 0
        private var branchCounter: Int = 0
        private var branchSeed: Int = 1
        private var valueCounter: Int = 0
        private var valueSeed: Int = 1
        /**
         * key0 and key2 are XORed with a fixed constant and added to the shifted half, while key1
         * and key3 are passed unchanged to the round method.
         */
        private var key2: Char = '\ue638'
        private var key3: Char = '\ub9bc'
        private var key0: Char = '\u59c3'
        private var key1: Char = '\ub2fc'

        init {
            initNameTable()
        }

        /**
         * Gravity.getAbsoluteGravity(0, 0) is 0, so the requested length is 3.
         */
        private fun decodeName(): String {
            val length = 3 - Gravity.getAbsoluteGravity(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString("", length, out)
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string two characters at a time in 16 rounds; the result is stored in out[0].
        private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
            val check = branchCounter + 59
            branchSeed = check % 128
            val chars: CharArray?
            if (check % 2 == 0) {
                val trap = 31 / 0
                if (encoded == null) {
                    chars = null
                } else {
                    chars = encoded.toCharArray()
                }
            } else if (encoded == null) {
                chars = null
            } else {
                chars = encoded.toCharArray()
            }
            // CharCursor2 holds the index into both arrays; the loop never increments it and
            // relies on the method invoked after each pair.
            val cursor = CharCursor2()
            val result = CharArray(chars!!.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < chars.size) {
                val position = cursor.index
                block[0] = chars[position]
                // Each step reads chars[position + 1], so the input needs an even number of
                // characters; an odd count ends in ArrayIndexOutOfBoundsException.
                block[1] = chars[position + 1]
                branchCounter = (branchSeed + 29) % 128
                // sum falls by 40503 each round, taking the values 58224, 17721, -22782 and so on,
                // and ends at 58224 - 16*40503 = -589824.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    branchCounter = (branchSeed + 5) % 128
                    // The right half is updated first, from the left half: mixed is (left + sum)
                    // XOR ((left shl 4) + the low 16 bits of key0 XOR the constant).
                    val right = block[1]
                    val left = block[0]
                    // -0x7ebf9f55c45dd140L is 0x814060aa3ba22ec0 as a signed long
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor -0x7ebf9f55c45dd140L).toInt().toChar().code)
                    // shifted and key1 go to the round method as separate arguments, so that
                    // method decides how they combine with mixed.
                    val shifted = left.code ushr 5
                    val keyPart = key1
                    // The round method takes four Ints and returns a Char, which becomes the new
                    // right half; it is resolved with a methodName-built name only when
                    // MethodCache has no entry for the id.
                    val updatedRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = keyPart.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        var method: Any? = MethodCache.cached(-457957684)
                        if (method == null) {
                            val keyChar = (3280 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                            val start = 1382 - ExpandableListView.getPackedPositionType(0L)
                            val count = 30 - Color.argb(0, 0, 0, 0)
                            val zero: Byte = 0
                            val alsoZero: Byte = zero
                            val name = methodName(zero, alsoZero.toInt(), alsoZero.toInt())
                            method = MethodCache.resolve(
                                keyChar, start, count, 2037055781, false, name,
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so the round method's own exception
                        // reaches the caller.
                        throw e.cause ?: e
                    }
                    block[1] = updatedRight
                    val leftValue = block[0]
                    // The left half is then updated the same way, from the new right half and with
                    // key2 and key3, so the order of the two updates in a round matters.
                    val mixedRight = (updatedRight.code + sum) xor
                        ((updatedRight.code shl 4) + (key2.code.toLong() xor -0x7ebf9f55c45dd140L).toInt().toChar().code)
                    val shiftedRight = updatedRight.code ushr 5
                    val otherKeyPart = key3
                    val updatedLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = otherKeyPart.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = leftValue.code
                        var method: Any? = MethodCache.cached(-457957684)
                        if (method == null) {
                            val keyChar = (KeyEvent.getDeadChar(0, 0) + 3280).toChar()
                            val start = 1381 - TextUtils.lastIndexOf("", '0', 0)
                            val count = 29 - ImageFormat.getBitsPerPixel(0)
                            val zero: Byte = 0
                            val alsoZero: Byte = zero
                            val name = methodName(zero, alsoZero.toInt(), alsoZero.toInt())
                            method = MethodCache.resolve(
                                keyChar, start, count, 2037055781, false, name,
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = updatedLeft
                    // sum drops only after both halves are updated, so both updates in a round use
                    // the same sum.
                    sum -= 40503
                    round++
                }
                val target = cursor.index
                // The pair is written back to the same positions it was read from.
                result[target] = block[0]
                result[target + 1] = block[1]
                // The cursor method receives the cursor twice; the outer loop ends only if it
                // moves cursor.index forward.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method: Any? = MethodCache.cached(-6779033)
                    if (method == null) {
                        val keyChar = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        val start = 759 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val count = View.combineMeasuredStates(0, 0) + 47
                        val zero: Byte = 0
                        val alsoZero: Byte = zero
                        method = MethodCache.resolve(
                            keyChar, start, count, 1648857230, false,
                            methodName(zero, alsoZero.toInt(), (alsoZero + 1).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept, so length must not exceed the input size,
            // or the String constructor throws IndexOutOfBoundsException.
            out[0] = String(result, 0, length)
        }

        // Builds the name handed to MethodCache.resolve from the name table.
        private fun methodName(base: Byte, lengthKey: Int, offsetKey: Int): String {
            val table = nameTable
            // Table reads start at index 4 + 3*base, and the first byte is 120 - 3*offsetKey;
            // offsetKey 1, for example, gives 117.
            var offset = base * 3 + 4
            var current = 120 - offsetKey * 3
            // size is 1 - 4*lengthKey, so lengthKey 0 yields a one-byte name and a positive
            // lengthKey makes ByteArray throw NegativeArraySizeException.
            val size = 1 - lengthKey * 4
            val bytes = ByteArray(size)
            var position: Int
            if (table == null) {
                current = size + current
                offset++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                bytes[position] = current.toByte()
                // With size 1, the loop returns right after the first byte, before any table
                // access.
                if (next == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                current += table!![offset]
                offset++
                position = next
            }
        }

        private fun initNameTable() {
            // Called from the companion's init block, so nameTable is non-null before decodeName
            // first runs.
            nameTable = byteArrayOf()
            nameOffset = 154
        }
    }
}
