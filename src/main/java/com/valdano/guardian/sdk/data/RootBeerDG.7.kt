package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {
    companion object {

        private var decodeSeed: Int = 0
        /**
         * This must be assigned before either accessor runs, or the first read throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var decodeTable: ByteArray
        /**
         * This shared value is the operand handed to opcode 9.
         */
        private var defaultIntOperand: Int = 0
        /**
         * It is shared by every instance. Opcode -9 in the setter and -7 in the getter overwrite
         * it.
         */
        private var lastIntResult: Int = 0
    }

    @Keep
    private var security_as: String = ""

    fun setSecurity_as(securityAs: String) {
        // The state holder is given this instance and the new value. The opcodes read both from
        // it.
        val strDg = ContextState(this, securityAs)

        val table = decodeTable
        val substitutionByte = table[33]
        val part1Out = arrayOfNulls<Any>(1)
        decodeString(5334, 1607, substitutionByte, part1Out)
        val reconstructedStringPart1 = part1Out[0] as String
        val sharedKey: Short = 10524
        val part2Out = arrayOfNulls<Any>(1)
        decodeString(sharedKey, 1838, table[30], part2Out)
        val reconstructedStringPart2 = part2Out[0] as String

        val paramKey: Short = 1823
        val first = try {
            val classOut = arrayOfNulls<Any>(1)
            // Negating a Byte yields an Int, and toByte keeps its low 8 bits. For example,
            // table[451] = -128 gives 128, which wraps back to -128.
            decodeString(sharedKey, paramKey, (-table[451]).toByte(), classOut)
            val firstClass = Class.forName(classOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeString(10509, 1834, 71, methodOut)
            val methodName = methodOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeString(sharedKey, paramKey, (-table[451]).toByte(), paramOut)
            firstClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(reconstructedStringPart1, reconstructedStringPart2) as Array<*>
        } catch (e: Throwable) {
            // `e.cause ?: e` unwraps InvocationTargetException so the caller sees the invoked
            // method's own exception. Any other throwable that carries a cause is unwrapped as
            // well.
            throw e.cause ?: e
        }

        // There is one Int per entry of the reflected array. An empty array leaves keys empty, so
        // the first step throws ArrayIndexOutOfBoundsException.
        val keys = IntArray(first.size)
        for (index in first.indices) {
            val entry = first[index]
            keys[index] = try {
                val valueKey: Short = 10505
                val valueKey2: Short = 1822
                val currentTable = decodeTable
                val classOut = arrayOfNulls<Any>(1)
                decodeString(valueKey, valueKey2, (-currentTable[451]).toByte(), classOut)
                val valueClass = Class.forName(classOut[0] as String)
                val seed = decodeSeed
                val methodOut = arrayOfNulls<Any>(1)
                // shl followed by toByte keeps the low 8 bits. Seed 0 gives 0, and seed 200 gives
                // 400 & 0xFF = 144, which is -112 as a Byte.
                decodeString(10489, 1832, (seed shl 1).toByte(), methodOut)
                val methodName = methodOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(sharedKey, paramKey, (-currentTable[451]).toByte(), paramOut)
                val general = valueClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                    .invoke(null, entry)

                val generalKeyOut = arrayOfNulls<Any>(1)
                decodeString(valueKey, valueKey2, (-currentTable[451]).toByte(), generalKeyOut)
                val generalKey = Class.forName(generalKeyOut[0] as String)
                val keyMethodOut = arrayOfNulls<Any>(1)
                // `or 0x702` always sets those bits, so seed 0 gives 1794.
                decodeString(10483, (seed or 0x702).toShort(), currentTable[448], keyMethodOut)
                val keyValue = generalKey.getMethod(keyMethodOut[0] as String).invoke(general)
                // This throws ClassCastException if the reflected call returns anything other than
                // an Int.
                keyValue as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Runs the decoded opcode sequence; failures at positions 62..66 are handed back to the state holder.
        var state = 0
        while (true) {
            val next = state + 1
            val failure: Throwable = try {
                var callArgs: Array<Any?>? = null
                // Negative codes transfer control or have side effects. Any other value falls
                // through to state = next. A state at or past keys.size throws
                // ArrayIndexOutOfBoundsException.
                when (strDg.step(keys[state])) {
                    -18 -> {
                        state = 66
                        continue
                    }
                    -17 -> {
                        strDg.step(37)
                        state = if (strDg.intResult != 0) 57 else 1
                        continue
                    }
                    -16 -> {
                        strDg.step(7)
                        // The throwable thrown here is caught by the enclosing catch, so it too
                        // resumes at 56 when next is in 62..66.
                        throw strDg.objectResult as Throwable
                    }
                    -15 -> {
                        state = 67
                        continue
                    }
                    -14 -> {
                        state = 69
                        continue
                    }
                    -13 -> {
                        strDg.step(25)
                        // A nonzero intResult falls through to the normal next position.
                        if (strDg.intResult == 0) {
                            state = 55
                            continue
                        }
                    }
                    -12 -> {
                        state = 12
                        continue
                    }
                    -11 -> {
                        state = 37
                        continue
                    }
                    -10 -> {
                        strDg.step(25)
                        if (strDg.intResult == 0) {
                            state = 36
                            continue
                        }
                    }
                    -9 -> {
                        strDg.intOperand = 1
                        strDg.step(1)
                        strDg.step(24)
                        lastIntResult = strDg.intResult
                    }
                    -8 -> {
                        strDg.intOperand = defaultIntOperand
                        strDg.step(9)
                    }
                    -7 -> return
                    -6 -> {
                        state = 38
                        continue
                    }
                    -5 -> {
                        state = 14
                        continue
                    }
                    -4 -> {
                        strDg.intOperand = 2
                        strDg.step(1)
                        strDg.step(2)
                        val target = strDg.objectResult as RootBeerDG
                        strDg.step(2)
                        // The target comes from the state holder, so this may write an instance
                        // other than this.
                        target.security_as = strDg.objectResult as String
                    }
                    -3 -> {
                        strDg.intOperand = 2
                        strDg.step(1)
                        strDg.step(2)
                        val firstArg = strDg.objectResult
                        strDg.step(2)
                        callArgs = arrayOf(firstArg, strDg.objectResult)
                    }
                    -2 -> {
                        strDg.objectOperand = ""
                        strDg.step(3)
                    }
                    -1 -> {
                        state = 8
                        continue
                    }
                }
                // This runs only after code -3, and the result of the reflective static call is
                // discarded.
                if (callArgs != null) {
                    try {
                        val currentTable = decodeTable
                        val classOut = arrayOfNulls<Any>(1)
                        decodeString(10276, 1809, currentTable[198], classOut)
                        val targetClass = Class.forName(classOut[0] as String)
                        val methodOut = arrayOfNulls<Any>(1)
                        decodeString(10247, 1818, (decodeSeed or 0x12).toByte(), methodOut)
                        val methodName = methodOut[0] as String
                        val firstParamOut = arrayOfNulls<Any>(1)
                        decodeString(10227, paramKey, (-currentTable[451]).toByte(), firstParamOut)
                        val firstParam = Class.forName(firstParamOut[0] as String)
                        val secondParamOut = arrayOfNulls<Any>(1)
                        decodeString(sharedKey, paramKey, (-currentTable[451]).toByte(), secondParamOut)
                        targetClass.getMethod(methodName, firstParam, Class.forName(secondParamOut[0] as String))
                            .invoke(null, *callArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                state = next
                continue
            } catch (e: Throwable) {
                e
            }
            // Only failures whose next position lies in 62..66 are recovered. The throwable
            // becomes objectOperand, opcode 40 consumes it, and execution resumes at 56. Any other
            // failure propagates.
            if (next < 62 || next > 66) {
                throw failure
            }
            strDg.objectOperand = failure
            strDg.step(40)
            state = 56
        }
    }

    fun getSecurity_as(): String {
        val strDg = ContextState(this)

        val table = decodeTable
        val substitutionByte = table[33]
        val part1Out = arrayOfNulls<Any>(1)
        decodeString(5529, 1643, substitutionByte, part1Out)
        val reconstructedStringPart1 = part1Out[0] as String
        val sharedKey: Short = 10524
        val part2Out = arrayOfNulls<Any>(1)
        decodeString(sharedKey, 1838, table[30], part2Out)
        val reconstructedStringPart2 = part2Out[0] as String

        val paramKey: Short = 1823
        val first = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeString(sharedKey, paramKey, (-table[451]).toByte(), classOut)
            val firstClass = Class.forName(classOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeString(10509, 1834, 71, methodOut)
            val methodName = methodOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeString(sharedKey, paramKey, (-table[451]).toByte(), paramOut)
            firstClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(reconstructedStringPart1, reconstructedStringPart2) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val keys = IntArray(first.size)
        for (index in first.indices) {
            val entry = first[index]
            keys[index] = try {
                val valueKey: Short = 10505
                val valueKey2: Short = 1822
                val currentTable = decodeTable
                val classOut = arrayOfNulls<Any>(1)
                decodeString(valueKey, valueKey2, (-currentTable[451]).toByte(), classOut)
                val valueClass = Class.forName(classOut[0] as String)
                val seed = decodeSeed
                val methodOut = arrayOfNulls<Any>(1)
                decodeString(10489, 1832, (seed shl 1).toByte(), methodOut)
                val methodName = methodOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(sharedKey, paramKey, (-currentTable[451]).toByte(), paramOut)
                val general = valueClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                    .invoke(null, entry)

                val generalKeyOut = arrayOfNulls<Any>(1)
                decodeString(valueKey, valueKey2, (-currentTable[451]).toByte(), generalKeyOut)
                val generalKey = Class.forName(generalKeyOut[0] as String)
                val keyMethodOut = arrayOfNulls<Any>(1)
                decodeString(10483, (seed or 0x702).toShort(), currentTable[448], keyMethodOut)
                val keyValue = generalKey.getMethod(keyMethodOut[0] as String).invoke(general)
                keyValue as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Runs the decoded opcode sequence until it yields the value.
        var state = 0
        // There is no catch here, so any exception from step or the casts reaches the caller.
        while (true) {
            var next = state + 1
            when (strDg.step(keys[state])) {
                -13 -> {
                    state = 7
                    continue
                }
                -12 -> {
                    state = 60
                    continue
                }
                -11 -> {
                    strDg.step(25)
                    if (strDg.intResult == 0) {
                        // The getter sets next instead of jumping, so the common assignment below
                        // still moves state on.
                        next = 59
                    }
                }
                -10 -> {
                    state = 1
                    continue
                }
                -9 -> {
                    state = 37
                    continue
                }
                -8 -> {
                    strDg.step(25)
                    if (strDg.intResult == 0) {
                        next = 36
                    }
                }
                -7 -> {
                    strDg.intOperand = 1
                    strDg.step(1)
                    strDg.step(24)
                    lastIntResult = strDg.intResult
                }
                -6 -> {
                    strDg.intOperand = defaultIntOperand
                    strDg.step(9)
                }
                -5 -> {
                    strDg.step(7)
                    // This is the getter's only exit. The cast throws if the result is null or not
                    // a String.
                    return strDg.objectResult as String
                }
                -4 -> {
                    state = 9
                    continue
                }
                -3 -> {
                    state = 38
                    continue
                }
                -2 -> {
                    strDg.intOperand = 1
                    strDg.step(1)
                    strDg.step(2)
                    // This reads the field of whichever instance the state holder yields, which
                    // need not be this.
                    strDg.objectOperand = (strDg.objectResult as RootBeerDG).security_as
                    strDg.step(3)
                }
                -1 -> {
                    state = 4
                    continue
                }
            }
            state = next
        }
    }
}
