/*
 * Logs a throwable raised while a composite reads its children, under the composite's key followed
 * by a suffix that decode produces. To produce it, decode builds a key array by passing each
 * stored subkey through a reflectively resolved method. It then runs every pair of ints through 16
 * rounds that use a shared BlockCipherState and further reflected calls. methodName assembles the
 * reflected method names from stored bytes, and ReflectionCache.lookup by id is tried before
 * resolving a method.
 */
package com.valdano.guardian.device

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.valdano.guardian.BlockCipherState
import com.valdano.guardian.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(
    private val visitor: AttributeVisitor,
    private val composite: CompositeAttribute
    ) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * The suffix is decoded again on every call and interned, so repeated logs share one String
     * instance.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        visitor.deviceGuardLogger.logThrowable(
            composite.getKey() + decode(intArrayOf(), 15 - KeyEvent.getModifierMetaStateMask().toByte()).intern(),
            exception
        )
    }

    private companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        private val subkeys: IntArray? = intArrayOf()

        // Rethrows the cause of a failed reflective call when there is one.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Decodes an encoded string literal block by block with the subkey schedule.
        private fun decode(data: IntArray, length: Int): String {
            val state = BlockCipherState()
            val block = CharArray(4)
            // Each input int yields two chars. For example, 4 ints give an 8-char buffer, and the
            // int pair at index i fills chars 2i to 2i+3.
            val output = CharArray(data.size * 2)
            val storedKeys = subkeys
            val firstPass = if (storedKeys != null) {
                IntArray(storedKeys.size) { index ->
                    unwrapped {
                        val method = (ReflectionCache.lookup(1686541615) ?: ReflectionCache.resolve(
                            ((ViewConfiguration.getTouchSlop() shr 8) + 12081).toChar(),
                            879 - (ViewConfiguration.getTapTimeout() shr 16),
                            37 - Color.blue(0),
                            -111572282, false, methodName(0, 0x39, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )) as Method
                        method.invoke(null, storedKeys[index]) as Int
                    }
                }
            } else storedKeys
            // firstPass contributes only its length. The round loop reads keys[0] through
            // keys[17], so at least 18 subkeys are needed.
            val size = firstPass!!.size
            val keys = IntArray(size)
            val secondSource = subkeys
            val secondPass = if (secondSource != null) {
                IntArray(secondSource.size) { index ->
                    unwrapped {
                        val method = (ReflectionCache.lookup(1686541615) ?: ReflectionCache.resolve(
                            (12081 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)).toChar(),
                            879 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                            Color.green(0) + 37,
                            -111572282, false, methodName(0, 0x39, 0),
                            arrayOf<Class<*>>(Int::class.java)
                        )) as Method
                        method.invoke(null, secondSource[index]) as Int
                    }
                }
            } else secondSource
            // The working key array is filled from the second pass.
            System.arraycopy(secondPass, 0, keys, 0, size)
            state.index = 0
            // Nothing in this loop body assigns state.index, so it advances only through the state
            // handed to the reflected calls.
            while (state.index < data.size) {
                val first = data[state.index]
                val second = data[state.index + 1]
                // Each int is split into a high and a low 16-bit char, and the halves are then
                // rebuilt from those chars.
                block[0] = (first shr 16).toChar()
                block[1] = first.toChar()
                block[2] = (second shr 16).toChar()
                block[3] = second.toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is called once before and once after each block, so every block
                // starts from the same treatment of the keys array.
                BlockCipherState.reverseKeys(keys)
                // Each round xors the left half with its round key and mixes it. A reflected call
                // then combines the result into the new right half, and the old right half moves
                // to the left.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipherState.roundFunction(state.left)
                    val next = unwrapped {
                        val method = (ReflectionCache.lookup(648261439) ?: ReflectionCache.resolve(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            2163 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            29 - SystemClock.elapsedRealtime().compareTo(0L),
                            -1149456170, false, methodName(0, 2, 0),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                        )) as Method
                        method.invoke(null, state, mixed, state, state) as Int
                    }
                    state.left = state.right
                    state.right = next
                }
                val left = state.left
                val right = state.right
                // After the rounds, the halves are swapped and xored with keys[16] and keys[17].
                val newRight = left xor keys[16]
                state.right = newRight
                val newLeft = right xor keys[17]
                state.left = newLeft
                // ushr takes the high half without sign extension.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipherState.reverseKeys(keys)
                val offset = state.index * 2
                output[offset] = block[0]
                output[offset + 1] = block[1]
                output[offset + 2] = block[2]
                output[offset + 3] = block[3]
                unwrapped {
                    val method = (ReflectionCache.lookup(-781614388) ?: ReflectionCache.resolve(
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 493,
                        Color.blue(0) + 37,
                        1287036197, false, methodName(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )) as Method
                    method.invoke(null, state, state)
                }
            }
            // length trims the buffer. A length larger than data.size * 2 throws.
            return String(output, 0, length)
        }

        // Builds a reflected method name from the encoded name bytes.
        private fun methodName(offset: Int, seed: Int, count: Int): String {
            val source = nameBytes
            // count 0 gives a size of 1, so the loop returns right after writing seed + 65 and
            // never reads nameBytes.
            val size = 1 - count * 3
            var value = seed + 65
            var position = offset * 2 + 4
            val result = ByteArray(size)
            // When nameBytes is null, value is negated and offset by size, and position skips one
            // byte.
            if (source == null) {
                value = -value + size
                position++
            }
            var index = 0
            while (true) {
                val nextIndex = index + 1
                result[index] = value.toByte()
                if (nextIndex == size) {
                    // Bytes are widened as unsigned values from 0 to 255 before becoming chars.
                    return String(CharArray(size) { (result[it].toInt() and 0xFF).toChar() })
                }
                // Each further byte is the running value minus the next source byte.
                value = -source!![position] + value
                position++
                index = nextIndex
            }
        }
    }
}
