/*
 * Reports as a JSON boolean whether the device has exactly two active subscriptions, and returns
 * false without any query when a decoded permission is denied. getValue decodes a permission name,
 * a system-service name and an error message through decrypt, which takes an encoded string, a
 * length and a byte offset and fills a one-slot output array. decrypt maps the companion's key
 * table and key character through a reflectively invoked method, then rebuilds the text two
 * characters at a time on a grid of the resulting width. PairCipherState carries each pair's
 * characters, rows, columns and index between the reflective calls, and at the end every character
 * is XORed with 0x359a.
 */
package com.valdano.guardian.device.cellular

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.SubscriptionManager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.MethodCache
import com.valdano.guardian.PairCipherState
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import java.lang.reflect.Method

class DualSimAttribute : Attribute(attributeName()) {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val appContext = visitor.appContext
        var isDualSim = false
        val permissionLength = 35 - TextUtils.indexOf("", "", 0)
        val permissionOffset = ((ViewConfiguration.getTapTimeout() shr 16) + 65).toByte()
        val permission = arrayOfNulls<Any>(1)
        decrypt(permissionLength, permissionOffset, "", permission)
        // checkSelfPermission returns −1 (PERMISSION_DENIED) when the permission is missing, so
        // any other result allows the lookup; on denial isDualSim stays false and false is
        // returned.
        if (ContextCompat.checkSelfPermission(appContext, (permission[0] as String).intern()) != -1) {
            val serviceLength = (KeyEvent.getMaxKeyCode() shr 16) + 30
            val serviceOffset = (View.resolveSizeAndState(0, 0, 0) + 107).toByte()
            val serviceName = arrayOfNulls<Any>(1)
            decrypt(serviceLength, serviceOffset, "", serviceName)
            val systemService = appContext.getSystemService((serviceName[0] as String).intern())
            // A missing service throws NullPointerException with a decoded message instead of
            // reporting false.
            if (systemService == null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val messageLength = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 73
                val messageOffset = (TextUtils.getOffsetBefore("", 0) + 109).toByte()
                val message = arrayOfNulls<Any>(1)
                decrypt(messageLength, messageOffset, "", message)
                throw NullPointerException((message[0] as String).intern())
            }
            // The cast assumes the decoded name selects a SubscriptionManager; a service of any
            // other type raises ClassCastException.
            val subscriptions = (systemService as SubscriptionManager).activeSubscriptionInfoList
            // A null list, or any count other than two, leaves the value false, so one or three
            // active subscriptions both report false.
            if (subscriptions != null && subscriptions.size == 2) {
                isDualSim = true
            }
        }
        return JsonPrimitive(isDualSim)
    }

    companion object {
        /**
         * Signed deltas that methodName adds when it builds names longer than one byte.
         */
        private var bytes: ByteArray? = byteArrayOf()
        @JvmStatic
        private var counter = 0
        @JvmStatic
        private var nextCounter = 1
        /**
         * Encoded grid contents; each decrypt call maps every entry through the reflective method
         * into a new local array and never writes this field.
         */
        private var keyChars: CharArray? = charArrayOf()
        /**
         * Encoded grid width; decrypt maps it to a char whose code is used as the number of
         * columns.
         */
        private var keyChar: Char = '\u987d'

        private fun attributeName(): String {
            // Color.blue(0) is 0 and lastIndexOf('0') in an empty string is −1, so decrypt
            // receives length 7 and offset 103.
            val length = 7 - Color.blue(0)
            val offset = (TextUtils.lastIndexOf("", '0') + 104).toByte()
            val out = arrayOfNulls<Any>(1)
            decrypt(length, offset, "", out)
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string pairwise over the key table and stores the result in out[0]
        private fun decrypt(length: Int, offset: Byte, encoded: String?, out: Array<Any?>) {
            counter = (nextCounter + 33) % 128
            // A null encoded string leaves chars null, so the chars!! reads below throw unless
            // length is 0.
            val chars = encoded?.toCharArray()
            val state = PairCipherState()
            var table = keyChars
            // If keyChars is null, table stays null: any pair that needs a grid lookup then throws
            // at table!!, while equal pairs and an odd tail still decode.
            if (table != null) {
                nextCounter = (counter + 43) % 128
                val size = table.size
                val decodedTable = CharArray(size)
                for (position in 0 until size) {
                    val current = table[position]
                    val decoded = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = MethodCache.get(1591954727)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = MethodCache.resolve(
                                (14478 - KeyEvent.normalizeMetaState(0)).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 1813,
                                29 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                -1019456818,
                                false,
                                methodName(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    decodedTable[position] = decoded
                }
                table = decodedTable
            }
            val currentKey = keyChar
            val width = try {
                val args = arrayOf<Any?>(currentKey.code)
                var method = MethodCache.get(1591954727)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    method = MethodCache.resolve(
                        (14478 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                        1814 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                        28 - Drawable.resolveOpacity(0, 0),
                        -1019456818,
                        false,
                        methodName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            // The output size comes from length, not from the encoded text, so length must not
            // exceed the encoded string's size, because chars is indexed up to length − 1.
            val result = CharArray(length)
            val pairEnd: Int
            // With an odd length the last character has no partner and only loses offset; for
            // example length 7 gives pairEnd 6, so index 6 is handled here and indices 0..5 form
            // three pairs.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - offset).toChar()
                nextCounter = (counter + 71) % 128
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= pairEnd) {
                        break
                    }
                    val first = chars!![index]
                    state.firstChar = first
                    val second = chars[index + 1]
                    state.secondChar = second
                    // A doubled character skips the grid, and both copies only lose offset; with
                    // offset 103, two 'h' (104) become two U+0001 before the final XOR.
                    if (first == second) {
                        counter = (nextCounter + 89) % 128
                        result[index] = (first.code - offset).toChar()
                        result[index + 1] = (second.code - offset).toChar()
                    } else {
                        // This call receives the state along with the width; its Int result is
                        // compared with state.secondColumn, and the rows and columns used by the
                        // other branches are read from state after it, so it must run first.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code,
                                state, state, width.code, state, state, width.code, state
                            )
                            var method = MethodCache.get(-1797845401)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                    1507 - TextUtils.getCapsMode("", 0, 0),
                                    Gravity.getAbsoluteGravity(0, 0) + 38,
                                    151523726,
                                    false,
                                    methodName(3, 0, 0),
                                    arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java,
                                        Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        val secondColumn = state.secondColumn
                        // When the returned value equals state.secondColumn, a second reflective
                        // call supplies the first output cell, and the second cell is computed as
                        // row × width + column; for example row 2, column 3 at width 5 gives 13.
                        if (column == secondColumn) {
                            val cell = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method = MethodCache.get(-88128132)
                                if (method == null) {
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    method = MethodCache.resolve(
                                        TextUtils.getTrimmedLength("").toChar(),
                                        759 - Drawable.resolveOpacity(0, 0),
                                        48 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        1734367893,
                                        false,
                                        methodName(2, 0, 0),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, Int::class.java,
                                            Int::class.java, Any::class.java, Any::class.java,
                                            Int::class.java, Int::class.java, Any::class.java,
                                            Int::class.java, Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (th: Throwable) {
                                throw th.cause ?: th
                            }
                            val secondCell = state.secondRow * width.code + state.secondColumn
                            val target = state.index
                            result[target] = table!![cell]
                            result[target + 1] = table[secondCell]
                            counter = (nextCounter + 77) % 128
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // For a shared row, both columns move one place left with wrap-around,
                            // (c + width − 1) % width, and are written back to state; at width 5,
                            // column 0 becomes 4 and column 3 becomes 2.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width.code - 1) % width.code
                                val shiftedSecondColumn = state.secondColumn
                                val target = state.index
                                result[target] = table!![firstRow * width.code + firstColumn]
                                result[target + 1] = table[secondRow * width.code + shiftedSecondColumn]
                            } else {
                                val secondCell = secondRow * width.code + state.firstColumn
                                val target = state.index
                                result[target] = table!![firstRow * width.code + secondColumn]
                                result[target + 1] = table[secondCell]
                            }
                        }
                    }
                    // The index moves by two per pair and the loop stops at pairEnd, so an odd
                    // tail stored at pairEnd is never overwritten.
                    state.index += 2
                }
            }
            var position = 0
            while (position < length) {
                // Every position, the odd tail included, is XORed with 0x359a last; for example a
                // stored 0x35db becomes 0x41.
                result[position] = (result[position].code xor 0x359a).toChar()
                position++
                nextCounter = (counter + 115) % 128
            }
            out[0] = String(result)
        }

        // Builds a reflective method name from the byte table
        private fun methodName(start: Short, base: Byte, end: Short): String {
            // Each call here passes end 0, so span and last are 0 and the one-byte result is 121 −
            // start without reading the table: 121, 118 and 119 for starts 0, 3 and 2.
            var position = base * 3 + 4
            val span = end * 2
            var value = 121 - start
            val source = bytes
            // The size 1 − 2·end is valid only for a zero or negative end; longer names add the
            // next signed table entry, starting at base·3 + 4, to the running value.
            val result = ByteArray(1 - span)
            val last = 0 - span
            // index starts at −1 because it is incremented before each write, so the first byte
            // lands at position 0.
            var index = -1
            if (source == null) {
                val previous = position
                position++
                value = previous + last
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val delta = source!![position]
                position++
                value += delta
            }
        }
    }
}
