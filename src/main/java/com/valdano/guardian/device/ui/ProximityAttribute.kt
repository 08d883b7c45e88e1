/*
 * Reports whether an object is near the device's proximity sensor. It registers one process-wide
 * listener, waits half of a configured time for readings, unregisters, then compares the first
 * value of the latest event with the sensor's maximum range. The SensorManager is fetched on first
 * need by whichever of getValue, readProximityValue or stopListening runs first. The companion's
 * decode builds strings by reading its input back to front and mapping each element through a
 * character table and an integer key, both passed through methods looked up by reflection.
 */
package com.valdano.guardian.device.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.sensor.LatestEventSensorListener
import com.valdano.guardian.device.utils.ConfigLongReader
import java.lang.reflect.Method
import kotlinx.coroutines.delay

/**
 * The attribute key comes from decode and is interned, so equal keys share one String instance.
 */
class ProximityAttribute : Attribute(decode(null, "", null, 127).intern()) {

    /**
     * Double-checked creation of the shared LatestEventSensorListener instance, locked on its
     * Companion; the second null check stops two threads that both saw null from each creating a
     * listener.
     */
    val sensorHolder by lazy {
        val companion = LatestEventSensorListener.Companion
        if (LatestEventSensorListener.instance == null) {
            synchronized(companion) {
                if (LatestEventSensorListener.instance == null) {
                    LatestEventSensorListener.instance = LatestEventSensorListener()
                }
            }
        }
        LatestEventSensorListener.instance
    }
    /**
     * Each user checks isInitialized first, so the manager is fetched once per ProximityAttribute
     * and reused.
     */
    lateinit var sensorManager: SensorManager

    /**
     * The result is true only when a reading arrived and its first value is below maxRange: with
     * range 5, a reading of 0 gives true and a reading of 5 gives false.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        if (!this::sensorManager.isInitialized) {
            sensorManager = visitor.appContext
                .getSystemService(decode(null, "", null, 127).intern()) as SensorManager
        }
        // May be null on devices without a proximity sensor; the null still flows into
        // readProximityValue and into maxRange.
        val proximitySensor: Sensor? =
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // With no event the value falls back to Float.MAX_VALUE, which is never below maxRange, so
        // a missing reading reports false.
        val lastProxVal = readProximityValue(proximitySensor, visitor)?.values?.get(0) ?: Float.MAX_VALUE
        val maxRange = proximitySensor?.maximumRange ?: 0f
        return JsonPrimitive(lastProxVal < maxRange)
    }

    /**
     * Unregistering here keeps the shared listener from staying attached after a failed read.
     */
    override suspend fun onException(visitor: AttributeVisitor) {
        super.onException(visitor)
        stopListening(visitor.appContext)
    }

    suspend fun readProximityValue(sensor: Sensor?, visitor: AttributeVisitor): SensorEvent? {
        val appContext = visitor.appContext
        // Clearing the shared holder first ensures an event left over from an earlier read is not
        // returned as this one.
        sensorHolder!!.lastEvent = null
        if (!this::sensorManager.isInitialized) {
            sensorManager = appContext
                .getSystemService(decode(null, "", null, 127).intern()) as SensorManager
        }
        sensorManager.registerListener(
            sensorHolder,
            sensor,
            SensorManager.SENSOR_DELAY_FASTEST
        )
        // Half of the configured value for this attribute's key, using integer division: 1000
        // gives 500 ms, 1001 also gives 500.
        val timeOutInMs = ConfigLongReader.readConfigLong(getKey(), visitor) / 2
        // delay suspends without blocking the thread, so sensor callbacks can fill lastEvent while
        // waiting.
        delay(timeOutInMs)
        // Unregistering before reading lastEvent stops further writes to it.
        stopListening(visitor.appContext)
        return sensorHolder!!.lastEvent
    }

    fun stopListening(context: Context) {
        if (!this::sensorManager.isInitialized) {
            sensorManager = context
                .getSystemService(decode(null, "", null, 127).intern()) as SensorManager
        }
        sensorManager.unregisterListener(sensorHolder)
    }

