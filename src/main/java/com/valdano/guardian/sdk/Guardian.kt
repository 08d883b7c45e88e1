/*
 * Declares the abstract SDK entry type and a companion object that builds its own strings and
 * small opcode programs from encoded byte tables. The static initializer fills the tables, keys
 * and counters; the decode helpers then turn slices of those tables into class names, method names
 * and program text, which are used for reflective calls. Two default-argument bridges and
 * getInstance each decode a program, split it into integer opcodes and run a loop that hands each
 * opcode to an interpreter frame. The loop uses the frame's return code to choose a jump, a
 * branch, a reflective call, a return or a throw. The abstract members list what an implementation
 * must provide, including the two suspend calls the bridges start.
 */
package com.valdano.guardian.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.valdano.guardian.sdk.attributes.CustomAttribute
import com.valdano.guardian.sdk.data.RootBeerDG
import com.valdano.guardian.sdk.logging.ILogger
import com.valdano.guardianInternal.DecoderState
import com.valdano.guardianInternal.IGuardianContractE31894
import com.valdano.guardianInternal.InstanceHolder
import com.valdano.guardianInternal.ReflectionLoader
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Keep stops code shrinkers from removing or renaming the type, so callers and reflective lookups
 * can still find it by name.
 */
@Keep
abstract class Guardian {

