/*
 * Supplies a device attribute whose value is a timing result. getValue hands TimingCollector an
 * Int-returning lookup, and reports -2 if anything fails. Each reflective call in this file
 * follows the same pattern. It first asks ReflectionCache for a method by numeric key. Only on a
 * miss does it resolve one from computed arguments and a name assembled from a byte table. It then
 * invokes the method statically and unwraps the cause of any failure. The attribute's default name
 * comes from decode, a 16-round pair cipher whose mixing steps are themselves reflective calls.
 */
package com.valdano.guardian.device.rasp.attributes

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.rasp.TimingCollector
import java.lang.reflect.Method

class ReflectiveAttribute(val attributeName: String = defaultName()) :
    Attribute(attributeName) {

    /**
     * Resolves and calls a static (Context, int) method that returns Int, passing the context and
     * 101.
     */
    private class ContextIntLookup(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return try {
                val args = arrayOfNulls<Any>(2)
                args[1] = 101
                args[0] = context
                // Resolution runs only when the cache has no entry for this key.
                var method = ReflectionCache.cachedMethod(-1483598375)
                if (method == null) {
                    // The platform calls here yield 0, 759 and 47 respectively; they are fed to
                    // resolveMethod as-is.
                    val tag = View.combineMeasuredStates(0, 0).toChar()
                    val offset = 759 - TextUtils.getTrimmedLength("")
                    val span = ImageFormat.getBitsPerPixel(0) + 48
                    val seed = (nameTable!![1] + 1).toByte()
                    val out = arrayOfNulls<Any>(1)
                    // The seed is used as base, start and width, so all three derive from one
                    // table byte.
                    methodName(seed.toShort(), seed, seed.toShort(), out)
                    // Parameter types must match args order exactly: Context first, then int.
                    method = ReflectionCache.resolveMethod(
                        tag, offset, span, 978127408, false, out[0] as String,
                        arrayOf<Class<*>>(Context::class.java, Int::class.javaPrimitiveType!!)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Unwrap reflective invocation failures
                throw e.cause ?: e
            }
        }

        private companion object {
            /**
             * Shared only by ContextIntLookup's methodName; the outer companion keeps its own
             * table.
             */
            private var nameTable: ByteArray? = byteArrayOf()

            // Builds the reflected method's name from the byte table
            private fun methodName(base: Short, start: Byte, width: Short, out: Array<Any?>) {
                // The name has 1 - 4*width characters, so width must be zero or negative. The
                // first byte is base*3+98, truncated to a byte. Each later byte adds the next
                // table delta to a running sum, starting at start*2+4.
                val scaled = width * 4
                var index = start * 2 + 4
                var value = base * 3 + 98
                val table = nameTable
                val bytes = ByteArray(1 - scaled)
                val last = 0 - scaled
                var pos = 0
                if (table == null) {
                    index++
                    value = last + value
                }
                // The loop stops when pos reaches last; e.g. width 0 gives last 0, so one byte is
                // written and the table is not read.
                while (true) {
                    bytes[pos] = value.toByte()
                    if (pos == last) {
                        // Masking with 0xFF maps each byte to a char in 0..255 instead of a
                        // negative code.
                        out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                        return
                    }
                    val step = table!![index]
                    pos++
                    index++
                    value += step
                }
            }
        }
    }

    /**
     * Any failure, from reflection or from the collector, becomes the sentinel -2 rather than
     * propagating.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        return runCatching {
            TimingCollector.collectTiming(
                visitor,
                attributeName,
                ContextIntLookup(visitor.appContext)
            )
        }.getOrElse {
            JsonPrimitive(-2L)
        }
    }

    private companion object {
        /**
         * The MIX chars are xored with KEY_MASK and truncated to a char before being added in
         * decode. The KEY chars are passed raw as the fourth argument of the reflected mix method.
         */
        private const val FIRST_MIX = '\u6e81'
        private const val FIRST_KEY = '\ubfdb'
        private const val SECOND_MIX = '\u4e09'
        private const val SECOND_KEY = '\u25ef'
        private val KEY_MASK = 0x814060aa3ba22ec0UL.toLong()

        private var nameTable: ByteArray? = byteArrayOf()

        /**
         * elapsedRealtimeNanos is normally positive, so length is 6; it would be 7 for zero and 8
         * for negative.
         */
        private fun defaultName(): String {
            val nanos = SystemClock.elapsedRealtimeNanos()
            val length = 7 - when {
                nanos < 0L -> -1
                nanos == 0L -> 0
                else -> 1
            }
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            // Interning lets every instance built with the default share one String object.
            return (out[0] as String).intern()
        }

        // Decrypts the input two chars at a time; each mixing step is a reflectively resolved method
        private fun decode(input: String, length: Int, out: Array<Any?>) {
            // Input is read in two-char blocks, so its length must be even; an odd length makes
            // source[start + 1] throw. Each block goes through 16 rounds in which one half is
            // replaced by a reflected function of both halves and the round's sum. The cursor is
            // moved only by the reflected advance call, so the loop's end depends on that method.
            val source = input.toCharArray()
            val cursor = CharCursor2()
            val decoded = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < source.size) {
                val start = cursor.index
                block[0] = source[start]
                block[1] = source[start + 1]
                // sum starts at 58224 and drops by 40503 per round, reaching 58224 - 16*40503 =
                // -589824 after the last round.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Mix of the left half: (left + sum) xor ((left shl 4) + masked key). The mix,
                    // left ushr 5 and the key become the reflected call's arguments.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (FIRST_MIX.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = FIRST_KEY.code
                        args[2] = leftShift
                        args[1] = leftMix
                        args[0] = right.code
                        var method = ReflectionCache.cachedMethod(-457957684)
                        if (method == null) {
                            val tag = (Color.argb(0, 0, 0, 0) + 3280).toChar()
                            val offset = KeyEvent.getModifierMetaStateMask().toByte() + 1383
                            val span = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 30
                            val low = (-1).toByte()
                            val zero = (low + 1).toByte()
                            val name = methodName(low, zero.toInt(), zero.toShort())
                            val intType = Int::class.javaPrimitiveType!!
                            method = ReflectionCache.resolveMethod(
                                tag, offset, span, 2037055781, false, name,
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second step, so the new left is mixed
                    // from the updated right value.
                    block[1] = newRight
                    val current = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (SECOND_MIX.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = SECOND_KEY.code
                        args[2] = rightShift
                        args[1] = rightMix
                        args[0] = current.code
                        // Same cache key and resolve key as the first step, so both halves of a
                        // round use the same four-int method.
                        var method = ReflectionCache.cachedMethod(-457957684)
                        if (method == null) {
                            val tag = (TextUtils.indexOf("", "", 0) + 3280).toChar()
                            val offset = 1382 - KeyEvent.getDeadChar(0, 0)
                            val span = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 30
                            val low = (-1).toByte()
                            val zero = (low + 1).toByte()
                            val name = methodName(low, zero.toInt(), zero.toShort())
                            val intType = Int::class.javaPrimitiveType!!
                            method = ReflectionCache.resolveMethod(
                                tag, offset, span, 2037055781, false, name,
                                arrayOf<Class<*>>(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Decreasing sum each round makes every round's mix differ even for equal
                    // halves.
                    sum -= 40503
                }
                val index = cursor.index
                // The block is written back at the position it was read from, so output keeps the
                // input's order.
                decoded[index] = block[0]
                decoded[index + 1] = block[1]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = ReflectionCache.cachedMethod(-6779033)
                    if (method == null) {
                        val tag = (Process.myTid() shr 22).toChar()
                        // Thread priorities span -20 to 19, so priority + 20 is below 64 and the
                        // shift yields 0, giving offset 759.
                        val offset = ((Process.getThreadPriority(0) + 20) shr 6) + 759
                        val span = 47 - View.combineMeasuredStates(0, 0)
                        val low = (-1).toByte()
                        val zero = (low + 1).toByte()
                        method = ReflectionCache.resolveMethod(
                            tag, offset, span, 1648857230, false,
                            methodName(low, zero.toInt(), (zero + 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    // Advances the cursor to the next block
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; length must not exceed the decoded size or
            // String throws.
            out[0] = String(decoded, 0, length)
        }

        // Builds a reflected method's name from the byte table
        private fun methodName(offset: Byte, count: Int, base: Short): String {
            // Produces count*3 + 1 characters, starting from 120 - base*3. With count 0 it returns
            // one character built from base alone and never indexes the table.
            var index = offset + 4
            var value = 120 - base * 3
            val table = nameTable
            val last = count * 3
            val bytes = ByteArray(last + 1)
            var pos = 0
            if (table == null) {
                value = last + value
            }
            // index is incremented before each write, so the first delta read is at offset + 6.
            while (true) {
                index++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                pos++
                value += table!![index]
            }
        }
    }
}
