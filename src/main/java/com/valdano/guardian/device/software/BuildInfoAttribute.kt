/*
 * Builds a JSON object describing the device build: one value produced by decodeString, plus the
 * SDK level, manufacturer, model and build time, each stored under a key that decodeString also
 * produces. The companion holds shared mutable state. nameBytes and nameSeed are set by
 * initNameTable and read by decodeName to build helper method names. encodedChars and cipherKey
 * are read by decodeString for each character. decodeString looks up its helpers in MethodCache,
 * resolves any that are missing, and invokes them reflectively; every getValue call decodes its
 * keys again.
 */
package com.valdano.guardian.device.software

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.IndexCounter
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The name passed to Attribute comes from initialName, a companion function. Calling it
 * initializes the companion first, so initNameTable has already run when decodeName reads
 * nameSeed.
 */
class BuildInfoAttribute : Attribute(initialName()) {

    companion object {
        /**
         * decodeName reads bytes from here; initNameTable replaces the null with an empty array.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * Companion initializers run in textual order, so this runs after nameBytes and nameSeed
         * get their defaults and before the properties below are set; initNameTable touches only
         * those two fields.
         */
        init {
            initNameTable()
        }

        /**
         * decodeString rewrites decodeState and loopState modulo 128 on every call, so their
         * values carry over from one decode to the next.
         */
        private var decodeState = 0
        private var loopState = 1
        private var valueState = 0
        private var valueSeed = 1
        /**
         * decodeString reads the entries from offset through offset + length - 1.
         */
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged as the third argument to the per-character helper for every position.
         */
        private var cipherKey = 8211747380007019174L

        /**
         * Each argument is a constant shifted by a ViewConfiguration value moved right by some
         * bits; the decoded string is interned, so repeated calls return one shared instance.
         */
        fun initialName(): String {
            val seedChar = ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 50866).toChar()
            val length = (ViewConfiguration.getJumpTapTimeout() shr 16) + 2
            val offset = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
            val out = arrayOfNulls<Any>(1)
            decodeString(seedChar, length, offset, out)
            return (out[0] as String).intern()
        }

