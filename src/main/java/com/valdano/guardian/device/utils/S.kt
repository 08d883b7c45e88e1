package com.valdano.guardian.device.utils

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.AsyncTask
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ExpandableListView
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.guardian.CharDecodeState
import com.valdano.guardian.KeyedDecodeState
import com.valdano.guardian.MethodCache
import com.valdano.guardian.TableDecodeState
import com.valdano.guardian.analytics.AnalyticsStore.AnalyticsCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.DeviceGuardAttributeSet
import com.valdano.guardian.device.DeviceGuardLogger
import com.valdano.guardian.model.SResponse
import java.io.IOException
import java.lang.reflect.Method
import kotlin.math.sign
import kotlin.text.Charsets

@Keep
object S {

    private var keyBytes: ByteArray? = null
    private var keySeed = 0
    private var xorKey: Long = 0L
    private var charTable: CharArray? = null

    init {
        initKeyBytes()
        initKeys()
    }

    @Suppress("unused")
    val gson = Gson()
    val jsonParser = JsonParser()

    private lateinit var attributeSet: DeviceGuardAttributeSet
    private lateinit var visitor: AttributeVisitor
    private var handlerThread: HandlerThread? = null

    internal var l: String =
        (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern()

    internal var LCNL: Pair<Int, ArrayList<DisplayIdentityResolver.DisplayIdentity>> = Pair(-1, ArrayList())

    /** Decodes a protected string from the character table into out[0]. */
    private fun decryptChars(encoded: IntArray, mask: String?, reverse: Boolean, out: Array<Any?>) {
        val bytes = mask?.toByteArray(charset(""))
        val state = CharDecodeState()
        val start = encoded[0]
        val length = encoded[1]
        val shift = encoded[2]
        val rotation = encoded[3]
        var table = charTable
        if (table != null) {
            val decoded = CharArray(table.size)
            for (i in table.indices) {
                decoded[i] = try {
                    val method = (MethodCache.lookup(1591448280) ?: MethodCache.resolve(
                        (14479 - SystemClock.uptimeMillis().sign).toChar(),
                        1813 - Gravity.getAbsoluteGravity(0, 0),
                        Color.alpha(0) + 28,
                        -1023111887,
                        false,
                        decodeName(0, 0, 0x26),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )) as Method
                    method.invoke(null, table[i].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            table = decoded
        }
        var chars = CharArray(length)
        System.arraycopy(table, start, chars, 0, length)
        if (bytes != null) {
            val result = CharArray(length)
            state.index = 0
            var previous = '\u0000'
            while (state.index < length) {
                val idx = state.index
                result[idx] = try {
                    if (bytes[idx].toInt() == 1) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val method = (MethodCache.lookup(-819897699) ?: MethodCache.resolve(
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            Drawable.resolveOpacity(0, 0) + 2301,
                            (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 28,
                            1392395636,
                            false,
                            decodeName(0, 0, 0x25),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )) as Method
                        method.invoke(null, chars[idx].code, previous.code) as Char
                    } else {
                        val method = (MethodCache.lookup(1732977636) ?: MethodCache.resolve(
                            (TextUtils.indexOf("", '0', 0) + 29598).toChar(),
                            1293 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            46 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            -90948595,
                            false,
                            decodeName(0, 0, 0x24),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )) as Method
                        method.invoke(null, chars[idx].code, previous.code) as Char
                    }
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                previous = result[state.index]
                try {
                    val method = (MethodCache.lookup(2106415749) ?: MethodCache.resolve(
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        1998 - TextUtils.getTrimmedLength(""),
                        29 - SystemClock.uptimeMillis().sign,
                        -531479188,
                        false,
                        decodeName(0, 0, 0x28),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )) as Method
                    method.invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = result
        }
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            System.arraycopy(copy, 0, chars, length - rotation, rotation)
            System.arraycopy(copy, rotation, chars, 0, length - rotation)
        }
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = chars[length - state.index - 1]
                state.index++
            }
            chars = reversed
        }
        if (shift > 0) {
            state.index = 0
            while (state.index < length) {
                chars[state.index] = (chars[state.index].code - encoded[2]).toChar()
                state.index++
            }
        }
        out[0] = String(chars)
    }

    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keySeed = 177
    }

    private fun initKeys() {
        xorKey = -2660772472119888509L
        charTable = charArrayOf()
    }

    private fun registerPhoneListener(context: Context) {
        try {
            val telephonyManager = context.getSystemService(
                (arrayOfNulls<Any>(1).also {
                    decryptString("", 33161 - (ViewConfiguration.getScrollBarSize() shr 8), it)
                }[0] as String).intern()
            ) as TelephonyManager
            var handler: Handler? = null
            if (handlerThread == null) {
                val s = (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern()
                handlerThread = HandlerThread(s)
                handlerThread!!.start()
                val looper: Looper? = handlerThread?.looper
                handler = looper?.let { Handler(it) }
            }
            handler?.let {
                it.post {
                    try {
                        telephonyManager.listen(
                            object : PhoneStateListener() {
                                private var nameBytes: ByteArray? = byteArrayOf()
                                private var nameSeed = 236
                                private val table: CharArray? = charArrayOf()
                                private val tableKey = -1768089446
                                private val fromChars = true
                                private val fromBytes = true

                                override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                                    try {
                                        val label = when (state) {
                                            0 -> (arrayOfNulls<Any>(1).also { out ->
                                                decodeLabel("", null, null, TextUtils.getOffsetAfter("", 0) + 127, out)
                                            }[0] as String).intern()
                                            1 -> (arrayOfNulls<Any>(1).also { out ->
                                                decodeLabel(
                                                    "", null, null,
                                                    126 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                                                    out
                                                )
                                            }[0] as String).intern()
                                            2 -> (arrayOfNulls<Any>(1).also { out ->
                                                decodeLabel("", null, null, 127 - KeyEvent.getDeadChar(0, 0), out)
                                            }[0] as String).intern()
                                            else -> (arrayOfNulls<Any>(1).also { out ->
                                                decodeLabel("", null, null, KeyEvent.keyCodeFromString("") + 127, out)
                                            }[0] as String).intern()
                                        }
                                        l = label + phoneNumber
                                        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE)
                                    } catch (e: Throwable) {
                                        // the handler thread is released below in every case
                                    } finally {
                                        it.removeCallbacksAndMessages(null)
                                        handlerThread?.quitSafely()
                                        handlerThread = null
                                    }
                                }

                                /** Decodes a protected call-state label into out[0]. */
                                private fun decodeLabel(
                                    source: String?,
                                    codes: IntArray?,
                                    chars: String?,
                                    offset: Int,
                                    out: Array<Any?>
                                ) {
                                    val charCodes = chars?.toCharArray()
                                    val bytes = source?.toByteArray(charset(""))
                                    val labelState = TableDecodeState()
                                    var decodedTable = table
                                    if (decodedTable != null) {
                                        val decoded = CharArray(decodedTable.size)
                                        for (i in decodedTable.indices) {
                                            decoded[i] = try {
                                                val method = (MethodCache.lookup(1712821870) ?: MethodCache.resolve(
                                                    View.resolveSize(0, 0).toChar(),
                                                    760 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                                                    View.getDefaultSize(0, 0) + 47,
                                                    -70743673,
                                                    false,
                                                    decodeLabelName(3, -1, 0),
                                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                                )) as Method
                                                method.invoke(null, decodedTable[i].code) as Char
                                            } catch (e: Throwable) {
                                                throw e.cause ?: e
                                            }
                                        }
                                        decodedTable = decoded
                                    }
                                    val key = try {
                                        val method = (MethodCache.lookup(-1354959281) ?: MethodCache.resolve(
                                            (32992 - TextUtils.indexOf("", '0', 0)).toChar(),
                                            SystemClock.uptimeMillis().sign + 645,
                                            Color.alpha(0) + 40,
                                            853797286,
                                            false,
                                            decodeLabelName(0, -1, 0),
                                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                        )) as Method
                                        method.invoke(null, tableKey) as Int
                                    } catch (e: Throwable) {
                                        throw e.cause ?: e
                                    }
                                    if (fromBytes) {
                                        labelState.length = bytes!!.size
                                        val result = CharArray(labelState.length)
                                        labelState.index = 0
                                        while (labelState.index < labelState.length) {
                                            val idx = labelState.index
                                            result[idx] = (decodedTable!![bytes[labelState.length - 1 - idx] + offset].code - key).toChar()
                                            try {
                                                val method = (MethodCache.lookup(574902250) ?: MethodCache.resolve(
                                                    (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                                    1757 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 28,
                                                    -1080340477,
                                                    false,
                                                    decodeLabelName(2, -1, 0),
                                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                                )) as Method
                                                method.invoke(null, labelState, labelState)
                                            } catch (e: Throwable) {
                                                throw e.cause ?: e
                                            }
                                        }
                                        out[0] = String(result)
                                        return
                                    }
                                    if (fromChars) {
                                        labelState.length = charCodes!!.size
                                        val result = CharArray(labelState.length)
                                        labelState.index = 0
                                        while (labelState.index < labelState.length) {
                                            val idx = labelState.index
                                            result[idx] = (decodedTable!![charCodes[labelState.length - 1 - idx].code - offset].code - key).toChar()
                                            try {
                                                val method = (MethodCache.lookup(574902250) ?: MethodCache.resolve(
                                                    (AndroidCharacter.getMirror('0').code - 48).toChar(),
                                                    SystemClock.elapsedRealtimeNanos().sign + 1756,
                                                    (ViewConfiguration.getScrollBarSize() shr 8) + 28,
                                                    -1080340477,
                                                    false,
                                                    decodeLabelName(2, -1, 0),
                                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                                )) as Method
                                                method.invoke(null, labelState, labelState)
                                            } catch (e: Throwable) {
                                                throw e.cause ?: e
                                            }
                                        }
                                        out[0] = String(result)
                                        return
                                    }
                                    labelState.length = codes!!.size
                                    val result = CharArray(labelState.length)
                                    labelState.index = 0
                                    while (labelState.index < labelState.length) {
                                        val idx = labelState.index
                                        result[idx] = (decodedTable!![codes[labelState.length - 1 - idx] - offset].code - key).toChar()
                                        labelState.index = idx + 1
                                    }
                                    out[0] = String(result)
                                }

                                private fun decodeLabelName(first: Int, second: Int, third: Int): String {
                                    var value = 72 - first
                                    var index = second + 4
                                    val count = third * 3
                                    val source = nameBytes
                                    val result = ByteArray(1 - count)
                                    val last = 0 - count
                                    var pos = 0
                                    if (source == null) {
                                        value += -last
                                    }
                                    while (true) {
                                        index++
                                        result[pos] = value.toByte()
                                        if (pos == last) {
                                            return String(result, Charsets.ISO_8859_1)
                                        }
                                        pos++
                                        value += -source!![index]
                                    }
                                }
                            },
                            PhoneStateListener.LISTEN_CALL_STATE
                        )
                    } catch (e: Throwable) {
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    suspend fun startEvaluationForDeviceState(
        appContext: Context,
        deviceGuardLogger: DeviceGuardLogger,
        attributeMap: Map<String, Attribute>,
        refresh: Boolean = false,
        deviceAttrsJson: JsonObject?
    ): SResponse? {
        if (!::attributeSet.isInitialized) {
            AsyncTask.execute(AdvertisingIdFetcher(appContext))
            attributeSet = DeviceGuardAttributeSet()
            for (map1 in attributeMap) {
                attributeSet.addChildFor(map1.key, map1.value)
            }
        }
        if (!::visitor.isInitialized) {
            val s = DeviceStateLabel().toString()
            val jsonObject = deviceAttrsJson ?: try {
                val open = appContext.assets.open(s)
                val buffer = ByteArray(open.available())
                open.read(buffer)
                open.close()
                jsonParser.parse(String(buffer, Charsets.UTF_8)).asJsonObject
            } catch (e: IOException) {
                e.printStackTrace()
                JsonObject()
            }
            visitor = AttributeVisitor(appContext, jsonObject, refresh, deviceGuardLogger)
        }
        AnalyticsCache.getCache().clear()
        visitor.setRefresh(refresh)
        registerPhoneListener(appContext)
        val devices = DisplayIdentityResolver
        val info = ArrayList<DisplayIdentityResolver.DisplayIdentity>()
        var num = 0
        try {
            val windowManager = appContext.getSystemService(
                (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern()
            ) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val service = appContext.getSystemService(
                (arrayOfNulls<Any>(1).also {
                    decryptString("", 50909 - View.MeasureSpec.makeMeasureSpec(0, 0), it)
                }[0] as String).intern()
            ) as DisplayManager
            service.getDisplays(
                (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", true, it) }[0] as String).intern()
            )
            val displays = service.displays
            num = 0
            for (display in displays) {
                if (!defaultDisplay.name.equals(display.name)) {
                    if (display.state == 1) {
                        continue
                    }
                    num++
                    try {
                        info.add(devices.resolve(display, deviceGuardLogger))
                    } catch (e: Throwable) {
                        deviceGuardLogger.logMsg(
                            (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern(),
                            (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern()
                        )
                        deviceGuardLogger.logThrowable(
                            (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern(),
                            e
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            deviceGuardLogger.logMsg(
                (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern(),
                (arrayOfNulls<Any>(1).also {
                    decryptString("", (ViewConfiguration.getTouchSlop() shr 8) + 44753, it)
                }[0] as String).intern()
            )
            deviceGuardLogger.logThrowable(
                (arrayOfNulls<Any>(1).also { decryptChars(intArrayOf(), "", false, it) }[0] as String).intern(),
                e
            )
        }
        LCNL = Pair(num, info)
        return SResponse(
            attributeSet.read(visitor),
            AnalyticsCache.drainCache()
        )
    }

    /** Decodes a protected string into out[0], mixing each character with the XOR key. */
    private fun decryptString(encoded: String?, key: Int, out: Array<Any?>) {
        val chars = encoded?.toCharArray()
        val state = KeyedDecodeState()
        state.key = key
        val length = chars!!.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val idx = state.index
            val mixed = try {
                val method = (MethodCache.lookup(-315669277) ?: MethodCache.resolve(
                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 29597).toChar(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 1293,
                    (ViewConfiguration.getEdgeSlop() shr 16) + 46,
                    1894800138,
                    false,
                    decodeName(0, 0, 2),
                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                )) as Method
                method.invoke(null, chars[idx].code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[idx] = mixed xor (xorKey xor 0x49997ddf8b722c32L)
            try {
                val method = (MethodCache.lookup(-2121980432) ?: MethodCache.resolve(
                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 32993).toChar(),
                    646 - Color.blue(0),
                    AndroidCharacter.getMirror('0').code - 8,
                    475675161,
                    false,
                    decodeName(0, 0, 0),
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )) as Method
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            result[state.index] = values[state.index].toInt().toChar()
            try {
                val complex = TypedValue.complexToFloat(0)
                val method = (MethodCache.lookup(-2121980432) ?: MethodCache.resolve(
                    (32993 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 646,
                    39 - ImageFormat.getBitsPerPixel(0),
                    475675161,
                    false,
                    decodeName(0, 0, 0),
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )) as Method
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(result)
    }

    /** Builds the name of a decoding method from the key bytes. */
    private fun decodeName(first: Int, second: Int, third: Int): String {
        val source = keyBytes
        var index = 3 - second * 2
        val count = first * 4
        var value = third + 66
        val result = ByteArray(1 - count)
        val last = 0 - count
        var pos = 0
        if (source == null) {
            value += -last
        }
        while (true) {
            result[pos] = value.toByte()
            val next = pos + 1
            if (pos == last) {
                return String(result, Charsets.ISO_8859_1)
            }
            index++
            value += -source!![index]
            pos = next
        }
    }

}
