/*
 * Reports, as a JSON attribute, whether the app's package manager and a system manager instance
 * reached through a static accessor hold a java.lang.reflect.Proxy in a private field. getValue
 * runs two reflective probes; each reads a field by name and checks whether the stored object is a
 * Proxy, and on a Throwable it records the message in AnalyticsCache and returns false. Every
 * class, field, method and key name here comes from decodeString, which turns cipherTable into
 * characters through per-character methods resolved by MethodRegistry, then rotation, reversal and
 * shift steps. The companion counters are shared mutable state with no synchronization.
 */
package com.valdano.guardian.device.hooks

import android.content.Context
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.IndexHolder
import com.valdano.guardian.MethodRegistry
import com.valdano.guardian.analytics.AnalyticsCache
import com.valdano.guardian.analytics.AnalyticsEvent3
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.StringDecoder
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The attribute name is decoded once per construction and interned, so equal names share one
 * String instance.
 */
class ProxyHookAttribute : Attribute(decodeString(null, true, intArrayOf()).intern()) {

    /**
     * Builds an object with two boolean members, the package manager probe on the visitor's
     * appContext first and the activity manager probe second; both probes catch Throwable from
     * their reflection and report false instead.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        return JsonObject().apply {
            val packageManagerHooked = JsonPrimitive(isPackageManagerProxied(visitor.appContext))
            add(decodeString("", false, intArrayOf()).intern(), packageManagerHooked)
            val activityManagerKey = decodeString("", true, intArrayOf()).intern()
            add(activityManagerKey, JsonPrimitive(isActivityManagerProxied()))
        }
    }

    @Suppress("PrivateApi")
    fun isPackageManagerProxied(context: Context): Boolean {
        probeCounter = (probeSeed + 107) % 128
        val proxyObj = try {
            val packageManager = context.packageManager
            val classOfPM: Class<*> = packageManager.javaClass
            // The name goes through decodeString and then StringDecoder.decode; getDeclaredField
            // sees only fields declared on the runtime class itself, not on its superclasses.
            val proxyField = classOfPM.getDeclaredField(StringDecoder.decode(decodeString("", false, intArrayOf()).intern()))
            // Needed because the field is not public; any exception from this or the lookup falls
            // into the catch below.
            proxyField.isAccessible = true
            // Kotlin's Field get operator reads the field's value from this packageManager
            // instance.
            proxyField[packageManager]
        } catch (err: Throwable) {
            val message = err.localizedMessage
            // The key is the event name followed by a decoded suffix; a null localized message
            // records nothing.
            if (message != null) AnalyticsCache.recordAttribute("${AnalyticsEvent3.i.name}${decodeString("", true, intArrayOf()).intern()}", message)
            probeCounter = (probeSeed + 117) % 128
            return false
        }
        // True only when the stored object is a Proxy instance; a null field value gives false,
        // because `is` on null is false.
        return proxyObj is Proxy
    }

    @Suppress("PrivateApi")
    private fun isActivityManagerProxied(): Boolean  = try {
        // Loads the class by a decoded name; a missing class throws and is reported as false.
        val managerClass = Class.forName(StringDecoder.decode(decodeString("", true, intArrayOf()).intern()))
        // Static accessor returning the instance that holds the possibly proxied field
        val manager = managerClass.getDeclaredMethod(StringDecoder.decode(decodeString("", true, intArrayOf()).intern())).invoke(null)
        // The field is read from the instance returned by the static accessor, not from the class.
        val instanceField = managerClass.getDeclaredField(StringDecoder.decode(decodeString("", true, intArrayOf()).intern()))
        instanceField.isAccessible = true
        val instanceObj = instanceField[manager]
        instanceObj is Proxy
    } catch (err: Throwable) {
        val message = err.localizedMessage
        // Same recording as the package manager probe, with the suffix decoded using the other
        // reverse flag.
        if (message != null) AnalyticsCache.recordAttribute("${AnalyticsEvent3.i.name}${decodeString("", false, intArrayOf()).intern()}", message)
        false
    }

    companion object {
        /**
         * Source bytes for decodeName; they start empty here.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameKey = 205
        private var decodeCounter = 0
        private var branchCounter = 1
        private var probeSeed = 0
        private var probeCounter = 1
        /**
         * Source characters for decodeString; each call decodes a fresh copy and never writes back
         * to this array.
         */
        private var cipherTable: CharArray? = charArrayOf()

