/*
 * Produces an Int for an Android context by calling a static method that MethodResolver looks up
 * at run time. invoke picks one of two branches from branchSeed. Each branch first asks
 * MethodResolver for a cached method. Only when none is cached does it derive three lookup values
 * from platform calls, build a name with decodeName from stringTable, and resolve a method taking
 * (Context, Int). The branches differ only in how those lookup values are derived and in the Int
 * passed: 53 in the first, 101 in the second.
 */
package com.valdano.guardian.device.rasp.rto

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.valdano.guardian.MethodResolver
import java.lang.reflect.Method

class AppContextIntLambda(@JvmField val context: Context) : () -> Int {

    override fun invoke(): Int {
        val seed = branchSeed
        // x - (~y) - 1 equals x + y, and (seed xor 0x75) + ((seed and 0x75) shl 1) is seed + 0x75.
        // With branchSeed at 1 this gives 118, which is even, so the second branch runs and
        // lastBranchSeed becomes 118.
        val next = (seed xor 0x75) - ((seed and 0x75) shl 1).inv() - 1
        lastBranchSeed = next % 128
        try {
            val result: Int
            if (next % 2 != 0) {
                var method: Any? = MethodResolver.cachedMethod(-1585703231)
                if (method == null) {
                    val first = (-16777216 - Color.rgb(0, 0, 0)).toChar()
                    val cpuTime = android.os.Process.getElapsedCpuTime()
                    val second = (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) + 1021
                    val third = (ViewConfiguration.getWindowTouchSlop() shr 8) + 31
                    val offset = stringTable!![5]
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeName(offset, offset.toShort(), offset.toInt(), nameHolder)
                    method = MethodResolver.resolveMethod(
                        first, second, third,
                        1017317672, false, nameHolder[0] as String,
                        arrayOf<Class<*>>(Context::class.java, Int::class.java)
                    )
                }
                // The method is invoked with a null receiver and its result is cast to Int; a
                // failed cast also lands in the catch below.
                result = (method as Method).invoke(null, context, 53) as Int
            } else {
                var method: Any? = MethodResolver.cachedMethod(-1585703231)
                if (method == null) {
                    val realtime = SystemClock.elapsedRealtimeNanos()
                    val first = (1 - (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1)).toChar()
                    val second = 1022 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val third = (KeyEvent.getMaxKeyCode() shr 16) + 31
                    val offset = stringTable!![5]
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeName(offset, offset.toShort(), offset.toInt(), nameHolder)
                    method = MethodResolver.resolveMethod(
                        first, second, third,
                        1017317672, false, nameHolder[0] as String,
                        arrayOf<Class<*>>(Context::class.java, Int::class.java)
                    )
                }
                result = (method as Method).invoke(null, context, 101) as Int
            }
            return result
        } catch (e: Throwable) {
            // Reflective calls wrap the real failure; rethrow the cause when there is one.
            throw e.cause ?: e
        }
    }

    companion object {

        private var stringTable: ByteArray? = byteArrayOf()
        private val stringSeed = 202
        private var lastBranchSeed = 0
        private var branchSeed = 1

        /** Builds a lookup name from the byte table and stores it in out[0]. */
        private fun decodeName(offset: Byte, start: Short, seed: Int, out: Array<Any?>) {
            var index = start * 3 + 4
            val table = stringTable
            // Each output byte is the running value, and after writing it the next table byte is
            // subtracted and 8 added. So offset 0 yields 13 bytes, starting at seed * 4 + 105 and
            // reading the table from index start * 3 + 4 onward.
            val size = offset * 3 + 13
            var value = seed * 4 + 105
            val bytes = ByteArray(size)
            var position = 0
            if (table == null) {
                val nextIndex = index + 1
                value = size - index + 8
                index = nextIndex
            }
            while (true) {
                bytes[position] = value.toByte()
                if (++position == size) {
                    // The hibyte-0 constructor turns each byte into the char with the same
                    // unsigned value, 0 to 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val delta = table!![index]
                index++
                value = value - delta + 8
            }
        }
    }
}
