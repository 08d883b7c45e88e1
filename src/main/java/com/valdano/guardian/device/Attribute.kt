/*
 * Reads one named device attribute whose settings sit in the visitor's JSON config under
 * attributeKey. read() checks the section's enabled flag, then either reuses the per-instance
 * value cache or calls the subclass's getValue under a timeout, and keeps the result only if its
 * JSON kind matches the configured type. On any failure it falls back to the section's configured
 * default when that default has the matching kind; otherwise it throws. Outcomes are logged
 * through the visitor's logger, and disabled reads, cache hits and failure latencies go to
 * AttributeDeviceGuardAnalytics. The companion builds config key names and log texts at run time
 * through reflectively resolved helper methods.
 */
package com.valdano.guardian.device

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.valdano.guardian.IndexedStringState
import com.valdano.guardian.KeyedStringState
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.analytics.AttributeDeviceAnalyticsValue
import com.valdano.guardian.analytics.AttributeDeviceGuardAnalytics
import com.valdano.guardian.device.utils.ConfigLongReader
import java.lang.reflect.Method
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

abstract class Attribute(private val attributeKey: String) {

    /**
     * Properties here initialise in declaration order, so decodeKey and indexKey must stay above
     * the constants that call the decoders, or those calls would see them still at 0.
     */
    companion object {
        // Byte table used to rebuild the names of reflectively loaded methods
        private var nameTable: ByteArray? = byteArrayOf()
        private val decodeKey = 2609362085819438224L
        private val indexKey = 4453756999044186553L

        @JvmField
        val CACHEABLE: String = decodeIndexed("", 10903).intern()

        @JvmField
        val KEY_DEFAULT: String = decodeKeyed("", 0).intern()

        @JvmField
        val KEY_TYPE: String = decodeKeyed("", 0).intern()

        @JvmField
        val KEY_ENABLED: String = decodeIndexed("", 59833).intern()

        // Decodes a string whose characters are mixed with the decode key; the first four characters are a header
        private fun decodeKeyed(encoded: String, length: Int): String {
            // KeyedStringState.expand turns the input into a working char array; the loop then
            // rewrites each char after the header in place and returns only the part after it.
            val state = KeyedStringState()
            val chars = KeyedStringState.expand(decodeKey xor 0x908428200148062eUL.toLong(), encoded.toCharArray(), length)
            state.index = 4
            while (state.index < chars.size) {
                val index = state.index
                state.offset = index - 4
                val mixed = (chars[index].code xor chars[index % 4].code).toLong()
                try {
                    // The reflective helper is looked up by id and resolved only when the cache
                    // lookup gives null; methodName supplies its name.
                    var method = MethodResolver.getCached(-1338089644)
                    if (method == null) {
                        method = MethodResolver.resolve(
                            14223.toChar(), 2247, 27, 769736893, false, methodName(0, 0x18, 0),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    }
                    // Each char is replaced by the helper's result for the header-mixed value, its
                    // position after the header (state.offset) and decodeKey.
                    chars[index] = (method as Method).invoke(null, mixed, state.offset.toLong(), decodeKey) as Char
                    // This call receives state twice, and the while loop only ends if it moves
                    // state.index forward.
                    var advance = MethodResolver.getCached(857911278)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                            29597.toChar(), 1293, 46, -1359106041, false, methodName(0, 0x17, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    // Unwrap failures of the reflective calls
                    throw t.cause ?: t
                }
            }
            return String(chars, 4, chars.size - 4)
        }

        // Decodes a string character by character, each value being xored with the index key
        private fun decodeIndexed(encoded: String, seed: Int): String {
            // Works in two passes over the same state: first every char becomes a long via a
            // reflective helper that also receives the seed-carrying state, then each long is
            // narrowed to a char.
            val chars = encoded.toCharArray()
            val state = IndexedStringState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                try {
                    var method = MethodResolver.getCached(-315669277)
                    if (method == null) {
                        method = MethodResolver.resolve(
                            29597.toChar(), 1293, 46, 1894800138, false, methodName(0, 1, 0),
                            arrayOf<Class<*>>(Integer.TYPE, Any::class.java, Any::class.java)
                        )
                    }
                    val raw = (method as Method).invoke(null, chars[index].code, state, state) as Long
                    // The helper's raw long is xored with a key derived from indexKey before it is
                    // stored.
                    values[index] = raw xor (indexKey xor 0x49997ddf8b722c32L)
                    var advance = MethodResolver.getCached(-2121980432)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                            32993.toChar(), 646, 40, 475675161, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val decoded = CharArray(length)
            // The index is reset so the same advance helper can walk the array a second time.
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // toInt().toChar() keeps only the low 16 bits of each stored long.
                decoded[index] = values[index].toInt().toChar()
                try {
                    var advance = MethodResolver.getCached(-2121980432)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                            32993.toChar(), 646, 40, 475675161, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(decoded)
        }

        /**
         * Builds a name one byte at a time: the first byte is start*2+66, and each later byte is
         * the previous value minus the next nameTable entry. With lengthParam 0, as in every call
         * here, the array has one byte, so for start 0x18 it holds 114 and the table is never
         * read.
         */
        private fun methodName(lengthParam: Int, start: Int, offset: Int): String {
            val table = nameTable
            var current = start * 2 + 66
            val scaled = lengthParam * 3
            var position = offset * 3 + 4
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With no table the start value is negated and shifted by last, and reading begins one
            // entry later.
            if (table == null) {
                current = -current + last
                position++
            }
            while (true) {
                index++
                bytes[index] = current.toByte()
                if (index == last) {
                    // Masking with 0xff maps each byte to a char in 0..255 instead of a
                    // sign-extended negative value.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                current = -table!![position] + current
                position++
            }
        }
    }

    /**
     * Per-instance cache of the last accepted value, shared by every read call on this attribute
     * and also set by the default fallback.
     */
    private var value: JsonElement? = null
    abstract suspend fun getValue(attributeVisitor: AttributeVisitor): JsonElement?

    open fun addChildFor(parentKey: String, attribute: Attribute): Boolean {

        return false
    }

    /**
     * read calls this hook at the start of its failure path, before any fallback, so subclasses
     * can reset their own state.
     */
    open suspend fun onException(attributeVisitor: AttributeVisitor) {
        // NO OP.
    }

    fun getKey(): String = attributeKey

    /**
     * A key missing from the config makes get return null, so asJsonObject throws and the catch
     * logs it and yields false, as does a missing or non-boolean enabled entry.
     */
    private fun shouldRead(attributeVisitor: AttributeVisitor): Boolean {
        return try {
            val attributeJson = attributeVisitor.config[attributeKey].asJsonObject
            val shouldRead =
                if (attributeVisitor.config.has(attributeKey)) {
                    attributeJson[KEY_ENABLED].asBoolean
                } else false
            shouldRead
        } catch (t: Throwable) {
            attributeVisitor.deviceGuardLogger.logThrowable("$attributeKey${decodeKeyed("", 0)}", t)
            false
        }
    }

    private fun getAttributeTypeInternal(attributeVisitor: AttributeVisitor): AttributeType {
        return try {
            val attributeJson = attributeVisitor.config[attributeKey].asJsonObject
            val type = attributeJson[KEY_TYPE].asString
            // A type string matching no AttributeType gives UNKNOWN, as does any lookup failure.
            AttributeType.values().find { it.type == type } ?: AttributeType.UNKNOWN
        } catch (t: Throwable) {
            attributeVisitor.deviceGuardLogger.logThrowable("$attributeKey${decodeKeyed("", 0)}", t)
            AttributeType.UNKNOWN
        }
    }

    /**
     * Returns the section's CACHEABLE flag; read uses it to decide whether a stored value may be
     * reused.
     */
    private fun getDefaultValue(attributeVisitor: AttributeVisitor): Boolean {
        return try {
            val attributeJson = attributeVisitor.config[attributeKey].asJsonObject
            val defaultValue =
                if (attributeVisitor.config.has(attributeKey)) {
                    attributeJson[CACHEABLE].asBoolean
                } else false
            defaultValue
        } catch (t: Throwable) {
            attributeVisitor.deviceGuardLogger.logThrowable("$attributeKey${decodeKeyed("", 0)}", t)
            false
        }
    }

    private fun getValueInternal(attributeVisitor: AttributeVisitor): JsonElement? {
        return try {
            val attributeJson = attributeVisitor.config[attributeKey].asJsonObject
            // Gives null when the section lacks the default key, and JsonNull when it is set to
            // null.
            val value = attributeJson[KEY_DEFAULT]
            value
        } catch (t: Throwable) {
            attributeVisitor.deviceGuardLogger.logThrowable("$attributeKey${decodeKeyed("", 0)}", t)
            null
        }
    }

    /**
     * Config reads happen once, up front, so the fallback default and expected type stay available
     * inside the catch block.
     */
    suspend fun read(attributeVisitor: AttributeVisitor): JsonElement? {
        val separator = decodeKeyed("", 0).intern()
        // A disabled or missing section returns JsonNull rather than throwing, and getValue is
        // never called.
        if (!shouldRead(attributeVisitor)) {
            AttributeDeviceGuardAnalytics.recordAttribute(
                getKey(),
                AttributeDeviceAnalyticsValue.DisabledOrConfigMissing.toString()
            )
            attributeVisitor.deviceGuardLogger.logMsg(getKey(), decodeKeyed("", 0))
            return JsonNull.INSTANCE
        }
        // Passed to withTimeoutOrNull, so it is in milliseconds; a non-positive value makes that
        // call return null at once.
        val timeout = ConfigLongReader.readConfigLong(getKey(), attributeVisitor)
        val result = getValueInternal(attributeVisitor)
        val attributeType =
            getAttributeTypeInternal(attributeVisitor)
        val defaultValue = getDefaultValue(attributeVisitor)
        // Start time for the latency that is recorded only on the failure path.
        val now: Long = System.currentTimeMillis()
        attributeVisitor.deviceGuardLogger.logMsg(
            getKey(),
            "${decodeIndexed("", 25913)}${attributeType.type}${decodeIndexed("", 13093)}$timeout${decodeIndexed("", 46049)}$result "
        )
        try {
            attributeVisitor.deviceGuardLogger.logMsg(
                decodeIndexed("", 14249) + getKey(),
                decodeKeyed("", 0) + value + separator + defaultValue + separator + attributeVisitor.refresh
            )
            // Copying the mutable field into a local lets the null and JsonNull checks hold for
            // that one snapshot.
            val cached = value
            // Reuse needs all three: the cacheable flag set, no refresh requested, and a stored
            // non-null, non-JsonNull value.
            if (defaultValue && !attributeVisitor.refresh && cached != null && cached !is JsonNull) {
                AttributeDeviceGuardAnalytics.recordAttribute(
                    getKey(),
                    AttributeDeviceAnalyticsValue.CacheHit.toString()
                )
            } else {
                attributeVisitor.deviceGuardLogger.logMsg(
                    decodeIndexed("", 14249) + getKey(),
                    decodeIndexed("", 9829) + value + separator + defaultValue + separator + attributeVisitor.refresh
                )
                // A timeout leaves value null, so the next check throws and the failure path runs.
                value = withTimeoutOrNull(timeout) { getValue(attributeVisitor) }
                attributeVisitor.deviceGuardLogger.logMsg(
                    decodeIndexed("", 14249) + getKey(),
                    decodeKeyed("", 0) + value + separator + defaultValue + separator + attributeVisitor.refresh
                )
            }
            // Value is null here only when getValue returned null or the timeout elapsed.
            val current = value ?: throw Throwable(decodeKeyed("", 0))
            val currentType = when {
                current.isJsonObject -> AttributeType.OBJECT
                current.isJsonArray -> AttributeType.ARRAY
                // JsonNull is neither object, array nor primitive, so it maps to UNKNOWN.
                !current.isJsonPrimitive -> AttributeType.UNKNOWN
                else -> {
                    val primitive = current.asJsonPrimitive
                    when {
                        primitive.isBoolean -> AttributeType.BOOLEAN
                        primitive.isNumber -> AttributeType.NUMBER
                        !primitive.isString -> AttributeType.UNKNOWN
                        else -> AttributeType.STRING
                    }
                }
            }
            // Kinds are compared by their type strings; a JsonNull value passes only when the
            // configured type is UNKNOWN's string.
            if (currentType.type == attributeType.type) {
                return value ?: throw NullPointerException(decodeKeyed("", 0))
            }
            if (value == JsonNull.INSTANCE) {
                throw Throwable(decodeIndexed("", 57991))
            }
            throw Throwable(decodeKeyed("", 0) + currentType.type + decodeKeyed("", 0) + attributeType.type)
        } catch (t: Throwable) {
            // A cancelled caller gets its cancellation, not a default value.
            if (t is CancellationException) throw t
            onException(attributeVisitor)
            // Latency is recorded only for throwables that carry a message.
            val localizedMessage = t.localizedMessage
            if (localizedMessage != null) {
                AttributeDeviceGuardAnalytics.recordLatency(
                    getKey(),
                    localizedMessage,
                    System.currentTimeMillis() - now
                )
            }
            attributeVisitor.deviceGuardLogger.logThrowable(getKey(), t)
            // A configured default is the only way a failed read can still return a value.
            if (result != null) {
                val resultType = when {
                    result.isJsonObject -> AttributeType.OBJECT
                    result.isJsonArray -> AttributeType.ARRAY
                    result.isJsonPrimitive -> {
                        val primitive = result.asJsonPrimitive
                        when {
                            primitive.isBoolean -> AttributeType.BOOLEAN
                            primitive.isNumber -> AttributeType.NUMBER
                            primitive.isString -> AttributeType.STRING
                            else -> AttributeType.UNKNOWN
                        }
                    }
                    else -> AttributeType.UNKNOWN
                }
                // The default must match the configured kind too; for example a numeric default
                // under a STRING type falls through to the throw below.
                if (resultType.type == attributeType.type) {
                    attributeVisitor.deviceGuardLogger.logMsg(
                        getKey(),
                        decodeKeyed("", 0) + result + decodeKeyed("", 0) + t.localizedMessage
                    )
                    // Storing the default means a later read with the cacheable flag set and no
                    // refresh returns it as a cache hit.
                    value = result
                    return result
                }
                // Thrown from inside the catch, so it leaves read directly and onException is not
                // called again.
                throw Throwable(decodeIndexed("", 5077) + resultType.type + decodeKeyed("", 0) + attributeType.type)
            }
            attributeVisitor.deviceGuardLogger.logMsg(
                decodeKeyed("", 0),
                getKey() + decodeIndexed("", 19273) + result
            )
            // With no configured default, every failure ends here and read throws.
            throw Throwable(getKey() + decodeKeyed("", 0))
        }
    }
}
