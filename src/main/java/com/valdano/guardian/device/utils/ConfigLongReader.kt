/*
 * Reads a per-key long from the visitor's JSON config, caps it against a top-level limit, and logs
 * and records when the cap applies. readConfigLong fetches the nested value and passes it to
 * clampConfigLong. clampConfigLong compares it with the top-level entry and returns either the
 * value unchanged or 90% of the limit, and readConfigLong then floors the outcome at 100. Every
 * lookup name and log text comes from decodeString, which runs each char through two reflectively
 * resolved methods sharing one DecodeState. buildName supplies those method names from nameBytes.
 */
package com.valdano.guardian.device.utils

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.valdano.guardian.DecodeState
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.analytics.AnalyticsCache
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method
import kotlin.math.sign

object ConfigLongReader {
    /**
     * Byte table that buildName reads as successive deltas; init sets it to an empty array.
     */
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    /**
     * XORed with a fixed constant in decodeString, giving the mask applied to every mixed char
     * value.
     */
    private var decodeMask = 0L
    /**
     * These step counters are rewritten modulo 128 on each pass and feed one another; only
     * readStep's parity affects a result, in readConfigLong.
     */
    private var decodeStep = 0
    private var decodeStepShadow = 0
    private var readStep = 0
    private var readStepShadow = 0

    init {
        nameBytes = byteArrayOf()
        nameSeed = 173
        decodeStep = 0
        decodeStepShadow = 1
        readStep = 0
        readStepShadow = 1
        decodeMask = 6569557153843278817L
        // readStepShadow is 1 here, so readStep starts at 2.
        readStep = (readStepShadow + 1) % 128
    }

    fun readConfigLong(key: String, visitor: AttributeVisitor): Long {
        // Example: readStepShadow 2 gives step 53, readStep 53 and odd parity, so the first branch
        // runs.
        val step = readStepShadow + 51
        readStep = step % 128
        // The step parity selects how the lookup key is derived
        val parity = step % 2
        // Fallback when the lookup throws or the clamped value is below 100; for example, a
        // clamped 50 returns 100 and a clamped 250 returns 250.
        var result = 100L
        try {
            val longKey: Long
            if (parity != 0) {
                // Throws if the key is absent or not an object; the catch below logs the error and
                // keeps 100.
                val asJsonObject = visitor.config[key].asJsonObject
                longKey = asJsonObject[decodeString("", SystemClock.elapsedRealtime().sign * 55048).intern()].asLong
                clampConfigLong(key, longKey, visitor).let { if (it >= 100L) result = it }
            } else {
                val asJsonObject = visitor.config[key].asJsonObject
                longKey = asJsonObject[decodeString("", SystemClock.elapsedRealtime().sign + 55048).intern()].asLong
                clampConfigLong(key, longKey, visitor).let { if (it >= 100L) result = it }
            }
        } catch (e: Throwable) {
            // The log tag is the key followed by a decoded suffix; the error is not rethrown.
            visitor.deviceGuardLogger.logThrowable("$key${decodeString("", 8641 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()}", e)
        }
        // Advances the shadow so the next call's parity may differ.
        readStepShadow = (readStep + 107) % 128
        return result
    }

