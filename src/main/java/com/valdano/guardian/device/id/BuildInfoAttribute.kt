/*
 * Builds a twelve-digit fingerprint of the device's Build properties and returns it as a JSON
 * string primitive. If reading those properties fails, it logs a message and returns a substitute
 * value instead. Every text value the class needs comes from decodeConstant at runtime: the
 * attribute name passed to Attribute, the log tag, the log message and the fallback.
 * decodeConstant runs decode, which shifts each char by a base, maps it through a reflectively
 * resolved method, then optionally rotates and reverses the array before storing the String in a
 * one-element buffer. The companion's counters and tables are shared, mutable state that every
 * decode call touches.
 */
package com.valdano.guardian.device.id

import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.ShiftCursor
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

/**
 * The attribute name is computed during construction. Calling decodeConstant loads the companion
 * object first, so its init block has filled encodedBytes before decode or decodeString reads it.
 */
class BuildInfoAttribute : Attribute(
    decodeConstant(
        true,
        171 - KeyEvent.getModifierMetaStateMask().toByte(),
        5 - TextUtils.getOffsetAfter("", 0),
        -ExpandableListView.getPackedPositionChild(0L)
    )
) {
    /**
     * The result comes from the try expression, and the catch branch returns early, so only a
     * successful read reaches the counter update and the final return. A failure while reading the
     * Build fields is logged through visitor.deviceGuardLogger and replaced by a fallback
     * primitive rather than rethrown.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val primitive = try {
            val buildElements = StringBuilder().apply {
                // Each append adds one digit from 0 to 9, the last decimal digit of that field's
                // length, so the string has twelve chars in this fixed order. For example, a BRAND
                // of length 12 contributes 2 and a MODEL of length 7 contributes 7. Reordering
                // these lines changes the output for the same device.
                append(Build.BOARD.length % 10)
                append(Build.BRAND.length % 10)
                append(Build.DEVICE.length % 10)
                append(Build.DISPLAY.length % 10)
                append(Build.HOST.length % 10)
                append(Build.ID.length % 10)
                append(Build.MANUFACTURER.length % 10)
                append(Build.MODEL.length % 10)
                append(Build.PRODUCT.length % 10)
                append(Build.TAGS.length % 10)
                append(Build.TYPE.length % 10)
                append(Build.USER.length % 10)
            }.toString()
            JsonPrimitive(buildElements)
        } catch (e: Throwable) {
            val deviceGuardLogger = visitor.deviceGuardLogger
            val tag = decodeConstant(
                false,
                155 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                KeyEvent.getModifierMetaStateMask().toByte() + 3,
                (Process.myPid() shr 22) + 1
            )
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            val message = decodeConstant(
                true,
                173 - (ViewConfiguration.getLongPressTimeout() shr 16),
                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 14,
                View.resolveSize(0, 0) + 7
            )
            deviceGuardLogger.logMsg(tag, message)
            val complexToFloat = TypedValue.complexToFloat(0)
            val fallback = decodeConstant(
                true,
                KeyEvent.getModifierMetaStateMask().toByte() + 151,
                (ViewConfiguration.getTapTimeout() shr 16) + 2,
                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1
            )
            return JsonPrimitive(fallback)
        }
        valueB = (valueA + 29) % 128
        return primitive
    }

    private companion object {
        /**
         * initTables fills this in the init block, and decodeString reads it as its table of byte
         * increments.
         */
        private var encodedBytes: ByteArray? = null
        private var seed: Int = 0

        /**
         * Kotlin runs property initializers and init blocks in textual order, so initTables runs
         * before the counters below are assigned. It touches only encodedBytes and seed, so that
         * order does not affect the counters.
         */
        init {
            initTables()
        }

        /**
         * These counters are kept modulo 128 and updated as decode runs. They live in the
         * companion, so they persist across calls and instances.
         */
        private var stepA: Int = 0
        private var stepB: Int = 1
        private var valueB: Int = 0
        private var valueA: Int = 1
        /**
         * Passed as the second argument to the per-char method in decode, alongside the shifted
         * char code.
         */
        private var valueC: Int = 1679584312

        private fun initTables() {
            encodedBytes = byteArrayOf()
            seed = 244
        }

        /**
         * Builds offset * 3 + 1 bytes. The first byte is base + 108, and each later byte adds the
         * next encodedBytes entry, read from index 4 - keyIndex * 4 onward because cursor is
         * incremented before every read. Both callers pass offset 0, so the result is a single
         * byte and encodedBytes is not indexed.
         */
        private fun decodeString(base: Byte, offset: Byte, keyIndex: Byte): String {
            val length = offset * 3 + 1
            var value = base + 108
            val bytes = encodedBytes
            var cursor = 3 - keyIndex * 4
            val outputBuffer = ByteArray(length)
            var position = 0
            if (bytes == null) {
                value = length + value
            }

            while (true) {
                outputBuffer[position] = value.toByte()
                if (++position == length) {
                    // The java.lang.String(bytes, hibyte) constructor makes one char per byte with
                    // the given high byte, here 0, so the text length equals the byte count.
                    return java.lang.String(outputBuffer, 0).toString()
                }
                cursor++
                value += bytes!![cursor]
            }
        }

        /**
         * Wraps decode with an empty source string and reads the result from buffer[0]. Interning
         * makes equal decoded values share one String instance.
         */
        fun decodeConstant(flag: Boolean, base: Int, length: Int, rotation: Int): String {
            val buffer = arrayOfNulls<Any>(1)
            decode(flag, base, "", length, rotation, buffer)
            return (buffer[0] as String).intern()
        }

        // Decodes an obfuscated string constant into buffer[0].
        private fun decode(flag: Boolean, base: Int, str: String?, length: Int, rotation: Int, buffer: Array<Any?>) {
            val step = stepA + 101
            stepB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }

            val sourceArray: CharArray? = str?.toCharArray()
            val cursor = ShiftCursor()
            // tempArray holds the working chars through every stage. The rotation and reversal
            // below both read it and write back to it, and buffer[0] receives its final contents.
            var tempArray = CharArray(length)
            cursor.index = 0

            // The loop stops only when cursor.index reaches length. The body never assigns the
            // index, and the only call that receives cursor is the reflective one at the end of
            // the body, so that call is what moves it forward.
            while (true) {
                val index = cursor.index
                if (index >= length) break

                stepA = (stepB + 3) % 128
                cursor.current = sourceArray!![index]
                // Shifts each char by base before the mapping: with base 2, a char with code 65
                // becomes code 67.
                val shifted = (base + cursor.current.code).toChar()
                tempArray[index] = shifted
                val key = valueC
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    // The method is looked up by id first. Only when cached returns null is it
                    // resolved from the computed arguments, a name from decodeString and the
                    // parameter types (Int, Int). It is then invoked statically with the shifted
                    // code and valueC, and its Char result replaces the shifted char.
                    var method: Any? = MethodResolver.cached(-1266696062)
                    if (method == null) {
                        val keyChar = (TextUtils.indexOf("", "", 0, 0) + 58100).toChar()
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val keyOffset = 1605 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                        val keyLength = 28 - MotionEvent.axisFromString("")
                        val zero: Byte = 0
                        val decoded = decodeString(zero, zero, zero)
                        method = MethodResolver.resolve(
                            keyChar, keyOffset, keyLength, 698408811, false, decoded,
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective invoke wraps errors in InvocationTargetException. Rethrowing the
                    // cause lets callers see the underlying exception, or the original one when
                    // there is no cause.
                    throw e.cause ?: e
                }
                tempArray[index] = charValue
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = MethodResolver.cached(404400992)
                    if (method == null) {
                        val keyChar = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                        val keyOffset = TextUtils.indexOf("", '0') + 2220
                        val keyLength = 28 - Gravity.getAbsoluteGravity(0, 0)
                        val one: Byte = 1
                        val zero = (one - 1).toByte()
                        method = MethodResolver.resolve(
                            keyChar, keyOffset, keyLength, -2050640759, false, decodeString(one, zero, zero),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rotates left by rotation places: the first rotation chars go to the end and the rest
            // move to the front. For length 5 and rotation 2, "abcde" becomes "cdeab". A rotation
            // larger than length makes arraycopy throw.
            if (rotation > 0) {
                cursor.shift = rotation
                val duplicateArray = CharArray(length)
                System.arraycopy(tempArray, 0, duplicateArray, 0, length)
                val firstShift = cursor.shift
                System.arraycopy(duplicateArray, 0, tempArray, length - firstShift, firstShift)
                val secondShift = cursor.shift
                System.arraycopy(duplicateArray, secondShift, tempArray, 0, length - secondShift)
            }

            // When flag is set, the chars are copied in reverse order, so the last char of
            // tempArray becomes the first. The same cursor-advancing call as in the first loop
            // moves k forward.
            if (flag) {
                val reverseArray = CharArray(length)
                cursor.index = 0
                while (true) {
                    val k = cursor.index
                    if (k >= length) break

                    reverseArray[k] = tempArray[length - k - 1]
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = MethodResolver.cached(404400992)
                        if (method == null) {
                            val keyChar = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            val keyOffset = 2218 - TextUtils.indexOf("", '0')
                            val keyLength = 28 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val one: Byte = 1
                            val zero = (one - 1).toByte()
                            method = MethodResolver.resolve(
                                keyChar, keyOffset, keyLength, -2050640759, false, decodeString(one, zero, zero),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    stepB = (stepA + 75) % 128
                }
                tempArray = reverseArray
            }

            buffer[0] = String(tempArray)
        }
    }
}
