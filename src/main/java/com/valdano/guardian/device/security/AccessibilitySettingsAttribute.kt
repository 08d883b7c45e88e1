/*
 * Builds a JSON snapshot of the device's accessibility state for the attribute framework. getValue
 * asks the AccessibilityManager whether accessibility is on and lists the ids of enabled services,
 * then nests the object from collectSettings, which reads one integer and one string secure
 * setting and splits the string into a JSON array. Every JSON key, the system service name and the
 * separator are built at run time by decodeStringStatic or decodeChars, which write their result
 * into a one-element out array that the caller casts and interns. Both decoders share mutable
 * companion fields and resolve helper methods reflectively through MethodCache.
 */
package com.valdano.guardian.device.security

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.provider.Settings
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityManager
import android.widget.ExpandableListView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valdano.guardian.DecodeCursor
import com.valdano.guardian.IndexCounter
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.contact.ContactUtils
import java.lang.reflect.Method

/**
 * The name passed to Attribute comes from buildName, a companion member, so calling it initializes
 * the companion (running initTables) before the superclass constructor receives the name.
 */
class AccessibilitySettingsAttribute : Attribute(buildName()) {

    /**
     * Reads two secure settings through the visitor's content resolver and returns them under
     * decoded keys; any exception from a read or a decode propagates to getValue.
     */
    fun collectSettings(visitor: AttributeVisitor): JsonObject {
        val jsonObject = JsonObject()
        val contentResolver = visitor.appContext.contentResolver
        val intKeyOut = arrayOfNulls<Any>(1)
        // Arguments are the key char, the length and the offset into charTable; Color.alpha(0) is
        // 0, so the offset here is 96.
        decodeStringStatic(
            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
            KeyEvent.getDeadChar(0, 0) + 21,
            Color.alpha(0) + 96,
            intKeyOut
        )
        // Settings.Secure.getInt without a default throws SettingNotFoundException when the
        // setting is absent, which aborts this method and the whole getValue call.
        val intValue: Int = Settings.Secure.getInt(contentResolver, (intKeyOut[0] as String).intern())
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val intPropertyOut = arrayOfNulls<Any>(1)
        decodeStringStatic(
            (63993 - packedPositionForChild.compareTo(0L)).toChar(),
            2 - Color.argb(0, 0, 0, 0),
            6 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            intPropertyOut
        )
        // The integer is stored under a second decoded key, so the output keys do not have to
        // match the setting names.
        jsonObject.addProperty((intPropertyOut[0] as String).intern(), intValue)

        val contentResolver2 = visitor.appContext.contentResolver
        val stringKeyOut = arrayOfNulls<Any>(1)
        decodeChars(
            ExpandableListView.getPackedPositionGroup(0L) + 30,
            (ViewConfiguration.getLongPressTimeout() shr 16) + 6,
            false,
            "",
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 143,
            stringKeyOut
        )
        // getString returns null for an absent setting; in that case the object carries only the
        // integer entry.
        val settingValue: String? = Settings.Secure.getString(contentResolver2, (stringKeyOut[0] as String).intern())

        if (settingValue != null) {
            counter = (stateNext + 99) % 128
            val separatorOut = arrayOfNulls<Any>(1)
            decodeStringStatic(
                (KeyEvent.keyCodeFromString("") + 62119).toChar(),
                Color.red(0) + 1,
                TextUtils.indexOf("", '0', 0, 0) + 118,
                separatorOut
            )
            // The separator is decoded only when there is a value to split.
            val separator = (separatorOut[0] as String).intern()
            // Kotlin's split keeps empty pieces, so a value containing two separators yields three
            // array elements even if one is empty, and a value without the separator yields one
            // element.
            val array = ContactUtils.toJsonArray(settingValue.split(separator))
            val arrayKeyOut = arrayOfNulls<Any>(1)
            decodeStringStatic(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                4 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                8 - Color.blue(0),
                arrayKeyOut
            )
            jsonObject.add((arrayKeyOut[0] as String).intern(), array)
            stateNext = (counter + 101) % 128
        }
        val opaque = counter + 25
        stateNext = opaque % 128
        if (opaque % 2 != 0) {
            throw NullPointerException()
        }
        return jsonObject
    }

