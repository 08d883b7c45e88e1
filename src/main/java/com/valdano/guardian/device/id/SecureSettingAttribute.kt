/*
 * Reads one string from Settings.Secure through the app's content resolver and returns it as a
 * JSON primitive. If the read throws, it logs a message and returns a fallback value instead. The
 * attribute name, the settings key, the log tag, the message and the fallback all come from
 * decodeConstant, which runs decode over the companion's charTable. decode maps each table char
 * through a reflectively resolved method and copies a slice. It then optionally rewrites each char
 * through one of two methods chained on the previous output, and optionally rotates, reverses and
 * lowers the chars. The companion's counters are shared mutable state updated during these calls.
 */
package com.valdano.guardian.device.id

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.IndexCursor
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

/**
 * The name is computed at construction, which loads the companion first, so initTables has already
 * set encodedBytes.
 */
class SecureSettingAttribute : Attribute(decodeConstant(false)) {

    @SuppressLint("HardwareIds")
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        // Any Throwable from the resolver or the settings lookup is caught. The catch branch
        // returns early, so only a successful read reaches the counter updates at the end.
        val primitive = try {
            val contentResolver: ContentResolver = visitor.appContext.contentResolver
            JsonPrimitive(
                Settings.Secure.getString(contentResolver, decodeConstant(true))
            )
        } catch (th: Throwable) {
            // Every decodeConstant call here runs decode again. Nothing in this class caches the
            // decoded text between calls.
            val deviceGuardLogger = visitor.deviceGuardLogger
            val tag = decodeConstant(true)
            deviceGuardLogger.logMsg(tag, decodeConstant(false))
            val fallback = JsonPrimitive(decodeConstant(true))
            stepC = (stepD + 71) % 128
            return fallback
        }
        stepC = (stepD + 119) % 128
        stepC = (stepD + 71) % 128
        return primitive
    }

    private companion object {
        private var encodedBytes: ByteArray? = null
        private var seed: Int = 0

        init {
            initTables()
        }

        /**
         * These counters are kept modulo 128 and updated by decode and getValue. They live in the
         * companion, so every instance shares them.
         */
        private var stepA: Int = 0
        private var stepB: Int = 1
        private var stepC: Int = 0
        private var stepD: Int = 1
        /**
         * The source table decode works from. It starts empty, nothing here reassigns it, and
         * decode works on a copy rather than on the table itself.
         */
        private var charTable: CharArray? = charArrayOf()

        private fun initTables() {
            encodedBytes = byteArrayOf()
            seed = 241
        }

        /**
         * Output length is 1 - start * 4. Every caller passes start 0, so a single byte equal to
         * 106 - charCode is produced, and the loop returns before reading encodedBytes. With end
         * -1 the cursor would start at 3, and the null branch would lower the first byte by end +
         * 4.
         */
        private fun decodeString(start: Short, end: Short, charCode: Int): String {
            var cursor = end + 4
            val adjustedStart = start * 4
            val bytes = encodedBytes
            var decodedBase = 106 - charCode
            val result = ByteArray(1 - adjustedStart)
            val endIndex = 0 - adjustedStart
            var position = 0
            if (bytes == null) {
                decodedBase = -cursor + decodedBase
            }

            while (true) {
                result[position] = decodedBase.toByte()
                val next = position + 1
                if (position == endIndex) {
                    // The String(bytes, hibyte) constructor gives one char per byte with high byte
                    // 0.
                    return java.lang.String(result, 0).toString()
                }
                cursor++
                val current = bytes!![cursor]
                position = next
                decodedBase = -current + decodedBase
            }
        }

        /**
         * Wraps decode with an empty input string and an empty index array, then reads the result
         * from buffer[0] and interns it.
         */
        fun decodeConstant(flag: Boolean): String {
            val buffer = arrayOfNulls<Any>(1)
            decode("", flag, intArrayOf(), buffer)
            return (buffer[0] as String).intern()
        }

        // Decodes an obfuscated string constant into buffer[0].
        private fun decode(input: String?, flag: Boolean, index: IntArray, buffer: Array<Any?>) {
            stepA = (stepB + 93) % 128

            val inputBytes = input?.toByteArray(charset(""))
            val counter = IndexCursor()

            // index carries four ints in order: the slice start in the table, the slice length
            // (named end), an amount later subtracted from every char, and a left-rotation count.
            val start = index[0]
            val end = index[1]
            val t = index[2]
            val p = index[3]

            // Decode each char of the base table
            var tableCopy = charTable
            // Each call decodes the table into a fresh array through the (Int) -> Char method, so
            // charTable is left unchanged and every call starts from the same source.
            if (tableCopy != null) {
                val decodedTable = CharArray(tableCopy.size)
                for (i in tableCopy.indices) {
                    val charValue = try {
                        val args = arrayOf<Any?>(tableCopy[i].code)
                        var method: Any? = MethodResolver.cached(1591448280)
                        if (method == null) {
                            val keyChar = (14478 - View.MeasureSpec.getSize(0)).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val keyOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1813
                            val keyLength = 28 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = MethodResolver.resolve(
                                keyChar, keyOffset, keyLength, -1023111887, false,
                                decodeString(zero.toShort(), minusOne.toShort(), (minusOne + 3).toByte().toInt()),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[i] = charValue
                }
                stepA = (stepB + 51) % 128
                tableCopy = decodedTable
            }

            // Substring of interest
            var subArray = CharArray(end)
            // Copies end chars starting at start, so start + end must not exceed the decoded
            // table's size.
            System.arraycopy(tableCopy, start, subArray, 0, end)

            // Per-char transform selected by the input bytes
            if (inputBytes != null) {
                val tmp = CharArray(end)
                counter.index = 0
                // previous starts as char 0 and then holds the output char just written. Each
                // position's transform therefore depends on the result for the position before it,
                // and one changed output char alters the input to the next.
                var previous = '\u0000'
                while (true) {
                    val position = counter.index
                    if (position >= end) {
                        subArray = tmp
                        break
                    }
                    val current = subArray[position]
                    // A byte exactly equal to 1 selects this method, and any other value selects
                    // the one in the else branch. inputBytes needs at least end entries, one per
                    // position.
                    if (inputBytes[position].toInt() == 1) {
                        val charValue = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = MethodResolver.cached(-819897699)
                            if (method == null) {
                                val keyChar = (Process.myTid() shr 22).toChar()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val keyOffset = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 2300
                                val keyLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 29
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val decoded = decodeString(zero.toShort(), minusOne.toShort(), (minusOne + 4).toByte().toInt())
                                method = MethodResolver.resolve(
                                    keyChar, keyOffset, keyLength, 1392395636, false, decoded,
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        tmp[position] = charValue
                    } else {
                        val charValue = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = MethodResolver.cached(1732977636)
                            if (method == null) {
                                val keyChar = (29597 - TextUtils.getTrimmedLength("")).toChar()
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val keyOffset = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1292
                                val keyLength = View.MeasureSpec.getSize(0) + 46
                                val zero: Byte = 0
                                // encodedBytes is empty after initTables, so its size gives
                                // charCode 0 here.
                                val decoded = decodeString(
                                    zero.toShort(), (zero - 1).toByte().toShort(),
                                    encodedBytes!!.size.toByte().toInt()
                                )
                                method = MethodResolver.resolve(
                                    keyChar, keyOffset, keyLength, -90948595, false, decoded,
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        tmp[position] = charValue
                    }
                    // Read before the advancing call below, so this is the char at the current
                    // position, not the next one.
                    previous = tmp[counter.index]
                    // This call receives the counter twice and is the only thing in the loop that
                    // changes counter.index, so the loop relies on it to reach end.
                    try {
                        val args = arrayOf<Any?>(counter, counter)
                        var method: Any? = MethodResolver.cached(2106415749)
                        if (method == null) {
                            val keyChar = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            val keyOffset = TextUtils.indexOf("", '0', 0) + 1999
                            val keyLength = TextUtils.indexOf("", "", 0, 0) + 28
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = MethodResolver.resolve(
                                keyChar, keyOffset, keyLength, -531479188, false,
                                decodeString(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // A left rotation by p: the first p chars move to the tail and the rest shift to the
            // front. For end 4 and p 1, "abcd" becomes "bcda". A p larger than end makes arraycopy
            // throw.
            if (p > 0) {
                val tmp1 = CharArray(end)
                System.arraycopy(subArray, 0, tmp1, 0, end)
                val split = end - p
                System.arraycopy(tmp1, 0, subArray, split, p)
                System.arraycopy(tmp1, p, subArray, 0, split)
            }

            if (flag) {
                stepB = (stepA + 35) % 128

                val tmp2 = CharArray(end)
                var j = 0
                while (true) {
                    counter.index = j
                    j = counter.index
                    if (j >= end) break

                    val step = stepA + 99
                    stepB = step % 128
                    if (step % 2 == 0) {
                        tmp2[j] = subArray[end + j + 1]
                        continue
                    }
                    // Writes the slice in reverse order, so position 0 receives the last char of
                    // the slice.
                    tmp2[j] = subArray[end - j - 1]
                    j++
                }
                subArray = tmp2
            }

            // Optional sub-char value offset
            if (t > 0) {
                var k = 0
                while (true) {
                    counter.index = k
                    val position = counter.index
                    if (position >= end) break

                    subArray[position] = (subArray[position].code - index[2]).toChar()
                    k = position + 1
                }
            }

            // decodeConstant reads the finished String from this slot, since decode itself returns
            // nothing.
            buffer[0] = String(subArray)
        }
    }
}
