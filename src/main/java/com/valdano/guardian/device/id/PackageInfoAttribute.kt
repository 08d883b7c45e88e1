package com.valdano.guardian.device.id

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valdano.guardian.CharCursor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.Base36Encoder
import java.lang.reflect.Method

class PackageInfoAttribute : Attribute(nameOf()) {

    override suspend fun getValue(attributeVisitor: AttributeVisitor): JsonElement? {
        val jsonObject = JsonObject()
        val actionOut = arrayOfNulls<Any>(1)
        decode(
            false,
            287 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            "",
            View.MeasureSpec.getSize(0) + 32,
            (KeyEvent.getMaxKeyCode() shr 16) + 19,
            actionOut
        )
        val install = Intent((actionOut[0] as String).intern())
        val packageManager = attributeVisitor.appContext.packageManager
        val defaultHomeInfo = packageManager.resolveActivity(
            install,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        val packageName: String = defaultHomeInfo!!.activityInfo.packageName

        val packageKeyOut = arrayOfNulls<Any>(1)
        decode(
            false,
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 300,
            "",
            -16777214 - Color.rgb(0, 0, 0),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1,
            packageKeyOut
        )
        val packageKey = (packageKeyOut[0] as String).intern()
        try {
            jsonObject.addProperty(
                packageKey, Base36Encoder.encodeBase36(
                    packageName
                )
            )
        } catch (e: Throwable) {
            val plainKeyOut = arrayOfNulls<Any>(1)
            decode(
                false,
                Process.getGidForName("") + 301,
                "",
                TextUtils.indexOf("", '0') + 3,
                Color.blue(0) + 1,
                plainKeyOut
            )
            jsonObject.addProperty(
                (plainKeyOut[0] as String).intern(), packageName
            )
        }

        val installTimeKeyOut = arrayOfNulls<Any>(1)
        decode(
            true,
            ExpandableListView.getPackedPositionType(0L) + 303,
            "",
            3 - (ViewConfiguration.getTapTimeout() shr 16),
            2 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
            installTimeKeyOut
        )
        val installTimeKey = (installTimeKeyOut[0] as String).intern()
        try {
            val packageInfo = attributeVisitor.appContext.packageManager.getPackageInfo(
                packageName, PackageManager.GET_SERVICES
            )
            jsonObject.addProperty(installTimeKey, packageInfo.firstInstallTime)
        } catch (e: Throwable) {
            return jsonObject
        }
        stateCounter = (stateSeed + 121) % 128
        return jsonObject
    }

    companion object {
        private var formatBytes: ByteArray? = null
        private var formatSeed = 0

        init {
            formatBytes = byteArrayOf()
            formatSeed = 77
        }

        private var lowCounter = 0
        private var highCounter = 1
        private var stateCounter = 0
        private var stateSeed = 1
        private var cipherKey = 1679584437

        private fun nameOf(): String {
            val out = arrayOfNulls<Any>(1)
            decode(
                true,
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 286,
                "",
                Process.getGidForName("") + 4,
                2 - (Process.myTid() shr 22),
                out
            )
            return (out[0] as String).intern()
        }

        // Decodes a string into out[0]; failures of the reflective steps surface with their underlying cause.
        private fun decode(
            reverse: Boolean,
            offset: Int,
            source: String?,
            length: Int,
            rotation: Int,
            out: Array<Any?>
        ) {
            try {
                val chars: CharArray?
                if (source != null) {
                    val next = highCounter + 71
                    lowCounter = next % 128
                    if (next % 2 != 0) {
                        source.toCharArray()
                        throw NullPointerException()
                    }
                    chars = source.toCharArray()
                } else {
                    chars = null
                }
                val cursor = CharCursor()
                var result = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    highCounter = (lowCounter + 29) % 128
                    val index = cursor.index
                    cursor.current = chars!![index]
                    val shifted = (offset + cursor.current.code).toChar()
                    result[index] = shifted
                    var method = ReflectionCache.cached(-1266696062)
                    if (method == null) {
                        val cpuTimeSign = Process.getElapsedCpuTime().compareTo(0L)
                        val nameSeed: Byte = 0
                        method = ReflectionCache.resolve(
                            (58101 - cpuTimeSign).toChar(),
                            1604 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 29,
                            698408811,
                            false,
                            formatName(nameSeed, nameSeed.toInt(), nameSeed),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        )
                    }
                    result[index] = (method as Method).invoke(null, shifted.code, cipherKey) as Char

                    method = ReflectionCache.cached(404400992)
                    if (method == null) {
                        val nameSeed = (formatSeed and 3).toByte()
                        val nameStart = (nameSeed - 1).toByte()
                        method = ReflectionCache.resolve(
                            ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            View.MeasureSpec.getMode(0) + 2219,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 28,
                            -2050640759,
                            false,
                            formatName(nameSeed, nameStart.toInt(), nameStart),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                }

                if (rotation > 0) {
                    cursor.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                    System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
                }

                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    highCounter = (lowCounter + 39) % 128
                    while (cursor.index < length) {
                        val index = cursor.index
                        reversed[index] = result[length - index - 1]
                        var method = ReflectionCache.cached(404400992)
                        if (method == null) {
                            val nameSeed = (formatSeed and 3).toByte()
                            val nameStart = (nameSeed - 1).toByte()
                            method = ReflectionCache.resolve(
                                CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                                2219 - TypedValue.complexToFloat(0).compareTo(0.0f),
                                View.getDefaultSize(0, 0) + 28,
                                -2050640759,
                                false,
                                formatName(nameSeed, nameStart.toInt(), nameStart),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    }
                    result = reversed
                }
                out[0] = String(result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun formatName(seed: Byte, count: Int, start: Byte): String {
            val bytes = formatBytes
            var value = seed + 108
            val size = count * 4 + 1
            var position = 4 - start * 4
            val name = ByteArray(size)
            var written = 0
            var step: Int
            if (bytes == null) {
                step = size
            } else {
                name[written++] = value.toByte()
                if (written == size) {
                    return String(name, Charsets.ISO_8859_1)
                }
                step = bytes[position].toInt()
            }
            while (true) {
                position++
                value -= step
                name[written++] = value.toByte()
                if (written == size) {
                    break
                }
                step = bytes!![position].toInt()
            }
            return String(name, Charsets.ISO_8859_1)
        }
    }
}