    /**
     * Produces an object with two sections: one from the AccessibilityManager (enabled flag and
     * service ids) and one from collectSettings, each under its own decoded key.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val jsonObject = JsonObject()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val minVolume = AudioTrack.getMinVolume()
        val sectionKeyOut = arrayOfNulls<Any>(1)
        decodeStringStatic(
            (1 - elapsedCpuTime.compareTo(0L)).toChar(),
            3 - TextUtils.getOffsetBefore("", 0),
            3 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
            sectionKeyOut
        )
        // Interning lets repeated decodes of the same key share one String instance.
        val sectionKey = (sectionKeyOut[0] as String).intern()
        val managerObject = JsonObject()
        val appContext = visitor.appContext
        val serviceNameOut = arrayOfNulls<Any>(1)
        // Decodes the name handed to getSystemService; the last two arguments tell decodeChars to
        // rotate and then reverse the decoded chars.
        decodeChars(
            12 - android.os.Process.getGidForName(""),
            AndroidCharacter.getMirror('0').code - 41,
            true,
            "",
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 144,
            serviceNameOut
        )
        // A null service or one of another type makes this cast throw, so getValue fails instead
        // of returning a partial object.
        val manager = appContext.getSystemService((serviceNameOut[0] as String).intern()) as AccessibilityManager
        val enabled: Boolean = manager.isEnabled
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val length = PointF.length(0.0f, 0.0f)
        val enabledKeyOut = arrayOfNulls<Any>(1)
        decodeStringStatic(
            (63995 - zoomControlsTimeout.compareTo(0L)).toChar(),
            2 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 6,
            enabledKeyOut
        )
        managerObject.addProperty((enabledKeyOut[0] as String).intern(), enabled)

        val array = JsonArray()
        // -1 is the all-bits feedback mask, so services of every feedback type are requested; each
        // service id is added in list order, and an empty list yields an empty array.
        val iterator = manager.getEnabledAccessibilityServiceList(-1).iterator()
        while (iterator.hasNext()) {
            counter = (stateNext + 109) % 128
            array.add(iterator.next().id)
            counter = (stateNext + 59) % 128
        }
        val minVolume2 = AudioTrack.getMinVolume()
        val listKeyOut = arrayOfNulls<Any>(1)
        decodeStringStatic(
            (if (minVolume2 > 0.0f) 1 else if (minVolume2 == 0.0f) 0 else -1).toChar(),
            (android.os.Process.myPid() shr 22) + 4,
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 8,
            listKeyOut
        )
        managerObject.add((listKeyOut[0] as String).intern(), array)
        // The manager section is attached only after both of its entries are filled.
        jsonObject.add(sectionKey, managerObject)

        // Runs after the manager section is built, so a failing settings read discards that work
        // as well.
        val settingsObject = collectSettings(visitor)
        val settingsKeyOut = arrayOfNulls<Any>(1)
        decodeChars(
            SystemClock.elapsedRealtime().compareTo(0L) + 3,
            (ViewConfiguration.getFadingEdgeLength() shr 16) + 4,
            true,
            "",
            SystemClock.elapsedRealtime().compareTo(0L) + 144,
            settingsKeyOut
        )
        jsonObject.add((settingsKeyOut[0] as String).intern(), settingsObject)
        return jsonObject
    }

    private companion object {
        /**
         * Byte table walked by decodeBytes; it is read with !! when helper arguments are derived,
         * so it must be set before any decode that misses the method cache.
         */
        private var encodedBytes: ByteArray? = null

        private const val ENCODE_SEED: Int = 159

        /**
         * Runs between the encodedBytes initializer and the fields declared below, because
         * companion initializers execute in declaration order.
         */
        init { initTables() }

        private var flagState: Int = 0

        private var stateIndex: Int = 1

        private var stateNext: Int = 0

        private var counter: Int = 1

        /**
         * Source chars for decodeStringStatic, indexed as offset plus position; a decode whose
         * offset plus length exceeds its size throws ArrayIndexOutOfBoundsException.
         */
        private var charTable: CharArray = CharArray(0)

        /**
         * Passed unchanged as the third argument of the second reflective helper in
         * decodeStringStatic.
         */
        private var seedLong: Long = -2154401324742310244L

        /**
         * Read for every char in decodeChars and passed as the second argument of its first
         * helper.
         */
        private var magicSeed: Int = 1679584337

        /**
         * CdmaCellLocation.convertQuartSecToDecDegrees(0) is 0.0, so the key char is 0;
         * MeasureSpec.getSize(0) is 0, giving length 3; getTrimmedLength("") is 0, giving offset
         * 0, so the name comes from the first three charTable entries.
         */
        private fun buildName(): String {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val nameOut = arrayOfNulls<Any>(1)
            decodeStringStatic(
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                View.MeasureSpec.getSize(0) + 3,
                TextUtils.getTrimmedLength(""),
                nameOut
            )
            return (nameOut[0] as String).intern()
        }

