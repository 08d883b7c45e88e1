package com.valdano.guardian.device.id

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharDecodeState
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.StringDecodeState
import com.valdano.guardian.analytics.AnalyticsReporter
import com.valdano.guardian.analytics.Category
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.IdEncoder
import com.valdano.guardian.device.utils.NameDecoder
import java.lang.reflect.Method

class DeviceIdAttribute : Attribute(
        decodeChars(
                (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                KeyEvent.getDeadChar(0, 0),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 3
        ).intern()
) {

    // Collects the ICC ids of the active subscriptions.
    fun getIccIds(
            visitor: AttributeVisitor
    ): String? {
        val sdkInt: Int
        try {
            sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.Q)
                return null
        } catch (throwable: Throwable) {
            return reportIccIdFailure(throwable)
        }
        var seed = flowSeed
        flowState = (seed + 97) % 128
        if (sdkInt < Build.VERSION_CODES.O)
            return null
        seed += 39
        flowState = seed % 128
        val permissionGranted: Boolean
        var activeSubscriptions: List<SubscriptionInfo>? = null
        try {
            val appContext = visitor.appContext
            val permission = if (seed % 2 != 0) {
                decodeChars(
                        TextUtils.lastIndexOf("", '(', 0, 1).toChar(),
                        2 shl Color.green(1),
                        Process.myPid() - 12
                )
            } else {
                decodeChars(
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                        6 - Color.green(0),
                        35 - (Process.myPid() shr 22)
                )
            }
            permissionGranted = ContextCompat.checkSelfPermission(
                    appContext, permission.intern()
            ) == PackageManager.PERMISSION_GRANTED
            if (permissionGranted) {
                val systemService = visitor.appContext.getSystemService(
                        decodeString("", 45820 - TextUtils.lastIndexOf("", '0', 0)).intern()
                ) ?: throw NullPointerException(
                        decodeString(
                                "",
                                48397 - CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                        .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }
                        ).intern()
                )
                activeSubscriptions = (systemService as SubscriptionManager)
                        .activeSubscriptionInfoList
            }
        } catch (throwable: Throwable) {
            return reportIccIdFailure(throwable)
        }
        if (!permissionGranted)
            return decodeString("", View.getDefaultSize(0, 0) + 27997).intern()

        if (activeSubscriptions != null) {
            flowState = (flowSeed + 25) % 128
            try {
                if (activeSubscriptions.isNotEmpty()) {
                    val iccIds = ArrayList<String>()
                    for (subscriptionInfo in activeSubscriptions) {
                        val iccId: CharSequence? = subscriptionInfo.iccId
                        if (iccId != null && iccId.length != 0) {
                            iccIds.add(
                                    IdEncoder.instance.encodeBase36(subscriptionInfo.iccId) + decodeChars(
                                            ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                            KeyEvent.keyCodeFromString("") + 53,
                                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1
                                    ).intern()
                            )
                            continue
                        }
                        AnalyticsReporter.instance.report(
                                Category.EXCEPTION.name + decodeString(
                                        "",
                                        2647 - TextUtils.indexOf("", "", 0)
                                ).intern(),
                                decodeChars(
                                        (32695 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                                        48 - View.combineMeasuredStates(0, 0),
                                        5 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                ).intern()
                        )
                    }
                    return iccIds.toString()
                }
            } catch (throwable: Throwable) {
                return reportIccIdFailure(throwable)
            }
        }
        return decodeChars(
                Color.alpha(0).toChar(),
                (KeyEvent.getMaxKeyCode() shr 16) + 43,
                5 - ExpandableListView.getPackedPositionGroup(0L)
        ).intern()
    }

    private fun reportIccIdFailure(throwable: Throwable): String? {
        val localizedMessage = throwable.localizedMessage
        if (localizedMessage != null) {
            AnalyticsReporter.instance.report(
                    Category.EXCEPTION.name + decodeString("", Process.getGidForName("") + 2648).intern(),
                    localizedMessage
            )
        }
        return null
    }

    @SuppressLint("MissingPermission")
    fun getImei(
            visitor: AttributeVisitor
    ): String? {
        val sdkInt: Int
        try {
            sdkInt = Build.VERSION.SDK_INT
        } catch (throwable: Throwable) {
            return reportImeiFailure(throwable)
        }
        if (sdkInt >= Build.VERSION_CODES.Q)
            return null
        var seed = flowSeed
        flowState = (seed + 39) % 128
        if (sdkInt < Build.VERSION_CODES.O)
            return null
        seed += 7
        flowState = seed % 128
        val telephonyManager: TelephonyManager
        val permissionState: Int
        try {
            val systemService = visitor.appContext.getSystemService(
                    decodeString("", 40458 - Process.getGidForName("")).intern()
            ) ?: throw NullPointerException(
                    decodeString("", ExpandableListView.getPackedPositionType(0L) + 22613).intern()
            )
            telephonyManager = systemService as TelephonyManager
            permissionState = ContextCompat.checkSelfPermission(
                    visitor.appContext, decodeChars(
                    (-1 - TextUtils.lastIndexOf(
                            "",
                            '0',
                            0,
                            0
                    )).toChar(),
                    7 - (SystemClock.elapsedRealtime()
                            .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }),
                    35 + Color.alpha(0)
            ).intern()
            )
        } catch (throwable: Throwable) {
            return reportImeiFailure(throwable)
        }
        if (permissionState != PackageManager.PERMISSION_GRANTED)
            return decodeString(
                    "",
                    27996 - ExpandableListView.getPackedPositionForChild(0, 0)
                            .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            ).intern()

        flowSeed = (flowState + 75) % 128
        return try {
            IdEncoder.instance.encodeBase36(telephonyManager.imei)
        } catch (throwable: Throwable) {
            reportImeiFailure(throwable)
        }
    }

    private fun reportImeiFailure(throwable: Throwable): String? {
        val localizedMessage = throwable.localizedMessage
        if (localizedMessage != null) {
            AnalyticsReporter.instance.report(
                    Category.EXCEPTION.name + decodeChars(
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            41 - TextUtils.getOffsetAfter("", 0),
                            1 - TextUtils.indexOf("", '0')
                    ).intern(),
                    localizedMessage
            )
        }
        return null
    }

    // Reads the serial number through reflectively looked up properties, then falls back to Build.
    @SuppressLint("PrivateApi", "MissingPermission")
    fun getSerial(): String? {
        var serial: String? = null
        var serialDiscarded = false
        try {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.Q)
                return null
            flowState = (flowSeed + 23) % 128
            val propertiesClass = Class.forName(
                    NameDecoder.decode(
                            decodeString("", 46021 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern()
                    )
            )
            val getter = propertiesClass.getMethod(
                    NameDecoder.decode(
                            decodeChars(
                                    (SystemClock.uptimeMillis()
                                            .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } - 1).toChar(),
                                    53 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                            .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 } + 12
                            ).intern()
                    ),
                    String::class.java
            )
            val firstValue = getter.invoke(
                    propertiesClass,
                    NameDecoder.decode(
                            decodeString("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1129).intern()
                    )
            ) ?: throw NullPointerException(
                    decodeChars(
                            (TextUtils.getOffsetBefore("", 0) + 49541).toChar(),
                            131 - SystemClock.uptimeMillis()
                                    .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 },
                            50 - TextUtils.getOffsetBefore("", 0)
                    ).intern()
            )
            val castStep = flowSeed + 13
            flowState = castStep % 128
            serial = firstValue as String
            if (castStep % 2 != 0)
                throw NullPointerException()

            if (serial == "") {
                flowState = (flowSeed + 25) % 128
                val value = getter.invoke(
                        propertiesClass,
                        NameDecoder.decode(
                                decodeChars(
                                        (1 - SystemClock.currentThreadTimeMillis()
                                                .let { if (it < -1L) -1 else if (it == -1L) 0 else 1 }).toChar(),
                                        ViewConfiguration.getScrollFriction()
                                                .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 65,
                                        (Process.myTid() shr 22) + 64
                                ).intern()
                        )
                ) ?: throw NullPointerException(
                        decodeChars(
                                (49540 - TextUtils.indexOf("", '0')).toChar(),
                                KeyEvent.keyCodeFromString("") + 130,
                                50 - (ViewConfiguration.getEdgeSlop() shr 16)
                        ).intern()
                )
                serial = value as String
            }

            if (serial == "") {
                flowSeed = (flowState + 9) % 128
                val value = getter.invoke(
                        propertiesClass,
                        NameDecoder.decode(
                                decodeChars(
                                        (61588 - TextUtils.lastIndexOf("", '0')).toChar(),
                                        TextUtils.getCapsMode("", 0, 0) + 180,
                                        (ViewConfiguration.getTouchSlop() shr 8) + 44
                                ).intern()
                        )
                ) ?: throw NullPointerException(
                        decodeChars(
                                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 49541).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 130,
                                50 - TextUtils.indexOf("", "", 0, 0)
                        ).intern()
                )
                serial = value as String
            }

            if (serial == "") {
                val value = getter.invoke(
                        propertiesClass,
                        NameDecoder.decode(
                                decodeChars(
                                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                        224 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 64
                                ).intern()
                        )
                ) ?: throw NullPointerException(
                        decodeChars(
                                (SystemClock.currentThreadTimeMillis()
                                        .let { if (it < -1L) -1 else if (it == -1L) 0 else 1 } + 49540).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 130,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 50
                        ).intern()
                )
                val seed = flowSeed
                flowState = (seed + 13) % 128
                serial = value as String
                flowState = (seed + 115) % 128
            }

            if (serial == "") {
                flowState = (flowSeed + 107) % 128
                serial = Build.SERIAL
            }

            if (serial == decodeString("", 293 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern() &&
                    sdkInt >= Build.VERSION_CODES.O) {
                val serialStep = flowSeed + 65
                flowState = serialStep % 128
                if (serialStep % 2 == 0) {
                    serial = Build.getSerial()
                } else {
                    Build.getSerial()
                    serialDiscarded = true
                }
            }
        } catch (throwable: Throwable) {
            val localizedMessage = throwable.localizedMessage
            if (localizedMessage != null) {
                AnalyticsReporter.instance.report(
                        Category.EXCEPTION.name + decodeString(
                                "",
                                10391 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        ).intern(),
                        localizedMessage
                )
            }
        }
        if (serialDiscarded)
            throw NullPointerException()
        if (serial != null)
            return IdEncoder.instance.encodeBase36(serial)
        return null
    }

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val value = JsonObject()

        val imei = try {
            getImei(visitor)
        } catch (th: Throwable) {
            reportValueFailure(th)
            return value
        }
        if (imei != null) {
            val imeiKey = decodeChars(
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 11193).toChar(),
                    KeyEvent.keyCodeFromString("") + 3,
                    ViewConfiguration.getGlobalActionKeyTimeout()
                            .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            ).intern()
            try {
                value.add(imeiKey, JsonPrimitive(imei))
            } catch (th: Throwable) {
                reportValueFailure(th)
                return value
            }
            flowState = (flowSeed + 101) % 128
        }

        val iccIds = try {
            getIccIds(visitor)
        } catch (th: Throwable) {
            reportValueFailure(th)
            return value
        }
        if (iccIds != null) {
            val iccIdKey = decodeChars(
                    (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                    AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 3,
                    SystemClock.elapsedRealtime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            ).intern()
            try {
                value.add(iccIdKey, JsonPrimitive(iccIds))
            } catch (th: Throwable) {
                reportValueFailure(th)
                return value
            }
            flowState = (flowSeed + 43) % 128
        }

        val serial = try {
            getSerial()
        } catch (th: Throwable) {
            reportValueFailure(th)
            return value
        } ?: return value
        val serialKey = decodeChars(
                Gravity.getAbsoluteGravity(0, 0).toChar(),
                5 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                SystemClock.uptimeMillis().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
        ).intern()
        try {
            value.add(serialKey, JsonPrimitive(serial))
        } catch (th: Throwable) {
            reportValueFailure(th)
        }
        return value
    }

    private fun reportValueFailure(throwable: Throwable) {
        val localizedMessage = throwable.localizedMessage
        if (localizedMessage != null) {
            AnalyticsReporter.instance.report(Category.EXCEPTION.name, localizedMessage)
        }
    }

    companion object {
        private var formatBytes: ByteArray? = null
        private var formatOffset = 0

        // Rolling counters that pick between the branches of the decoders and getters.
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        private var flowState = 0
        private var flowSeed = 1

        private var encodedChars: CharArray = charArrayOf()
        private var charKey = 4695198417727966988L
        private var longKey = -7651225369946355242L

        init {
            initFormat()
        }

        // Decodes an embedded string through reflectively resolved helpers.
        private fun decodeString(encoded: String, key: Int): String {
            decodeCounterNext = (decodeCounter + 97) % 128
            val chars = encoded.toCharArray()
            decodeCounter = (decodeCounterNext + 45) % 128
            val state = StringDecodeState()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val code = chars[index]
                val mixed = try {
                    var transform = MethodResolver.cached(-315669277)
                    if (transform == null) {
                        transform = MethodResolver.resolve(
                                (29597 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                                AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 1292,
                                ExpandableListView.getPackedPositionGroup(0L) + 46,
                                1894800138, false, buildMethodName(0, 0, 2),
                                arrayOf(Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        )
                    }
                    (transform as Method).invoke(null, code.code, state, state) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = mixed xor (longKey xor 0x49997ddf8b722c32L)
                try {
                    var advance = MethodResolver.cached(-2121980432)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                                (KeyEvent.getModifierMetaStateMask().toByte() + 32994).toChar(),
                                646 - KeyEvent.getDeadChar(0, 0),
                                40 - View.MeasureSpec.getMode(0),
                                475675161, false, buildMethodName(0, 0, 0),
                                arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeCounter = (decodeCounterNext + 35) % 128
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val step = decodeCounter + 63
                decodeCounterNext = step % 128
                if (step % 2 == 0) {
                    result[index] = decoded[index].toInt().toChar()
                    try {
                        var advance = MethodResolver.cached(-2121980432)
                        if (advance == null) {
                            advance = MethodResolver.resolve(
                                    (TextUtils.getOffsetBefore("", 0) + 32993).toChar(),
                                    Drawable.resolveOpacity(0, 0) + 646,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 40,
                                    475675161, false, buildMethodName(0, 0, 0),
                                    arrayOf(Any::class.java, Any::class.java)
                            )
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw NullPointerException()
                }
                result[index] = decoded[index].toInt().toChar()
                try {
                    var advance = MethodResolver.cached(-2121980432)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                                (TextUtils.getOffsetBefore("", 0) + 32993).toChar(),
                                646 - View.MeasureSpec.getMode(0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 41,
                                475675161, false, buildMethodName(0, 0, 0),
                                arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // Decodes a slice of the embedded char table through reflectively resolved helpers.
        private fun decodeChars(seed: Char, offset: Int, length: Int): String {
            val state = CharDecodeState()
            val decoded = LongArray(length)
            state.index = 0
            decodeCounterNext = (decodeCounter + 111) % 128
            while (state.index < length) {
                val index = state.index
                val encoded = encodedChars[offset + index]
                val mixed = try {
                    var lookup = MethodResolver.cached(-195964683)
                    if (lookup == null) {
                        lookup = MethodResolver.resolve(
                                ExpandableListView.getPackedPositionForGroup(0)
                                        .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }.toChar(),
                                1507 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                KeyEvent.normalizeMetaState(0) + 38,
                                1770966812, false, buildMethodName(0, 0, 0x2d),
                                arrayOf(Int::class.javaPrimitiveType)
                        )
                    }
                    (lookup as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val key = charKey
                val value = try {
                    var combine = MethodResolver.cached(-1470584815)
                    if (combine == null) {
                        combine = MethodResolver.resolve(
                                (14478 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                View.combineMeasuredStates(0, 0) + 1813,
                                TextUtils.indexOf("", "", 0) + 28,
                                898086904, false, buildMethodName(0, 0, 0x29),
                                arrayOf(
                                        Long::class.javaPrimitiveType,
                                        Long::class.javaPrimitiveType,
                                        Long::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                )
                        )
                    }
                    (combine as Method).invoke(null, mixed, position, key, seed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = value
                try {
                    var advance = MethodResolver.cached(-1986981383)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 493,
                                38 - ViewConfiguration.getZoomControlsTimeout()
                                        .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 },
                                340659728, false, buildMethodName(0, 0, 0x2c),
                                arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                decodeCounter = (decodeCounterNext + 41) % 128
                result[index] = decoded[index].toInt().toChar()
                try {
                    var advance = MethodResolver.cached(-1986981383)
                    if (advance == null) {
                        advance = MethodResolver.resolve(
                                (1 - AudioTrack.getMaxVolume()
                                        .let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).toChar(),
                                ExpandableListView.getPackedPositionForChild(0, 0)
                                        .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 494,
                                ViewConfiguration.getZoomControlsTimeout()
                                        .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 36,
                                340659728, false, buildMethodName(0, 0, 0x2c),
                                arrayOf(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val text = String(result)
            val step = decodeCounterNext + 61
            decodeCounter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("divide by zero")
            }
            return text
        }

        // Builds the name of a reflectively resolved helper from the format table.
        private fun buildMethodName(countSeed: Byte, indexSeed: Byte, valueSeed: Int): String {
            val count = countSeed * 4
            val source = formatBytes
            var index = indexSeed * 2 + 4
            var value = valueSeed + 66
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var position = -1
            if (source == null) {
                value = index + -value
                index++
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                value += -source!![index]
                index++
            }
        }

        private fun initFormat() {
            formatBytes = byteArrayOf()
            formatOffset = 32
        }
    }
}
