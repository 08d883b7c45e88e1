/*
 * Collects a pair of stored long values from shared preferences, reports them in a JSON object
 * keyed by the attribute key plus two suffixes, and registers a callback whose run overwrites them
 * for the next collection. getValue calls collectTimings, which reads both values, records the
 * second to AnalyticsCache, builds the report and registers a TimingCallback through a
 * reflectively resolved method with request code 101. When the callback fires, recordElapsed
 * stores a TimingProfile value, chosen by whether entries equals 101, and the milliseconds elapsed
 * since collectTimings began. The preferences instance is shared through RaspPrefs.prefs and
 * created on first use.
 */
package com.valdano.guardian.device.rasp.rto

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.TimingCallback
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.rasp.TimingProfile
import com.valdano.guardian.device.rasp.RaspPrefs
import com.valdano.guardian.analytics.AnalyticsCache

import java.lang.reflect.Method

/**
 * Reports the two stored timing values of an attribute and registers a callback
 * that stores the limit and the elapsed time of the next measurement.
 * Falls back to -2 when collecting fails.
 */
class RtoTimingAttribute(
    @JvmField
    val attributeName: String = decodeString("", null, null, 127)
) : Attribute(name = attributeName) {

    /**
     * Any throwable, including one rethrown from the reflective registration, yields the number -2
     * instead of an object, so callers get either a JsonObject or a primitive.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        return try {
            collectTimings(visitor, attributeName)
        } catch (t: Throwable) {
            JsonPrimitive(-2L)
        }
    }

    /**
     * Returns the values as they were before this call; the callback registered here only changes
     * what a later call reads. Both keys start with attributeKey, so each attribute name keeps its
     * own pair.
     */
    fun collectTimings(visitor: AttributeVisitor, attributeKey: String): JsonObject {
        val entersLimitKey = attributeKey + decodeString("", null, null, 127)
        val exitsLimitKey = attributeKey + decodeString("", null, null, 127)

        // -1 stands for a value never stored, a missing preferences store or a failed read; a
        // failure is logged under its key and does not stop the second read.
        var entersLimit = try {
            prefs(visitor)?.getLong(entersLimitKey, -1L) ?: -1L
        } catch (t: Throwable) {
            visitor.deviceGuardLogger.logThrowable(key = entersLimitKey, t = t)
            -1L
        }
        var exitsLimit = try {
            prefs(visitor)?.getLong(exitsLimitKey, -1L) ?: -1L
        } catch (t: Throwable) {
            visitor.deviceGuardLogger.logThrowable(key = exitsLimitKey, t = t)
            -1L
        }

        // Records the elapsed time left by the previous measurement with the flag true;
        // recordElapsed records the new one with false.
        AnalyticsCache.Recorder.record(attributeKey, exitsLimit, true)

        val report = JsonObject().apply {
            addProperty(entersLimitKey, entersLimit)
            addProperty(exitsLimitKey, exitsLimit)
        }

        // Captured before registration, so the stored elapsed time covers registering and waiting
        // for the callback: captured at 1000 and called back at 1350 stores 350.
        val currentTime = System.currentTimeMillis()
        val context = visitor.appContext

        // The lambda captures currentTime, both keys and visitor, so each registration measures
        // from its own collectTimings call.
        val cb = TimingCallback { timing, entries ->
            recordElapsed(
                currentTime = currentTime,
                attributeKey = attributeKey,
                visitor = visitor,
                entersLimitKey = entersLimitKey,
                exitsLimitKey = exitsLimitKey,
                timing = timing,
                entries = entries
            )
        }
        // Registers the callback with request code 101 through a reflectively resolved method.
        unwrapped {
            // Uses the cached Method when present, else resolves one with signature (Context, int,
            // TimingCallback); invoke gets null as receiver, so it is called as a static method.
            val register = ReflectionCache.cached(-686279387)
                ?: ReflectionCache.resolve(
                    0.toChar(), 1022, 31, 1254566604, false,
                    decodeRegistrarName(0, -1, 0),
                    arrayOf<Class<*>?>(Context::class.java, Int::class.javaPrimitiveType, TimingCallback::class.java)
                )
            (register as Method).invoke(null, context, 101, cb)
        }

        // Returned whether or not the callback has run yet.
        return report
    }

    companion object {
        /**
         * Tables read only by decodeLookupName and decodeRegistrarName.
         */
        private val lookupNameData: ByteArray? = byteArrayOf()
        private val registrarNameData: ByteArray? = byteArrayOf()
        private val alphabet: CharArray? = charArrayOf()
        private val alphabetShift = -1768089529
        private val decodeChars = true
        private val decodeBytes = true

        /**
         * Exposed as a static method and reached from the callback registered in collectTimings;
         * its two writes use separate edits, so a failure on the first does not prevent the
         * second, and each failure is logged under its own key.
         */
        @JvmStatic
        fun recordElapsed(
            currentTime: Long,
            attributeKey: String,
            visitor: AttributeVisitor,
            entersLimitKey: String,
            exitsLimitKey: String,
            timing: Int,
            entries: Int,
        ) {
            val nLimitCond : TimingProfile
            // MATCHED only when entries equals 101, the same number passed as request code at
            // registration; any other count gives UNMATCHED.
            if (entries == 101) {
                nLimitCond = TimingProfile.MATCHED
            } else {
                nLimitCond = TimingProfile.UNMATCHED
            }

            // Uses wall-clock time, so a clock change between the two readings shifts the result,
            // even below zero.
            val endedAt = System.currentTimeMillis()
            val actualMs = endedAt - currentTime
            AnalyticsCache.Recorder.record(attributeKey, actualMs, false)

            try {
                val prefs = prefs(visitor)
                prefs?.apply {
                    edit {
                        // The entersLimitKey slot holds the profile value rather than a time;
                        // collectTimings reads it back as a long.
                        val limit = nLimitCond.value
                        putLong(entersLimitKey, limit)
                    }
                }
            } catch (t: Throwable) {
                visitor.deviceGuardLogger.logThrowable(key = entersLimitKey, t = t)
            }

            try {
                val prefs = prefs(visitor)
                prefs?.apply {
                    edit {
                        putLong(exitsLimitKey, actualMs)
                    }
                }
            } catch (t: Throwable) {
                visitor.deviceGuardLogger.logThrowable(key = exitsLimitKey, t = t)
            }
        }

        /**
         * runCatching turns any failure into null, which readers treat as -1 and writers skip;
         * once created, the store is reused by every later call through RaspPrefs.prefs.
         */
        private fun prefs(visitor: AttributeVisitor): SharedPreferences? {
            val context = visitor.appContext
            return runCatching {
                if (RaspPrefs.prefs == null) {
                    val name = decodeString("", null, null, 127)
                    RaspPrefs.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                }
                RaspPrefs.prefs!!
            }.getOrNull()
        }

        // Rethrows the cause of a failed reflective call, or the failure itself.
        private inline fun <T> unwrapped(block: () -> T): T {
            // Method.invoke wraps an exception thrown by the called method in
            // InvocationTargetException with the original as cause, so unwrapping surfaces that
            // exception; any other throwable with a cause also loses its wrapper.
            return try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes a string by indexing the alphabet with the given data read back to front.
        private fun decodeString(text: String?, chars: String?, codes: IntArray?, offset: Int): String {
            val charData = chars?.toCharArray()
            val byteData = text?.toByteArray(charset(""))
            val cursor = CharCursor()
            val source = alphabet
            var table = source
            // With an alphabet present, each char is passed through a reflectively resolved int
            // method to build the lookup table; with none, the table stays null.
            if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = unwrapped {
                        val mapChar = ReflectionCache.cached(1712821870)
                            ?: ReflectionCache.resolve(
                                0.toChar(), 759, 47, -70743673, false,
                                decodeLookupName(0, 3, 0),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                            )
                        (mapChar as Method).invoke(null, source[index].code) as Char
                    }
                }
                table = mapped
            }

            // The shift subtracted from every looked-up char is itself derived from alphabetShift
            // through another resolved method.
            val shift = unwrapped {
                val mapShift = ReflectionCache.cached(-1354959281)
                    ?: ReflectionCache.resolve(
                        32993.toChar(), 646, 40, 853797286, false,
                        decodeLookupName(0, 0, 0),
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                    )
                (mapShift as Method).invoke(null, alphabetShift) as Int
            }

            // Only one branch runs: bytes first, then chars, then codes; both flags are true here,
            // so the byte branch is taken.
            if (decodeBytes) {
                cursor.length = byteData!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    // Output position p reads input index length-1-p, reversing the input: for
                    // length 3, positions 0, 1, 2 read indices 2, 1, 0. The byte plus offset
                    // indexes the table, and shift is subtracted from the found char.
                    decoded[cursor.position] =
                        (table!![byteData[cursor.length - 1 - cursor.position] + offset].code - shift).toChar()
                    advance(cursor)
                }
                return String(decoded)
            }

            if (decodeChars) {
                cursor.length = charData!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    decoded[cursor.position] =
                        (table!![charData[cursor.length - 1 - cursor.position].code - offset].code - shift).toChar()
                    advance(cursor)
                }
                return String(decoded)
            }

            cursor.length = codes!!.size
            val decoded = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                decoded[cursor.position] =
                    (table!![codes[cursor.length - 1 - cursor.position] - offset].code - shift).toChar()
                // Increments directly, whereas the other two loops depend on advance to move the
                // cursor.
                cursor.position++
            }
            return String(decoded)
        }

        // Moves the cursor on through a reflectively resolved method.
        private fun advance(cursor: CharCursor) {
            // The resolved method takes two Object parameters and receives the cursor for both;
            // the byte and char loops end only when this call brings position up to length.
            unwrapped {
                val step = ReflectionCache.cached(574902250)
                    ?: run {
                        val seed = lookupNameData!![3].toInt()
                        ReflectionCache.resolve(
                            0.toChar(), 1757, 28, -1080340477, false,
                            decodeLookupName(0, seed, (seed - 2).toByte().toInt()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                (step as Method).invoke(null, cursor, cursor)
            }
        }

        /**
         * Output length is 1 - 2*third and the last written position is -2*third; the first byte
         * is 72 - second and each later byte subtracts the table entry read from index 4 - 3*first
         * onward. With third 0 exactly one byte is written, so second 3 gives 69.
         */
        private fun decodeLookupName(first: Int, second: Int, third: Int): String {
            var value = 72 - second
            var index = 4 - first * 3
            val data = lookupNameData
            val doubled = third * 2
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var pos = 0
            var step: Int
            if (data == null) {
                step = index
            } else {
                out[pos] = value.toByte()
                if (pos++ == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                step = data[index].toInt()
            }
            while (true) {
                index++
                value -= step
                out[pos] = value.toByte()
                if (pos++ == last) {
                    break
                }
                step = data!![index].toInt()
            }
            return String(out, Charsets.ISO_8859_1)
        }

        /**
         * Output length is 1 - 4*first; bytes start at seed*3 + 98 and each later one adds the
         * table entry from index start + 5 onward. With first 0 one byte is returned without
         * reading the table.
         */
        private fun decodeRegistrarName(first: Int, start: Int, seed: Int): String {
            val data = registrarNameData
            var index = start + 4
            var value = seed * 3 + 98
            val size = 1 - first * 4
            val out = ByteArray(size)
            if (data == null) {
                value = index + size
            }
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                if (++pos == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value += data!![index]
            }
        }
    }
}
