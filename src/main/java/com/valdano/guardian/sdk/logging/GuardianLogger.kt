/*
 * Implements the logger callbacks by rebuilding every string and reflective target at run time and
 * running each call as a small program. Class names, method names and program text come from
 * decodeTableString, which walks the byte table that initTable fills. TAG comes from
 * decryptString, which shifts each char, passes it through a cached reflective keying method, and
 * may then rotate and reverse the result. Each error or debug call wraps its arguments in a
 * GuardianStateMachine, turns a decoded source string into an int array of opcodes, and loops over
 * it, dispatching on the negative codes that step returns. The init block must set
 * methodNameBytes, decodeTable and charKey before any string is built. primaryState and
 * secondaryState are shared by every call on this single object.
 */
package com.valdano.guardian.sdk.logging

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.valdano.guardianInternal.CipherState
import com.valdano.guardianInternal.ReflectionCache
import java.lang.reflect.Method

/**
 * As a Kotlin object this has exactly one instance, so the fields below are set once by the init
 * block and then shared by every logging call, from any thread.
 */
object GuardianLogger : ILogger() {
    /**
     * Read only by decodeMethodName, which checks it for null and, for names longer than one byte,
     * takes its later bytes as deltas.
     */
    private var methodNameBytes: ByteArray? = null
    private var methodNameOffset = 0
    /**
     * Filled by initTable. decodeTableString walks it, and the log methods also read single bytes
     * from it as start indexes, base values and lengths, so it must be set before any log call.
     */
    private var decodeTable: ByteArray? = null
    /**
     * Passed unchanged as the second int argument to the keying method for every char that
     * decryptString handles.
     */
    private var charKey = 0
    /**
     * Set to 145 by initTable and read only by error(msg, throwable), which ORs it with 6 to get
     * the last index of its source string.
     */
    private var tableKey = 0
    private var decryptCounterBase = 0
    private var decryptCounter = 0
    /**
     * These two are plain shared ints. The init block derives secondaryState from primaryState,
     * and the log methods load them into the state machine's int register and overwrite them with
     * step results, so values carry over between calls.
     */
    private var primaryState = 0
    private var secondaryState = 0

    @JvmField
    val TAG: String

    init {
        // The order matters: initMethodNameBytes and initCharKey must run before decryptString,
        // which reaches methodNameBytes through decodeMethodName and passes charKey to the keying
        // method.
        tableKey = 0
        initMethodNameBytes()
        decryptCounterBase = 0
        decryptCounter = 1
        initTable()
        primaryState = 0
        secondaryState = 1
        initCharKey()
        // offset is added to every char code, rotation is the left shift applied afterwards, and
        // length is the number of chars produced. All three come from platform calls, and
        // decryptString needs rotation to stay between 0 and length.
        val offset = KeyEvent.getModifierMetaStateMask().toByte() + 110
        val rotation = 17 - (KeyEvent.getMaxKeyCode() shr 16)
        val length = TextUtils.getOffsetBefore("", 0) + 17
        // Results come back through a one-slot array rather than a return value. Every decoder in
        // this object uses this out-parameter style, and slot 0 holds the String once the call
        // returns.
        val tagOut = arrayOfNulls<Any>(1)
        decryptString(offset, false, rotation, length,
                "",
                tagOut)
        // intern() makes TAG the pooled instance for its contents, so equal strings built
        // elsewhere share it.
        TAG = (tagOut[0] as String).intern()
        // primaryState was just set to 0, so check is 83. secondaryState becomes 83, and because
        // 83 is odd the throw is skipped.
        val check = primaryState + 83
        secondaryState = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
    }

