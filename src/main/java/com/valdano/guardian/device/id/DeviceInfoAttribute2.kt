/*
 * Builds one JSON string from the device manufacturer, a decoded string, the model and the OS
 * release. The attribute name and the middle string both come from the companion's decode. decode
 * first maps every char of charTable, and then tableKey, through methods that ReflectionCache
 * returns. It then reads its input from the end and subtracts the key from each table entry it
 * looks up. methodName builds the lookup names from methodNameTable. All companion fields are
 * shared across every instance and every call, and getValue and decode rewrite the counters each
 * time they run.
 */
package com.valdano.guardian.device.id

import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import java.lang.reflect.Method

/**
 * attributeName() runs while the superclass constructor arguments are built, so decode is already
 * called before any instance exists.
 */
class DeviceInfoAttribute2 : Attribute(attributeName()) {

    /**
     * The visitor is not read; the result depends only on Build fields and the decoded string.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val stringBuilder = StringBuilder()
        @Suppress("UNUSED_VARIABLE")
        val headerPrefix = DeviceUtility.headerPrefix
        val modelBuilder = StringBuilder().append(Build.MANUFACTURER)
        // getAbsoluteGravity(0, 0) has no relative-direction bit to resolve and returns 0, so
        // separatorLength is 127; decode adds it to each input byte as the table offset.
        val separatorLength = 127 - Gravity.getAbsoluteGravity(0, 0)
        val out = arrayOfNulls<Any>(1)
        decode("", null, null, separatorLength, out)
        // The text is MANUFACTURER, then the decoded string, then MODEL, a space and
        // VERSION.RELEASE, with nothing between MANUFACTURER and the decoded part or between that
        // part and MODEL.
        val text = stringBuilder
            .append(modelBuilder.append((out[0] as String).intern()).append(Build.MODEL).toString())
            .append(' ')
            .append(Build.VERSION.RELEASE)
            .toString()
        val primitive = JsonPrimitive(text)
        // valueFlow and valueFlowSeed are only rewritten, never used to build the returned value.
        val flow = valueFlowSeed + 51
        valueFlow = flow % 128
        if (flow % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unused = 19 / 0
        }
        return primitive
    }

    /**
     * These fields are process-wide; charTable and tableKey drive every decode, and
     * methodNameTable drives every method name.
     */
    companion object {
        private var methodNameTable: ByteArray? = byteArrayOf()
        private var methodNameSeed = 56
        private var decodeFlow = 0
        private var decodeFlowSeed = 1
        private var valueFlow = 0
        private var valueFlowSeed = 1
        private var charTable: CharArray? = charArrayOf()
        private var tableKey = -1768089427
        private var decodeFromChars = true
        private var decodeFromBytes = true

        /**
         * For any touch slop below 256 the shift yields 0, so the offset passed to decode is 127.
         */
        private fun attributeName(): String {
            val length = 127 - (ViewConfiguration.getTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, length, out)
            return (out[0] as String).intern()
        }

        /**
         * Decodes an obfuscated string through a substitution table whose chars and key
         * are unmasked by reflection; the result is stored in out[0].
         */
        private fun decode(s: String?, s1: String?, codes: IntArray?, offset: Int, out: Array<Any?>) {
            // chars is only used by the last branch; s1 is null in every call shown, so it stays
            // null.
            val chars: CharArray?
            if (s1 != null) {
                val flow = decodeFlowSeed + 79
                decodeFlow = flow % 128
                if (flow % 2 != 0) {
                    chars = s1.toCharArray()
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val unused = 62 / 0
                } else {
                    chars = s1.toCharArray()
                }
            } else {
                chars = null
            }
            // ISO-8859-1 maps each char to one byte, so bytes has the same length as s; bytes are
            // signed, so values run from -128 to 127.
            val bytes: ByteArray? = s?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            var table: CharArray? = charTable
            // Each table char is replaced by the reflected method's result for its code, so the
            // decoded table has the same length as charTable.
            if (table != null) {
                val length = table.size
                val decodedTable = CharArray(length)
                for (position in 0 until length) {
                    val c = table[position]
                    val charValue: Char = try {
                        val method = ReflectionCache.cachedMethod(1712821870) ?: run {
                            val c1 = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            val i2 = TextUtils.indexOf("", "") + 759
                            val i3 = (ViewConfiguration.getTapTimeout() shr 16) + 47
                            val b: Byte = 0
                            val b1: Byte = b
                            ReflectionCache.loadMethod(
                                c1, i2, i3, -70743673, false, methodName(b, b1.toShort(), b1.toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                            )
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Reflective invoke wraps errors in InvocationTargetException; rethrowing
                        // the cause surfaces the original exception.
                        throw e.cause ?: e
                    }
                    decodedTable[position] = charValue
                }
                table = decodedTable
            }
            // The key goes through a second reflected int method; its result is subtracted from
            // each table char below.
            val key = tableKey
            val keyValue: Int = try {
                val method = ReflectionCache.cachedMethod(-1354959281) ?: run {
                    val c = (32993 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                    val i1 = TextUtils.indexOf("", "", 0, 0) + 646
                    val i2 = 40 - View.combineMeasuredStates(0, 0)
                    val b1: Byte = 0
                    val b2 = (b1 + 3).toByte()
                    ReflectionCache.loadMethod(
                        c, i1, i2, 853797286, false, methodName(b1, b2.toShort(), (b2 - 3).toByte().toInt()),
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                    )
                }
                (method as Method).invoke(null, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // decodeFromBytes is initialised true and nothing shown changes it, so this path runs
            // and the two later branches are not reached.
            if (decodeFromBytes) {
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                decodeFlow = (decodeFlowSeed + 27) % 128
                while (true) {
                    val index = cursor.index
                    val length = cursor.length
                    if (index >= length) {
                        out[0] = String(result)
                        return
                    }
                    // Input is read back to front: for a length of 3, result[0] comes from
                    // bytes[2]. A byte of -1 plus offset 127 reads table[126], and keyValue is
                    // subtracted from that char's code.
                    result[index] = (table!![bytes[length - 1 - index] + offset].code - keyValue).toChar()
                    // The loop stops only when cursor.index reaches cursor.length, and only this
                    // reflected call, given the cursor twice, can change the index.
                    try {
                        val method = ReflectionCache.cachedMethod(574902250) ?: run {
                            val c = Color.red(0).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val i1 = 1758 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                            val i2 = (ViewConfiguration.getFadingEdgeLength() shr 16) + 28
                            val b1: Byte = 0
                            val b2 = (b1 + 1).toByte()
                            ReflectionCache.loadMethod(
                                c, i1, i2, -1080340477, false, methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Unlike the byte path, this path advances cursor.index itself and subtracts the
            // offset from each code.
            if (!decodeFromChars) {
                var position = 0
                cursor.length = codes!!.size
                val result = CharArray(cursor.length)
                while (true) {
                    cursor.index = position
                    val index = cursor.index
                    val length = cursor.length
                    if (index >= length) {
                        break
                    }
                    result[index] = (table!![codes[length - 1 - index] - offset].code - keyValue).toChar()
                    position = index + 1
                }
                out[0] = String(result)
                return
            }
            // In this path the parity of decodeFlow + 105 picks the formula for each char, and
            // decodeFlowSeed is rewritten on every step.
            cursor.length = chars!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                val index = cursor.index
                val length = cursor.length
                if (index >= length) {
                    out[0] = String(result)
                    return
                }
                val flow = decodeFlow + 105
                decodeFlowSeed = flow % 128
                if (flow % 2 == 0) {
                    result[index] = (table!![chars[length shr index].code / offset].code shr keyValue).toChar()
                    try {
                        val method = ReflectionCache.cachedMethod(574902250) ?: run {
                            val c = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            val i2 = 1757 - TextUtils.getOffsetBefore("", 0)
                            val i3 = View.resolveSizeAndState(0, 0, 0) + 28
                            val b1: Byte = 0
                            val b2 = (b1 + 1).toByte()
                            ReflectionCache.loadMethod(
                                c, i2, i3, -1080340477, false, methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Odd case: same reverse order as the byte path, but the offset is subtracted
                    // from the char code before the table lookup.
                    result[index] = (table!![chars[length - 1 - index].code - offset].code - keyValue).toChar()
                    try {
                        val method = ReflectionCache.cachedMethod(574902250) ?: run {
                            val c = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            val i2 = Color.blue(0) + 1757
                            val i3 = View.MeasureSpec.makeMeasureSpec(0, 0) + 28
                            val b1: Byte = 0
                            val b2 = (b1 + 1).toByte()
                            ReflectionCache.loadMethod(
                                c, i2, i3, -1080340477, false, methodName(b1, b2.toShort(), (b2 - 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }

        /**
         * Builds a string of third * 2 + 1 chars. The first char's value is second + 69, and each
         * later value adds the next methodNameTable entry, starting at index 4 - first * 3. In
         * every call here third is 0, so last is 0 and only the one char second + 69 is made; the
         * table is not read.
         */
        private fun methodName(first: Byte, second: Short, third: Int): String {
            val last = third * 2
            val table = methodNameTable
            var value = second + 69
            var index = 4 - first * 3
            val bytes = ByteArray(last + 1)
            // With a null table the start value becomes index + last and the read position moves
            // up one.
            if (table == null) {
                value = index + last
                index++
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Each byte becomes one char in the range 0..255
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // table is read only after a char is written and position is not yet last, so
                // one-char names never touch it.
                val step = table!![index]
                index++
                position = next
                value = step + value
            }
        }
    }
}