        // Decodes `length` chars of encodedChars starting at `offset` via reflectively resolved helpers; the result goes to out[0].
        private fun decodeString(seedChar: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Reflective invoke wraps a helper's exception in another exception; the catch below
            // rethrows the wrapped cause, so callers see the helper's own exception.
            try {
                // The advance helper receives this counter as both arguments and is what moves
                // counter.index; both while loops depend on it to end.
                val counter = IndexCounter()
                // Holds one long per output character; the first pass fills it and the second pass
                // narrows it to chars.
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    val encoded = encodedChars[offset + position]

                    // On a cache miss the helper is resolved from several derived numbers, a name
                    // built by decodeName and its parameter types; it is then invoked with a null
                    // receiver, so it must be static.
                    var charMethod = MethodCache.get(-195964683)
                    if (charMethod == null) {
                        val methodChar = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        val methodIndex = 1507 - TextUtils.indexOf("", "", 0, 0)
                        val methodLength = 37 - MotionEvent.axisFromString("")
                        // With nameSeed at 4, first and second are 0, so decodeName computes last
                        // as 0 and returns a one-character name without reading nameBytes.
                        val first = (nameSeed - 4).toByte()
                        val second = first
                        charMethod = MethodCache.resolve(
                            methodChar, methodIndex, methodLength, 1770966812, false,
                            decodeName(first.toInt(), second.toInt(), second),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType),
                        )
                    }
                    // The helper maps the encoded char's code to a Long.
                    val charValue = (charMethod as Method).invoke(null, encoded.code) as Long

                    val indexValue = counter.index.toLong()
                    val key = cipherKey
                    var cipherMethod = MethodCache.get(-1470584815)
                    if (cipherMethod == null) {
                        val methodChar = (View.resolveSize(0, 0) + 14478).toChar()
                        val methodIndex = 1813 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val methodLength = KeyEvent.getDeadChar(0, 0) + 28
                        val seed = nameSeed
                        val first = (seed - 4).toByte()
                        val name = decodeName(first.toInt(), first.toInt(), seed.toByte())
                        val longType = Long::class.javaPrimitiveType
                        val types = arrayOf<Class<*>?>(longType, longType, longType, Int::class.javaPrimitiveType)
                        cipherMethod = MethodCache.resolve(methodChar, methodIndex, methodLength, 898086904, false, name, types)
                    }
                    // Each position's value depends on charValue, the position index, cipherKey
                    // and seedChar's code, so the same encoded char gives different output at
                    // different positions.
                    values[position] =
                        (cipherMethod as Method).invoke(null, charValue, indexValue, key, seedChar.code) as Long

                    // The advance helper takes two Object parameters; the loop passes the same
                    // counter twice.
                    var advanceMethod = MethodCache.get(-1986981383)
                    if (advanceMethod == null) {
                        val methodChar = TextUtils.getCapsMode("", 0, 0).toChar()
                        val methodIndex = (ViewConfiguration.getFadingEdgeLength() shr 16) + 493
                        val methodLength = 37 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val first = (nameSeed - 4).toByte()
                        val second = first
                        advanceMethod = MethodCache.resolve(
                            methodChar, methodIndex, methodLength, 340659728, false,
                            decodeName(first.toInt(), second.toInt(), (second + 1).toByte()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                        )
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }

                // The second pass reuses the counter, resetting it to 0 so it walks the same
                // positions again.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    // loopState takes decodeState + 53 modulo 128 on each iteration.
                    val state = decodeState + 53
                    loopState = state % 128
                    if (state % 2 == 0) {
                        chars[position] = values[position].toInt().toChar()
                        var advanceMethod = MethodCache.get(-1986981383)
                        if (advanceMethod == null) {
                            val methodChar = Color.argb(0, 0, 0, 0).toChar()
                            val methodIndex = 493 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val methodLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 36
                            val first = (nameSeed - 4).toByte()
                            val second = first
                            advanceMethod = MethodCache.resolve(
                                methodChar, methodIndex, methodLength, 340659728, false,
                                decodeName(first.toInt(), second.toInt(), (second + 1).toByte()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                            )
                        }
                        (advanceMethod as Method).invoke(null, counter, counter)
                        throw NullPointerException()
                    }
                    // Narrowing keeps only the low 16 bits of each long; for example, 0x10041
                    // becomes char code 0x41.
                    chars[position] = values[position].toInt().toChar()
                    var advanceMethod = MethodCache.get(-1986981383)
                    if (advanceMethod == null) {
                        val methodChar = View.resolveSizeAndState(0, 0, 0).toChar()
                        val methodIndex = 492 - TextUtils.indexOf("", '0', 0)
                        val methodLength = 37 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val first = (nameSeed - 4).toByte()
                        val second = first
                        advanceMethod = MethodCache.resolve(
                            methodChar, methodIndex, methodLength, 340659728, false,
                            decodeName(first.toInt(), second.toInt(), (second + 1).toByte()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java),
                        )
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }

                val result = String(chars)
                // decodeState is recomputed from loopState modulo 128, and the next call starts
                // from it.
                val exitState = loopState + 89
                decodeState = exitState % 128
                if (exitState % 2 != 0) {
                    throw NullPointerException()
                }
                // The result is returned through out[0]; callers cast it to String.
                out[0] = result
            } catch (e: Throwable) {
                // If the caught throwable has no cause, it is rethrown as is.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        /**
         * Builds last + 1 bytes, where last = first * 3. The first byte is 111 - third, and each
         * later byte is the previous one minus nameBytes[index], with index starting at second * 4
         * + 4. Each byte becomes one char.
         */
        private fun decodeName(first: Int, second: Int, third: Byte): String {
            var value = 111 - third
            var index = second * 4 + 4
            val source = nameBytes
            val last = first * 3
            val result = ByteArray(last + 1)
            var position: Int
            if (source == null) {
                // With no table, the start value becomes last - value and the first table read
                // moves one index further on.
                value = -value + last
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                // The loop returns as soon as position last is written, so the table is read
                // exactly last times; with last = 0 it is never read.
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                value = -source!![index] + value
                index++
                position = next
            }
        }

        /**
         * Called from the companion's init block; the seed of 4 makes nameSeed - 4 zero wherever
         * decodeString derives decodeName's arguments.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 4
        }
    }

    /**
     * For each entry, the value is computed first, then its key is decoded and the pair added;
     * JsonObject.add replaces an existing key, so a repeated key keeps only the later value.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val obj: JsonObject = JsonObject()

        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // sign returns -1, 0 or 1, so valueChar moves at most one away from the constant.
        val valueChar = (6447 - zoomControlsTimeout.sign).toChar()
        val length = PointF.length(0.0f, 0.0f)
        // PointF.length(0f, 0f) is 0, so the middle case applies and valueLength is 7.
        val valueLength = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 7
        // Color.alpha(0) is 0, giving an offset of 2.
        val valueOffset = Color.alpha(0) + 2
        val valueOut = arrayOfNulls<Any>(1)
        decodeString(valueChar, valueLength, valueOffset, valueOut)
        val decodedValue = (valueOut[0] as String).intern()
        // Stored as a JSON string primitive.
        val decodedPrimitive: JsonPrimitive = JsonPrimitive(decodedValue)
        val firstKeyChar = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
        val firstKeyLength = (ViewConfiguration.getEdgeSlop() shr 16) + 4
        val firstKeyOffset = 9 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val firstKeyOut = arrayOfNulls<Any>(1)
        decodeString(firstKeyChar, firstKeyLength, firstKeyOffset, firstKeyOut)
        obj.add(
            ((firstKeyOut[0] as String).intern()),
            decodedPrimitive,
        )

        // SDK_INT is converted to text, so the JSON value is a string, not a number.
        val sdkPrimitive: JsonPrimitive =
            JsonPrimitive(Build.VERSION.SDK_INT.toString())
        val sdkKeyChar = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
        val sdkKeyLength = 7 - Color.red(0)
        val zoomControlsTimeoutAgain = ViewConfiguration.getZoomControlsTimeout()
        val sdkKeyOffset = 14 - zoomControlsTimeoutAgain.sign
        val sdkKeyOut = arrayOfNulls<Any>(1)
        decodeString(sdkKeyChar, sdkKeyLength, sdkKeyOffset, sdkKeyOut)
        obj.add(
            ((sdkKeyOut[0] as String).intern()),
            sdkPrimitive,
        )

        val manufacturerPrimitive: JsonPrimitive =
            JsonPrimitive(Build.MANUFACTURER.toString())
        val maxVolume = AudioTrack.getMaxVolume()
        val manufacturerKeyChar = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
        // Zero quarter-seconds convert to 0.0 degrees, so the sign term is 0 and
        // manufacturerKeyLength is 4.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val manufacturerKeyLength = 4 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val manufacturerKeyOffset = 21 - globalActionKeyTimeout.sign
        val manufacturerKeyOut = arrayOfNulls<Any>(1)
        decodeString(manufacturerKeyChar, manufacturerKeyLength, manufacturerKeyOffset, manufacturerKeyOut)
        obj.add(
            ((manufacturerKeyOut[0] as String).intern()),
            manufacturerPrimitive,
        )

        val modelPrimitive: JsonPrimitive =
            JsonPrimitive(Build.MODEL.toString())
        val modelKeyChar = (ExpandableListView.getPackedPositionType(0L) + 9869).toChar()
        val modelKeyLength = 5 - TextUtils.getOffsetBefore("", 0)
        val modelKeyOffset = ImageFormat.getBitsPerPixel(0) + 25
        val modelKeyOut = arrayOfNulls<Any>(1)
        decodeString(modelKeyChar, modelKeyLength, modelKeyOffset, modelKeyOut)
        obj.add(
            ((modelKeyOut[0] as String).intern()),
            modelPrimitive,
        )

        // Build.TIME is a millisecond count stored as its decimal string; for example,
        // 1500000000000 becomes "1500000000000".
        val timePrimitive: JsonPrimitive =
            JsonPrimitive(Build.TIME.toString())
        val timeKeyChar = ((ViewConfiguration.getScrollBarSize() shr 8) + 22557).toChar()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val timeKeyLength = 10 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        val uptimeMillis = SystemClock.uptimeMillis()
        // Once uptime is above 0, sign is 1 and the offset is 29.
        val timeKeyOffset = uptimeMillis.sign + 28
        val timeKeyOut = arrayOfNulls<Any>(1)
        decodeString(timeKeyChar, timeKeyLength, timeKeyOffset, timeKeyOut)
        obj.add(
            ((timeKeyOut[0] as String).intern()),
            timePrimitive,
        )

        // valueState takes valueSeed + 17 modulo 128.
        val valueStep = valueSeed + 17
        valueState = valueStep % 128
        if (valueStep % 2 != 0) {
            throw NullPointerException()
        }

        // With five distinct keys, the object holds five entries.
        return obj
    }
}
