package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    @Keep
    private var dm_ap: String = ""

    /**
     * Stores value through the interpreted program. The field changes only if the -4 branch runs.
     */
    fun setDm_ap(value: String) {
        try {
            val frame = InterpreterFrame(this, value)
            val table = constantTable
            val programStart = table[30].toShort()
            val programKey = table[33]
            val programOut = arrayOfNulls<Any>(1)
            decryptString(programStart, (programStart.toInt() or 0x63c).toShort(), programKey, programOut)
            val program = programOut[0] as String
            val commonStart: Short = 10524
            val argumentKey = table[30]
            val argumentOut = arrayOfNulls<Any>(1)
            decryptString(commonStart, 1838, argumentKey, argumentOut)
            val programArgument = argumentOut[0] as String
            val commonEnd: Short = 1823

            // Decode the opcode program run by the interpreter below
            val opcodes: IntArray
            try {
                val splitArguments = arrayOf<Any?>(programArgument)
                // Negating a Byte widens it to Int, and toByte keeps the low 8 bits. For example,
                // -(-128) is 128, which wraps back to -128.
                val splitClassKey = (-table[451]).toByte()
                val splitClassOut = arrayOfNulls<Any>(1)
                decryptString(commonStart, commonEnd, splitClassKey, splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitMethodOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, splitMethodOut)
                val splitMethodName = splitMethodOut[0] as String
                val splitTypeKey = (-table[451]).toByte()
                val splitTypeOut = arrayOfNulls<Any>(1)
                decryptString(commonStart, commonEnd, splitTypeKey, splitTypeOut)
                val parts = splitClass.getMethod(splitMethodName, Class.forName(splitTypeOut[0] as String))
                    .invoke(program, *splitArguments) as Array<Any?>
                // There is one opcode per element of the split program, so the program's length
                // fixes the valid pc range.
                opcodes = IntArray(parts.size)
                for (index in parts.indices) {
                    val parseArguments = arrayOf<Any?>(parts[index])
                    val elementClassStart: Short = 10505
                    val elementClassEnd: Short = 1822
                    val elementTable = constantTable
                    val parseClassKey = (-elementTable[451]).toByte()
                    val parseClassOut = arrayOfNulls<Any>(1)
                    decryptString(elementClassStart, elementClassEnd, parseClassKey, parseClassOut)
                    val parseClass = Class.forName(parseClassOut[0] as String)
                    val seed = keySeed
                    val parseMethodOut = arrayOfNulls<Any>(1)
                    // Only the low 8 bits of the shifted seed survive. For example, a seed of 200
                    // gives 400 (0x190), which becomes 0x90, or -112.
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseMethodOut)
                    val parseMethodName = parseMethodOut[0] as String
                    val parseTypeKey = (-elementTable[451]).toByte()
                    val parseTypeOut = arrayOfNulls<Any>(1)
                    decryptString(commonStart, commonEnd, parseTypeKey, parseTypeOut)
                    val boxed = parseClass.getMethod(parseMethodName, Class.forName(parseTypeOut[0] as String))
                        .invoke(null, *parseArguments)
                    val valueClassKey = (-elementTable[451]).toByte()
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(elementClassStart, elementClassEnd, valueClassKey, valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueMethodKey = elementTable[448]
                    val valueMethodOut = arrayOfNulls<Any>(1)
                    // The or sets the bits of 0x702, so the result is at least 1794 when the seed
                    // is non-negative. A seed of 0 gives exactly 1794.
                    decryptString(10483, (seed or 0x702).toShort(), valueMethodKey, valueMethodOut)
                    opcodes[index] = valueClass.getMethod(valueMethodOut[0] as String).invoke(boxed) as Int
                }
            } catch (e: Throwable) {
                // The same unwrapping as in the loop: callers see the exception thrown by the
                // reflected call, not the reflection wrapper.
                throw e.cause ?: e
            }

            // Interpreter loop; steps 41..44 hand their exceptions to the handler at step 39
            var pc = 0
            loop@ while (true) {
                val next = pc + 1
                // jump is re-created on each pass, so -6 always goes to 44. The 11 set in -19 is
                // used only within that same branch.
                var jump = 44
                // Every normal branch ends in continue, so this try expression yields a value only
                // when something throws. Only exceptions reach the range check below.
                val failure = try {
                    when (frame.execute(opcodes[pc])) {
                        -20 -> {
                            pc = 69
                            continue@loop
                        }
                        -19 -> {
                            frame.execute(37)
                            val result = frame.intResult
                            jump = 11
                            // The first test adds nothing. This branch goes to 40 only when the
                            // result is 75, and every other result goes to 11.
                            if (result != 56 && result == 75) {
                                pc = 40
                                continue@loop
                            }
                            pc = jump
                            continue@loop
                        }
                        -18 -> {
                            pc = 1
                            continue@loop
                        }
                        -17 -> {
                            pc = 68
                            continue@loop
                        }
                        -16 -> {
                            frame.execute(25)
                            if (frame.intResult == 0) {
                                pc = 67
                                continue@loop
                            }
                        }
                        -15 -> {
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedResult = frame.intResult
                        }
                        -14 -> {
                            // savedOperand is read here but written in the -9 branch. What it
                            // holds depends on which branch ran before, possibly in an earlier
                            // call.
                            frame.argumentCount = savedOperand
                            frame.execute(9)
                        }
                        -13 -> {
                            frame.execute(7)
                            // The thrown object comes from the frame. If pc is 40..43 it is handed
                            // to the handler at step 39, otherwise it leaves the method.
                            throw frame.objectResult as Throwable
                        }
                        -12 -> {
                            pc = 70
                            continue@loop
                        }
                        -11 -> {
                            pc = 72
                            continue@loop
                        }
                        -10 -> {
                            frame.execute(48)
                            if (frame.intResult == 0) {
                                pc = 38
                                continue@loop
                            }
                        }
                        -9 -> {
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedOperand = frame.intResult
                        }
                        -8 -> {
                            // savedResult is written in the -15 branch, possibly in an earlier
                            // call or from another instance.
                            frame.argumentCount = savedResult
                            frame.execute(9)
                        }
                        -7 -> return
                        -6 -> {
                            pc = jump
                            continue@loop
                        }
                        -5 -> {
                            pc = 13
                            continue@loop
                        }
                        -4 -> {
                            // argumentCount matches the number of execute(2) reads that follow:
                            // two here (the target object, then the new value).
                            frame.argumentCount = 2
                            frame.execute(1)
                            frame.execute(2)
                            val target = frame.objectResult as RootBeerDG
                            frame.execute(2)
                            // The field is written directly on the popped object, which may not be
                            // this. This branch is the only place where the setter assigns dm_ap.
                            target.dm_ap = frame.objectResult as String
                        }
                        -3 -> {
                            frame.argumentCount = 2
                            frame.execute(1)
                            frame.execute(2)
                            val first = frame.objectResult
                            frame.execute(2)
                            val second = frame.objectResult
                            // The two popped values are passed in pop order as the two arguments
                            // of a static call, first then second.
                            try {
                                val callArguments = arrayOfNulls<Any>(2)
                                callArguments[1] = second
                                callArguments[0] = first
                                val callTable = constantTable
                                val callClassKey = callTable[198]
                                val callClassOut = arrayOfNulls<Any>(1)
                                decryptString(10276, 1809, callClassKey, callClassOut)
                                val callClass = Class.forName(callClassOut[0] as String)
                                // toByte keeps only the low 8 bits, and the or makes bits 0x12
                                // always set in the key.
                                val callMethodKey = (keySeed or 0x12).toByte()
                                val callMethodOut = arrayOfNulls<Any>(1)
                                decryptString(10247, 1818, callMethodKey, callMethodOut)
                                val callMethodName = callMethodOut[0] as String
                                val firstTypeKey = (-callTable[451]).toByte()
                                val firstTypeOut = arrayOfNulls<Any>(1)
                                decryptString(10227, commonEnd, firstTypeKey, firstTypeOut)
                                val firstType = Class.forName(firstTypeOut[0] as String)
                                val secondTypeKey = (-callTable[451]).toByte()
                                val secondTypeOut = arrayOfNulls<Any>(1)
                                decryptString(commonStart, commonEnd, secondTypeKey, secondTypeOut)
                                callClass.getMethod(callMethodName, firstType, Class.forName(secondTypeOut[0] as String))
                                    .invoke(null, *callArguments)
                            } catch (e: Throwable) {
                                // Reflection wraps failures from the called method in
                                // InvocationTargetException. Rethrowing the cause keeps the
                                // original exception type for the handler range check.
                                throw e.cause ?: e
                            }
                        }
                        -2 -> {
                            // The empty string is placed as the operand before step 3 consumes it.
                            frame.operand = ""
                            frame.execute(3)
                        }
                        -1 -> {
                            pc = 7
                            continue@loop
                        }
                    }
                    pc = next
                    continue@loop
                } catch (e: Throwable) {
                    e
                }
                // Only failures whose next index falls in 41..44 (so the failing pc is 40..43) go
                // to the handler. Any other exception, including an out-of-range opcodes[pc],
                // leaves the method.
                if (next < 41 || next > 44) {
                    throw failure
                }
                // The caught exception becomes the frame operand before step 40 runs, and the loop
                // then resumes at step 39 rather than at next.
                frame.operand = failure
                frame.execute(40)
                pc = 39
            }
        } catch (undeclared: Throwable) {
            // Every failure that escapes the method is passed through rethrow before being thrown.
            throw rethrow(undeclared)
        }
    }

    /**
     * Returns the value produced by the interpreted program through the -5 branch. It reads the
     * field only in the -2 branch.
     */
    fun getDm_ap(): String {
        try {
            val frame = InterpreterFrame(this)
            val table = constantTable
            val programKey = table[33]
            val programOut = arrayOfNulls<Any>(1)
            decryptString(123, 1715, programKey, programOut)
            val program = programOut[0] as String
            val commonStart: Short = 10524
            val argumentKey = table[30]
            val argumentOut = arrayOfNulls<Any>(1)
            decryptString(commonStart, 1838, argumentKey, argumentOut)
            val programArgument = argumentOut[0] as String
            val commonEnd: Short = 1823

            // Decode the opcode program run by the interpreter below
            val opcodes: IntArray
            try {
                val splitArguments = arrayOf<Any?>(programArgument)
                val splitClassKey = (-table[451]).toByte()
                val splitClassOut = arrayOfNulls<Any>(1)
                decryptString(commonStart, commonEnd, splitClassKey, splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitMethodOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, splitMethodOut)
                val splitMethodName = splitMethodOut[0] as String
                val splitTypeKey = (-table[451]).toByte()
                val splitTypeOut = arrayOfNulls<Any>(1)
                decryptString(commonStart, commonEnd, splitTypeKey, splitTypeOut)
                val parts = splitClass.getMethod(splitMethodName, Class.forName(splitTypeOut[0] as String))
                    .invoke(program, *splitArguments) as Array<Any?>
                opcodes = IntArray(parts.size)
                for (index in parts.indices) {
                    val parseArguments = arrayOf<Any?>(parts[index])
                    val elementClassStart: Short = 10505
                    val elementClassEnd: Short = 1822
                    val elementTable = constantTable
                    val parseClassKey = (-elementTable[451]).toByte()
                    val parseClassOut = arrayOfNulls<Any>(1)
                    decryptString(elementClassStart, elementClassEnd, parseClassKey, parseClassOut)
                    val parseClass = Class.forName(parseClassOut[0] as String)
                    val seed = keySeed
                    val parseMethodOut = arrayOfNulls<Any>(1)
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseMethodOut)
                    val parseMethodName = parseMethodOut[0] as String
                    val parseTypeKey = (-elementTable[451]).toByte()
                    val parseTypeOut = arrayOfNulls<Any>(1)
                    decryptString(commonStart, commonEnd, parseTypeKey, parseTypeOut)
                    val boxed = parseClass.getMethod(parseMethodName, Class.forName(parseTypeOut[0] as String))
                        .invoke(null, *parseArguments)
                    val valueClassKey = (-elementTable[451]).toByte()
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(elementClassStart, elementClassEnd, valueClassKey, valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueMethodKey = elementTable[448]
                    val valueMethodOut = arrayOfNulls<Any>(1)
                    decryptString(10483, (seed or 0x702).toShort(), valueMethodKey, valueMethodOut)
                    opcodes[index] = valueClass.getMethod(valueMethodOut[0] as String).invoke(boxed) as Int
                }
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Interpreter loop; steps 32..35 hand their exceptions to the handler at step 29
            var pc = 0
            loop@ while (true) {
                val next = pc + 1
                try {
                    when (frame.execute(opcodes[pc])) {
                        -13 -> {
                            pc = 35
                            continue@loop
                        }
                        -12 -> {
                            frame.execute(37)
                            val result = frame.intResult
                            // The first test adds nothing. Only a result of 1 goes to 1, and every
                            // other result goes to 30.
                            if (result != 0 && result == 1) {
                                pc = 1
                                continue@loop
                            }
                            pc = 30
                            continue@loop
                        }
                        -11 -> {
                            frame.execute(7)
                            throw frame.objectResult as Throwable
                        }
                        -10 -> {
                            pc = 36
                            continue@loop
                        }
                        -9 -> {
                            pc = 38
                            continue@loop
                        }
                        -8 -> {
                            frame.execute(48)
                            if (frame.intResult == 0) {
                                pc = 28
                                continue@loop
                            }
                        }
                        -7 -> {
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedOperand = frame.intResult
                        }
                        -6 -> {
                            // This method never writes savedResult. It uses whatever value the
                            // last -15 branch of the setter stored.
                            frame.argumentCount = savedResult
                            frame.execute(9)
                        }
                        -5 -> {
                            frame.execute(7)
                            // The result must be a String, or the cast throws ClassCastException.
                            return frame.objectResult as String
                        }
                        -4 -> {
                            pc = 9
                            continue@loop
                        }
                        -3 -> {
                            pc = 7
                            continue@loop
                        }
                        -2 -> {
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(2)
                            // The value is read from the popped object, not from this, and is
                            // passed to step 3 through the operand.
                            frame.operand = (frame.objectResult as RootBeerDG).dm_ap
                            frame.execute(3)
                        }
                        -1 -> {
                            pc = 4
                            continue@loop
                        }
                    }
                    pc = next
                } catch (e: Throwable) {
                    // next is pc + 1, so only failures at pc 31..34 are sent to step 29 with the
                    // exception as the operand.
                    if (next < 32 || next > 35) {
                        throw e
                    }
                    frame.operand = e
                    frame.execute(40)
                    pc = 29
                }
            }
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * These values are shared by all instances and by both accessors, and they persist between
     * calls. constantTable is lateinit, so any call made before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        private var keySeed = 0
        private lateinit var constantTable: ByteArray
        private var savedOperand = 0
        private var savedResult = 0
    }
}
