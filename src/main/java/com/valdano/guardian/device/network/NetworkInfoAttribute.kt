/*
 * Collects Wi-Fi and connectivity facts about the device and reports them as one JSON object
 * through the Attribute and AttributeVisitor contract. getValue calls getNetworkDetails, which
 * gathers a key-management flag and the scan capabilities of the connected network, and then
 * hasInternetCapability, which checks the active network. Every string the class uses is produced
 * at run time by decode, including its attribute name, system service names and fallback values.
 * decode maps each character through a method resolved by reflection and cached in
 * ReflectionCache. Failures inside either gatherer's try block are caught, their message is
 * recorded in AnalyticsCache under the matching key name, and a partial map or false is returned
 * instead of an exception.
 */
package com.valdano.guardian.device.network

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.core.content.ContextCompat

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.DecodeState
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.ReflectionCache
import com.valdano.guardian.analytics.AnalyticsCache

import java.lang.reflect.Method

/**
 * The name handed to Attribute comes from nameKey when the instance is constructed, so building an
 * instance runs the decode path once before any of its own code.
 */
class NetworkInfoAttribute : Attribute(nameKey()) {

    companion object {
        /**
         * Byte table that methodName reads as a sequence of increments; methodName handles a null
         * table on a separate path.
         */
        private var nameTable: ByteArray? = byteArrayOf()
        private var nameTableKey = 196

        // Counters maintained for the control-flow checks.
        private var decodeCounter = 0
        private var decodeCounterAlt = 1
        private var flowCounter = 0
        private var flowCounterAlt = 1

        /**
         * Passed as the second int argument to the reflective per-character transform in decode,
         * so changing it changes every decoded string.
         */
        private val charKey = 1679584374

        /**
         * The arguments are computed from platform queries at call time rather than written as
         * literals.
         */
        private fun nameKey(): String = decodeInterned(
            4 - (KeyEvent.getMaxKeyCode() shr 16),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 4,
            false,
            "",
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 108
        )

        /**
         * Thin wrapper over decode that unpacks the single-slot out array and interns the result,
         * so repeated decodes of the same text share one String instance.
         */
        private fun decodeInterned(
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            charOffset: Int
        ): String {
            // decode writes its result into slot 0 instead of returning it, and the cast relies on
            // every non-throwing path of decode filling that slot.
            val out = arrayOfNulls<Any>(1)
            decode(length, rotation, reverse, encoded, charOffset, out)
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string into out[0].
        private fun decode(
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            charOffset: Int,
            out: Array<Any?>
        ) {
            var counter = decodeCounterAlt
            decodeCounter = (counter + 51) % 128
            // A null encoded string leaves source null, so the first loop iteration throws a
            // NullPointerException whenever length is above zero.
            val source: CharArray? = if (encoded != null) {
                counter += 81
                decodeCounter = counter % 128
                encoded.toCharArray()
            } else {
                null
            }
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                state.current = source!![index]
                // First stage per character: shift the source character code by charOffset. The
                // conversion to Char keeps only the low 16 bits.
                val decodedChar = (charOffset + state.current.code).toChar()
                result[index] = decodedChar
                val transformed: Char = try {
                    // The transform method is looked up under a fixed cache id and resolved by
                    // name and (int, int) signature only on a miss. It is static, so it is invoked
                    // with a null receiver.
                    var method = ReflectionCache.cached(-1266696062)
                    if (method == null) {
                        method = ReflectionCache.resolve(
                            (Color.argb(0, 0, 0, 0) + 58100).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1604,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 29,
                            698408811,
                            false,
                            methodName(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, decodedChar.code, charKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so the underlying
                    // cause is rethrown to keep the real exception type for callers.
                    throw e.cause ?: e
                }
                result[index] = transformed
                try {
                    // Nothing else in this loop changes state.index, so the loop ends only because
                    // this reflective call, given the shared state twice, advances it.
                    var method = ReflectionCache.cached(404400992)
                    if (method == null) {
                        method = ReflectionCache.resolve(
                            (Process.myTid() shr 22).toChar(),
                            2219 - TextUtils.indexOf("", "", 0),
                            28 - TextUtils.getTrimmedLength(""),
                            -2050640759,
                            false,
                            methodName(0, 1, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left rotation by state.rotation: for "abcde" and rotation 2, copy[0..2) moves to the
            // last two slots and copy[2..5) to the front, giving "cdeab". A rotation larger than
            // length makes arraycopy throw.
            if (rotation > 0) {
                decodeCounterAlt = (decodeCounter + 113) % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so "abcde" with rotation 2 and reverse set ends as
            // "baedc".
            if (reverse) {
                decodeCounterAlt = (decodeCounter + 113) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    reversed[index] = result[length - index - 1]
                    try {
                        // This is the same index-advancing call as in the first loop, with the
                        // same cache id and signature, and this loop also depends on it to move
                        // state.index.
                        var method = ReflectionCache.cached(404400992)
                        if (method == null) {
                            method = ReflectionCache.resolve(
                                View.MeasureSpec.getSize(0).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 2219,
                                29 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                                -2050640759,
                                false,
                                methodName(0, 1, 0),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        // Builds the name of the reflectively resolved method from the byte table.
        private fun methodName(start: Int, seed: Int, length: Byte): String {
            // tableIndex is incremented before each table read, so the first entry read is at 4 -
            // 3 * start.
            var tableIndex = 3 - start * 3
            val table = nameTable
            // The output holds length * 4 + 1 bytes. With length 0, which every call here passes,
            // the loop returns after writing the first byte and never reads the table.
            val last = length * 4
            // Each byte is a running sum: the first is seed + 108, each later one adds the next
            // table entry, and each is truncated to a byte.
            var value = seed + 108
            val bytes = ByteArray(last + 1)
            var position = -1
            if (table == null) {
                value = tableIndex + value
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                tableIndex++
                if (position == last) {
                    // Each byte is widened with and 0xff, so values above 127 become chars 128 to
                    // 255 instead of negative codes.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += table!![tableIndex]
            }
        }
    }

    /**
     * Returns at most two entries, keyed a and c. Without the permission checked here it returns
     * two fixed decoded values and never touches Wi-Fi.
     */
    fun getNetworkDetails(context: Context): Map<NetworkDetailKey, String> {
        val minVolume = AudioTrack.getMinVolume()
        if (ContextCompat.checkSelfPermission(
                context,
                decodeInterned(
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 39,
                    (ViewConfiguration.getEdgeSlop() shr 16) + 6,
                    false,
                    "",
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 89
                )
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            flowCounter = (flowCounterAlt + 15) % 128
            val keyManagementPair = NetworkDetailKey.a to decodeInterned(
                2 - Color.red(0),
                1 - ((Process.getThreadPriority(0) + 20) shr 6),
                true,
                "",
                128 - AndroidCharacter.getMirror('0').code
            )
            val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            return mapOf(
                keyManagementPair,
                NetworkDetailKey.c to decodeInterned(
                    Color.red(0) + 2,
                    (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 1,
                    true,
                    "",
                    80 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                )
            )
        }

        // LinkedHashMap keeps entry a ahead of entry c, and getValue copies entries into the JSON
        // object in that order.
        val detailsMap: MutableMap<NetworkDetailKey, String> = LinkedHashMap()
        val capabilities: String? = try {
            val applicationContext = context.applicationContext

            val castedService = applicationContext.getSystemService(
                decodeInterned(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 4,
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 4,
                    false,
                    "",
                    108 - (Process.myTid() shr 22)
                )
            )
                ?: throw NullPointerException(
                    decodeInterned(
                        65 - Drawable.resolveOpacity(0, 0),
                        55 - TextUtils.indexOf("", '0'),
                        true,
                        "",
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 95
                    )
                )
            // A missing service throws above, and a service of another type throws
            // ClassCastException here. Both land in the catch below.
            val wifiManager: WifiManager = castedService as WifiManager
            val wifiInfo: WifiInfo = wifiManager.connectionInfo
            // Key management is read only while the supplicant reports a completed association.
            // Otherwise entry a is simply absent.
            if (wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                flowCounterAlt = (flowCounter + 55) % 128
                val networkId = wifiInfo.networkId
                val wifiConfigs = wifiManager.configuredNetworks.iterator()
                while (wifiConfigs.hasNext()) {
                    val next = flowCounterAlt + 21
                    flowCounter = next % 128
                    if (next % 2 != 0) {
                        // Never taken: the counters keep their parity.
                        wifiConfigs.next().networkId
                        throw NullPointerException()
                    }
                    val configuration = wifiConfigs.next()
                    // Matches the saved configuration of the current connection by network id, and
                    // if several match the last one wins. allowedKeyManagement is a BitSet, so bit
                    // 0 is stored as "true" or "false".
                    if (configuration.networkId == networkId) {
                        detailsMap[NetworkDetailKey.a] = configuration.allowedKeyManagement[0].toString()
                        flowCounter = (flowCounterAlt + 25) % 128
                    }
                }
            }

            // A decoded substring is removed, case-sensitively, from the SSID reported by WifiInfo
            // before it is compared with scan result SSIDs.
            val activeNetwork = wifiInfo.ssid
                .replace(
                    decodeInterned(
                        1 - (Process.myPid() shr 22),
                        TextUtils.getOffsetAfter("", 0) + 1,
                        true,
                        "",
                        35 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    ), "",
                    false
                )

            // The first scan result with an equal SSID supplies the capabilities. If none matches,
            // the result is null, which the fallback below handles.
            wifiManager.scanResults.firstOrNull { it.SSID == activeNetwork }?.capabilities
        } catch (exception: Throwable) {
            // The failure is recorded under key c's name. Whatever was already collected, possibly
            // entry a, is returned without entry c.
            exception.localizedMessage?.let { message: String ->
                AnalyticsCache.recordAttribute(NetworkDetailKey.c.name, message)
            }
            return detailsMap
        }
        // When no scan result matched, entry c gets a fixed decoded value, so on this path c is
        // always present.
        detailsMap[NetworkDetailKey.c] = capabilities
            ?: decodeInterned(
                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1,
                2 - TextUtils.indexOf("", "", 0, 0),
                true,
                "",
                TextUtils.getCapsMode("", 0, 0) + 72
            )
        flowCounterAlt = (flowCounter + 59) % 128
        return detailsMap
    }

    /**
     * Reports whether the active network advertises NET_CAPABILITY_INTERNET. No active network, no
     * capabilities, or any exception inside the try all yield false.
     */
    fun hasInternetCapability(context: Context): Boolean {
        val hasInternet = false
        try {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val cm = context.getSystemService(
                decodeInterned(
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 12,
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 4,
                    true,
                    "",
                    View.MeasureSpec.getSize(0) + 110
                )
            )
                ?: throw NullPointerException(
                    decodeInterned(
                        68 - TextUtils.getCapsMode("", 0, 0),
                        64 - AndroidCharacter.getMirror('0').code,
                        false,
                        "",
                        (Process.myTid() shr 22) + 97
                    )
                )
            flowCounterAlt = (flowCounter + 35) % 128
            // The cast throws ClassCastException if the service has another type, and the catch
            // below handles it like any other failure.
            val activeNetwork = (cm as ConnectivityManager).activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
            flowCounterAlt = (flowCounter + 111) % 128
            return false
        } catch (throwable: Throwable) {
            // The message is recorded under key b's name, the same key getValue uses for this
            // method's result.
            throwable.localizedMessage?.let { message ->
                AnalyticsCache.recordAttribute(NetworkDetailKey.b.name, message)
            }
        }
        return hasInternet
    }

    /**
     * Builds the object with the detail entries first, in map order and each as a string
     * primitive, followed by key b as a boolean. Gson's JsonObject keeps insertion order.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement =
        JsonObject().apply {
            getNetworkDetails(visitor.appContext).apply {
                flowCounterAlt = (flowCounter + 99) % 128
                this.onEachIndexed { index, entry ->
                    add(entry.key.name, JsonPrimitive(entry.value))
                }
            }
            // hasInternetCapability is called only after getNetworkDetails has returned, so key b
            // always comes after the detail entries.
            add(NetworkDetailKey.b.name, JsonPrimitive(hasInternetCapability(visitor.appContext)))
        }
}
