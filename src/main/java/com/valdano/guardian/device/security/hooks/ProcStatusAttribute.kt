package com.valdano.guardian.device.security.hooks

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharDecoder
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.analytics.AnalyticsCache
import com.valdano.guardian.analytics.AnalyticsEventType
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.StringDecoder
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Method

class ProcStatusAttribute : Attribute(decode("", View.resolveSize(0, 0)).intern()) {

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val jsonObject = JsonObject()

        val matches = try {
            collectMatchingEntries()
        } catch (e: Exception) {
            e.localizedMessage?.let { message ->
                AnalyticsCache.recordAttribute(
                    AnalyticsEventType.ERROR.name,
                    message
                )
            }
            return jsonObject
        }

        if (matches.isBlank()) {
            return jsonObject
        }

        val key = decode("", (Process.getThreadPriority(0) + 20) shr 6).intern()
        try {
            jsonObject.add(key, JsonPrimitive(matches))
        } catch (e: Exception) {
            e.localizedMessage?.let { message ->
                AnalyticsCache.recordAttribute(
                    AnalyticsEventType.ERROR.name,
                    message
                )
            }
            return jsonObject
        }

        return jsonObject
    }

    // Returns every searched entry found in the file built from the process id, each followed by ':'.
    fun collectMatchingEntries(): String {
        val strings = mutableListOf<String>()

        strings.add(
            StringDecoder.decode(decode("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern()),
        )
        strings.add(
            StringDecoder.decode(decode("", signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))).intern()),
        )
        strings.add(
            StringDecoder.decode(decode("", ViewConfiguration.getKeyRepeatTimeout() shr 16).intern()),
        )

        val result = StringBuilder()

        return try {
            val stringBuilder = StringBuilder()
            stringBuilder.append(StringDecoder.decode(decode("", -16777216 - Color.rgb(0, 0, 0)).intern()))
            stringBuilder.append(Process.myPid())
            stringBuilder.append(
                StringDecoder.decode(decode("", Process.myPid() shr 22).intern()),
            )
            val path = stringBuilder.toString()

            val reader = BufferedReader(FileReader(path))
            var line: String? = ""
            while (reader.readLine().also { line = it } != null) {
                val currentLine = line ?: ""

                for (str in strings) {
                    if (currentLine.contains(str)) {
                        result.append(str).append(':')
                    }
                }
            }

            result.toString()
        } catch (e: FileNotFoundException) {
            e.localizedMessage?.let { message ->
                AnalyticsCache.recordAttribute(
                    AnalyticsEventType.ERROR.name,
                    decode("", TextUtils.getCapsMode("", 0, 0)).intern() + message
                )
            }
            result.toString()
        } catch (e: IOException) {
            e.localizedMessage?.let { message ->
                AnalyticsCache.recordAttribute(
                    AnalyticsEventType.ERROR.name,
                    decode("", Color.alpha(0)).intern() + message
                )
            }
            result.toString()
        }
    }

    companion object {
        private val keySeed = -4840956710647533432L
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string, transforming each character through reflectively resolved helpers.
        private fun decode(encoded: String?, key: Int): String {
            val chars = encoded?.toCharArray()
            val counter = CharDecoder()
            val decoded = CharDecoder.decode(keySeed xor 0x908428200148062eUL.toLong(), chars, key)
            counter.index = 4
            while (counter.index < decoded.size) {
                val index = counter.index
                val offset = index - 4
                counter.offset = offset
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                val position = offset.toLong()
                val seed = keySeed
                val decodedChar = try {
                    val method = MethodResolver.getCached(-1338089644) ?: MethodResolver.resolve(
                        (14223 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        2247 - View.resolveSizeAndState(0, 0, 0),
                        27 - TextUtils.indexOf("", "", 0),
                        769736893,
                        false,
                        methodName(0, 1, -1),
                        arrayOf(Long::class.java, Long::class.java, Long::class.java),
                    )
                    (method as Method).invoke(null, mixed, position, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = decodedChar
                try {
                    val method = MethodResolver.getCached(857911278) ?: MethodResolver.resolve(
                        (29597 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 1293,
                        TextUtils.indexOf("", "") + 46,
                        -1359106041,
                        false,
                        methodName(0, 0, -1),
                        arrayOf(Any::class.java, Any::class.java),
                    )
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds the name of a reflectively resolved helper method.
        private fun methodName(first: Int, second: Int, third: Int): String {
            var position = third + 4
            var value = second * 2 + 112
            val bytes = nameBytes
            val scaled = first * 3
            val out = ByteArray(1 - scaled)
            val last = 0 - scaled
            var i = -1
            if (bytes == null) {
                value += last
            }
            while (true) {
                i++
                out[i] = value.toByte()
                position++
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += bytes!![position]
            }
        }

        private fun signOf(value: Float): Int =
            if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
    }
}