        // Decodes `length` chars of the static char table starting at `offset` through reflectively loaded helpers.
        private fun decodeStringStatic(key: Char, length: Int, offset: Int, objArr: Array<Any?>) {
            // The loop has no increment of its own; the index advances only through the helper
            // invoked with indexCounter, so that call must stay inside the loop.
            val indexCounter = IndexCounter()
            val values = LongArray(length)
            indexCounter.index = 0
            while (indexCounter.index < length) {
                val position = indexCounter.index
                val encoded = charTable[offset + position]
                val mapped: Long
                try {
                    // The cached method is looked up by id first; MethodCache.resolve runs only on
                    // a miss, with the parameter types the later invoke needs.
                    var method = MethodCache.cached(-195964683)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = MethodCache.resolve(
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            1508 - globalActionKeyTimeout.compareTo(0L),
                            38 - TextUtils.getOffsetBefore("", 0),
                            1770966812,
                            false,
                            decodeBytes(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    // Invoked statically with a null receiver on the char code; the result is
                    // unboxed as Long, so a helper returning another type raises
                    // ClassCastException.
                    mapped = (method as Method).invoke(null, encoded.code) as Long
                } catch (th: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // rethrowing its cause surfaces the original exception, and a throwable
                    // without a cause is rethrown as is.
                    throw th.cause ?: th
                }
                val step = indexCounter.index.toLong()
                val decoded: Long
                try {
                    var method = MethodCache.cached(-1470584815)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        // The table size is narrowed to a byte, and the helper arguments are
                        // derived from it.
                        val tableLength = encodedBytes!!.size.toByte()
                        method = MethodCache.resolve(
                            (packedPositionForGroup.compareTo(0L) + 14478).toChar(),
                            1813 - Gravity.getAbsoluteGravity(0, 0),
                            TextUtils.lastIndexOf("", '0', 0) + 29,
                            898086904,
                            false,
                            decodeBytes(0, tableLength, (tableLength - 4).toByte().toInt()),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    // Combines the mapped value with the position, seedLong and the key char, so
                    // the same table char decodes differently at different positions or with a
                    // different key.
                    decoded = (method as Method).invoke(null, mapped, step, seedLong, key.code) as Long
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                // Kept as Long here and narrowed to a char only in the second pass.
                values[position] = decoded
                try {
                    var method = MethodCache.cached(-1986981383)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = MethodCache.resolve(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 493,
                            36 - TextUtils.indexOf("", '0'),
                            340659728,
                            false,
                            decodeBytes(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, indexCounter, indexCounter)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                stateIndex = (flagState + 65) % 128
            }
            // toInt then toChar keeps the low 16 bits, so a stored 65601 becomes 65601 and then
            // char 65.
            val chars = CharArray(length)
            // Reset because the first pass leaves the index at length.
            indexCounter.index = 0
            stateIndex = (flagState + 15) % 128
            while (indexCounter.index < length) {
                val position = indexCounter.index
                chars[position] = values[position].toInt().toChar()
                try {
                    var method = MethodCache.cached(-1986981383)
                    if (method == null) {
                        method = MethodCache.resolve(
                            TextUtils.indexOf("", "").toChar(),
                            View.combineMeasuredStates(0, 0) + 493,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 37,
                            340659728,
                            false,
                            decodeBytes(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, indexCounter, indexCounter)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // Returned through the out array; callers read element 0 and cast it to String.
            objArr[0] = String(chars)
        }

        // Decodes `str` char by char, then optionally rotates the result by `i2` and reverses it.
        private fun decodeChars(i: Int, i2: Int, z: Boolean, str: String?, i3: Int, objArr: Array<Any?>) {
            val opaque = flagState + 25
            stateIndex = opaque % 128
            if (opaque % 2 == 0) {
                throw NullPointerException()
            }
            // A null str becomes a null array, and the !! below throws as soon as i is positive.
            val resolveChar: CharArray? = str?.toCharArray()
            val cursor = DecodeCursor()
            var result = CharArray(i)
            cursor.index = 0
            while (cursor.index < i) {
                val position = cursor.index
                cursor.current = resolveChar!![position]
                // Adds i3 to the source char and wraps to 16 bits when converted to Char.
                val shifted = (i3 + cursor.current.code).toChar()
                result[position] = shifted
                val seed = magicSeed
                val plain: Char
                try {
                    var method = MethodCache.cached(-1266696062)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (58100 - Color.red(0)).toChar(),
                            1604 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            28 - TextUtils.indexOf("", '0'),
                            698408811,
                            false,
                            decodeBytes(0, 3, 0),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    // The shifted code and magicSeed go to the helper, whose Char result replaces
                    // the shifted value stored just above.
                    plain = (method as Method).invoke(null, shifted.code, seed) as Char
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                result[position] = plain
                try {
                    var method = MethodCache.cached(404400992)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = MethodCache.resolve(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 2219,
                            28 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            -2050640759,
                            false,
                            decodeBytes(0, 2, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // Rotates left by i2 using a copy: with i = 5 and i2 = 2, "abcde" becomes "cdeab"; i2
            // must not exceed i, or the copy lengths go negative and arraycopy throws.
            if (i2 > 0) {
                cursor.shift = i2
                val result2 = CharArray(i)
                System.arraycopy(result, 0, result2, 0, i)
                System.arraycopy(result2, 0, result, i - cursor.shift, cursor.shift)
                System.arraycopy(result2, cursor.shift, result, 0, i - cursor.shift)
            }
            // Reversal runs after rotation, so "cdeab" ends as "baedc".
            if (z) {
                val reverseOpaque = flagState + 55
                stateIndex = reverseOpaque % 128
                val charArray: CharArray
                if (reverseOpaque % 2 == 0) {
                    charArray = CharArray(i)
                    cursor.index = 1
                } else {
                    charArray = CharArray(i)
                    cursor.index = 0
                }
                while (true) {
                    val i8 = cursor.index
                    if (i8 >= i) {
                        // The reversed buffer replaces result only once the index reaches i.
                        result = charArray
                        break
                    }
                    val stepOpaque = flagState + 95
                    stateIndex = stepOpaque % 128
                    if (stepOpaque % 2 == 0) {
                        charArray[i8] = result[i shl i8]
                        try {
                            var method = MethodCache.cached(404400992)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    TextUtils.getOffsetAfter("", 0).toChar(),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2219,
                                    28 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    -2050640759,
                                    false,
                                    decodeBytes(0, 2, 0),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                    } else {
                        // Fills position i8 from the mirrored position i - i8 - 1; the helper call
                        // below advances the cursor.
                        charArray[i8] = result[i - i8 - 1]
                        try {
                            var method = MethodCache.cached(404400992)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    Color.red(0).toChar(),
                                    TextUtils.indexOf("", "") + 2219,
                                    28 - KeyEvent.normalizeMetaState(0),
                                    -2050640759,
                                    false,
                                    decodeBytes(0, 2, 0),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                    }
                }
            }
            // Built from the rotated or reversed chars, whichever steps ran.
            objArr[0] = String(result)
        }

        private fun initTables() {
            // Runs once from the companion's init block and sets the table every decodeBytes call
            // reads.
            encodedBytes = byteArrayOf()
        }

        // Builds a short string from running differences over the encoded byte table.
        private fun decodeBytes(shift: Int, seed: Byte, count: Int): String {
            // The first output byte is 111 minus seed; each later byte subtracts the next table
            // entry from the running value.
            var value = 111 - seed
            // Output length is 1 minus twice count, so count 0 gives one byte and a negative count
            // gives a longer string.
            val length = 1 - count * 2
            // Reading starts at table index 4 minus three times shift.
            var position = 4 - shift * 3
            val source = encodedBytes
            val result = ByteArray(length)
            var written: Int
            var step: Int
            // With no table, the first step is the length itself and the first stored byte is
            // value minus length.
            if (source == null) {
                step = length
                written = 0
            } else {
                written = 1
                result[0] = value.toByte()
                if (written == length) {
                    // For a one-byte result no table entry is read: decodeBytes(0, 3, 0) returns
                    // the single byte 108.
                    return String(result, Charsets.ISO_8859_1)
                }
                step = source[position].toInt()
            }
            while (true) {
                position++
                value += -step
                result[written++] = value.toByte()
                if (written == length) {
                    break
                }
                // The entry is read only when another byte is still needed, so the table is never
                // read one step past the last output byte.
                step = source!![position].toInt()
            }
            // ISO-8859-1 maps each byte to the char with the same unsigned value, so byte -1
            // becomes char 255.
            return String(result, Charsets.ISO_8859_1)
        }
    }

}
