/*
 * Reports whether Magisk is detected as a JSON number by asking an isolated service through its
 * binder. getValue returns -2 below Android Q; otherwise it binds IsolatedService, waits one
 * second, logs the process uid, queries DetectMagisk.serviceBinder and unbinds. A true answer
 * gives 1, false gives 0 and a missing binder or answer gives -1. The companion rebuilds string
 * constants at run time, and every log tag and the attribute name pass through decodeString.
 */
package com.valdano.guardian.device.security

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.system.Os
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharDecoder
import com.valdano.guardian.IsolatedService
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.sec.DetectMagisk
import java.lang.reflect.Method
import kotlinx.coroutines.delay

/**
 * The offset is 1 minus makeMeasureSpec(0, 0), which is 0, so decodeString gets offset 1.
 */
class MagiskCheckAttribute : Attribute(decodeString("", 1 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern()) {

    private fun bindIsolatedService(attributeVisitor: AttributeVisitor) {
        // If applicationContext is null, apply is skipped and nothing is bound. BIND_AUTO_CREATE
        // creates the service if it is not running.
        attributeVisitor.appContext.applicationContext?.apply {
            bindService(
                Intent(this, IsolatedService::class.java),
                DetectMagisk.mIsolatedServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    override suspend fun getValue(attributeVisitor: AttributeVisitor): JsonElement {
        // Q is API level 29; older devices get -2 without binding anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return JsonPrimitive(-2)
        bindIsolatedService(attributeVisitor)
        // Wait before querying the isolated service
        delay(1000)
        // Stays -2 when a RemoteException is thrown, so callers can tell that case apart from -1.
        var magiskStatus = -2
        try {
            // The message ends with Os.getuid(), the uid of the calling process.
            attributeVisitor.deviceGuardLogger.logMsg(
                decodeString("", -MotionEvent.axisFromString("")).intern(),
                decodeString("", 1 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).intern()
                        + Os.getuid()
            )

            // The safe call yields null when serviceBinder is not set, which maps to -1 below.
            val isMagiskPresent = DetectMagisk.serviceBinder?.isMagiskPresent()
            magiskStatus = when(isMagiskPresent){
                true -> 1
                false -> 0
                else -> -1
            }
            attributeVisitor.appContext.unbindService(DetectMagisk.mIsolatedServiceConnection)
        } catch (eL: RemoteException) {
            attributeVisitor.deviceGuardLogger.logThrowable(
                decodeString("", -TextUtils.lastIndexOf("", '0', 0)).intern(), eL
            )
        }
        return JsonPrimitive(magiskStatus)
    }

    companion object {
        private val nameBytes = byteArrayOf()
        /**
         * A mutable key shared by every decodeString call, used both in unpack and in each
         * reflective call.
         */
        private var decodeKey = -703711454163493047L

        // Decodes an obfuscated string constant
        private fun decodeString(encoded: String, offset: Int): String {
            val decoder = CharDecoder()
            // The first four unpacked chars act as a rotating mask for the rest.
            val chars = CharDecoder.unpack(decodeKey xor -0x6F7BD7DFFEB7F9D2L, encoded.toCharArray(), offset)
            decoder.index = 4
            while (decoder.index < chars.size) {
                val index = decoder.index
                decoder.position = index - 4
                // Each char from index 4 on is XORed with chars[index % 4]; for example, index 6
                // uses chars[2].
                val value = (chars[index].code xor chars[index % 4].code).toLong()
                val position = decoder.position.toLong()
                val decoded = try {
                    // The method is looked up by id in the cache and loaded from the given
                    // arguments only on a miss.
                    val method = ReflectionCache.cachedMethod(-1338089644) ?: ReflectionCache.loadMethod(
                        (14224 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 2247,
                        TextUtils.lastIndexOf("", '0') + 28,
                        769736893,
                        false,
                        buildName(0, 1, 0),
                        arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                    )
                    (method as Method).invoke(null, value, position, decodeKey) as Char
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so that the target's own exception reaches
                    // the caller.
                    throw e.cause ?: e
                }
                chars[index] = decoded
                try {
                    // The loop never changes decoder.index itself, so it ends only if this call
                    // advances it.
                    val method = ReflectionCache.cachedMethod(857911278) ?: ReflectionCache.loadMethod(
                        (29597 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                        1293 - (ViewConfiguration.getPressedStateDuration() shr 16),
                        (KeyEvent.getMaxKeyCode() shr 16) + 46,
                        -1359106041,
                        false,
                        buildName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four mask chars and keeps only the decoded text.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a short member name from nameBytes
        private fun buildName(halfLength: Byte, base: Short, startIndex: Short): String {
            // With halfLength 0, last is 0 and the loop returns after writing one byte, so
            // nameBytes is never read. For example, buildName(0, 1, 0) writes the single value 1 *
            // 2 + 112 = 114.
            var index = 3 - startIndex * 3
            var value = base * 2 + 112
            val source = nameBytes
            val last = halfLength * 2
            val out = ByteArray(last + 1)
            var pos = -1
            while (true) {
                pos++
                out[pos] = value.toByte()
                index++
                if (pos == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the next nameBytes entry.
                value += -source[index]
            }
        }
    }
}