    fun clampConfigLong(
        key: String,
        longKey: Long,
        visitor: AttributeVisitor
    ): Long {
        return try {
            val config = visitor.config
            // Top-level cap entry; a missing entry disables the cap.
            val element = config[decodeString("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 55049).intern()]
            val topLvlConfig: Long?
            if (element == null) {
                readStepShadow = (readStep + 5) % 128
                topLvlConfig = null
            } else {
                topLvlConfig = element.asLong
                readStepShadow = (readStep + 121) % 128
            }
            // Values strictly below the cap pass through unchanged; for example, 300 with cap 400
            // returns 300.
            if (topLvlConfig == null || longKey < topLvlConfig) {
                return longKey
            }
            val logger = visitor.deviceGuardLogger
            val tag = decodeString("", MotionEvent.axisFromString("") + 1754).intern()
            // The message joins decoded fragments with the value, the cap and the key.
            logger.logMsg(tag, "${decodeString("", ViewConfiguration.getGlobalActionKeyTimeout().sign + 64216).intern()}$longKey${decodeString("", 4721 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()}$topLvlConfig${decodeString("", ExpandableListView.getPackedPositionForChild(0, 0).sign + 54974).intern()}$key")
            // After recording, the result is 90% of the cap truncated toward zero, because longKey
            // is at least the cap here: 500 with cap 400 gives 360, and 400 with cap 400 also
            // gives 360.
            AnalyticsCache.recordAttribute(key, "${decodeString("", 14051 - Color.red(0)).intern()}$longKey${'_'}$topLvlConfig")
            (longKey.coerceAtMost(topLvlConfig) * 0.9).toLong()
        } catch (e: Throwable) {
            // A non-numeric cap or any other failure is recorded with its message, and the
            // original value is returned uncapped.
            AnalyticsCache.recordAttribute(key, "${decodeString("", ViewConfiguration.getGlobalActionKeyTimeout().sign + 47836).intern()}${e.localizedMessage}")
            longKey
        }
    }

    // Decodes an obfuscated string through reflectively resolved helper methods
    private fun decodeString(cStr: String, key: Int): String {
        val chars = cStr.toCharArray()
        val state = DecodeState()
        state.key = key
        val length = chars.size
        val decoded = LongArray(length)
        state.index = 0
        // The loop exits only when state.index reaches the length; in the shown code, only the
        // invoked advance method changes it.
        while (state.index < chars.size) {
            val index = state.index
            decodeStepShadow = (decodeStep + 59) % 128
            val c = chars[index]
            val value: Long
            try {
                // The cache is checked first, and resolve runs only on a miss, with an (Int, Any,
                // Any) parameter list.
                var mixer = MethodResolver.getCached(-315669277)
                if (mixer == null) {
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    mixer = MethodResolver.resolve(
                        (29596 - TextUtils.indexOf("", '0')).toChar(),
                        1292 - KeyEvent.getModifierMetaStateMask().toByte(),
                        46 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        1894800138,
                        false,
                        buildName(first, second, (second - 1).toShort()),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                // The char code and the shared state go in and a Long comes out; a non-Long result
                // fails the cast.
                value = (mixer as Method).invoke(null, c.code, state, state) as Long
            } catch (e: Throwable) {
                // Unwraps the reflection wrapper so callers see the underlying exception.
                throw e.cause ?: e
            }
            // Each mixed value is XORed with decodeMask XOR a fixed constant.
            decoded[index] = value xor (decodeMask xor 0x49997ddf8b722c32L)
            try {
                var advance = MethodResolver.getCached(-2121980432)
                if (advance == null) {
                    val first: Byte = 0
                    val second = first
                    advance = MethodResolver.resolve(
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 32993).toChar(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 646,
                        40 - KeyEvent.normalizeMetaState(0),
                        475675161,
                        false,
                        buildName(first, second, second.toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        // The second pass restarts the index and relies on the same advance method to step it.
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            decodeStep = (decodeStepShadow + 41) % 128
            // Only the low 16 bits of each decoded Long survive the conversion to Char.
            result[index] = decoded[index].toInt().toChar()
            try {
                var advance = MethodResolver.getCached(-2121980432)
                if (advance == null) {
                    val first: Byte = 0
                    val second = first
                    advance = MethodResolver.resolve(
                        ((ViewConfiguration.getTouchSlop() shr 8) + 32993).toChar(),
                        Color.argb(0, 0, 0, 0) + 646,
                        40 - View.MeasureSpec.getMode(0),
                        475675161,
                        false,
                        buildName(first, second, second.toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        return String(result)
    }

    // Builds a reflection name from the byte table; each byte maps to the char of the same value
    private fun buildName(offsetSeed: Byte, valueSeed: Byte, size: Short): String {
        // Both seeds are doubled and offset; position indexes nameBytes, and value is the first
        // byte written.
        var position = offsetSeed * 2 + 4
        var value = valueSeed * 2 + 66
        val table = nameBytes
        // The output has size*4+1 bytes; with size 0, one byte is written and the table is never
        // read.
        val lastIndex = size * 4
        val out = ByteArray(lastIndex + 1)
        var index = -1
        if (table == null) {
            val next = position + 1
            value = position + value
            position = next
        }
        while (true) {
            index++
            out[index] = value.toByte()
            if (index == lastIndex) {
                return String(out, Charsets.ISO_8859_1)
            }
            // Each further byte adds the next table entry to the running value, wrapping when
            // converted to Byte.
            val delta = table!![position]
            position++
            value = delta + value
        }
    }
}
