/*
 * Supplies an attribute whose value is the constant JSON number 0.5, under a key that the
 * companion's decodeString builds when the class is constructed. decodeString takes the char array
 * from CharDecoder.prepare and rewrites each character after the first four with a method looked
 * up by id in MethodCache. A second resolved method advances a shared CharDecoder cursor.
 * methodName builds the names of both methods from the nameBytes table, which the companion init
 * block fills before decodeString can run.
 */
package com.valdano.guardian.device.security

import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharDecoder
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

class FixedHalfAttribute: Attribute(decodeString("", Gravity.getAbsoluteGravity(0, 0)).intern()) {
    /**
     * The visitor is ignored, and every call returns a new JsonPrimitive holding 0.5.
     */
    override suspend fun getValue(visitor: AttributeVisitor):  JsonElement? {
        val primitive = JsonPrimitive(0.5)
        // valueStep is never reassigned in this class, so each call stores (1 + 11) % 128 = 12
        // into valueState.
        valueState = (valueStep + 11) % 128
        return primitive
    }

    companion object{
        /**
         * Table read by methodName; initNameBytes assigns it in the init block just below, before
         * the remaining companion fields initialize.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        init {
            initNameBytes()
        }

        private var decodeState = 0
        private var decodeStep = 1
        private var valueState = 0
        private var valueStep = 1
        /**
         * XORed with a constant to form the key handed to CharDecoder.prepare, and also passed
         * unchanged as the third argument of every per-character transform.
         */
        private var decodeKey = 1373057941406346424L

        // Decodes an obfuscated string; the first four characters only seed the transform and are dropped.
        private fun decodeString(s: String, offset: Int): String {
            val cs = s.toCharArray()
            val cursor = CharDecoder()
            // The prepared array is rewritten in place, and only its part from index 4 onward
            // becomes the result.
            val decoded = CharDecoder.prepare(decodeKey xor -0x6F7BD7DFFEB7F9D2L, cs, offset)
            cursor.position = 4
            while (cursor.position < decoded.size) {
                val position = cursor.position
                decodeState = (decodeStep + 27) % 128
                // index trails position by four, so position 4 maps to output index 0.
                cursor.index = position - 4
                val index = cursor.index
                // Each character is XORed with one of the first four, chosen by position % 4; for
                // example, position 6 is mixed with decoded[2].
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val key = decodeKey
                val charValue = try {
                    // A cache miss resolves the transform from three computed values, a second id,
                    // a name from methodName and three long parameter types, and the lookup uses
                    // the same id on every pass.
                    var method = MethodCache.lookup(-1338089644)
                    if (method == null) {
                        val first = (ExpandableListView.getPackedPositionChild(0L) + 14224).toChar()
                        val second = ExpandableListView.getPackedPositionType(0L) + 2247
                        val length = PointF.length(0.0f, 0.0f)
                        val third = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 27
                        val zero: Byte = 0
                        val same = zero
                        val name = methodName(zero.toShort(), same.toShort(), (same + 1).toByte().toShort())
                        val longType = Long::class.javaPrimitiveType
                        method = MethodCache.resolve(
                            first, second, third, 769736893, false, name,
                            arrayOf(longType, longType, longType)
                        )
                    }
                    (method as Method).invoke(null, mixed, index.toLong(), key) as Char
                } catch (t: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // when present and t otherwise.
                    throw t.cause ?: t
                }
                decoded[position] = charValue
                try {
                    // Nothing else in the loop changes cursor.position, so this call with the
                    // cursor in both argument slots is what moves the loop forward.
                    var method = MethodCache.lookup(857911278)
                    if (method == null) {
                        val first = (29597 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val second = 1293 - (if (convertQuartSecToDecDegrees > 0.0) 1
                        else if (convertQuartSecToDecDegrees == 0.0) 0 else -1)
                        val third = View.resolveSize(0, 0) + 46
                        val zero: Byte = 0
                        val same = zero
                        method = MethodCache.resolve(
                            first, second, third, -1359106041, false,
                            methodName(zero.toShort(), same.toShort(), same.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decodeState = (decodeStep + 41) % 128
            }
            // The first four prepared characters are dropped, giving decoded.size - 4 characters.
            val v = String(decoded, 4, decoded.size - 4)
            val step = decodeStep + 3
            decodeState = step % 128
            if (step % 2 != 0) {
                val tmp = 31 / 0
                return v
            }
            return v
        }

        // Builds the name of a reflectively resolved method from nameBytes.
        private fun methodName(seed: Short, start: Short, half: Short): String {
            // Each output byte is the running value, which then drops by the next table byte. With
            // seed 0, start 0 and half 1, size is 1 and value is 114, so one byte is written and
            // returned without reading the table.
            var value = half * 2 + 112
            var index = 3 - start * 4
            val size = seed * 4 + 1
            val bytes = nameBytes
            val out = ByteArray(size)
            var position: Int
            if (bytes == null) {
                value += -size
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                out[position] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so value
                    // wraps modulo 256.
                    return String(out, Charsets.ISO_8859_1)
                }
                // Reached only when size is above 1, and it requires a non-null table with enough
                // entries past index.
                value += -bytes!![index]
                position = next
            }
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 11
        }
    }
}
