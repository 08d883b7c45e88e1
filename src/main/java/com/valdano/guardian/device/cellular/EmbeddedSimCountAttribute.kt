/*
 * Reports how many active subscriptions on the device are embedded SIMs, as a one-entry JSON
 * object whose key is decoded at run time. Every string this attribute uses comes from
 * decodeString, which unpacks int pairs into chars and runs each 64-bit block through a 16-round
 * Feistel-style transform. That transform calls helper methods that MethodCache looks up or
 * resolves reflectively, and decodeName builds the names those lookups pass. The companion's
 * counters and keySchedule are shared mutable state that every decode reads or updates. getValue
 * reports fallbackCount when the API level is below P or the checked permission is missing.
 */
package com.valdano.guardian.device.cellular

import android.graphics.Color
import android.os.Build
import android.os.Process
import android.telephony.SubscriptionManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.BlockCipherState
import com.valdano.guardian.MethodCache
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The attribute name passed to Attribute has length 2, because getPackedPositionGroup(0L) is 0, so
 * two data ints give four chars and the first two are kept.
 */
class EmbeddedSimCountAttribute : Attribute(
    decodeString(intArrayOf(-1383542616, 897908533), 2 - ExpandableListView.getPackedPositionGroup(0L)).intern()
) {

    /**
     * Reported as -1 whenever the count cannot be read, which keeps it distinct from a real count
     * of 0.
     */
    @JvmField
    val fallbackCount: Int = -1

    companion object {

        private var nameTable: ByteArray? = null
        private var decodeBase = 0
        private var roundCounter = 0
        private var stepCounter = 1
        /**
         * The block loop reads keys[0] through keys[17], so the schedule must hold at least 18
         * entries.
         */
        private var keySchedule: IntArray? = intArrayOf()

        /**
         * Runs once, when the companion is first used, before the constructor's decodeString call
         * reads these fields.
         */
        init {
            nameTable = byteArrayOf()
            decodeBase = 32
        }

        // Reflective failures are rethrown as their cause when there is one.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Decodes a string packed two chars per int, one 64-bit block at a time.
        private fun decodeString(data: IntArray, length: Int): String {
            // Holds the working left and right halves and the current data index, and is handed to
            // the reflective helpers, which can read or change it.
            val state = BlockCipherState()
            val block = CharArray(4)
            // Two chars come from each int, so length must not exceed data.size * 2.
            val output = CharArray(data.size * 2)
            var decodedKeys = keySchedule
            if (decodedKeys != null) {
                // Counters wrap modulo 128, so they stay in the range 0..127.
                roundCounter = (stepCounter + 7) % 128
                val count = decodedKeys.size
                val decoded = IntArray(count)
                for (index in 0 until count) {
                    stepCounter = (roundCounter + 77) % 128
                    val key = decodedKeys[index]
                    decoded[index] = unwrapping {
                        val base = 0
                        // The cached method is used when lookup finds it; otherwise resolve builds
                        // it from these arguments and the decoded name.
                        val method = MethodCache.lookup(1686541615)
                            ?: MethodCache.resolve(
                                (ExpandableListView.getPackedPositionChild(0L) + 12082).toChar(),
                                TextUtils.indexOf("", "", 0) + 879,
                                36 - TextUtils.lastIndexOf("", '0', 0),
                                -111572282, false, decodeName(base, base or 0x39, base),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        (method as Method).invoke(null, key) as Int
                    }
                }
                decodedKeys = decoded
            }
            // Only the size of the transformed schedule is used here; the keys themselves come
            // from the second pass below.
            val keyCount = decodedKeys!!.size
            val keys = IntArray(keyCount)
            var source = keySchedule
            if (source != null) {
                val sourceCount = source.size
                val decoded = IntArray(sourceCount)
                var index = 0
                while (index < sourceCount) {
                    val step = roundCounter + 77
                    stepCounter = step % 128
                    // The parity of step picks between two paths, which invoke the same helper
                    // with differently computed arguments and update index differently.
                    if (step % 2 == 0) {
                        val key = source[index]
                        decoded[index] = unwrapping {
                            val base = 0
                            val method = MethodCache.lookup(1686541615)
                                ?: MethodCache.resolve(
                                    (ExpandableListView.getPackedPositionForChild(0, 0).sign + 12082).toChar(),
                                    879 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    37 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    -111572282, false, decodeName(base, base or 0x39, base),
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            (method as Method).invoke(null, key) as Int
                        }
                        index = index shr 1
                        continue
                    }
                    val key = source[index]
                    decoded[index] = unwrapping {
                        val base = 0
                        val method = MethodCache.lookup(1686541615)
                            ?: MethodCache.resolve(
                                (ExpandableListView.getPackedPositionForGroup(0).sign + 12081).toChar(),
                                879 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 37,
                                -111572282, false, decodeName(base, base or 0x39, base),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        (method as Method).invoke(null, key) as Int
                    }
                    index++
                }
                source = decoded
            }
            // keys is a per-call copy, so the reverseKeys calls in the block loop never reorder
            // keySchedule itself.
            System.arraycopy(source!!, 0, keys, 0, keyCount)
            // Nothing in this method increases state.index, so the loop depends on the helper
            // called with state at the end of each pass to move it forward.
            state.index = 0
            stepCounter = (roundCounter + 1) % 128
            while (state.index < data.size) {
                val position = state.index
                val first = data[position]
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (data[position + 1] shr 16).toChar()
                block[3] = data[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The rounds use the schedule in reverse order, and the reverseKeys call after the
                // block restores forward order for the next block.
                BlockCipherState.reverseKeys(keys)
                // In each round, left is XORed with keys[round], passed through roundFunction and
                // combined by the reflective helper, and then the halves swap.
                for (round in 0 until 16) {
                    roundCounter = (stepCounter + 5) % 128
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipherState.roundFunction(state.left)
                    val result = unwrapping {
                        val base = 0
                        val offset = base + 2
                        val method = MethodCache.lookup(648261439)
                            ?: MethodCache.resolve(
                                View.getDefaultSize(0, 0).toChar(),
                                2163 - (ViewConfiguration.getScrollBarSize() shr 8),
                                28 - KeyEvent.keyCodeFromString(""),
                                -1149456170, false, decodeName(base, offset, offset - 2),
                                arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                            )
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = result
                }
                val left = state.left
                val right = state.right
                // After 16 rounds, the halves swap once more and are whitened with keys[16] and
                // keys[17].
                val newRight = left xor keys[16]
                state.right = newRight
                val newLeft = right xor keys[17]
                state.left = newLeft
                // ushr keeps the high char free of sign bits, so each half splits back into two
                // 16-bit chars.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipherState.reverseKeys(keys)
                // Each data int becomes two chars, so block index i writes chars 2i to 2i+3.
                val outputIndex = state.index * 2
                output[outputIndex] = block[0]
                output[outputIndex + 1] = block[1]
                output[outputIndex + 2] = block[2]
                output[outputIndex + 3] = block[3]
                unwrapping {
                    val base = 0
                    val method = MethodCache.lookup(-781614388)
                        ?: MethodCache.resolve(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            493 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 37,
                            1287036197, false, decodeName(base, base, base),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    (method as Method).invoke(null, state, state)
                }
            }
            // Trims the padded output to the caller's length.
            return String(output, 0, length)
        }

        // Builds a name from running differences stored in the name table.
        private fun decodeName(seed: Int, offset: Int, count: Int): String {
            // Each entry of the table is subtracted from the running value, starting from offset +
            // 65, and the result has count * 4 + 1 chars. With count 0, the result is one char
            // with code offset + 65, and the table is never read.
            var tableIndex = seed * 4 + 4
            val last = count * 4
            val table = nameTable
            var value = offset + 65
            val bytes = ByteArray(last + 1)
            if (table == null) {
                value -= tableIndex
                tableIndex++
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // Bytes are masked with 0xff, so each stored value maps to a char in the range
                    // 0..255 rather than a negative code.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value -= table!![tableIndex].toInt()
                tableIndex++
            }
        }
    }

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val jsonObject = JsonObject()
        // Color.argb(0, 0, 0, 0) is 0, so the key is 3 chars long.
        val key = decodeString(intArrayOf(-1748665173, 1027681830), Color.argb(0, 0, 0, 0) + 3).intern()

        val appContext = visitor.appContext

        // SubscriptionInfo.isEmbedded exists only from API level P onward, so older devices report
        // fallbackCount.
        val embeddedCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The service name has length 30, since resolveSizeAndState(0, 0, 0) is 0. The error
            // message length works out to 74 in the same way as the permission below.
            val systemService = appContext.getSystemService(
                decodeString(intArrayOf(), 30 - View.resolveSizeAndState(0, 0, 0)).intern()
            ) ?: throw NullPointerException(
                decodeString(intArrayOf(), ((Process.getThreadPriority(0) + 20) shr 6) + 74).intern()
            )
            val subscriptionManager = systemService as SubscriptionManager
            // Thread priority lies in -20..19, so priority + 20 lies in 0..39, and shr 6 gives 0.
            // The permission name is therefore always 35 chars long.
            val permission = decodeString(intArrayOf(), 35 - ((Process.getThreadPriority(0) + 20) shr 6)).intern()
            // 0 is PERMISSION_GRANTED; any other result reports fallbackCount.
            if (ContextCompat.checkSelfPermission(appContext, permission) == 0) {
                // A null subscription list counts as 0 embedded SIMs, not as fallbackCount.
                subscriptionManager.activeSubscriptionInfoList?.count { subscriptionInfo ->
                    subscriptionInfo.isEmbedded
                } ?: 0
            } else {
                fallbackCount
            }
        } else {
            fallbackCount
        }

        // The object always carries exactly one entry: the count, or -1.
        jsonObject.add(key, JsonPrimitive(embeddedCount))
        return jsonObject
    }
}
