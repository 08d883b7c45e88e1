/*
 * Reports root indicators as a JSON object: a boolean verdict, a property holding an empty string,
 * and the creation and last-modified times of one file. The verdict is true when any of the first
 * 12 decoded paths exists. Failing that, a shell command decides, and the package lists are
 * scanned only when the command gives null. Keys and command strings come from decodeString, which
 * passes each character pair through 16 rounds of a transform resolved through MethodCache. The
 * rounds use four companion key chars, and methodName builds the method names from nameBytes.
 */
package com.valdano.guardian.device.security

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.MethodCache
import com.valdano.guardian.analytics.AnalyticsCache
import com.valdano.guardian.analytics.AnalyticsEvent3
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import com.valdano.guardian.device.utils.StringDecoder
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes

class RootDetectionAttribute2: Attribute(decodeString("", 3 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()) {

    /**
     * The four checks are lambdas, so none runs until the suResult expression invokes it, and
     * short-circuiting can skip the later ones.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val appContext: Context = visitor.appContext
        val paths = DeviceUtility.encodedPaths

        val pathFinder: () -> Boolean = {
            (0 until 12).any {
                val path = paths[it]
                val exists = File(StringDecoder.decode(path)).exists()
                if (exists) {
                    StringDecoder.decode(path)
                    View.MeasureSpec.getSize(0)
                }
                exists
            }
        }

        // null means the package checks still have to run
        val runtimeChecker: () -> Boolean? = {
            var process: Process? = null
            val outputRead = try {
                // The command is a two-element array of decoded strings. A first stdout line that
                // is non-null counts as output, and an exception from exec or the read counts as
                // none.
                process = Runtime.getRuntime().exec(
                    arrayOf(
                        decodeString("", KeyEvent.getDeadChar(0, 0) + 72).intern(),
                        decodeString("", ImageFormat.getBitsPerPixel(0) + 9).intern()
                    )
                )
                BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
            } catch (t: Throwable) {
                false
            }
            if (outputRead) {
                // valueStep stays 0 in this class, so step is 3 and odd, and the checker returns
                // true whenever a line was read. It can therefore only yield true or null.
                val step = valueStep + 3
                valueState = step % 128
                process?.destroy()
                step % 2 != 0
            } else {
                if (process != null) {
                    process.destroy()
                    valueState = (valueStep + 61) % 128
                }
                // No output, or a failure, lets suResult fall through to the package checks.
                null
            }
        }

        // Runs only when the path check found nothing and the runtime checker returned null.
        val rootPackageFinder: () -> Boolean = {
            (0 until 12).any {
                // With valueStep fixed at 0, step is 59 and odd, so the branch that reports
                // installed packages is the one taken.
                val step = valueStep + 59
                valueState = step % 128
                val packageName = StringDecoder.decode(DeviceUtility.encodedPackages[it])
                val packageManager = appContext.packageManager
                if (step % 2 != 0) {
                    val installed = try {
                        // Flag 1 is PackageManager.GET_ACTIVITIES, and only NameNotFoundException
                        // is caught, so any other exception leaves getValue.
                        packageManager.getPackageInfo(packageName, 1)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (installed) {
                        StringDecoder.decode(DeviceUtility.encodedPackages[it])
                        CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    }
                    installed
                } else {
                    try {
                        packageManager.getPackageInfo(packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    false
                }
            }
        }

        // Runs only if rootPackageFinder found none of its 12 packages. It checks the first 12
        // entries of encodedExtraPackages the same way.
        val customPackageFinder: () -> Boolean = {
            (0 until 12).any {
                val packageName = StringDecoder.decode(DeviceUtility.encodedExtraPackages[it])
                val packageManager = appContext.packageManager
                val installed = try {
                    packageManager.getPackageInfo(packageName, 1)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                if (installed) {
                    StringDecoder.decode(DeviceUtility.encodedExtraPackages[it])
                    KeyEvent.getDeadChar(0, 0)
                }
                installed
            }
        }

        //if any of the above condition is satisfied, we can return true and make saving calls to below functions
        val suResult = pathFinder.invoke() ||
                (runtimeChecker.invoke() ?: (rootPackageFinder.invoke() || customPackageFinder.invoke()))

        return JsonObject().apply {
            // The verdict goes under a decoded key, with the next key getting an empty string.
            addProperty(decodeString("", Gravity.getAbsoluteGravity(0, 0) + 1).intern(), suResult)
            addProperty(decodeString("", 1 - (KeyEvent.getMaxKeyCode() shr 16)).intern(), "")
            val logger = visitor.deviceGuardLogger
            // -1 stays in both time properties when the SDK check skips the read or the read
            // throws.
            var creationTime = -1L
            var lastModifiedTime = -1L
            try {
                // Only on API level 27 and above, since the comparison is strictly greater than
                // 26.
                if (Build.VERSION.SDK_INT > 26) {
                    valueState = (valueStep + 107) % 128
                    // The path is decoded twice: first by decodeString and then by
                    // StringDecoder.decode.
                    val attributes = Files.readAttributes(
                        Paths.get(StringDecoder.decode(decodeString("", TextUtils.indexOf("", '0', 0, 0) + 81).intern())),
                        BasicFileAttributes::class.java
                    )
                    creationTime = attributes.creationTime().toMillis()
                    lastModifiedTime = attributes.lastModifiedTime().toMillis()
                }
            } catch (t: Throwable) {
                // Failures are logged with this attribute's key and, when a localized message
                // exists, recorded to analytics under the name of AnalyticsEvent3.h. The JSON
                // object is still returned either way.
                logger.logThrowable(key, t)
                val msg = t.localizedMessage
                if (msg != null) {
                    AnalyticsCache.AnalyticsEvents.recordAttribute(AnalyticsEvent3.h.name, msg)
                }
            }
            addProperty(decodeString("", 4 - KeyEvent.normalizeMetaState(0)).intern(), creationTime)
            addProperty(decodeString("", 4 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern(), lastModifiedTime)
        }

    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        init {
            initNameBytes()
        }

        private var decodeState = 0
        private var decodeStep = 1
        private var valueStep = 0
        private var valueState = 1
        /**
         * The shiftKey chars are XORed with a constant and cut to 16 bits before being added to
         * the shifted half. The addKey chars are passed as the transform's fourth argument.
         */
        private var shiftKeyB: Char = '\u9b1c'
        private var addKeyB: Char = '\udca8'
        private var shiftKeyA: Char = '\u9791'
        private var addKeyA: Char = '\u3eb1'

        // Decodes an obfuscated string; each character pair goes through 16 rounds of a reflectively resolved transform.
        private fun decodeString(s: String, length: Int): String {
            // Characters are consumed in pairs through chars[position + 1], so the input length
            // must be even.
            val chars = s.toCharArray()
            decodeState = (decodeStep + 79) % 128
            val cursor = CharCursor2()
            val result = CharArray(chars.size)
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < chars.size) {
                val position = cursor.position
                decodeStep = (decodeState + 51) % 128
                pair[0] = chars[position]
                pair[1] = chars[position + 1]
                // sum starts at 58224 and falls by 40503 each round, so after 16 rounds it has
                // dropped by 648048 in total.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    decodeState = (decodeStep + 41) % 128
                    val high = pair[1]
                    val low = pair[0]
                    // The first half of a round mixes the low char with sum, with low shl 4 plus
                    // the shiftKeyA-derived value, and with low ushr 5. The transform then
                    // combines these with the high char and addKeyA to produce a new high char.
                    val mixed = (low.code + sum) xor
                            ((low.code shl 4) + (shiftKeyA.code.toLong() xor -0x7EBF9F55C45DD140L).toInt().toChar().code)
                    val shifted = low.code ushr 5
                    val addKey = addKeyA
                    val newHigh = try {
                        var method = MethodCache.lookup(-457957684)
                        if (method == null) {
                            val first = (3280 - Color.blue(0)).toChar()
                            val second = 1382 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val third = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 29
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = methodName(zero, one.toInt(), (one - 1).toByte().toInt())
                            val intType = Int::class.javaPrimitiveType
                            method = MethodCache.resolve(
                                first, second, third, 2037055781, false, name,
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, high.code, mixed, shifted, addKey.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The second half repeats the step with the new high char as input, shiftKeyB
                    // and addKeyB, producing a new low char. Each half therefore depends on the
                    // one just computed.
                    pair[1] = newHigh
                    val oldLow = pair[0]
                    val mixed2 = (newHigh.code + sum) xor
                            ((newHigh.code shl 4) + (shiftKeyB.code.toLong() xor -0x7EBF9F55C45DD140L).toInt().toChar().code)
                    val shifted2 = newHigh.code ushr 5
                    val addKey2 = addKeyB
                    val newLow = try {
                        var method = MethodCache.lookup(-457957684)
                        if (method == null) {
                            val first = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 3280).toChar()
                            val second = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1382
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val third = 31 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = methodName(zero, one.toInt(), (one - 1).toByte().toInt())
                            val intType = Int::class.javaPrimitiveType
                            method = MethodCache.resolve(
                                first, second, third, 2037055781, false, name,
                                arrayOf(intType, intType, intType, intType)
                            )
                        }
                        (method as Method).invoke(null, oldLow.code, mixed2, shifted2, addKey2.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    pair[0] = newLow
                    sum -= 40503
                    round++
                    decodeStep = (decodeState + 29) % 128
                }
                val writePosition = cursor.position
                // The finished pair is written at the cursor position. The method resolved next,
                // given the cursor twice, is the only thing in the loop that moves position
                // forward.
                result[writePosition] = pair[0]
                result[writePosition + 1] = pair[1]
                try {
                    var method = MethodCache.lookup(-6779033)
                    if (method == null) {
                        val first = TextUtils.getCapsMode("", 0, 0).toChar()
                        val second = 759 - ExpandableListView.getPackedPositionGroup(0L)
                        val third = (android.os.Process.myTid() shr 22) + 47
                        val zero: Byte = 0
                        val same = zero
                        method = MethodCache.resolve(
                            first, second, third, 1648857230, false, methodName(zero, same.toInt(), same.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // length chooses how many decoded chars are returned and must not exceed the input
            // length.
            return String(result, 0, length)
        }

        // Builds the name of a reflectively resolved method from nameBytes.
        private fun methodName(seed: Byte, start: Int, half: Int): String {
            // out has half * 2 + 1 bytes, and the loop ends after writing index last. Both callers
            // pass half 0, so value (start * 3 + 117, which is 120 for start 1) is written and
            // returned without reading the table.
            val last = half * 2
            var value = start * 3 + 117
            var index = seed * 4 + 4
            val bytes = nameBytes
            val out = ByteArray(last + 1)
            var position: Int
            // With no table, value becomes index + last instead, and index moves one ahead.
            if (bytes == null) {
                var next = index
                next++
                position = 0
                value = index + last
                index = next
            } else {
                position = 0
            }
            while (true) {
                out[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Reached only for half above 0, and it needs a non-null table; each later byte
                // adds the next table entry to value.
                val step = bytes!![index]
                index++
                position = next
                value += step
            }
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 97
        }
    }
}