    @Keep
    companion object {
        /**
         * Source bytes for decodeMethodName. decodeChars also reads index 3 of this table directly
         * to derive the name seeds it passes in.
         */
        private var methodNameTable: ByteArray? = null
        private var methodNameSeed = 0
        /**
         * Masked with 0x1ef to make a decode seed in readOpcodes. With the initial 90, the seed is
         * 90 and 0x1ef = 74.
         */
        private var stringKeyBase = 0
        /**
         * Shared source for every decodeString call. Callers also read single bytes from it, at
         * indices up to 649, to use as lengths and seeds, so it must be filled before the first
         * decode.
         */
        private var stringTable: ByteArray? = null
        /**
         * Never used on its own. decodeChars XORs it with a fixed constant to build the one mask
         * that is applied to every character.
         */
        private var charKey = 0L
        /**
         * Receives (decoderStep + constant) % 128 in decodeChars, so it always stays in 0..127.
         * decoderStep is only read, so it stays at 1 and each result is fixed.
         */
        private var decoderCounter = 0
        private var decoderStep = 1
        /**
         * Set to (flowStep + 85) % 128 in init, which gives 86 with the initial step. Opcodes -21
         * and -26 in the bridges overwrite it or push it to the frame.
         */
        private var flowCounter = 0
        /**
         * Written by opcode -27 in one bridge and -21 in the other. Both bridges also push it to
         * the frame as an int.
         */
        private var flowStep = 1

        /**
         * Source bytes for decodeCompanionString. getInstance reads indices 6, 43 and 46 of this
         * table directly, as a start, a size and seeds.
         */
        private var companionData: ByteArray? = null
        /**
         * Masked with 0x3ce, 0x3dd and 0x3f7 in getInstance to give decode start indices. With
         * 187, those masks give 138, 153 and 179.
         */
        private var companionKey = 0
        /**
         * Pushed to the companion frame by opcode -6.
         */
        private var companionCounter = 0
        /**
         * Written by opcode -7 in getInstance from an int that the frame supplies.
         */
        private var companionStep = 1

        /**
         * Runs once, on first access to the companion. The tables must be filled before any bridge
         * or getInstance decodes, because every decode dereferences them with !!.
         */
        init {
            initMethodNameTable()
            initStringTable()
            initCharKey()
            initCompanionData()
            // With the initial flowStep of 1 the sum is 86, which is even, so the branch below is
            // not taken and flowCounter starts at 86.
            val check = flowStep + 85
            flowCounter = check % 128
            if (check % 2 != 0) {
                val trap = 39 / 0
            }
        }

        private fun initMethodNameTable() {
            // decodeMethodName reads this table from index 4 - 3*start onward, and decodeChars
            // reads index 3, so those reads depend on what this array holds.
            methodNameTable = byteArrayOf()
            methodNameSeed = 34
        }

        private fun initStringTable() {
            // Fixed at 745 bytes. The largest index read directly in this file is 649, and each
            // decode reads forward from its offset plus 5.
            val bytes = ByteArray(745)
            System.arraycopy(("" as java.lang.String).getBytes(""), 0, bytes, 0, 745)
            stringTable = bytes
            stringKeyBase = 90
        }

        private fun initCharKey() {
            // Only ever combined by XOR in decodeChars, so the value itself matters only as part
            // of that mask.
            charKey = 3672020567096904199L
        }

        private fun initCompanionData() {
            // decodeCompanionString reads from start + 5 onward, and getInstance reads indices 6,
            // 43 and 46 directly, so those reads depend on the bytes stored here.
            companionData = byteArrayOf()
            companionKey = 187
        }

        // Decodes a string from the shared string table
        private fun decodeString(length: Short, seed: Short, offset: Short, out: Array<Any?>) {
            // The first output byte is seed + 44. Each later byte subtracts the next table byte
            // from the running value, so byte k equals seed + 44 minus the sum of table[offset+5]
            // through table[offset+4+k], truncated to 8 bits.
            var value = seed + 44
            var index = offset + 4
            val table = stringTable
            // The loop writes a byte before it checks position == length, so the string always has
            // length + 1 characters. A length of 0 yields the single character seed + 44.
            val bytes = ByteArray(length + 1)
            var position = 0
            if (table == null) {
                value = -value + index
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                val nextPosition = position + 1
                if (position == length.toInt()) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte b to the char (b and 0xff). Every output character is therefore in
                    // 0..255, with no charset decoding.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Unary minus binds to the table byte, so this subtracts a signed byte. A negative
                // byte therefore raises the running value.
                value = -table!![index] + value
                position = nextPosition
            }
        }

        // Decodes the name of a lookup method from the method name table
        private fun decodeMethodName(seed: Short, start: Byte, count: Short, out: Array<Any?>) {
            val table = methodNameTable
            // The array size is 1 - 2*count and the last index is -2*count, so the output is
            // non-empty only when count is zero or below. For example, count -3 gives 7 bytes.
            val doubled = count * 2
            var value = 99 - seed
            // Unlike decodeString, the first table read happens before the index is advanced, so
            // reading starts exactly at 4 - 3*start.
            var index = 4 - start * 3
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            if (table == null) {
                value += -index
                index++
            }
            while (true) {
                // Byte 0 is 99 - seed. Each later byte subtracts table[index] from the running
                // value, and the index then moves forward by one.
                bytes[position] = value.toByte()
                val nextPosition = position + 1
                if (position == last) {
                    // With hibyte 0 each byte becomes one char in 0..255, the same as in
                    // decodeString.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value += -table!![index]
                index++
                position = nextPosition
            }
        }

        // Decodes a string from the companion data table
        private fun decodeCompanionString(start: Int, sizeOffset: Short, seed: Short, out: Array<Any?>) {
            val table = companionData
            // The first byte is seed + 44. Each later byte subtracts the next table byte and adds
            // 2, so the running value gains a constant +2 per step on top of the table
            // differences.
            var value = seed + 44
            var index = start + 4
            // The output holds 140 - sizeOffset bytes. A sizeOffset of 139 gives one byte, seed +
            // 44, and 124 gives 16 bytes.
            val bytes = ByteArray(140 - sizeOffset)
            val last = 139 - sizeOffset
            var position = 0
            if (table == null) {
                value = index + -last + 2
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                position++
                value = value + -table!![index] + 2
            }
        }

        // Decodes an encrypted character string using reflective lookups cached by id
        private fun decodeChars(text: String?, key: Int, out: Array<Any?>) {
            val source: CharArray?
            if (text != null) {
                // decoderStep stays 1, so the step here is 68, which is even. The branch is
                // therefore skipped and decoderCounter becomes 68.
                val step = decoderStep + 67
                decoderCounter = step % 128
                if (step % 2 != 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                source = text.toCharArray()
            } else {
                source = null
            }
            val chars = source
            // The key and index live in this shared object, which is handed to both reflective
            // helpers. Neither loop below increments state.index itself, so each loop ends only
            // when state.index reaches chars.size through that object.
            val state = DecoderState()
            state.key = key
            // A null text leaves chars null, and this !! then fails with NullPointerException
            // before any decoding starts.
            val length = chars!!.size
            // Holds one long per input character. It is filled in the first pass and turned into
            // chars in the second.
            val values = LongArray(length)
            state.index = 0
            while (true) {
                val position = state.index
                if (position >= chars.size) {
                    break
                }
                val current = chars[position]
                val mixed = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // Method lookups are cached by integer id. After the first character hits the
                    // cache, later characters skip the class load and the name decode.
                    val cache = ReflectionLoader.methodCache
                    var method = cache[866934589]
                    if (method == null) {
                        // The three loader arguments are computed from framework calls on fixed
                        // inputs and passed to ReflectionLoader as they are.
                        val loaded = ReflectionLoader.loadClass(
                            KeyEvent.keyCodeFromString("") + 54,
                            ViewConfiguration.getWindowTouchSlop() shr 8,
                            (Gravity.getAbsoluteGravity(0, 0) + 65138).toChar()
                        ) as Class<*>
                        // The seed, start and count all come from one byte of methodNameTable, so
                        // the name's length depends on that byte, as decodeMethodName shows.
                        val nameSeed = (methodNameTable!![3] + 1).toByte()
                        val nameStart = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameStart, nameStart.toShort(), nameOut)
                        method = loaded.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        cache.put(866934589, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e1: Throwable) {
                    // Reflection wraps a failure in InvocationTargetException. Rethrowing the
                    // cause, or the throwable itself when there is none, lets the caller see the
                    // helper's own exception.
                    throw e1.cause ?: e1
                }
                // The same mask (charKey xor constant) is applied to every position, so only the
                // helper's result differs from one character to the next.
                values[position] = mixed xor (charKey xor 0x5683bfeb391468edL)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionLoader.methodCache
                    // Id 251245735 is shared by three lookup sites. Whichever runs first loads and
                    // caches the method, and the other two then reuse it.
                    var method = cache[251245735]
                    if (method == null) {
                        val loaded = ReflectionLoader.loadClass(
                            Color.rgb(0, 0, 0) + 16777270,
                            Color.green(0),
                            (65138 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                        ) as Class<*>
                        // This lookup negates table byte 3 and passes that value minus 1 as both
                        // start and count, so it decodes a different name than the lookup at id
                        // 866934589.
                        val nameSeed = (-methodNameTable!![3]).toByte()
                        val nameStart = (nameSeed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameStart, nameStart.toShort(), nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(251245735, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
            }
            // Second pass: each character is the low 16 bits of the stored long, taken through
            // toInt().toChar().
            val result = CharArray(length)
            // Resets the shared index so the second pass starts again at 0, reusing the same state
            // the first pass moved forward.
            state.index = 0
            while (true) {
                val position = state.index
                if (position >= chars.size) {
                    // The result goes out through out[0], the same single-slot convention the
                    // other decode helpers use.
                    out[0] = String(result)
                    return
                }
                // 1 + 101 = 102 is even, so this branch is skipped and each character takes the
                // path that follows it.
                val step = decoderStep + 101
                decoderCounter = step % 128
                if (step % 2 != 0) {
                    result[position] = values[position].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionLoader.methodCache
                        var method = cache[251245735]
                        if (method == null) {
                            val loaded = ReflectionLoader.loadClass(
                                Drawable.resolveOpacity(0, 0) + 54,
                                View.resolveSize(0, 0),
                                (Color.rgb(0, 0, 0) + 16842354).toChar()
                            ) as Class<*>
                            val nameSeed = (-methodNameTable!![3]).toByte()
                            val nameStart = (nameSeed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(nameSeed.toShort(), nameStart, nameStart.toShort(), nameOut)
                            method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(251245735, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e1: Throwable) {
                        throw e1.cause ?: e1
                    }
                    throw NullPointerException()
                }
                result[position] = values[position].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionLoader.methodCache
                    var method = cache[251245735]
                    if (method == null) {
                        val loaded = ReflectionLoader.loadClass(
                            Color.green(0) + 54,
                            -1 - TextUtils.indexOf("", '0'),
                            (65138 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val nameSeed = (-methodNameTable!![3]).toByte()
                        val nameStart = (nameSeed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toShort(), nameStart, nameStart.toShort(), nameOut)
                        method = loaded.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(251245735, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
            }
        }

        // Splits the decoded program text and converts every piece to an opcode
        private fun readOpcodes(program: String): IntArray {
            val table = stringTable!!
            // Table byte 53 serves as both the length and the seed, and the offset is that byte
            // with 0xd4 set. The separator is therefore fully fixed by one byte.
            val separatorLength = table[53].toShort()
            val separatorSeed = separatorLength.toByte()
            val separatorOut = arrayOfNulls<Any>(1)
            decodeString(separatorLength, separatorSeed.toShort(), (separatorSeed.toInt() or 0xd4).toShort(), separatorOut)
            val separator = separatorOut[0] as String
            // Offset 212 with length table[248] and seed -table[221] is decoded at several sites.
            // The same arguments always give the same class name.
            val typeOffset: Short = 212
            val pieces = try {
                val args = arrayOf<Any?>(separator)
                val splitClassOut = arrayOfNulls<Any>(1)
                // This call and the one at the parameter-type decode use identical arguments, so
                // the receiver class and the parameter type are the same class. The program string
                // itself is the receiver.
                decodeString(table[248].toShort(), (-table[221]).toByte().toShort(), typeOffset, splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitNameLength = table[43].toShort()
                val splitNameOut = arrayOfNulls<Any>(1)
                decodeString(splitNameLength, (splitNameLength.toInt() or 0x43).toByte().toShort(), 227, splitNameOut)
                val splitName = splitNameOut[0] as String
                val splitTypeOut = arrayOfNulls<Any>(1)
                decodeString(table[248].toShort(), (-table[221]).toByte().toShort(), typeOffset, splitTypeOut)
                // Invoked on the program with the separator, and the result is cast to an array.
                // Each element becomes one opcode, in order.
                splitClass.getMethod(splitName, Class.forName(splitTypeOut[0] as String))
                    .invoke(program, *args) as Array<*>
            } catch (e1: Throwable) {
                // Unwraps the reflective failure so callers see the target method's own exception.
                throw e1.cause ?: e1
            }
            // Holds exactly one opcode per piece. An empty piece array gives an empty program, and
            // the interpreters' first opcodes[0] then fails with an index error.
            val opcodes = IntArray(pieces.size)
            for (position in pieces.indices) {
                val piece = pieces[position]
                // Every piece decodes the class and method names again, because nothing here is
                // cached. Each piece goes to a static method, and a no-argument method on the
                // result yields the Int.
                opcodes[position] = try {
                    val args = arrayOf<Any?>(piece)
                    val current = stringTable!!
                    val numberClassOffset: Short = 231
                    val numberClassOut = arrayOfNulls<Any>(1)
                    decodeString(current[255].toShort(), (-current[221]).toByte().toShort(), numberClassOffset, numberClassOut)
                    val numberClass = Class.forName(numberClassOut[0] as String)
                    val parseNameOut = arrayOfNulls<Any>(1)
                    // The seed is stringKeyBase and 0x1ef, which is 74 with the initial 90.
                    decodeString(current[7].toShort(), (stringKeyBase and 0x1ef).toByte().toShort(), 247, parseNameOut)
                    val parseName = parseNameOut[0] as String
                    val parseTypeOut = arrayOfNulls<Any>(1)
                    decodeString(current[248].toShort(), (-current[221]).toByte().toShort(), typeOffset, parseTypeOut)
                    val number = numberClass.getMethod(parseName, Class.forName(parseTypeOut[0] as String))
                        .invoke(null, *args)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decodeString(current[255].toShort(), (-current[221]).toByte().toShort(), numberClassOffset, valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameSeed: Byte = 61
                    val valueNameOut = arrayOfNulls<Any>(1)
                    // The offset is 61 or 0xc0 = 253. The class decoded here uses the same
                    // arguments as the static method's class, so both calls target one class.
                    decodeString(current[2].toShort(), valueNameSeed.toShort(), (valueNameSeed.toInt() or 0xc0).toShort(), valueNameOut)
                    valueClass.getMethod(valueNameOut[0] as String).invoke(number) as Int
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
            }
            return opcodes
        }

        /**
         * Used by opcode -15. It decodes the offset-212 class name, then calls a no-argument
         * method, named by the decode at offset 290, on target and returns its result unchanged.
         */
        private fun invokeDecodedAccessor(target: Any?): Any? {
            try {
                val current = stringTable!!
                val ownerOut = arrayOfNulls<Any>(1)
                decodeString(current[248].toShort(), (-current[221]).toByte().toShort(), 212, ownerOut)
                val owner = Class.forName(ownerOut[0] as String)
                val nameLength = current[5].toShort()
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(nameLength, (nameLength.toInt() or 0x38).toByte().toShort(), 290, nameOut)
                return owner.getMethod(nameOut[0] as String).invoke(target)
            } catch (e2: Throwable) {
                throw e2.cause ?: e2
            }
        }

        /**
         * Used by opcode -16. It builds an instance of the class decoded from offset 295 (length
         * 38, so 39 characters) through a one-argument constructor whose parameter type is the
         * offset-212 class.
         */
        private fun newDecodedInstance(argument: Any?): Any? {
            try {
                val args = arrayOf<Any?>(argument)
                val current = stringTable!!
                val typeOut = arrayOfNulls<Any>(1)
                decodeString(38, (-current[221]).toByte().toShort(), 295, typeOut)
                val type = Class.forName(typeOut[0] as String)
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(current[248].toShort(), (-current[221]).toByte().toShort(), 212, paramOut)
                return type.getDeclaredConstructor(Class.forName(paramOut[0] as String)).newInstance(*args)
            } catch (e2: Throwable) {
                throw e2.cause ?: e2
            }
        }

        /**
         * JvmStatic bridge with the mask and handler parameters of a Kotlin default-argument
         * method. It stores every argument in a fresh InterpreterFrame and decodes a 287-character
         * program (length 286 + 1). It then runs the program by index until opcode -19 returns or
         * -17 throws.
         */
        @JvmStatic
        fun `getGuardianContextStr$default`(
            guardian: Guardian?,
            context: Context?,
            forceUpdate: Boolean,
            continuation: Continuation<*>?,
            mask: Int,
            handler: Any?
        ): Any? {
            // forceUpdate is stored as 1 or 0, and opcode -9 later reads it back with execute(13)
            // and turns it into a Boolean with != 0.
            val frame = InterpreterFrame(guardian, context, if (forceUpdate) 1 else 0, continuation, mask, handler)
            val table = stringTable!!
            val programSeed = table[42]
            val programOut = arrayOfNulls<Any>(1)
            // The offset is table byte 42 with bits 0x14c set, so the program text depends on that
            // one byte as both seed and offset.
            decodeString(286, programSeed.toShort(), (programSeed.toInt() or 0x14c).toShort(), programOut)
            val opcodes = readOpcodes(programOut[0] as String)
            var pc = 0
            // Each step runs opcodes[pc] on the frame. A negative return code selects a case
            // below, and any other code just advances to pc + 1 at the end.
            while (true) {
                val next = pc + 1
                try {
                    // Cases that set pc and continue skip the default pc = next. Cases that fall
                    // out of the when, including a conditional case whose test fails, advance by
                    // one.
                    when (frame.execute(opcodes[pc])) {
                        -37 -> { pc = 82; continue }
                        -36 -> {
                            // execute(30) leaves a value in intResult. 42 jumps to 75, and any
                            // other value jumps to 10.
                            frame.execute(30)
                            if (frame.intResult != 42) {
                                pc = 10
                                continue
                            }
                            pc = 75
                            continue
                        }
                        -35 -> { pc = 77; continue }
                        -34 -> {
                            // intResult 27 sends control to 35, and any other value sends it to
                            // 48.
                            frame.execute(30)
                            if (frame.intResult != 27) {
                                pc = 48
                                continue
                            }
                            pc = 35
                            continue
                        }
                        -33 -> { pc = 83; continue }
                        -32 -> { pc = 85; continue }
                        -31 -> {
                            // A zero intResult after execute(6) jumps to 74. A non-zero result
                            // falls through to the next instruction, as do -22 with 46, -5 with 9
                            // and -28 with execute(26) and 63.
                            frame.execute(6)
                            if (frame.intResult == 0) {
                                pc = 74
                                continue
                            }
                        }
                        -30 -> { pc = 5; continue }
                        -29 -> { pc = 64; continue }
                        -28 -> {
                            frame.execute(26)
                            if (frame.intResult == 0) {
                                pc = 63
                                continue
                            }
                        }
                        -27 -> {
                            // The pattern: intArgument is set to the count of values that the case
                            // then reads, through execute(12) for objects and execute(13) for
                            // ints. Here that is one int, which becomes flowStep.
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(13)
                            flowStep = frame.intResult
                        }
                        -26 -> {
                            frame.intArgument = flowCounter
                            frame.execute(15)
                        }
                        -25 -> {
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(12)
                            // Pushes back the hashCode of the object it reads. A null object gives
                            // 0 through Kotlin's nullable hashCode.
                            frame.intArgument = frame.objectResult.hashCode()
                            frame.execute(15)
                        }
                        -24 -> { pc = 78; continue }
                        -23 -> { pc = 80; continue }
                        -22 -> {
                            frame.execute(6)
                            if (frame.intResult == 0) {
                                pc = 46
                                continue
                            }
                        }
                        -21 -> {
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(13)
                            flowCounter = frame.intResult
                        }
                        -20 -> {
                            frame.intArgument = flowStep
                            frame.execute(15)
                        }
                        -19 -> {
                            frame.execute(18)
                            // The only normal exit. Whatever object execute(18) leaves in
                            // objectResult becomes the bridge's return value.
                            return frame.objectResult
                        }
                        -18 -> { pc = 1; continue }
                        -17 -> {
                            frame.execute(18)
                            // The cast fails with ClassCastException if objectResult is not a
                            // Throwable, and that exception is then thrown in its place.
                            throw frame.objectResult as Throwable
                        }
                        -16 -> {
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(12)
                            val wrapped = frame.objectResult
                            frame.objectArgument = newDecodedInstance(wrapped)
                            frame.execute(14)
                        }
                        -15 -> {
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(12)
                            val target = frame.objectResult
                            frame.objectArgument = invokeDecodedAccessor(target)
                            frame.execute(14)
                        }
                        -14 -> {
                            // Reads two values, a text object and an int key, runs decodeChars and
                            // hands the decoded string back through execute(14).
                            frame.intArgument = 2
                            frame.execute(11)
                            frame.execute(12)
                            val text = frame.objectResult as String?
                            frame.execute(13)
                            val key = frame.intResult
                            val decoded = arrayOfNulls<Any>(1)
                            decodeChars(text, key, decoded)
                            frame.objectArgument = decoded[0] as String
                            frame.execute(14)
                        }
                        -13 -> {
                            frame.intArgument = 1
                            frame.execute(11)
                            frame.execute(13)
                            val value = frame.intResult
                            // Sends the popped int through a static int method on a decoded class,
                            // then pushes its Int result with execute(15).
                            val converted = try {
                                val args = arrayOf<Any?>(value)
                                val current = stringTable!!
                                val ownerLength = current[282].toShort()
                                val ownerOut = arrayOfNulls<Any>(1)
                                decodeString(ownerLength, (ownerLength.toInt() or 0x24).toByte().toShort(), 619, ownerOut)
                                val owner = Class.forName(ownerOut[0] as String)
                                val nameLength = current[255].toShort()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeString(nameLength, (nameLength.toInt() or 0x2b).toByte().toShort(), 636, nameOut)
                                owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                    .invoke(null, *args) as Int
                            } catch (e2: Throwable) {
                                throw e2.cause ?: e2
                            }
                            frame.intArgument = converted
                            frame.execute(15)
                        }
                        -12 -> {
                            // Pushes a fixed int, the way -11 pushes an empty string.
                            frame.intArgument = 51343
                            frame.execute(15)
                        }
                        -11 -> {
                            frame.objectArgument = ""
                            frame.execute(14)
                        }
                        -10 -> { pc = 37; continue }
                        -9 -> {
                            // Reads four values in a fixed order: the Guardian, the Context, the
                            // force flag and the completion. The casts fail if the frame supplies
                            // them in a different order.
                            frame.intArgument = 4
                            frame.execute(11)
                            frame.execute(12)
                            val target = frame.objectResult as Guardian
                            frame.execute(12)
                            val targetContext = frame.objectResult as Context
                            frame.execute(13)
                            val force = frame.intResult != 0
                            frame.execute(12)
                            @Suppress("UNCHECKED_CAST")
                            val completion = frame.objectResult as Continuation<String>
                            // startCoroutineUninterceptedOrReturn runs the suspend call on the
                            // caller's thread. It returns the string if it finishes at once, or
                            // the coroutine suspension marker if it suspends. Either value is
                            // pushed.
                            frame.objectArgument = suspend { target.getGuardianContextStr(targetContext, force) }
                                .startCoroutineUninterceptedOrReturn(completion)
                            frame.execute(14)
                        }
                        -8 -> { pc = 30; continue }
                        -7 -> { pc = 12; continue }
                        -6 -> { pc = 65; continue }
                        -5 -> {
                            frame.execute(6)
                            if (frame.intResult == 0) {
                                pc = 9
                                continue
                            }
                        }
                        -4 -> { pc = 16; continue }
                        -3 -> { pc = 53; continue }
                        -2 -> {
                            frame.execute(1)
                            if (frame.intResult == 0) {
                                pc = 4
                                continue
                            }
                        }
                        -1 -> { pc = 27; continue }
                    }
                    // Reached only by cases that fall out of the when, so those continue with the
                    // instruction after the current one.
                    pc = next
                } catch (e1: Throwable) {
                    // Only instructions 49..53 hand their failure to the handler at 47
                    if (next < 49 || next > 53) {
                        // The check tests next, which is pc + 1, so the instructions whose failure
                        // is caught are those at pc 48 through 52. Any other failure leaves the
                        // bridge.
                        throw e1
                    }
                    // The caught throwable is handed to the frame through execute(50) before the
                    // jump, so the handler code can read it.
                    frame.objectArgument = e1
                    frame.execute(50)
                    pc = 47
                }
            }
        }

        /**
         * Bridge with the same shape for the JsonObject call. It decodes a 214-character program
         * at the offset held in table byte 8 and runs it with its own jump targets. It has no
         * catch, so every failure inside it leaves the bridge unchanged.
         */
        @JvmStatic
        fun `getGuardianContext$default`(
            guardian: Guardian?,
            context: Context?,
            forceUpdate: Boolean,
            continuation: Continuation<*>?,
            mask: Int,
            handler: Any?
        ): Any? {
            val frame = InterpreterFrame(guardian, context, if (forceUpdate) 1 else 0, continuation, mask, handler)
            val table = stringTable!!
            val programSeed = table[42]
            val programOffset = table[8].toShort()
            val programOut = arrayOfNulls<Any>(1)
            decodeString(213, programSeed.toShort(), programOffset, programOut)
            val opcodes = readOpcodes(programOut[0] as String)
            var pc = 0
            while (true) {
                var next = pc + 1
                val op = frame.execute(opcodes[pc])
                // Default target for opcode -30 when the value read is not 63.
                var fallback = 18
                // Preset before dispatch. Cases that continue without assigning pc, namely -8 and
                // -32 with a value other than 68, therefore resume at 13, while ordinary codes
                // still reach pc = next.
                pc = 13
                when (op) {
                    -33 -> { pc = 60; continue }
                    -32 -> {
                        frame.execute(30)
                        if (frame.intResult != 68) {
                            continue
                        }
                        pc = 43
                        continue
                    }
                    -31 -> next = 55
                    -30 -> {
                        frame.execute(30)
                        val result = frame.intResult
                        // Because result == 63 already excludes 44, the test reduces to result ==
                        // 63. So 63 goes to 5, while 44 or any other value goes to 18.
                        if (result != 44 && result == 63) {
                            fallback = 5
                        }
                        pc = fallback
                        continue
                    }
                    -29 -> { pc = 11; continue }
                    -28 -> next = 54
                    -27 -> {
                        frame.execute(6)
                        if (frame.intResult == 0) {
                            // Only a zero intResult redirects, to 53. A non-zero result keeps next
                            // at pc + 1, and -22 does the same with 41.
                            next = 53
                        }
                    }
                    -26 -> {
                        frame.intArgument = 1
                        frame.execute(11)
                        frame.execute(13)
                        flowCounter = frame.intResult
                    }
                    -25 -> {
                        frame.intArgument = flowStep
                        frame.execute(15)
                    }
                    -24 -> { pc = 1; continue }
                    -23 -> { pc = 42; continue }
                    -22 -> {
                        frame.execute(26)
                        if (frame.intResult == 0) {
                            next = 41
                        }
                    }
                    -21 -> {
                        frame.intArgument = 1
                        frame.execute(11)
                        frame.execute(13)
                        flowStep = frame.intResult
                    }
                    -20 -> {
                        frame.intArgument = flowCounter
                        frame.execute(15)
                    }
                    -19 -> {
                        frame.execute(18)
                        return frame.objectResult
                    }
                    -18 -> { pc = 33; continue }
                    -17 -> {
                        frame.execute(18)
                        throw frame.objectResult as Throwable
                    }
                    -16 -> {
                        frame.intArgument = 1
                        frame.execute(11)
                        frame.execute(12)
                        val wrapped = frame.objectResult
                        frame.objectArgument = newDecodedInstance(wrapped)
                        frame.execute(14)
                    }
                    -15 -> {
                        frame.intArgument = 1
                        frame.execute(11)
                        frame.execute(12)
                        val target = frame.objectResult
                        frame.objectArgument = invokeDecodedAccessor(target)
                        frame.execute(14)
                    }
                    -14 -> {
                        frame.intArgument = 2
                        frame.execute(11)
                        frame.execute(12)
                        val text = frame.objectResult as String?
                        frame.execute(13)
                        val key = frame.intResult
                        val decoded = arrayOfNulls<Any>(1)
                        decodeChars(text, key, decoded)
                        frame.objectArgument = decoded[0] as String
                        frame.execute(14)
                    }
                    -13 -> {
                        // Reads two ints and combines them through a static two-int method on a
                        // decoded class, then pushes the Int result.
                        frame.intArgument = 2
                        frame.execute(11)
                        frame.execute(13)
                        val first = frame.intResult
                        frame.execute(13)
                        val second = frame.intResult
                        val combined = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = second
                            args[0] = first
                            val current = stringTable!!
                            val ownerLength = current[649].toShort()
                            val ownerOut = arrayOfNulls<Any>(1)
                            decodeString(ownerLength, (ownerLength.toInt() or 0x21).toByte().toShort(), 260, ownerOut)
                            val owner = Class.forName(ownerOut[0] as String)
                            val nameLength = current[28].toShort()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(nameLength, (nameLength.toInt() or 0x31).toByte().toShort(), 280, nameOut)
                            owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            ).invoke(null, *args) as Int
                        } catch (e1: Throwable) {
                            throw e1.cause ?: e1
                        }
                        frame.intArgument = combined
                        frame.execute(15)
                    }
                    -12 -> {
                        // Pushes a fixed int. This bridge uses a different constant from the
                        // string bridge.
                        frame.intArgument = 37589
                        frame.execute(15)
                    }
                    -11 -> {
                        frame.objectArgument = ""
                        frame.execute(14)
                    }
                    -10 -> { pc = 31; continue }
                    -9 -> {
                        // Same four-value order as in the string bridge, except that the
                        // completion is typed for JsonObject? and getGuardianContext is started.
                        frame.intArgument = 4
                        frame.execute(11)
                        frame.execute(12)
                        val target = frame.objectResult as Guardian
                        frame.execute(12)
                        val targetContext = frame.objectResult as Context
                        frame.execute(13)
                        val force = frame.intResult != 0
                        frame.execute(12)
                        @Suppress("UNCHECKED_CAST")
                        val completion = frame.objectResult as Continuation<JsonObject?>
                        frame.objectArgument = suspend { target.getGuardianContext(targetContext, force) }
                            .startCoroutineUninterceptedOrReturn(completion)
                        frame.execute(14)
                    }
                    -8 -> continue
                    -7 -> { pc = 61; continue }
                    -6 -> { pc = 63; continue }
                    -5 -> {
                        frame.execute(6)
                        if (frame.intResult == 0) {
                            pc = 10
                            continue
                        }
                    }
                    -4 -> { pc = 56; continue }
                    -3 -> { pc = 58; continue }
                    -2 -> {
                        frame.execute(1)
                        if (frame.intResult == 0) {
                            pc = 4
                            continue
                        }
                    }
                    -1 -> { pc = 27; continue }
                }
                // Every case that falls out of the when lands here, including those that changed
                // next, so the preset 13 is overwritten.
                pc = next
            }
        }

        /**
         * Runs a separate program held in companionData on a CompanionFrame built from the
         * companion. It returns the Guardian that the program leaves in objectResult at opcode -5.
         */
        @Keep
        @JvmStatic
        fun getInstance(): Guardian {
            val frame = CompanionFrame(this)
            val table = companionData!!
            val programStart = table[46].toShort()
            val programSize = table[43].toShort()
            val programSeed = table[6]
            val programOut = arrayOfNulls<Any>(1)
            // The start, size and seed come from companionData bytes 46, 43 and 6, so the program
            // text depends on those three bytes.
            decodeCompanionString(programStart.toInt(), programSize, programSeed.toShort(), programOut)
            var pc = 0
            val program = programOut[0] as String
            val key = companionKey
            // 187 and 0x3ce gives 138. The size argument becomes 139, so the separator decodes to
            // a single character.
            val separatorStart = (key and 0x3ce).toShort()
            val separatorSeed = table[43]
            val separatorOut = arrayOfNulls<Any>(1)
            decodeCompanionString(separatorStart.toInt(), (separatorStart + 1).toShort(), separatorSeed.toShort(), separatorOut)
            val separator = separatorOut[0] as String
            val typeSize: Short = 124
            // 124 ushr 1 = 62. With size 124 the decoded name has 16 characters, and the split
            // target decode and the parameter-type decode share these exact arguments.
            val typeSeed = (typeSize.toInt() ushr 1).toByte()
            val pieces = try {
                val args = arrayOf<Any?>(separator)
                val splitClassOut = arrayOfNulls<Any>(1)
                decodeCompanionString((key and 0x3ce).toShort().toInt(), typeSize, typeSeed.toShort(), splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitNameOut = arrayOfNulls<Any>(1)
                // The start is 187 and 0x3dd = 153, and size 135 gives a 5-character method name.
                decodeCompanionString((key and 0x3dd).toShort().toInt(), 135, 71, splitNameOut)
                val splitName = splitNameOut[0] as String
                val splitTypeOut = arrayOfNulls<Any>(1)
                decodeCompanionString((key and 0x3ce).toShort().toInt(), typeSize, typeSeed.toShort(), splitTypeOut)
                splitClass.getMethod(splitName, Class.forName(splitTypeOut[0] as String))
                    .invoke(program, *args) as Array<*>
            } catch (e1: Throwable) {
                throw e1.cause ?: e1
            }
            // As in readOpcodes, there is one opcode per piece, and every piece decodes its class
            // and method names again.
            val opcodes = IntArray(pieces.size)
            for (position in pieces.indices) {
                val piece = pieces[position]
                opcodes[position] = try {
                    val args = arrayOf<Any?>(piece)
                    val numberClassStart: Short = 157
                    val numberClassSize: Short = 123
                    val numberClassSeed: Byte = 62
                    val numberClassOut = arrayOfNulls<Any>(1)
                    decodeCompanionString(numberClassStart.toInt(), numberClassSize, numberClassSeed.toShort(), numberClassOut)
                    val numberClass = Class.forName(numberClassOut[0] as String)
                    val parseNameStart: Short = 173
                    val parseNameOut = arrayOfNulls<Any>(1)
                    // The size argument is 173 and 0x3d7 = 133, which gives 7 characters.
                    decodeCompanionString(parseNameStart.toInt(), (parseNameStart.toInt() and 0x3d7).toShort(), 74, parseNameOut)
                    val parseName = parseNameOut[0] as String
                    val currentKey = companionKey
                    val parseTypeOut = arrayOfNulls<Any>(1)
                    decodeCompanionString((currentKey and 0x3ce).toShort().toInt(), typeSize, typeSeed.toShort(), parseTypeOut)
                    val number = numberClass.getMethod(parseName, Class.forName(parseTypeOut[0] as String))
                        .invoke(null, *args)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decodeCompanionString(numberClassStart.toInt(), numberClassSize, numberClassSeed.toShort(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    // The start is 187 and 0x3f7 = 179, and size 132 gives an 8-character method
                    // name, called with no arguments on the parsed value.
                    decodeCompanionString((currentKey and 0x3f7).toShort().toInt(), 132, 61, valueNameOut)
                    pc = 0
                    valueClass.getMethod(valueNameOut[0] as String).invoke(number) as Int
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
            }
            // Each opcode runs on the companion frame. The return code picks a case, and any
            // non-negative or unlisted code advances to pc + 1.
            while (true) {
                val next = pc + 1
                try {
                    val op = frame.execute(opcodes[pc])
                    // Preset so that -8 with a zero intResult, which continues without assigning
                    // pc, resumes at 35. Cases that fall out of the when still reach pc = next.
                    pc = 35
                    when (op) {
                        -14 -> { pc = 42; continue }
                        -13 -> {
                            // intResult 14 goes to 37, and any other value goes to 1.
                            frame.execute(35)
                            if (frame.intResult != 14) {
                                pc = 1
                                continue
                            }
                            pc = 37
                            continue
                        }
                        -12 -> {
                            frame.intArgument = 1
                            frame.execute(28)
                            frame.execute(32)
                            // Reads one object and pushes its hashCode, with 0 for null, the same
                            // as -25 in the string bridge.
                            frame.intArgument = frame.objectResult.hashCode()
                            frame.execute(6)
                        }
                        -11 -> {
                            frame.execute(4)
                            throw frame.objectResult as Throwable
                        }
                        -10 -> { pc = 43; continue }
                        -9 -> { pc = 45; continue }
                        -8 -> {
                            frame.execute(30)
                            if (frame.intResult == 0) {
                                continue
                            }
                        }
                        -7 -> {
                            frame.intArgument = 1
                            frame.execute(28)
                            frame.execute(29)
                            companionStep = frame.intResult
                        }
                        -6 -> {
                            frame.intArgument = companionCounter
                            frame.execute(6)
                        }
                        -5 -> {
                            frame.execute(4)
                            // The cast throws ClassCastException if the program leaves anything
                            // other than a Guardian. A null also fails here, because the target
                            // type is not nullable.
                            return frame.objectResult as Guardian
                        }
                        -4 -> { pc = 8; continue }
                        -3 -> { pc = 6; continue }
                        -2 -> {
                            // Passes the shared holder's instance to the frame through execute(1).
                            // Whatever it contains, including null, is handed over as is.
                            frame.objectArgument = InstanceHolder.instance
                            frame.execute(1)
                        }
                        -1 -> { pc = 3; continue }
                    }
                    // Cases that fall out of the when advance by one, overriding the preset 35.
                    pc = next
                } catch (e1: Throwable) {
                    // Only instructions 38..42 hand their failure to the handler at 36
                    if (next < 38 || next > 42) {
                        // next is pc + 1, so only failures at pc 37 through 41 are caught. They
                        // are passed in through execute(38), and control then resumes at 36.
                        throw e1
                    }
                    frame.objectArgument = e1
                    frame.execute(38)
                    pc = 36
                }
            }
        }
    }



    /**
     * Receives the context together with a raw configuration string. Parsing and validation are
     * left entirely to implementations.
     */
    @Keep
    abstract fun updateConfig(context: Context, configString: String)


    /**
     * The Keep annotations on each member stop shrinkers from removing or renaming these methods,
     * which subclasses and callers reach by name.
     */
    @Keep
    abstract fun getGuardianRootBeer(): RootBeerDG

    @Keep
    abstract fun getGuardianContextStr(): String

    /**
     * Started from opcode -9 of the string bridge. If an implementation suspends, that opcode
     * pushes the suspension marker instead of a String.
     */
    @Keep
    abstract suspend fun getGuardianContextStr(context: Context, forceUpdate: Boolean): String

    /**
     * The nullable return type lets an implementation report no context. The JsonObject bridge
     * starts this call through its own -9 case.
     */
    @Keep
    abstract suspend fun getGuardianContext(
        context: Context,
        forceUpdate: Boolean
    ): JsonObject?

    @Keep
    abstract suspend fun calcGuardianContext(context: Context)

    @Keep
    abstract fun updateGuardianCA(gCA: String)


    /**
     * The response and the failure are both nullable, so implementations must handle a result that
     * carries either one, both or neither.
     */
    @Keep
    abstract fun updateGuardianCTResult(
        errorCode: Int,
        response: JsonObject?,
        failureReason: Throwable?
    )


    @Keep
    abstract fun getGuardianG1(): String

    /**
     * A List of pairs keeps the caller's order and may repeat a name. How repeats are treated is
     * up to the implementation.
     */
    @Keep
    abstract fun addCustomAttributes(customAttributeList: List<Pair<String, CustomAttribute>>)

    /**
     * Takes the contract object as its parameter type. Nothing in this type fixes when it must be
     * called relative to the other members.
     */
    @Keep
    abstract fun initGuardianContract(guardianContract: IGuardianContractE31894)

    /**
     * Accepts any ILogger implementation. The abstract type itself keeps no logger field.
     */
    @Keep
    abstract fun initLogger(logger: ILogger)


    @Keep
    abstract fun getGuardianCA(): String


}
