/*
 * Reads eight integer values from Settings.Global and returns them as one JsonObject, with each
 * setting name and JSON key produced at run time by one of two decoders. getValue decodes a name
 * into a shared one-slot array, reads the setting with a default of -1, and does this eight times.
 * It then decodes eight keys the same way and adds the values under them. Two reads happen only on
 * API 24 and 30 or newer. The decoders share the companion's encoded tables, key chars and flow
 * counters, and resolve their helper methods through MethodCache with names from decodeMethodName.
 */
package com.valdano.guardian.device.security

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.IndexCounter
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

/**
 * The key handed to Attribute comes from attributeKey(), which decodes it each time an instance is
 * constructed, so the companion tables must already hold their data at that point.
 */
class DeviceSettingsAttribute : Attribute(attributeKey()) {

    /**
     * Every decoder writes into out[0], so each decoded string must be read before the next decode
     * overwrites it. Settings.Global.getInt with a default returns -1 for an absent setting
     * instead of throwing SettingNotFoundException.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val out = arrayOfNulls<Any>(1)

        var resolver = visitor.appContext.contentResolver
        // TextUtils.getOffsetBefore on empty text at offset 0 returns 0, so the requested length
        // here is 28.
        decodeStringB("", 28 - TextUtils.getOffsetBefore("", 0), out)
        val globalSetting1 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        resolver = visitor.appContext.contentResolver
        // The arguments are the key char, the number of chars to decode and the start offset into
        // encodedChars. Color.red(0) is 0, so the key char code is 20295, and Color.alpha(0) is 0,
        // so the offset is 2.
        decodeStringA(
            (Color.red(0) + 20295).toChar(),
            11 - (ViewConfiguration.getPressedStateDuration() shr 16),
            2 - Color.alpha(0),
            out
        )
        val globalSetting2 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        resolver = visitor.appContext.contentResolver
        decodeStringA(
            (34834 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
            66 - AndroidCharacter.getMirror('0').code,
            TextUtils.indexOf("", "") + 13,
            out
        )
        val globalSetting3 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        val sdkInt = Build.VERSION.SDK_INT
        // On devices below API 24 this entry is -1, which a reader of the JSON cannot tell apart
        // from a setting that is absent.
        val globalSetting4 = if (sdkInt >= 24) {
            // attributeFlowB is kept in 0..127 by the modulo. The values read here do not depend
            // on it.
            attributeFlowB = (attributeFlowA + 65) % 128
            resolver = visitor.appContext.contentResolver
            decodeStringA(
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                10 - View.resolveSizeAndState(0, 0, 0),
                -16777185 - Color.rgb(0, 0, 0),
                out
            )
            Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)
        } else {
            -1
        }

        resolver = visitor.appContext.contentResolver
        decodeStringB("", 10 - TextUtils.getTrimmedLength(""), out)
        val globalSetting5 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        resolver = visitor.appContext.contentResolver
        val pointLength = PointF.length(0.0f, 0.0f)
        decodeStringA(
            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
            21 - TextUtils.getOffsetAfter("", 0),
            89 - AndroidCharacter.getMirror('0').code,
            out
        )
        val globalSetting6 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        // attributeFlowA is not written anywhere in this class and starts at 0, so flow is 97.
        // Because 97 is odd, the else branch below picks the length.
        val globalSetting7 = if (sdkInt >= 30) {
            val flow = attributeFlowA + 97
            attributeFlowB = flow % 128
            resolver = visitor.appContext.contentResolver
            if (flow % 2 == 0) {
                decodeStringB("", ViewConfiguration.getFadingEdgeLength() % 62 * 125, out)
            } else {
                decodeStringB("", (ViewConfiguration.getFadingEdgeLength() shr 16) + 15, out)
            }
            Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)
        } else {
            -1
        }

        resolver = visitor.appContext.contentResolver
        decodeStringB("", TextUtils.getOffsetBefore("", 0) + 16, out)
        val globalSetting8 = Settings.Global.getInt(resolver, (out[0] as String).intern(), -1)

        // The JSON keys are decoded separately from the setting names. Properties go in the order
        // 1, 2, 3, 4, 6, 7, 5, 8, so the fifth setting appears after the seventh.
        val result = JsonObject()

        decodeStringB("", 3 - (ViewConfiguration.getFadingEdgeLength() shr 16), out)
        result.addProperty((out[0] as String).intern(), globalSetting1)

        val elapsedCpuTime = Process.getElapsedCpuTime()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Both sign expressions come out as -1, 0 or 1. With a positive CPU time and a positive
        // scroll friction, the key char code is 48021 and the offset is 62.
        decodeStringA(
            (48022 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
            Drawable.resolveOpacity(0, 0) + 2,
            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 61,
            out
        )
        result.addProperty((out[0] as String).intern(), globalSetting2)

        decodeStringB("", 1 - KeyEvent.getModifierMetaStateMask().toByte(), out)
        result.addProperty((out[0] as String).intern(), globalSetting3)

        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
        decodeStringB("", 4 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1), out)
        result.addProperty((out[0] as String).intern(), globalSetting4)

        decodeStringB("", TextUtils.indexOf("", "", 0, 0) + 3, out)
        result.addProperty((out[0] as String).intern(), globalSetting6)

        decodeStringB("", ImageFormat.getBitsPerPixel(0) + 3, out)
        result.addProperty((out[0] as String).intern(), globalSetting7)

        decodeStringB("", 2 - View.resolveSizeAndState(0, 0, 0), out)
        result.addProperty((out[0] as String).intern(), globalSetting5)

        decodeStringA(
            KeyEvent.normalizeMetaState(0).toChar(),
            2 - View.MeasureSpec.makeMeasureSpec(0, 0),
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 64,
            out
        )
        // The eighth setting is added last, and the object is returned without any check on how
        // many values were -1.
        result.addProperty((out[0] as String).intern(), globalSetting8)

        return result
    }

    companion object {

        /**
         * decodeMethodName reads from this array only when its count is above zero. Every call in
         * this class passes a count of 0.
         */
        private var methodNameBytes: ByteArray = byteArrayOf()
        /**
         * The two decoders share these counters. Each write reduces the value modulo 128, and
         * decodeStringA's second loop branches on the parity of decodeFlowB.
         */
        private var decodeFlowA = 0
        private var decodeFlowB = 1
        /**
         * getValue uses these only in its API 30 branch choice.
         */
        private var attributeFlowA = 0
        private var attributeFlowB = 1
        /**
         * decodeStringA reads encodedChars[offset + position], so the array must hold at least
         * offset + length chars for every call.
         */
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged as the seed to the second per-character step of decodeStringA.
         */
        private var seedLong = 8894862176088711693L
        /**
         * keyCharA and keyCharC are combined with KEY_MASK inside decodeStringB's rounds. keyCharB
         * and keyCharD are passed directly to the reflective round function.
         */
        private var keyCharA: Char = '\u6b42'
        private var keyCharB: Char = '\uf23d'
        private var keyCharC: Char = '\ub3dc'
        private var keyCharD: Char = '\uaa87'