        /** Decodes an obfuscated string out of [cipherTable]; params are offset, length, shift and rotation. */
        private fun decodeString(data: String?, reverse: Boolean, params: IntArray): String {
            // The params reads below need at least four entries, or indexing throws.
            decodeCounter = (branchCounter + 101) % 128
            // A null data skips the per-character mixing stage; otherwise flags must hold at least
            // length bytes.
            val flags = if (data != null) (data as java.lang.String).getBytes("") else null
            val holder = IndexHolder()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = cipherTable
            // Each table character goes through a one-int static method, taken from
            // MethodRegistry's cache by id or resolved on a miss.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                decodeCounter = (branchCounter + 3) % 128
                for (position in table.indices) {
                    val encoded = table[position]
                    decodedTable[position] = try {
                        var method = MethodRegistry.cachedMethod(1591448280)
                        if (method == null) {
                            // The lookup arguments on a cache miss come from framework calls plus
                            // constants, with a method name from decodeName.
                            val key = (14478 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                            val start = TextUtils.getCapsMode("", 0, 0) + 1813
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val size = 28 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            method = MethodRegistry.resolveMethod(key, start, size, -1023111887, false, decodeName(-1, 0, 2),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                        }
                        (method as Method).invoke(null, encoded.code) as Char
                    } catch (err: Throwable) {
                        // Unwraps the reflective wrapper so the invoked method's own exception
                        // propagates; if there is no cause, the original is rethrown.
                        throw err.cause ?: err
                    }
                }
                table = decodedTable
            }
            var chars = CharArray(length)
            // Copies length characters starting at offset; offset plus length must not exceed the
            // table size. For example, offset 2 and length 3 take positions 2 to 4.
            System.arraycopy(table, offset, chars, 0, length)
            // Each position uses one of two two-int transforms, chosen by whether its flag byte is
            // 1, fed the encoded character and the previous output character.
            if (flags != null) {
                val mixed = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (true) {
                    val current = holder.index
                    if (current >= length) {
                        chars = mixed
                        break
                    }
                    if (flags[current] == 1.toByte()) {
                        branchCounter = (decodeCounter + 113) % 128
                        val encoded = chars[current]
                        mixed[current] = try {
                            var method = MethodRegistry.cachedMethod(-819897699)
                            if (method == null) {
                                val key = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val start = 2301 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                                val size = 28 - MotionEvent.axisFromString("")
                                method = MethodRegistry.resolveMethod(key, start, size, 1392395636, false, decodeName(-1, 0, 1),
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!))
                            }
                            (method as Method).invoke(null, encoded.code, previous.code) as Char
                        } catch (err: Throwable) {
                            throw err.cause ?: err
                        }
                    } else {
                        val encoded = chars[current]
                        mixed[current] = try {
                            var method = MethodRegistry.cachedMethod(1732977636)
                            if (method == null) {
                                val key = ((ViewConfiguration.getPressedStateDuration() shr 16) + 29597).toChar()
                                val start = 1293 - View.MeasureSpec.getSize(0)
                                val size = 46 - (ViewConfiguration.getTapTimeout() shr 16)
                                method = MethodRegistry.resolveMethod(key, start, size, -90948595, false, decodeName(-1, 0, 0),
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!))
                            }
                            (method as Method).invoke(null, encoded.code, previous.code) as Char
                        } catch (err: Throwable) {
                            throw err.cause ?: err
                        }
                    }
                    previous = mixed[holder.index]
                    try {
                        var method = MethodRegistry.cachedMethod(2106415749)
                        if (method == null) {
                            val key = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            val start = (KeyEvent.getMaxKeyCode() shr 16) + 1998
                            val size = 28 - View.MeasureSpec.getSize(0)
                            method = MethodRegistry.resolveMethod(key, start, size, -531479188, false,
                                decodeName(-1, 0, nameBytes!!.size.toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        // Advances the holder's index
                        (method as Method).invoke(null, holder, holder)
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                }
            }
            // Rotates left by rotation, which must not exceed length; with length 5 and rotation
            // 2, split is 3 and "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                decodeCounter = (branchCounter + 13) % 128
                while (true) {
                    val current = holder.index
                    if (current >= length) {
                        break
                    }
                    // decodeCounter does not change inside this loop, so counter, and with it the
                    // branch, is the same for every position.
                    val counter = decodeCounter + 89
                    branchCounter = counter % 128
                    val next: Int
                    if (counter % 2 == 0) {
                        reversed[current] = chars[length / current]
                        next = current % 0
                    } else {
                        // Mirrors the array; with length 3, position 0 takes chars[2], so "abc"
                        // becomes "cba".
                        reversed[current] = chars[length - current - 1]
                        next = current + 1
                    }
                    holder.index = next
                }
                chars = reversed
            }
            if (shift > 0) {
                var next = 0
                while (true) {
                    holder.index = next
                    val current = holder.index
                    if (current >= length) {
                        break
                    }
                    // Lowers every character code by the shift, so 'd' with shift 3 becomes 'a'.
                    chars[current] = chars[current] - params[2]
                    next = current + 1
                }
            }
            return String(chars)
        }

        /** Builds a method name out of [nameBytes]. */
        private fun decodeName(start: Int, count: Int, seed: Int): String {
            // All calls in this file pass count 0, so last is 0, the result is one byte, and
            // source is never indexed.
            val source = nameBytes
            // The first output byte is seed plus 102, unless source is null, in which case it is
            // position minus that value.
            var value = seed + 102
            val last = count * 3
            var position = start + 4
            // The output holds count times 3 plus 1 bytes, one per loop pass.
            val out = ByteArray(last + 1)
            var index = -1
            if (source == null) {
                value = position + -value
            }
            while (true) {
                index++
                out[index] = value.toByte()
                position++
                if (index == last) {
                    // ISO_8859_1 maps each byte to the char with the same 0 to 255 value, so the
                    // string has exactly last plus 1 characters.
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each later byte is the running value minus the next source byte; toByte keeps
                // only the low 8 bits when writing.
                value += -source!![position]
            }
        }
    }
}
