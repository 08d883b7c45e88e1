/*
 * Provides one device attribute whose JSON value comes from DeviceUtility.getStorageScreenHash,
 * while the attribute's name is built at construction from tables in the companion object. The
 * constructor passes deviceIdName() to Attribute, which calls decode. decode gets a length and a
 * start index from helpers it loads reflectively, then emits characters as a running sum while
 * reading a table backwards. decodeName builds the names of those helpers from nameTable, so the
 * companion init block must set that table before any decode runs. counterA, counterB and
 * callState are shared mutable state that decode and getValue rewrite on each call.
 */
package com.valdano.guardian.device.id

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharDecoderState
import com.valdano.guardian.MethodLoader
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import java.lang.reflect.Method

/**
 * deviceIdName() is the superclass constructor argument, so the name is rebuilt for every new
 * instance, and intern() makes equal results share one String.
 */
class DeviceId : Attribute(deviceIdName()) {

    /**
     * Wraps the value of DeviceUtility.getStorageScreenHash for the visitor's appContext in a
     * JsonPrimitive. callCounter is never written in this class, so step is 0 + 73 = 73, which is
     * odd, and the primitive is returned after callState is set to 73.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val primitive = JsonPrimitive(DeviceUtility.getStorageScreenHash(visitor.appContext))
        val step = callCounter + 73
        callState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return primitive
    }

    companion object {
        /**
         * Holds the byte deltas that decodeName subtracts. It is set by initNameTable from the
         * init block.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * Used as the 16-bit source only where byteTable is null.
         */
        private var shortTable: ShortArray? = null
        /**
         * Each update sets one counter to the other plus a constant, mod 128, which keeps both in
         * 0..127. The parity of such sums picks a branch.
         */
        private var counterA = 0
        private var counterB = 1
        private var callCounter = 0
        private var callState = 1
        /**
         * decode recovers indexKey and lengthKey by XOR with the low 32 bits of
         * 0x7f4ea35ccb46b52e, or passes them to a reflective helper.
         */
        private var indexKey = 1442808174
        private var lengthKey = -884558531
        private var decodeKey = 334164401
        /**
         * Starts as an empty array rather than null, so decode takes the byte-table branches.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        /**
         * The companion init runs before any instance is constructed, so decodeName sees the table
         * that initNameTable set.
         */
        init {
            initNameTable()
        }