        /**
         * Each use converts the result with toInt().toChar(), so only the low 16 bits of the xor
         * with a key char affect a round.
         */
        private const val KEY_MASK = -0x7ebf9f55c45dd140L

        /**
         * MotionEvent.axisFromString returns -1 for a label it does not know, so with an empty
         * label the length is 2 and the offset is 0.
         */
        private fun attributeKey(): String {
            val out = arrayOfNulls<Any>(1)
            decodeStringA(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                MotionEvent.axisFromString("") + 3,
                -1 - MotionEvent.axisFromString(""),
                out
            )
            return (out[0] as String).intern()
        }

        // Decodes [length] characters of [encodedChars] from [offset] using reflectively resolved helpers.
        private fun decodeStringA(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The reflective call that receives counter twice is the only thing that advances
            // counter.index, so both loops end only if that call moves the index forward.
            val counter = IndexCounter()
            // The first loop fills values with one Long per character, and the second loop narrows
            // each Long to a Char, keeping its low 16 bits.
            val values = LongArray(length)
            counter.index = 0
            while (true) {
                val position = counter.index
                if (position >= length) {
                    break
                }
                decodeFlowA = (decodeFlowB + 109) % 128
                val encoded = encodedChars[offset + position]
                val expanded = try {
                    // MethodCache.getCached looks the method up by a numeric id. On a miss,
                    // MethodCache.resolve builds it from a descriptor, a name from
                    // decodeMethodName and the parameter types. The method is static, since it is
                    // invoked with a null receiver, and it turns the encoded char code into a
                    // Long.
                    var method = MethodCache.getCached(-195964683)
                    if (method == null) {
                        method = MethodCache.resolve(
                            TextUtils.indexOf("", "").toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1507,
                            38 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            1770966812,
                            false,
                            decodeMethodName(0, 0, methodNameBytes.size.toByte().toInt()),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception in InvocationTargetException, so
                    // rethrowing the cause passes the real failure on to the caller. If there is
                    // no cause, the wrapper itself is thrown.
                    throw e.cause ?: e
                }
                val index = counter.index.toLong()
                val seed = seedLong
                // The second step mixes the expanded value with the character's position, seedLong
                // and the key char. The same encoded char therefore decodes differently at
                // different positions or with a different key.
                val transformed = try {
                    var method = MethodCache.getCached(-1470584815)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (14478 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            1812 - Process.getGidForName(""),
                            27 - TextUtils.indexOf("", '0'),
                            898086904,
                            false,
                            decodeMethodName(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, expanded, index, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = transformed
                // This call moves counter.index on to the next character.
                try {
                    var method = MethodCache.getCached(-1986981383)
                    if (method == null) {
                        method = MethodCache.resolve(
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            493 - View.MeasureSpec.getMode(0),
                            37 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            340659728,
                            false,
                            decodeMethodName(0, 0, 3),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The counter is reset so that the second pass visits the same positions 0 until
            // length.
            val chars = CharArray(length)
            counter.index = 0
            while (true) {
                val position = counter.index
                if (position >= length) {
                    out[0] = String(chars)
                    return
                }
                // With decodeFlowB at its initial value of 1, flow is 80 and the lower path runs.
                // decodeStringB also writes decodeFlowB, so the branch depends on which decoder
                // ran last.
                val flow = decodeFlowB + 79
                decodeFlowA = flow % 128
                if (flow % 2 != 0) {
                    chars[position] = values[position].toInt().toChar()
                    try {
                        var method = MethodCache.getCached(-1986981383)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = MethodCache.resolve(
                                (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                                493 - TextUtils.getOffsetBefore("", 0),
                                37 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                340659728,
                                false,
                                decodeMethodName(0, 0, 3),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                chars[position] = values[position].toInt().toChar()
                try {
                    var method = MethodCache.getCached(-1986981383)
                    if (method == null) {
                        val uptime = SystemClock.uptimeMillis()
                        method = MethodCache.resolve(
                            (1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)).toChar(),
                            (Process.myPid() shr 22) + 493,
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 37,
                            340659728,
                            false,
                            decodeMethodName(0, 0, 3),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // This update only changes the shared counter and has no effect on the chars being
                // built.
                decodeFlowA = (decodeFlowB + 29) % 128
            }
        }

        // Decodes [encoded] two characters at a time through 16 mixing rounds and keeps the first [length] characters.
        private fun decodeStringB(encoded: String?, length: Int, out: Array<Any?>) {
            // The flow counters are updated first, so the parity test inside the loop depends on
            // state left by earlier decodes.
            decodeFlowB = (decodeFlowA + 125) % 128
            val source = encoded?.toCharArray()
            val cursor = CharCursor2()
            // decoded has the same size as the source. Each block writes two chars at cursor.index
            // and cursor.index + 1, so the source length has to be even for the writes to stay in
            // bounds.
            val decoded = CharArray(source!!.size)
            cursor.index = 0
            val block = CharArray(2)
            decodeFlowA = (decodeFlowB + 101) % 128
            while (true) {
                val position = cursor.index
                if (position >= source.size) {
                    break
                }
                val flow = decodeFlowA + 9
                decodeFlowB = flow % 128
                var round: Int
                // An even flow fills both halves of the block with the same source char and starts
                // at round 1, so it runs 15 rounds. An odd flow takes the pair at position and
                // position + 1 and runs all 16 rounds.
                if (flow % 2 == 0) {
                    block[0] = source[position]
                    block[1] = source[position]
                    round = 1
                } else {
                    block[0] = source[position]
                    block[1] = source[position + 1]
                    round = 0
                }
                // sum starts at 58224 and falls by 40503 after each round, and each round uses the
                // current sum, so the order of rounds matters.
                var sum = 58224
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // Int arithmetic is used here. The left half shifted left by 4 plus a 16-bit
                    // key value gives the term that is xored with the left half plus sum.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (keyCharC.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val roundKeyD = keyCharD
                    // The reflective function takes the old right half, the two mixed terms from
                    // the left half and keyCharD, and returns the new right half as a Char.
                    val newRight = try {
                        var method = MethodCache.getCached(-457957684)
                        if (method == null) {
                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = MethodCache.resolve(
                                (3280 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                                Color.argb(0, 0, 0, 0) + 1382,
                                29 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1),
                                2037055781,
                                false,
                                decodeMethodName(0, 0, 13),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, roundKeyD.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    // The left half is updated from the right half that was just computed, so
                    // block[1] must be stored before these lines run.
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyCharA.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val roundKeyB = keyCharB
                    val newLeft = try {
                        var method = MethodCache.getCached(-457957684)
                        if (method == null) {
                            method = MethodCache.resolve(
                                (TextUtils.getOffsetBefore("", 0) + 3280).toChar(),
                                1382 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getTouchSlop() shr 8) + 30,
                                2037055781,
                                false,
                                decodeMethodName(0, 0, 13),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, roundKeyB.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    round++
                }
                // The block is written back at the cursor's current index, and the next index
                // comes from the reflective call on cursor that follows.
                val writePosition = cursor.index
                decoded[writePosition] = block[0]
                decoded[writePosition + 1] = block[1]
                try {
                    var method = MethodCache.getCached(-6779033)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = MethodCache.resolve(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            759 - Color.argb(0, 0, 0, 0),
                            47 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            1648857230,
                            false,
                            decodeMethodName(0, 0, 10),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length decoded chars are kept, so length must not exceed the source
            // size.
            out[0] = String(decoded, 0, length)
        }

        // Rebuilds a reflective method name from [methodNameBytes], each byte adding to the previous character.
        private fun decodeMethodName(start: Short, count: Short, base: Int): String {
            // The first char is base + 107. Any later char would add the next byte of
            // methodNameBytes, starting at index start * 3 + 4, to the previous value.
            var current = base + 107
            // With count 0 the loop stops after its first store, so the name is a single character
            // derived from base and methodNameBytes is not read.
            var index = start * 3 + 4
            val size = count * 4
            val bytes = methodNameBytes
            val result = ByteArray(1 - size)
            val last = 0 - size
            var position = 0
            if (bytes == null) {
                current = index++ + current
            }
            while (true) {
                // toByte keeps the low 8 bits, so sums that run past 255 wrap modulo 256.
                result[position] = current.toByte()
                if (position == last) {
                    // Same as the ASCII String constructor with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                position++
                val delta = bytes[index]
                index++
                current += delta
            }
        }
    }
}