    // Shifts every char, passes it through a looked-up keying method, then optionally rotates and reverses the result
    private fun decryptString(offset: Int, reverse: Boolean, rotation: Int, length: Int, encrypted: String?, out: Array<Any?>) {
        // The counter is derived from decryptCounterBase on entry and again on exit. With a base
        // of 0 it becomes 105 here and 115 at the end.
        decryptCounter = (decryptCounterBase + 105) % 128
        // encrypted must be non-null and hold at least length chars whenever length is above 0,
        // because each pass reads source[position] through a non-null assertion.
        val source = encrypted?.toCharArray()
        // state holds the index, the current char and the rotation. The same object is handed to
        // the reflective call below.
        val state = CipherState()
        var result = CharArray(length)
        state.index = 0
        // Nothing in this loop body increments state.index. The reflective call that receives
        // state is the only step that can move it, so that call is what lets the loop finish.
        while (state.index < length) {
            val position = state.index
            state.current = source!![position]
            // First stage: add offset to the char code. toChar keeps the low 16 bits, so a code of
            // 65 with offset 3 becomes 68.
            val shifted = (offset + state.current.code).toChar()
            result[position] = shifted
            val keyed = try {
                // Method lookups are cached in ReflectionCache.methods under a fixed int key. The
                // class resolution and getMethod run only on the first miss, and later passes
                // reuse the stored Method.
                var method = ReflectionCache.methods[1588028523]
                if (method == null) {
                    // The owner class comes from resolveClass with three values computed from
                    // platform calls. The cast throws ClassCastException if resolveClass returns
                    // anything but a Class.
                    val ownerClass = ReflectionCache.resolveClass(
                        TextUtils.indexOf("", "") + 54,
                        -16777216 - Color.rgb(0, 0, 0),
                        (65138 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    // With count 0, decodeMethodName yields a one-char name chosen by start alone.
                    // Start 1 here and start 0 in the second lookup give two different names.
                    decodeMethodName(0, 1, 0, nameOut)
                    // The keying method is found as a public method with two int parameters.
                    // Invoking it with a null receiver treats it as static, and its return value
                    // must be a Char.
                    method = ownerClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(1588028523, method)
                }
                (method as Method).invoke(null, shifted.code, charKey) as Char
            } catch (e: Throwable) {
                // invoke wraps any exception from its target in InvocationTargetException, and
                // rethrowing the cause surfaces the original error. Lookup errors, which have no
                // cause, are rethrown unchanged. The same pattern is used in every reflective
                // block below.
                throw e.cause ?: e
            }
            // The keyed char overwrites the shifted one, so at the end of each pass result holds
            // the output of both stages.
            result[position] = keyed
            try {
                // The reverse loop uses the same cache key. Whenever length is above 0, it reuses
                // the Method stored here instead of looking it up again.
                var method = ReflectionCache.methods[1945832623]
                if (method == null) {
                    val ownerClass = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 54,
                        -16777216 - Color.rgb(0, 0, 0),
                        (65138 - KeyEvent.keyCodeFromString("")).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 0, nameOut)
                    // The method is looked up with two Object parameters, matching the call that
                    // passes the same state object twice.
                    method = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1945832623, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // This is a left rotation: the first rotation chars move to the end and the rest shift to
        // the front, so abcde with rotation 2 becomes cdeab. A rotation of 0 leaves the text
        // unchanged.
        if (rotation > 0) {
            state.rotation = rotation
            // The copy keeps the original order for both arraycopy calls to read from while they
            // write into result. Copying result into itself would overwrite chars before they were
            // moved.
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
        }
        // Reversal runs after rotation, so cdeab becomes baedc. It fills a fresh array, resets
        // state.index to 0, and relies on the same reflective call to advance the index.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                reversed[position] = result[length - position - 1]
                try {
                    var method = ReflectionCache.methods[1945832623]
                    if (method == null) {
                        val ownerClass = ReflectionCache.resolveClass(
                            54 - View.MeasureSpec.getSize(0),
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1,
                            (65138 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1945832623, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // result is replaced only on this path. Without reverse, the rotated or plain array is
            // used as it is.
            result = reversed
        }
        val text = String(result)
        decryptCounter = (decryptCounterBase + 115) % 128
        // Callers read slot 0 of out; the method itself returns nothing.
        out[0] = text
    }

    // Builds a string by walking the byte table from the given start
    private fun decodeTableString(start: Int, base: Short, lastIndex: Short, out: Array<Any?>) {
        // The walk starts 4 bytes past start. The first output byte depends on base alone, so base
        // 73 gives 118 - 73 = 45 and base 74 gives 44.
        var position = start + 4
        var value = 118 - base
        val table = decodeTable
        // The output holds lastIndex + 1 bytes and consumes lastIndex table bytes from start + 4
        // onward. start + 4 + lastIndex must therefore stay within the 771-byte table, and
        // lastIndex must not be negative.
        val result = ByteArray(lastIndex + 1)
        // With no table, the first value becomes lastIndex - value - 1 and one position is
        // skipped. Every later byte still reads the table, so only lastIndex 0 completes without
        // it.
        if (table == null) {
            position++
            value = lastIndex + -value - 1
        }
        var written = 0
        while (true) {
            // Each following byte is the previous value minus the next table byte minus 1, so 45
            // followed by a table byte of 4 gives 40. toByte keeps the low 8 bits, so values wrap
            // modulo 256.
            result[written] = value.toByte()
            val next = written + 1
            // The check runs after the write, so the byte at lastIndex is stored before returning.
            // lastIndex 0 yields a one-char string without reading the table.
            if (written == lastIndex.toInt()) {
                // High byte 0: every byte becomes the char with the same value
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // Table bytes are signed, so a negative delta raises the next value instead of
            // lowering it.
            val delta = table!![position]
            position++
            value = value + -delta - 1
            written = next
        }
    }

    /**
     * decodeTable is fixed at 771 bytes, and every start, length and index that the log methods
     * read from it must fall inside that size. tableKey is set here too, so error(msg, throwable)
     * depends on this having run.
     */
    internal fun initTable() {
        val bytes = ByteArray(771)
        System.arraycopy(""
                .toByteArray(charset("")), 0, bytes, 0, 771)
        decodeTable = bytes
        tableKey = 145
    }

    /**
     * The fixed value set here is used unchanged by every keying call that decryptString makes.
     */
    internal fun initCharKey() {
        charKey = -1345900597
    }

    override fun error(msg: () -> String, throwable: Throwable) {
        // The state machine receives this logger, the message lambda and the throwable. The loop
        // below drives it only through step, its int and object registers, and its results.
        val vm = GuardianStateMachine(this, msg, throwable)
        // 145 OR 6 is 151, so the source string decoded below is 152 bytes long. This length
        // relies on initTable having already set tableKey to 145.
        val sourceLength = (tableKey or 6).toShort()
        val sourceOut = arrayOfNulls<Any>(1)
        decodeTableString(616, 73, sourceLength, sourceOut)
        val source = sourceOut[0] as String
        val base = 43
        // Bytes at fixed positions in the table supply the lengths and bases for the decodes that
        // follow, so the table's contents steer every lookup below.
        val table = decodeTable!!
        val argumentOut = arrayOfNulls<Any>(1)
        decodeTableString(base, 74, table[34].toShort(), argumentOut)
        val argument = argumentOut[0] as String
        // The argument, the source method and the part conversion are the same in all four log
        // methods. Only the start and length of the source string differ.
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), classOut)
            val ownerClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decodeTableString(58, table[35].toShort(), table[5].toShort(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), paramOut)
            // The resolved method is invoked on the source string with the decoded argument. Its
            // result must be an Array, or the cast throws ClassCastException, and its elements
            // become the program.
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(source, argument) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Opcodes for the state machine are read from the decoded parts
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            // For each part, a static method of a decoded class converts it, and a no-argument
            // method on the converted value yields the Int opcode. A part that cannot be converted
            // stops the call before anything runs.
            opcodes[index] = try {
                val table1 = decodeTable!!
                val classOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), classOut)
                val ownerClass = Class.forName(classOut[0] as String)
                val nameOut = arrayOfNulls<Any>(1)
                decodeTableString(78, table1[34].toShort(), table1[15].toShort(), nameOut)
                val methodName = nameOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeTableString(base, table1[44].toShort(), table1[85].toShort(), paramOut)
                val converted = ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decodeTableString(84, (-table1[43]).toByte().toShort(), table1[20].toShort(), valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // pc indexes opcodes. An index past the end throws ArrayIndexOutOfBoundsException, which
        // the catch below rethrows unless next is 41 to 43.
        var pc = 0
        while (true) {
            val next = pc + 1
            try {
                // step returns a code. The negative codes handled below steer control, and any
                // other code falls through to the next index.
                val op = vm.step(opcodes[pc])
                // pc is set to 8 before dispatch. The -1 branch only continues, so it restarts at
                // index 8 rather than repeating the current entry.
                pc = 8
                when (op) {
                    -17 -> {
                        // Jump codes set pc and continue, which skips the pc = next assignment at
                        // the end of the body.
                        pc = 43
                        continue
                    }
                    -16 -> {
                        // -16 is a two-way branch: step 21 runs, then a non-zero intResult jumps
                        // to 36 and zero jumps to 1.
                        vm.step(21)
                        if (vm.intResult != 0) {
                            pc = 36
                            continue
                        }
                        pc = 1
                        continue
                    }
                    -15 -> {
                        vm.step(18)
                        // -15 throws the step's object result. Because this happens inside the
                        // try, it is still caught and resumed at 35 when next is 41 to 43.
                        throw vm.objectResult as Throwable
                    }
                    -14 -> {
                        pc = 44
                        continue
                    }
                    -13 -> {
                        pc = 46
                        continue
                    }
                    -12 -> {
                        // -12 and -9 jump only when intResult is 0. Otherwise they leave the when
                        // and continue at next.
                        vm.step(17)
                        if (vm.intResult == 0) {
                            pc = 34
                            continue
                        }
                    }
                    -11 -> {
                        pc = 11
                        continue
                    }
                    -10 -> {
                        pc = 24
                        continue
                    }
                    -9 -> {
                        vm.step(17)
                        if (vm.intResult == 0) {
                            pc = 23
                            continue
                        }
                    }
                    -8 -> {
                        // -8 loads 1 into the int register, runs steps 8 and 9, and keeps the
                        // result in secondaryState, so the value persists into later calls.
                        vm.intRegister = 1
                        vm.step(8)
                        vm.step(9)
                        secondaryState = vm.intResult
                    }
                    -7 -> {
                        // -7 passes primaryState to the machine through the int register before
                        // step 4 runs.
                        vm.intRegister = primaryState
                        vm.step(4)
                    }
                    -6 -> return
                    -5 -> {
                        pc = 25
                        continue
                    }
                    -4 -> {
                        pc = 13
                        continue
                    }
                    -3 -> {
                        // -3 loads 2, runs step 8, then runs step 35 twice to pull two objects.
                        // Both objects go to a static two-parameter method whose class, name and
                        // parameter types are all decoded from the table.
                        vm.intRegister = 2
                        vm.step(8)
                        vm.step(35)
                        val first = vm.objectResult
                        vm.step(35)
                        val second = vm.objectResult
                        try {
                            val table1 = decodeTable!!
                            val classOut = arrayOfNulls<Any>(1)
                            decodeTableString(365, table1[41].toShort(), table1[90].toShort(), classOut)
                            val ownerClass = Class.forName(classOut[0] as String)
                            val marker = table1[49]
                            val nameOut = arrayOfNulls<Any>(1)
                            // The name's base is marker - 1, so its first byte is 118 - (marker -
                            // 1), and marker itself is the last index. Both come from table
                            // position 49.
                            decodeTableString(394, (marker - 1).toByte().toShort(), marker.toShort(), nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decodeTableString(414, table1[44].toShort(), table1[85].toShort(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decodeTableString(base, table1[44].toShort(), table1[85].toShort(), secondTypeOut)
                            // The invoke result is discarded, and the branch then continues at
                            // next.
                            ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, first, second)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        // -2 sets the object register to an empty string before step 33 runs.
                        vm.objectRegister = ""
                        vm.step(33)
                    }
                    -1 -> continue
                }
                pc = next
            } catch (e: Throwable) {
                // Only the steps 41..43 are guarded; they resume at 35
                if (next < 41 || next > 43) {
                    throw e
                }
                // The caught throwable enters the machine through the object register, and step 24
                // runs before execution resumes at 35.
                vm.objectRegister = e
                vm.step(24)
                pc = 35
            }
        }
    }

    override fun error(throwable: Throwable) {
        // This overload runs the same pipeline as the others but with no message lambda.
        val vm = GuardianStateMachine(this, throwable)
        val sourceOut = arrayOfNulls<Any>(1)
        // lastIndex 92 gives a 93-byte source string, starting from the same base of 73 as the
        // other overloads.
        decodeTableString(524, 73, 92, sourceOut)
        val source = sourceOut[0] as String
        val base = 43
        val table = decodeTable!!
        val argumentOut = arrayOfNulls<Any>(1)
        decodeTableString(base, 74, table[34].toShort(), argumentOut)
        val argument = argumentOut[0] as String
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), classOut)
            val ownerClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decodeTableString(58, table[35].toShort(), table[5].toShort(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), paramOut)
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(source, argument) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            opcodes[index] = try {
                val table1 = decodeTable!!
                val classOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), classOut)
                val ownerClass = Class.forName(classOut[0] as String)
                val nameOut = arrayOfNulls<Any>(1)
                decodeTableString(78, table1[34].toShort(), table1[15].toShort(), nameOut)
                val methodName = nameOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeTableString(base, table1[44].toShort(), table1[85].toShort(), paramOut)
                val converted = ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decodeTableString(84, (-table1[43]).toByte().toShort(), table1[20].toShort(), valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        var pc = 0
        // This loop has no try, so any exception from step, an out-of-range pc or the -3 invoke
        // leaves the method directly.
        while (true) {
            val next = pc + 1
            when (vm.step(opcodes[pc])) {
                -16 -> {
                    pc = 8
                    continue
                }
                -15 -> {
                    pc = 28
                    continue
                }
                -14 -> {
                    // -14 tests with step 11, while -9 in this method tests with step 17.
                    vm.step(11)
                    if (vm.intResult == 0) {
                        pc = 27
                        continue
                    }
                }
                -13 -> {
                    vm.intRegister = 1
                    vm.step(8)
                    vm.step(9)
                    // -13 stores the result of steps 8 and 9 in primaryState, and -8 does the same
                    // into secondaryState. -12 and -7 feed the two values back into the machine.
                    primaryState = vm.intResult
                }
                -12 -> {
                    vm.intRegister = secondaryState
                    vm.step(4)
                }
                -11 -> {
                    pc = 1
                    continue
                }
                -10 -> {
                    pc = 18
                    continue
                }
                -9 -> {
                    // -9 sets pc to 17 before the test. When intResult is non-zero, the later pc =
                    // next overwrites it, so only the zero case actually jumps to 17.
                    pc = 17
                    vm.step(17)
                    if (vm.intResult == 0) {
                        continue
                    }
                }
                -8 -> {
                    vm.intRegister = 1
                    vm.step(8)
                    vm.step(9)
                    secondaryState = vm.intResult
                }
                -7 -> {
                    vm.intRegister = primaryState
                    vm.step(4)
                }
                -6 -> return
                -5 -> {
                    pc = 10
                    continue
                }
                -4 -> {
                    pc = 19
                    continue
                }
                -3 -> {
                    vm.intRegister = 2
                    vm.step(8)
                    vm.step(35)
                    val first = vm.objectResult
                    vm.step(35)
                    val second = vm.objectResult
                    try {
                        val table1 = decodeTable!!
                        val classOut = arrayOfNulls<Any>(1)
                        decodeTableString(365, table1[41].toShort(), table1[90].toShort(), classOut)
                        val ownerClass = Class.forName(classOut[0] as String)
                        val marker = table1[49]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeTableString(394, (marker - 1).toByte().toShort(), marker.toShort(), nameOut)
                        val methodName = nameOut[0] as String
                        val firstTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(414, table1[44].toShort(), table1[85].toShort(), firstTypeOut)
                        val firstType = Class.forName(firstTypeOut[0] as String)
                        val secondTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(base, table1[44].toShort(), table1[85].toShort(), secondTypeOut)
                        ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                            .invoke(null, first, second)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                -2 -> {
                    vm.objectRegister = ""
                    vm.step(33)
                }
                -1 -> {
                    // Here -1 jumps to 5 instead of repeating the current entry.
                    pc = 5
                    continue
                }
            }
            pc = next
        }
    }

    override fun error(msg: () -> String) {
        val vm = GuardianStateMachine(this, msg)
        // seed 73 gives the usual first byte, 118 - 73 = 45. 73 OR 0x16 is 95, so the source
        // string is 96 bytes long.
        val seed: Byte = 73
        val sourceOut = arrayOfNulls<Any>(1)
        decodeTableString(429, seed.toShort(), (seed.toInt() or 0x16).toShort(), sourceOut)
        val source = sourceOut[0] as String
        val base = 43
        val table = decodeTable!!
        val argumentOut = arrayOfNulls<Any>(1)
        decodeTableString(base, 74, table[34].toShort(), argumentOut)
        val argument = argumentOut[0] as String
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), classOut)
            val ownerClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decodeTableString(58, table[35].toShort(), table[5].toShort(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), paramOut)
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(source, argument) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            opcodes[index] = try {
                val table1 = decodeTable!!
                val classOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), classOut)
                val ownerClass = Class.forName(classOut[0] as String)
                val nameOut = arrayOfNulls<Any>(1)
                decodeTableString(78, table1[34].toShort(), table1[15].toShort(), nameOut)
                val methodName = nameOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeTableString(base, table1[44].toShort(), table1[85].toShort(), paramOut)
                val converted = ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decodeTableString(84, (-table1[43]).toByte().toShort(), table1[20].toShort(), valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        var pc = 0
        while (true) {
            val next = pc + 1
            // This dispatch has no -16 or -15 branch, so those codes fall through to next here.
            when (vm.step(opcodes[pc])) {
                -14 -> {
                    pc = 9
                    continue
                }
                -13 -> {
                    pc = 30
                    continue
                }
                -12 -> {
                    vm.step(17)
                    if (vm.intResult == 0) {
                        pc = 29
                        continue
                    }
                }
                -11 -> {
                    pc = 1
                    continue
                }
                -10 -> {
                    pc = 21
                    continue
                }
                -9 -> {
                    vm.step(17)
                    if (vm.intResult == 0) {
                        pc = 20
                        continue
                    }
                }
                -8 -> {
                    vm.intRegister = 1
                    vm.step(8)
                    vm.step(9)
                    // In this overload, -8 writes secondaryState and -7 reads primaryState; no
                    // branch writes primaryState.
                    secondaryState = vm.intResult
                }
                -7 -> {
                    vm.intRegister = primaryState
                    vm.step(4)
                }
                -6 -> return
                -5 -> {
                    pc = 11
                    continue
                }
                -4 -> {
                    pc = 22
                    continue
                }
                -3 -> {
                    vm.intRegister = 2
                    vm.step(8)
                    vm.step(35)
                    val first = vm.objectResult
                    vm.step(35)
                    val second = vm.objectResult
                    try {
                        val table1 = decodeTable!!
                        val classOut = arrayOfNulls<Any>(1)
                        decodeTableString(365, table1[41].toShort(), table1[90].toShort(), classOut)
                        val ownerClass = Class.forName(classOut[0] as String)
                        val marker = table1[49]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeTableString(394, (marker - 1).toByte().toShort(), marker.toShort(), nameOut)
                        val methodName = nameOut[0] as String
                        val firstTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(414, table1[44].toShort(), table1[85].toShort(), firstTypeOut)
                        val firstType = Class.forName(firstTypeOut[0] as String)
                        val secondTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(base, table1[44].toShort(), table1[85].toShort(), secondTypeOut)
                        ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                            .invoke(null, first, second)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                -2 -> {
                    vm.objectRegister = ""
                    vm.step(33)
                }
                -1 -> {
                    pc = 5
                    continue
                }
            }
            pc = next
        }
    }

    override fun debug(msg: () -> String) {
        val vm = GuardianStateMachine(this, msg)
        val sourceOut = arrayOfNulls<Any>(1)
        // lastIndex 99 gives a 100-byte source string.
        decodeTableString(266, 73, 99, sourceOut)
        val source = sourceOut[0] as String
        val base = 43
        val table = decodeTable!!
        val argumentOut = arrayOfNulls<Any>(1)
        decodeTableString(base, 74, table[34].toShort(), argumentOut)
        val argument = argumentOut[0] as String
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), classOut)
            val ownerClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decodeTableString(58, table[35].toShort(), table[5].toShort(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeTableString(base, table[44].toShort(), table[85].toShort(), paramOut)
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(source, argument) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            opcodes[index] = try {
                val table1 = decodeTable!!
                val classOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), classOut)
                val ownerClass = Class.forName(classOut[0] as String)
                val nameOut = arrayOfNulls<Any>(1)
                decodeTableString(78, table1[34].toShort(), table1[15].toShort(), nameOut)
                val methodName = nameOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeTableString(base, table1[44].toShort(), table1[85].toShort(), paramOut)
                val converted = ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeTableString(table1[2].toInt(), table1[44].toShort(), table1[412].toShort(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decodeTableString(84, (-table1[43]).toByte().toShort(), table1[20].toShort(), valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        var pc = 0
        while (true) {
            val next = pc + 1
            // debug handles the same codes as error(msg), but the roles are swapped: -8 writes
            // primaryState, -7 reads secondaryState, and both conditional branches test step 11
            // instead of step 17.
            when (vm.step(opcodes[pc])) {
                -14 -> {
                    pc = 1
                    continue
                }
                -13 -> {
                    pc = 31
                    continue
                }
                -12 -> {
                    vm.step(11)
                    if (vm.intResult == 0) {
                        pc = 30
                        continue
                    }
                }
                -11 -> {
                    pc = 9
                    continue
                }
                -10 -> {
                    pc = 20
                    continue
                }
                -9 -> {
                    vm.step(11)
                    if (vm.intResult == 0) {
                        pc = 19
                        continue
                    }
                }
                -8 -> {
                    vm.intRegister = 1
                    vm.step(8)
                    vm.step(9)
                    // Because debug writes primaryState, a later error(msg) call loads the value
                    // left here through its -7 branch.
                    primaryState = vm.intResult
                }
                -7 -> {
                    vm.intRegister = secondaryState
                    vm.step(4)
                }
                -6 -> return
                -5 -> {
                    pc = 21
                    continue
                }
                -4 -> {
                    pc = 11
                    continue
                }
                -3 -> {
                    vm.intRegister = 2
                    vm.step(8)
                    vm.step(35)
                    val first = vm.objectResult
                    vm.step(35)
                    val second = vm.objectResult
                    try {
                        val table1 = decodeTable!!
                        val classOut = arrayOfNulls<Any>(1)
                        decodeTableString(365, table1[41].toShort(), table1[90].toShort(), classOut)
                        val ownerClass = Class.forName(classOut[0] as String)
                        val marker = table1[49]
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeTableString(394, (marker - 1).toByte().toShort(), marker.toShort(), nameOut)
                        val methodName = nameOut[0] as String
                        val firstTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(414, table1[44].toShort(), table1[85].toShort(), firstTypeOut)
                        val firstType = Class.forName(firstTypeOut[0] as String)
                        val secondTypeOut = arrayOfNulls<Any>(1)
                        decodeTableString(base, table1[44].toShort(), table1[85].toShort(), secondTypeOut)
                        ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                            .invoke(null, first, second)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                -2 -> {
                    vm.objectRegister = ""
                    vm.step(33)
                }
                -1 -> {
                    pc = 5
                    continue
                }
            }
            pc = next
        }
    }

    // Builds a short name from the method-name byte table
    private fun decodeMethodName(count: Short, start: Byte, position: Byte, out: Array<Any?>) {
        val bytes = methodNameBytes
        // The first byte depends only on start and drops by 4 for each step of start. count sets
        // the length to count * 3 + 1.
        var value = 106 - start * 4
        // With count 0 the length is 1, so the loop writes one byte and returns before reading
        // methodNameBytes. decryptString always calls it this way.
        val length = count * 3 + 1
        var index = position * 4 + 4
        val result = ByteArray(length)
        // A null array swaps the first value to index - value and skips one position. Later bytes
        // still need the array, so only a length of 1 completes without it.
        if (bytes == null) {
            value = -value + index
            index++
        }
        var written = 0
        while (true) {
            val next = written + 1
            result[written] = value.toByte()
            if (next == length) {
                // High byte 0: every byte becomes the char with the same value
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // Each further byte is the previous value minus the next array byte. Unlike
            // decodeTableString, there is no extra minus 1.
            value = -bytes!![index] + value
            index++
            written = next
        }
    }

    /**
     * This must run before decryptString, which is why the init block calls it first.
     */
    internal fun initMethodNameBytes() {
        methodNameBytes = byteArrayOf()
        methodNameOffset = 37
    }
}
