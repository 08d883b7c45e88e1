/*
 * Reports an attribute whose value comes from timing a reflective call on the app context, and
 * carries its own routines for recovering the attribute's name. getValue passes the visitor,
 * attrName and an AppContextIntLambda to AttributeEvaluator.collectTiming, and turns any failure
 * into -2. The default attrName comes from decryptToString, a 16-round Feistel-style routine over
 * pairs of ints, keyed by keys after each entry passes through a reflectively resolved Int method.
 * decodeBuildKey supplies the names for those reflective lookups, and CipherState holds the left,
 * right and index state shared with the resolved methods.
 */
package com.valdano.guardian.device.rasp.rto

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CipherState
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.rasp.common.AttributeEvaluator
import java.lang.reflect.Method

class ReflectiveAttribute(
    @JvmField val attrName: String = run {
        val out = arrayOfNulls<Any>(1)
        /**
         * The length is the long-press timeout shifted right by 16, plus 8, so any timeout below
         * 65536 ms gives 8 chars.
         */
        decryptToString(intArrayOf(), (ViewConfiguration.getLongPressTimeout() shr 16) + 8, out)
        (out[0] as String).intern()
    }
) : Attribute(attrName) {

    companion object {

        private var stringTable: ByteArray? = byteArrayOf()
        private val stringSeed = 58
        /**
         * Each entry is mapped through a reflective Int method before use as a round key. The
         * block loop reads roundKeys[16] and roundKeys[17], so at least 18 entries are needed.
         */
        private var keys: IntArray? = intArrayOf()

        /**
         * Decrypts the packed words in [xorValues] block by block and stores the
         * first [length] chars as a String in out[0].
         */
        private fun decryptToString(xorValues: IntArray, length: Int, out: Array<Any?>) {
            val decodingContext = CipherState()
            val decodedChars = CharArray(4)
            val decodedString = CharArray(xorValues.size * 2)

            var resolvedKeys = keys
            if (resolvedKeys != null) {
                val mapped = IntArray(resolvedKeys.size)
                for (i in resolvedKeys.indices) {
                    mapped[i] = try {
                        var method: Any? = MethodResolver.cachedMethod(1686541615)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = MethodResolver.resolveMethod(
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 12081).toChar(),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 879,
                                37 - TextUtils.getCapsMode("", 0, 0),
                                -111572282, false, decodeBuildKey(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, resolvedKeys[i]) as Int
                    } catch (e: Throwable) {
                        // Reflective calls wrap the real failure; rethrow the cause when there is one.
                        throw e.cause ?: e
                    }
                }
                resolvedKeys = mapped
            }
            // resolvedKeys is used only for its length, which sets how many mapped sourceKeys are
            // copied into roundKeys; both are mapped from the same keys array.
            val keyCount = resolvedKeys!!.size
            val roundKeys = IntArray(keyCount)

            var sourceKeys = keys
            if (sourceKeys != null) {
                val mapped = IntArray(sourceKeys.size)
                for (i in sourceKeys.indices) {
                    mapped[i] = try {
                        var method: Any? = MethodResolver.cachedMethod(1686541615)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            method = MethodResolver.resolveMethod(
                                (12081 - Color.blue(0)).toChar(),
                                KeyEvent.getDeadChar(0, 0) + 879,
                                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 36,
                                -111572282, false, decodeBuildKey(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, sourceKeys[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                sourceKeys = mapped
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)

            decodingContext.index = 0
            // The loop never changes decodingContext.index itself; it moves only through the
            // reflective call at the end of each block. Each block reads xorValues[index] and
            // xorValues[index + 1], so the index must stop before the last element.
            while (decodingContext.index < xorValues.size) {
                val position = decodingContext.index
                val word = xorValues[position]
                decodedChars[0] = (word shr 16).toChar()
                decodedChars[1] = word.toChar()
                decodedChars[2] = (xorValues[position + 1] shr 16).toChar()
                decodedChars[3] = xorValues[position + 1].toChar()
                // Splitting a word into two 16-bit chars and rejoining them restores its 32 bits.
                // For example, 0x00410042 gives chars 0x0041 and 0x0042, and left becomes
                // 0x00410042 again.
                decodingContext.left = (decodedChars[0].code shl 16) + decodedChars[1].code
                decodingContext.right = (decodedChars[2].code shl 16) + decodedChars[3].code
                // Called once here and once after the rounds for every block, so the key order
                // changes in pairs around each block.
                CipherState.swapKeyOrder(roundKeys)

                for (round in 0 until 16) {
                    decodingContext.left = decodingContext.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(decodingContext.left)
                    // The resolved method receives the state and the round output, and its Int
                    // becomes the new right half while the old right becomes the new left.
                    val next = try {
                        var method: Any? = MethodResolver.cachedMethod(648261439)
                        if (method == null) {
                            method = MethodResolver.resolveMethod(
                                Color.green(0).toChar(),
                                2163 - (ViewConfiguration.getTouchSlop() shr 8),
                                TextUtils.indexOf("", "", 0, 0) + 28,
                                -1149456170, false, decodeBuildKey(0, 0x37, 0),
                                arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, decodingContext, mixed, decodingContext, decodingContext) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodingContext.left = decodingContext.right
                    decodingContext.right = next
                }

                val left = decodingContext.left
                val right = decodingContext.right
                // After the last round the halves are swapped back and mixed with the two keys
                // past the 16 round keys: right takes left xor roundKeys[16], and left takes right
                // xor roundKeys[17].
                val newRight = left xor roundKeys[16]
                decodingContext.right = newRight
                val newLeft = right xor roundKeys[17]
                decodingContext.left = newLeft

                decodedChars[0] = (newLeft ushr 16).toChar()
                decodedChars[1] = newLeft.toChar()
                decodedChars[2] = (newRight ushr 16).toChar()
                decodedChars[3] = newRight.toChar()

                CipherState.swapKeyOrder(roundKeys)
                val outIndex = decodingContext.index

                // Each block of two ints yields four chars at outIndex * 2, so a block at int
                // index 2 fills chars 4 to 7.
                decodedString[outIndex * 2] = decodedChars[0]
                decodedString[outIndex * 2 + 1] = decodedChars[1]
                decodedString[outIndex * 2 + 2] = decodedChars[2]
                decodedString[outIndex * 2 + 3] = decodedChars[3]

                try {
                    var method: Any? = MethodResolver.cachedMethod(-781614388)
                    if (method == null) {
                        method = MethodResolver.resolveMethod(
                            Drawable.resolveOpacity(0, 0).toChar(),
                            493 - TextUtils.getOffsetBefore("", 0),
                            37 - (android.os.Process.myTid() shr 22),
                            1287036197, false, decodeBuildKey(0, 0x39, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, decodingContext, decodingContext)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length can drop trailing chars of the last
            // block but must not exceed xorValues.size * 2.
            out[0] = String(decodedString, 0, length)
        }

        /** Builds a lookup name from the byte table, one running sum per char. */
        private fun decodeBuildKey(offset: Byte, shift: Int, count: Int): String {
            val table = stringTable
            var index = offset * 2 + 4
            var value = 122 - shift
            // The result has count * 3 + 1 bytes. The first byte is 122 - shift, and each later
            // byte adds the next table byte, read from offset * 2 + 4 onward. Every call here
            // passes count 0, so the result is one byte (122, 67 or 65 for shift 0, 0x37 or 0x39)
            // and the table is never read.
            val last = count * 3
            val bytes = ByteArray(last + 1)
            var position = 0
            if (table == null) {
                value += last
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                position++
                value += table!![index]
                index++
            }
        }
    }

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        return try {
            val context = visitor.appContext
            // Each call builds a new AppContextIntLambda, bound to the visitor's app context at
            // that moment.
            AttributeEvaluator.collectTiming(
                visitor,
                attrName,
                AppContextIntLambda(context)
            )
        } catch (throwable: Throwable) {
            // -2 signals that reading the context or collecting the timing threw.
            JsonPrimitive(-2L)
        }
    }

}
