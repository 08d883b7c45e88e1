/*
 * Supplies an attribute whose name and reported value are both strings built at runtime by the
 * companion's decode routine, and getValue wraps the decoded value in a JsonPrimitive. decode
 * first passes every char of charTable through a single-int method fetched by reflection. It then
 * gets an int key the same way and fills the output by reading the chosen source from its end,
 * indexing the converted table and subtracting the key. Each reflective method comes from
 * MethodCache by numeric id and, on a miss, is resolved with a name produced by buildName from
 * nameBytes. All of this reads companion state that init sets before the first decode call.
 */
package com.valdano.guardian.device.network

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

/**
 * A constant string value.
 */
class ConstantStringAttribute : Attribute(run {
    /**
     * The offset is added to every source byte when decode indexes the table, so a different value
     * here selects different table entries for the attribute name.
     */
    val offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 127
    val out = arrayOfNulls<Any>(1)
    decode("", null, null, offset, out)
    (out[0] as String).intern()
}) {
    // The value string is decoded again on every call and interned, so equal results share one
    // String instance before being wrapped as a JSON string.
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val offset = 127 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val out = arrayOfNulls<Any>(1)
        decode("", null, null, offset, out)
        val value = (out[0] as String).intern()
        val primitive = JsonPrimitive(value)
        // resultCounter is only set in init, so step is 0 + 109 = 109, which is odd; the primitive
        // is returned and resultState becomes 109.
        val step = resultCounter + 109
        resultState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return primitive
    }

    // These fields are shared by every instance; the super constructor argument already calls
    // decode, so this companion and its init run before the first attribute name is built.
    private companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var branchState = 0
        private var branchSeed = 0
        private var resultCounter = 0
        private var resultState = 0
        private var charTable: CharArray? = null
        private var keyValue = 0
        private var useCharSource = false
        private var useByteSource = false

        /**
         * initNameData runs first so nameBytes exists before any buildName call can read it; the
         * table, key and source flags follow.
         */
        init {
            initNameData()
            branchState = 0
            branchSeed = 1
            resultCounter = 0
            resultState = 1
            charTable = charArrayOf()
            keyValue = -1768089406
            useCharSource = true
            useByteSource = true
        }

        /**
         * Decodes an obfuscated string, taken from the byte, char or int source, into out[0].
         */
        private fun decode(byteSource: String?, charSource: String?, intSource: IntArray?, offset: Int, out: Array<Any?>) {
            // Both optional sources are converted up front; ISO_8859_1 maps each char up to U+00FF
            // to one byte of the same value, so the byte count matches the string length for such
            // input.
            val chars = charSource?.toCharArray()
            val bytes = byteSource?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            // The conversion writes into a fresh array and then rebinds only the local table, so
            // charTable itself is left unchanged for later calls.
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var index = 0
                while (index < length) {
                    // On the first call branchSeed is 1 from init, so step is 52, which is even,
                    // and the lower path runs, advancing index by one.
                    val step = branchSeed + 51
                    branchState = step % 128
                    if (step % 2 != 0) {
                        val source = table[index]
                        val charValue = try {
                            val args = arrayOf<Any?>(source.code)
                            // A cache hit skips resolution; on a miss the method is resolved from
                            // tag, start, count, a second id and a buildName result, with one int
                            // parameter, and is then invoked statically with a null receiver.
                            var method = MethodCache.lookup(1712821870)
                            if (method == null) {
                                val tag = (-1 - android.os.Process.getGidForName("")).toChar()
                                val start = (ViewConfiguration.getJumpTapTimeout() shr 16) + 759
                                val count = View.combineMeasuredStates(0, 0) + 47
                                val seedByte: Byte = -1
                                val nextByte = (seedByte + 1).toByte()
                                method = MethodCache.resolve(tag, start, count, -70743673, false,
                                    buildName(seedByte, nextByte.toShort(), nextByte.toInt()),
                                    arrayOf<Class<*>>(Int::class.java))
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Reflection wraps exceptions thrown by the invoked method in
                            // InvocationTargetException; rethrowing the cause hands the original
                            // exception to the caller.
                            throw e.cause ?: e
                        }
                        decoded[index] = charValue
                        index /= 0
                        continue
                    }
                    val source = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = MethodCache.lookup(1712821870)
                        if (method == null) {
                            val tag = Drawable.resolveOpacity(0, 0).toChar()
                            val start = 758 - ExpandableListView.getPackedPositionChild(0L)
                            val count = 47 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val seedByte: Byte = -1
                            val nextByte = (seedByte + 1).toByte()
                            method = MethodCache.resolve(tag, start, count, -70743673, false,
                                buildName(seedByte, nextByte.toShort(), nextByte.toInt()),
                                arrayOf<Class<*>>(Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                    index++
                }
                branchState = (branchSeed + 119) % 128
                table = decoded
            }
            // The key is the result of invoking a second cached method with keyValue, and it is
            // subtracted from every table char below.
            val key = keyValue
            val intValue = try {
                val args = arrayOf<Any?>(key)
                var method = MethodCache.lookup(-1354959281)
                if (method == null) {
                    val tag = (33041 - AndroidCharacter.getMirror('0').code).toChar()
                    val start = TextUtils.indexOf("", "", 0, 0) + 646
                    val count = 40 - Color.argb(0, 0, 0, 0)
                    val seedByte: Byte = -1
                    // Unlike the other resolutions, the base passed to buildName here is read from
                    // the first byte of nameBytes.
                    method = MethodCache.resolve(tag, start, count, 853797286, false,
                        buildName(seedByte, (seedByte + 1).toShort(), nameBytes!![0].toInt()),
                        arrayOf<Class<*>>(Int::class.java))
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output is filled front to back while the source is read from its end: with limit 3,
            // position 0 reads bytes[2] and position 2 reads bytes[0]. Bytes are signed, so 0xFF
            // contributes -1, giving table index -1 + 127 = 126 for offset 127.
            if (useByteSource) {
                cursor.limit = bytes!!.size
                val decoded = CharArray(cursor.limit)
                cursor.position = 0
                branchSeed = (branchState + 119) % 128
                while (true) {
                    val position = cursor.position
                    val limit = cursor.limit
                    if (position >= limit) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[position] = (table!![bytes[limit - 1 - position] + offset].code - intValue).toChar()
                    // The cursor is passed as both arguments of a two-Object method; the loop ends
                    // only when cursor.position reaches cursor.limit, and nothing else in the loop
                    // changes position.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = MethodCache.lookup(574902250)
                        if (method == null) {
                            val tag = TextUtils.getCapsMode("", 0, 0).toChar()
                            val start = KeyEvent.getModifierMetaStateMask().toByte() + 1758
                            val count = Color.rgb(0, 0, 0) + 16777244
                            val seedByte: Byte = -1
                            val nextByte = (seedByte + 1).toByte()
                            method = MethodCache.resolve(tag, start, count, -1080340477, false,
                                buildName(seedByte, nextByte.toShort(), (nextByte + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // This path mirrors the byte path, except the offset is subtracted from the char code;
            // char codes are unsigned, so no sign extension occurs.
            if (useCharSource) {
                cursor.limit = chars!!.size
                val decoded = CharArray(cursor.limit)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val limit = cursor.limit
                    if (position >= limit) {
                        out[0] = String(decoded)
                        return
                    }
                    branchState = (branchSeed + 71) % 128
                    decoded[position] = (table!![chars[limit - 1 - position].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = MethodCache.lookup(574902250)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val tag = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                            val start = 1756 - KeyEvent.getModifierMetaStateMask().toByte()
                            val count = (android.os.Process.myTid() shr 22) + 28
                            val seedByte: Byte = -1
                            val nextByte = (seedByte + 1).toByte()
                            method = MethodCache.resolve(tag, start, count, -1080340477, false,
                                buildName(seedByte, nextByte.toShort(), (nextByte + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Reached only when both flags are false; here the position is advanced locally
            // through next instead of through a reflective call.
            var next = 0
            cursor.limit = intSource!!.size
            val decoded = CharArray(cursor.limit)
            while (true) {
                cursor.position = next
                val position = cursor.position
                val limit = cursor.limit
                if (position >= limit) {
                    break
                }
                decoded[position] = (table!![intSource[limit - 1 - position] - offset].code - intValue).toChar()
                next = position + 1
            }
            out[0] = String(decoded)
        }

        /**
         * The result holds 1 - 3 * lengthFactor bytes, and the first byte is base + 69, or
         * sourceIndex minus that when nameBytes is null. With lengthFactor 0, as every call here
         * passes, the array holds one byte and the loop returns on its first pass without reading
         * nameBytes.
         */
        private fun buildName(seed: Byte, lengthFactor: Short, base: Int): String {
            val scaled = lengthFactor * 3
            val source = nameBytes
            var sourceIndex = seed + 4
            var value = base + 69
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            if (source == null) {
                value = sourceIndex + -value
                index = 0
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the char with the same low 8 bits and a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each later byte subtracts the next nameBytes entry from the running value; the
                // index starts at seed + 4 and is incremented before the read, so the first entry
                // read is seed + 5.
                sourceIndex++
                index++
                value += -source!![sourceIndex]
            }
        }

        /**
         * Called from init before the other fields are set.
         */
        private fun initNameData() {
            nameBytes = byteArrayOf()
            nameSeed = 60
        }
    }
}