        /**
         * Builds the five decode inputs from constants adjusted by platform calls. For example,
         * PointF.length(0f, 0f) is 0, so the comparison yields 0 and addend is 82 - 0 = 82. offset
         * is 1632029633 minus the sign of elapsedRealtimeNanos, which gives 1632029632 once the
         * clock is positive.
         */
        private fun deviceIdName(): String {
            val seed = 659799049 - AndroidCharacter.getMirror('0').code
            val lengthSeed = TextUtils.indexOf("", "") - 15
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val offset = 1632029633 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
            val length = PointF.length(0.0f, 0.0f)
            val addend = (82 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toShort()
            val mask = (MotionEvent.axisFromString("") - 17).toByte()
            return decode(seed, lengthSeed, offset, addend, mask).intern()
        }

        // Builds the attribute name from the encoded tables, resolving helper methods reflectively.
        private fun decode(seed: Int, lengthSeed: Int, offset: Int, addend: Short, mask: Byte): String {
            // state carries the read index, the current and previous characters and the count, and
            // it is shared with the reflective first-character helper.
            val state = CharDecoderState()
            val builder = StringBuilder()
            val key = lengthKey
            // The length comes from a helper that takes (lengthSeed, lengthKey). The helper is
            // looked up by id, and it is resolved by name through MethodLoader.load only when
            // getCached returns null.
            var length = try {
                var method = MethodLoader.getCached(1538366090)
                if (method == null) {
                    val loaderChar = (TextUtils.getCapsMode("", 0, 0) + 58100).toChar()
                    val loaderStart = (Process.myPid() shr 22) + 1604
                    val loaderLength = 29 - (KeyEvent.getMaxKeyCode() shr 16)
                    val base: Byte = 0
                    val position: Byte = base
                    val name = decodeName(base, position.toInt(), position)
                    method = MethodLoader.load(
                        loaderChar, loaderStart, loaderLength, -965835421, false, name,
                        arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                    )
                }
                (method as Method).invoke(null, lengthSeed, key) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so the
                // cause is rethrown to surface the original error. The other catch blocks do the
                // same.
                throw e.cause ?: e
            }
            // A length of -1 means it must be recomputed from the tables: minusOne becomes 1, 1
            // xor 1 is 0, and the block runs. Any other length skips the block.
            val minusOne = if (length == -1) 1 else 0
            if ((minusOne xor 1) != 1) {
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    // Each byte passes through a one-int helper into a fresh array, so byteTable
                    // itself is not reassigned.
                    for (index in 0 until size) {
                        val value = table[index]
                        val converted = try {
                            var method = MethodLoader.getCached(-36460663)
                            if (method == null) {
                                val loaderChar = Color.red(0).toChar()
                                val loaderStart = 493 - View.resolveSizeAndState(0, 0, 0)
                                val loaderLength = KeyEvent.getModifierMetaStateMask().toByte() + 38
                                // With nameSeed at 195, base is 195 and 0xf = 3 and position is 0,
                                // so decodeName returns a one-byte name.
                                val base = (nameSeed and 0xf).toByte()
                                val position = (base - 3).toByte()
                                method = MethodLoader.load(
                                    loaderChar, loaderStart, loaderLength, 1611446368, false,
                                    decodeName(base, position.toInt(), position),
                                    arrayOf<Class<*>>(Integer.TYPE)
                                )
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = converted
                    }
                    table = decoded
                }
                if (table != null) {
                    // The parity of counterB + 111 picks one of two formulas. With counterB at its
                    // initial 1 the sum is 112, which is even, so the XOR branch runs.
                    val step = counterB + 111
                    counterA = step % 128
                    val result: Int
                    if (step % 2 != 0) {
                        val source = byteTable
                        val sourceKey = indexKey
                        val position = try {
                            var method = MethodLoader.getCached(1538366090)
                            if (method == null) {
                                val loaderChar = (TextUtils.indexOf("", '0', 0, 0) + 58101).toChar()
                                val loaderStart = 1604 - (ViewConfiguration.getTapTimeout() shr 16)
                                val loaderLength = 28 - Process.getGidForName("")
                                val base: Byte = 0
                                val namePosition: Byte = base
                                val name = decodeName(base, namePosition.toInt(), namePosition)
                                method = MethodLoader.load(
                                    loaderChar, loaderStart, loaderLength, -965835421, false, name,
                                    arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                                )
                            }
                            (method as Method).invoke(null, offset, sourceKey) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        result = (source!![position] / 9173449109943006510L).toInt().toByte().toInt() ushr
                            (lengthKey * 9173449109943006510L).toInt()
                    } else {
                        val source = byteTable
                        val sourceKey = indexKey
                        val position = try {
                            var method = MethodLoader.getCached(1538366090)
                            if (method == null) {
                                val loaderChar = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 58100).toChar()
                                val loaderStart = 1604 - TextUtils.indexOf("", "", 0)
                                val loaderLength = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 29
                                val base: Byte = 0
                                val namePosition: Byte = base
                                val name = decodeName(base, namePosition.toInt(), namePosition)
                                method = MethodLoader.load(
                                    loaderChar, loaderStart, loaderLength, -965835421, false, name,
                                    arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                                )
                            }
                            (method as Method).invoke(null, offset, sourceKey) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The byte at the helper-chosen index is unmasked with the constant's low
                        // bits, then lengthKey, unmasked the same way, is added. The sum is then
                        // cut to a signed byte.
                        result = (source!![position].toLong() xor 0x7f4ea35ccb46b52eL).toInt().toByte() +
                            (lengthKey.toLong() xor 0x7f4ea35ccb46b52eL).toInt()
                    }
                    length = result.toByte().toInt()
                } else {
                    // Without byteTable, the length is read from shortTable at offset plus the
                    // unmasked indexKey, truncated to a signed 16-bit value.
                    length = ((shortTable!![offset + (indexKey.toLong() xor 0x7f4ea35ccb46b52eL).toInt()].toLong()
                        xor 0x7f4ea35ccb46b52eL).toInt().toShort() +
                        (lengthKey.toLong() xor 0x7f4ea35ccb46b52eL).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length leaves the builder empty, so an empty name is returned.
            if (length > 0) {
                counterB = (counterA + 95) % 128
                // This is the index of the first entry the loop reads. It moves down by one per
                // later character, so the table is consumed from back to front.
                state.position = offset + length - 2 + (indexKey.toLong() xor 0x7f4ea35ccb46b52eL).toInt() + minusOne
                val firstKey = decodeKey
                // A helper given state, seed, decodeKey and the builder produces the first
                // character. Its return value is cast back to StringBuilder, and state.current is
                // appended to it.
                val first = try {
                    var method = MethodLoader.getCached(715214353)
                    if (method == null) {
                        val loaderChar = (29597 - TextUtils.getOffsetBefore("", 0)).toChar()
                        val loaderStart = 1293 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val loaderLength = Color.rgb(0, 0, 0) + 16777262
                        val base = (nameSeed and 5).toByte()
                        val position = (base - 1).toByte()
                        val name = decodeName(base, position.toInt(), position)
                        method = MethodLoader.load(
                            loaderChar, loaderStart, loaderLength, -1216458248, false, name,
                            arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, seed, firstKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (first as StringBuilder).append(state.current)
                // state.last seeds the running sum that the character loop continues.
                state.last = state.current
                var table = byteTable
                if (table != null) {
                    counterB = (counterA + 13) % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val step = counterB + 25
                        counterA = step % 128
                        if (step % 2 != 0) {
                            decoded[index] = (table[index] + 9173449109943006510L).toInt().toByte()
                            continue
                        }
                        // XOR with the 64-bit constant, cut to a byte, leaves each entry unmasked
                        // by the constant's low byte.
                        decoded[index] = (table[index].toLong() xor 0x7f4ea35ccb46b52eL).toInt().toByte()
                        index++
                    }
                    table = decoded
                }
                val present: Int
                // present records which source the character loop reads: byteTable when a table
                // exists, shortTable otherwise.
                if (table != null) {
                    counterB = (counterA + 19) % 128
                    present = 1
                } else {
                    present = 0
                }
                // count starts at 1 because the first character is already in the builder, so the
                // loop adds length - 1 more, giving length characters in total.
                state.count = 1
                while (state.count < length) {
                    val step = counterA + 9
                    var bucket = step % 128
                    counterB = bucket
                    if (step % 2 == 0) {
                        // Always throws ArithmeticException.
                        52 / 0
                    }
                    if (present != 0) {
                        val value = (byteTable!![state.position--].toLong() xor 0x7f4ea35ccb46b52eL).toInt().toByte()
                        // Each character adds a decoded delta to the previous one. With last 'A'
                        // (65), an unmasked value of 3, addend 82 and mask 1: 3 + 82 is 85, 85 xor
                        // 1 is 84, and 65 + 84 gives code 149.
                        state.current = (state.last.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor 0x7f4ea35ccb46b52eL).toInt().toShort()
                        // This is the same running sum over 16-bit entries, with the sum truncated
                        // to a Short instead of a Byte before the XOR.
                        state.current = (state.last.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                        bucket += 125
                        counterA = bucket % 128
                    }
                    builder.append(state.current)
                    state.last = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Decodes a reflective method name from the name table.
        private fun decodeName(base: Byte, position: Int, size: Byte): String {
            val table = nameTable
            // value starts at 116 - base, and each later byte subtracts the next nameTable entry,
            // so the output is a running difference.
            var value = 116 - base
            var index = 4 - position * 3
            val doubled = size * 2
            // The output has 1 - 2*size bytes, so size must be zero or negative. With nameSeed at
            // 195, every caller passes size 0, so one byte is written and no table entry is read.
            val output = ByteArray(1 - doubled)
            val last = 0 - doubled
            var written: Int
            // When nameTable is null, the start value becomes last minus index, and index skips
            // one entry.
            if (table == null) {
                value = last + -index
                index++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                output[written] = value.toByte()
                // The loop stops right after writing index last, which is -2*size, the array's
                // final slot.
                if (written == last) {
                    // ISO_8859_1 maps each byte to the char with the same unsigned code, so each
                    // byte becomes exactly one character.
                    return String(output, Charsets.ISO_8859_1)
                }
                val delta = table!![index]
                written++
                value += -delta
                index++
            }
        }

        /**
         * Sets the delta table and the seed whose low bits decide the base that decode passes to
         * decodeName. It must run before deviceIdName.
         */
        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 195
        }
    }
}
