/*
 * Reports whether the device appears rooted, as a JSON boolean attribute. getValue runs the
 * RootBeer checks and turns their three possible outcomes into one of several strings from
 * decodeSimple, then compares that string with another one from decodeSimple. Every string comes
 * from decode, which reads and updates the companion's shared fields counterA, counterB,
 * encodedChars and nameBytes. decode resolves its per-character transforms through
 * ReflectionBridge, trying a cache key first, and decodeName builds the member names passed along
 * when the cache has no entry.
 */
package com.valdano.guardian.device.security

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.IndexHolder
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.ReflectionBridge
import com.scottyab.rootbeer.RootBeer
import java.lang.reflect.Method

/**
 * The superclass receives a string from decodeSimple, computed each time an instance is
 * constructed.
 */
class RootAttribute : Attribute(decodeSimple()) {

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val appContext = visitor.appContext
        var rawValue = decodeSimple()
        // null means the native library could not be loaded, so the default value is kept
        val rooted: Boolean? = try {
            val rootBeer = RootBeer(appContext)
            rootBeer.setLogging(false) //Prevent logs.
            // The native check runs first, so a positive native result wins even if the later
            // checks would disagree; isRooted is reached only when the native library can be
            // loaded.
            when {
                rootBeer.checkForRootNative() -> true
                !rootBeer.canLoadNativeLibrary() -> null
                else -> rootBeer.isRooted
            }
        } catch (e: Exception) {
            // Any exception from RootBeer is treated as not rooted, so rawValue takes the false
            // branch below.
            false
        }
        when (rooted) {
            true -> rawValue = decodeSimple()
            false -> rawValue = decodeSimple()
            null -> {}
        }
        // Kotlin's == on strings compares content, so the interning in decodeSimple does not
        // affect this result.
        return JsonPrimitive(rawValue == decodeSimple())
    }

    companion object {
        /**
         * Table of running deltas that decodeName adds up to produce member names.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * counterA and counterB are taken modulo 128 on almost every update, so they stay in the
         * range 0 to 127.
         */
        private var counterA = 0
        private var counterB = 1
        /**
         * Source characters that decode copies from; when non-null they are first passed one by
         * one through a reflected transform.
         */
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Reads the decoded text from out[0] and interns it, so equal results share one String
         * instance.
         */
        private fun decodeSimple(): String {
            val params = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            decode("", false, params, out)
            return (out[0] as String).intern()
        }

        /**
         * NaN is neither greater than nor equal to zero, so it yields -1.
         */
        private fun sign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Returns -1, 0 or 1 by the sign of value; used only to build arguments for
         * ReflectionBridge calls.
         */
        private fun sign(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Decodes an obfuscated string through reflectively resolved char transforms; the result is stored in out[0]
        private fun decode(source: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // With the initial counterB of 1, step is 108, counterA becomes 108 and the even value
            // lets decoding go on; an odd step throws NullPointerException before anything is
            // read.
            val step = counterB + 107
            counterA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            var bytes: ByteArray? = null
            if (source != null) {
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                bytes = (source as java.lang.String).getBytes("")
                // Continuing the example, counterB becomes (108 + 99) % 128 = 79.
                counterB = (counterA + 99) % 128
            }
            val holder = IndexHolder()
            // params must hold at least four entries, read in this order: offset, length, shift,
            // rotation.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var chars = encodedChars
            try {
                // Only the local chars is replaced by the mapped array; encodedChars itself is
                // left unchanged.
                if (chars != null) {
                    val mapped = CharArray(chars.size)
                    for (i in chars.indices) {
                        // The cache is checked first; invokeSuspend runs only on a miss, with a
                        // name built by decodeName.
                        var method = ReflectionBridge.getCachedMethod(1591448280)
                        if (method == null) {
                            val first = (-1).toByte()
                            val second = (first + 3).toByte()
                            method = ReflectionBridge.invokeSuspend(
                                (14477 - MotionEvent.axisFromString("")).toChar(),
                                1813 - KeyEvent.getDeadChar(0, 0),
                                sign(PointF.length(0.0f, 0.0f)) + 28,
                                -1023111887,
                                false,
                                decodeName(first, second.toInt(), (second - 2).toByte().toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                            )
                        }
                        mapped[i] = (method as Method).invoke(null, chars[i].code) as Char
                    }
                    chars = mapped
                }
                var copied = CharArray(length)
                var previous = '\u0000'
                // Copies length characters starting at offset; offset + length must not exceed
                // chars.size, or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(chars!!, offset, copied, 0, length)
                // The per-character pass runs only when source bytes exist; a byte of 1 picks one
                // reflected transform and any other value picks a second one, and both receive the
                // current character and the previous result.
                if (bytes != null) {
                    val branch = counterA + 93
                    counterB = branch % 128
                    val result: CharArray
                    // Both branches leave result and holder.index in the same state.
                    if (branch % 2 == 0) {
                        result = CharArray(length)
                        holder.index = 0
                    } else {
                        result = CharArray(length)
                        holder.index = 0
                        previous = '\u0000'
                    }
                    // The loop index lives in holder.index and only the reflected call at the end
                    // of each pass changes it, so the loop ends only if that call advances the
                    // index.
                    while (true) {
                        val index = holder.index
                        if (index >= length) {
                            copied = result
                            break
                        }
                        if (bytes[index] == 1.toByte()) {
                            counterB = (counterA + 77) % 128
                            val current = copied[index]
                            var method = ReflectionBridge.getCachedMethod(-819897699)
                            if (method == null) {
                                val first = (-1).toByte()
                                val second = (first + 4).toByte()
                                val name = decodeName(first, second.toInt(), (second - 3).toByte().toInt())
                                method = ReflectionBridge.invokeSuspend(
                                    (android.os.Process.myTid() shr 22).toChar(),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 2301,
                                    30 - sign(ViewConfiguration.getGlobalActionKeyTimeout()),
                                    1392395636,
                                    false,
                                    name,
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                )
                            }
                            result[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        } else {
                            val current = copied[index]
                            var method = ReflectionBridge.getCachedMethod(1732977636)
                            if (method == null) {
                                val size = nameBytes!!.size.toByte()
                                val name = decodeName((-1).toByte(), size.toInt(), (size - 4).toByte().toInt())
                                method = ReflectionBridge.invokeSuspend(
                                    (29597 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                    1293 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    46 - Drawable.resolveOpacity(0, 0),
                                    -90948595,
                                    false,
                                    name,
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                )
                            }
                            result[index] = (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                        // The character just produced becomes previous, chaining each output into
                        // the transform of the next one.
                        previous = result[holder.index]
                        var method = ReflectionBridge.getCachedMethod(2106415749)
                        if (method == null) {
                            val first = (-1).toByte()
                            val second = (first + 1).toByte()
                            method = ReflectionBridge.invokeSuspend(
                                (1 - sign(SystemClock.uptimeMillis())).toChar(),
                                1998 - View.resolveSize(0, 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 28,
                                -531479188,
                                false,
                                decodeName(first, second.toInt(), second.toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, holder, holder)
                    }
                }
                var position = 0
                // Rotates left by rotation; for example, with length 5 and rotation 2, "abcde" has
                // split 3 and becomes "cdeab". rotation must not exceed length.
                if (rotation > 0) {
                    val snapshot = CharArray(length)
                    System.arraycopy(copied, 0, snapshot, 0, length)
                    val split = length - rotation
                    System.arraycopy(snapshot, 0, copied, split, rotation)
                    System.arraycopy(snapshot, rotation, copied, 0, split)
                }
                // Writes the characters in reverse order into a new array, using holder.index as
                // the loop counter.
                if (reverse) {
                    val reversed = CharArray(length)
                    while (true) {
                        holder.index = position
                        val index = holder.index
                        if (index >= length) {
                            break
                        }
                        counterB = (counterA + 111) % 128
                        reversed[index] = copied[length - index - 1]
                        position = index + 1
                    }
                    copied = reversed
                }
                // Lowers each character code by params[2]; for example, 'd' with a shift of 3
                // becomes 'a'.
                if (shift > 0) {
                    val branch = counterA + 65
                    counterB = branch % 128
                    var next = 0
                    while (true) {
                        holder.index = next
                        val index = holder.index
                        if (index >= length) {
                            break
                        }
                        counterA = (counterB + 23) % 128
                        copied[index] = copied[index] - params[2]
                        next = index + 1
                    }
                }
                // Callers get the decoded text only through out[0].
                out[0] = String(copied)
            } catch (e: Throwable) {
                // Method.invoke wraps the callee's exceptions in InvocationTargetException, so
                // rethrowing the cause lets the original exception reach the caller.
                throw e.cause ?: e
            }
        }

        // Builds a reflective member name from the running sum of the name table
        private fun decodeName(seed: Byte, offset: Int, count: Int): String {
            // Writes 2 * count + 1 bytes: the first is 106 - offset, and each later byte adds the
            // next nameBytes entry, starting at index seed + 5 because index is incremented before
            // each read.
            var index = seed + 4
            val table = nameBytes
            var value = 106 - offset
            val size = count * 2 + 1
            val result = ByteArray(size)
            var position = 0
            if (table == null) {
                value += size
            }
            while (true) {
                index++
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    return java.lang.String(result, 0).toString()
                }
                value += table!![index]
                position = next
            }
        }
    }
}