    companion object {
        private var nameBytes: ByteArray? = ByteArray(0)

        /**
         * Offsets from nameSeed give the base and start arguments passed to buildName.
         */
        private var nameSeed: Int = 3

        private var charTable: CharArray? = CharArray(0)

        /**
         * Passed through a reflected method to produce the key subtracted from every output
         * character.
         */
        private var charKey = -1768089546

        /**
         * Read only when useByteInput is false: false selects the codes branch, true the chars
         * branch.
         */
        private var useCharInput = true

        private var useByteInput = true

        /**
         * Decodes an obfuscated string from bytes, chars or codes, shifted by [offset]
         * through the decoded character table.
         */
        private fun decode(chars: String?, bytes: String?, codes: IntArray?, offset: Int): String {
            val input = bytes?.toByteArray(charset(""))
            val inputChars = chars?.toCharArray()
            val cursor = CharCursor()
            // Every table entry is passed through a reflected int-to-Char method; the mapped copy
            // is used locally and charTable itself is left unchanged.
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    val mappedChar = try {
                        // Looks up a cached Method by id and, on a miss, resolves it using a name
                        // built by buildName.
                        var method = ReflectionCache.cached(1712821870)
                        if (method == null) {
                            val first = nameSeed.toByte()
                            val second = (first - 3).toByte()
                            method = ReflectionCache.resolve(
                                0.toChar(), 759, 47, -70743673, false,
                                buildName(first.toShort(), second.toInt(), second.toShort()),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause, so an exception thrown inside the invoked method
                        // surfaces instead of its reflection wrapper.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            val key = try {
                var method = ReflectionCache.cached(-1354959281)
                if (method == null) {
                    val first = (nameSeed - 3).toByte()
                    method = ReflectionCache.resolve(
                        32993.toChar(), 646, 40, 853797286, false,
                        buildName(first.toShort(), first.toInt(), first.toShort()),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                }
                (method as Method).invoke(null, charKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                cursor.length = input!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Input is read from the end, so the output is reversed: with three bytes,
                    // out[0] comes from input[2]; the signed byte plus offset indexes the table.
                    out[cursor.index] = table!![input[cursor.length - 1 - cursor.index] + offset] - key
                    // Nothing else in this loop changes cursor.index, so the loop relies on this
                    // reflected call, given the cursor twice, to advance it.
                    try {
                        var method = ReflectionCache.cached(574902250)
                        if (method == null) {
                            val first = (nameSeed - 1).toByte()
                            val second = (first - 2).toByte()
                            method = ReflectionCache.resolve(
                                0.toChar(), 1757, 28, -1080340477, false,
                                buildName(first.toShort(), second.toInt(), second.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                return String(out)
            }
            // Unlike the byte branch, this one subtracts offset from each code.
            if (!useCharInput) {
                cursor.length = codes!!.size
                val out = CharArray(cursor.length)
                var next = 0
                while (true) {
                    cursor.index = next
                    if (cursor.index >= cursor.length) {
                        break
                    }
                    // Same reversal as the byte branch: the last code produces the first
                    // character.
                    out[cursor.index] = table!![codes[cursor.length - 1 - cursor.index] - offset] - key
                    next = cursor.index + 1
                }
                return String(out)
            }
            // The branch reached when useByteInput and useCharInput are both true.
            cursor.length = inputChars!!.size
            val out = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                out[cursor.index] = table!![inputChars[cursor.length - 1 - cursor.index].code - offset] - key
                try {
                    var method = ReflectionCache.cached(574902250)
                    if (method == null) {
                        val first = (nameSeed - 1).toByte()
                        val second = (first - 2).toByte()
                        method = ReflectionCache.resolve(
                            0.toChar(), 1757, 28, -1080340477, false,
                            buildName(first.toShort(), second.toInt(), second.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(out)
        }

        /**
         * Builds a class name by summing deltas from [nameBytes], starting at 72 - [base].
         */
        private fun buildName(base: Short, start: Int, count: Short): String {
            // The output has count*4+1 bytes; reading starts at nameBytes[4 - 2*start], so start 0
            // begins at index 4.
            var position = 4 - start * 2
            val last = count * 4
            val source = nameBytes
            var value = 72 - base
            val out = ByteArray(last + 1)
            var index = 0
            // With null nameBytes only a zero count can return, since the first step of the loop
            // dereferences source.
            if (source == null) {
                value += position
                position++
            }
            while (true) {
                // toByte keeps the low eight bits, so running sums wrap modulo 256.
                out[index] = value.toByte()
                if (index == last) {
                    // bytes widened to chars with a zero high byte
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each output byte is the running sum of the initial value and every delta read so
                // far.
                value += source!![position]
                position++
                index++
            }
        }
    }
}
