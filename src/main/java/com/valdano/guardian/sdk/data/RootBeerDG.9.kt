package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
class RootBeerDG {

    /**
     * These values are shared by every instance of the class.
     */
    companion object {
        // Seed mixed into the string decoding arguments
        private var seed: Int = 0

        // Key bytes passed to the string decoder
        private lateinit var keyTable: ByteArray

        // Interpreter state shared between the call_cs and call_lcs accessors
        private var csState: Int = 0
        private var lcsState: Int = 0
    }

    /**
     * Keep retains this field and its name through shrinking.
     */
    @Keep
    private var call_cs: String = ""

    @Keep
    private var call_lcs: String = ""

    fun setCall_lcs(s: String) {
        // The setters pass the new value to the Interpreter, while the getter passes only this.
        val interpreter = Interpreter(this, s)
        // keyTable must be initialized and hold at least 452 bytes, since index 451 is read.
        // Otherwise this throws before anything is decoded.
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        decodeString(6554.toShort(), 1611.toShort(), sourceKey, sourceOut)
        // decodeString reports through slot 0, and the cast fails if that slot is left null.
        val encodedOps = sourceOut[0] as String
        val typeKey: Short = 10524
        val separatorKey = table[30]
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString(typeKey, 1838.toShort(), separatorKey, separatorOut)
        val separator = separatorOut[0] as String
        val typeOffset: Short = 1823

        // Resolve the program's tokens by reflection
        val tokens = try {
            val classOut = arrayOfNulls<Any>(1)
            // Negating a Byte yields an Int, which toByte() wraps: 5 becomes -5, but -128 negates
            // to 128 and wraps back to -128.
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), classOut)
            val tokenClass = Class.forName(classOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeString(10509.toShort(), 1834.toShort(), 71.toByte(), methodOut)
            val methodName = methodOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), paramOut)
            // The method runs on encodedOps with the separator as its only argument, and its
            // result must be an array.
            tokenClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(encodedOps, separator) as Array<*>
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
            // rethrown to surface the original. A lookup failure with no cause is rethrown as it
            // is.
            throw e.cause ?: e
        }

        // Convert every token to its opcode
        val ops = IntArray(tokens.size)
        var index = 0
        // Every token must parse. One bad token aborts the call before any opcode runs.
        while (index < tokens.size) {
            val token = tokens[index]
            val op = try {
                val parserKey: Short = 10505
                val parserOffset: Short = 1822
                val table1 = keyTable
                val parserOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), parserOut)
                val parserClass = Class.forName(parserOut[0] as String)
                val currentSeed = seed
                val parseOut = arrayOfNulls<Any>(1)
                // The shift happens before toByte(), so only 8 bits remain: a seed of 200 gives
                // 400, which wraps to -112.
                decodeString(10489.toShort(), 1832.toShort(), (currentSeed shl 1).toByte(), parseOut)
                val parseName = parseOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(typeKey, typeOffset, (-table1[451]).toByte(), paramOut)
                val parsed = parserClass.getMethod(parseName, Class.forName(paramOut[0] as String))
                    .invoke(null, token)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueKey = table1[448]
                val valueOut = arrayOfNulls<Any>(1)
                // 0x702 is 1794, so a seed of 1 gives 1795. Only the low 16 bits survive.
                decodeString(10483.toShort(), (currentSeed or 0x702).toShort(), valueKey, valueOut)
                // The no-argument method's result is unboxed to Int, so any other type fails the
                // cast.
                valueClass.getMethod(valueOut[0] as String).invoke(parsed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            ops[index] = op
            index++
        }

        // Run the interpreter; faults inside the protected range resume at its handler
        var pc = 0
        // This loop has no bound. It ends only on a -7 result or an exception.
        while (true) {
            val next = pc + 1
            val fault = try {
                // The -18 branch uses 67. The -17 branch overwrites target with 57 before reading
                // it.
                var target = 67
                // A result with no branch falls through to pc + 1.
                when (interpreter.execute(ops[pc])) {
                    -18 -> {
                        pc = target
                        continue
                    }
                    -17 -> {
                        interpreter.execute(37)
                        val result = interpreter.intResult
                        target = 57
                        // Only a result of 95 jumps to 1, and the test against 41 never changes
                        // that. Every other value goes to 57.
                        if (result != 41 && result == 95) {
                            pc = 1
                            continue
                        }
                        pc = target
                        continue
                    }
                    -16 -> {
                        interpreter.execute(7)
                        // The surrounding catch takes this throw like any other fault, so it
                        // leaves the method only when pc lies outside 62 to 66.
                        throw interpreter.objResult as Throwable
                    }
                    -15 -> {
                        pc = 68
                        continue
                    }
                    -14 -> {
                        pc = 70
                        continue
                    }
                    -13 -> {
                        interpreter.execute(25)
                        // A zero result jumps to 55. Otherwise execution falls through to pc + 1.
                        if (interpreter.intResult == 0) {
                            pc = 55
                            continue
                        }
                    }
                    -12 -> {
                        pc = 11
                        continue
                    }
                    -11 -> {
                        pc = 36
                        continue
                    }
                    -10 -> {
                        interpreter.execute(25)
                        // A zero result jumps to 35. Otherwise execution falls through.
                        if (interpreter.intResult == 0) {
                            pc = 35
                            continue
                        }
                    }
                    -9 -> {
                        interpreter.intArg = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // This lives in the companion, so it is shared by every instance and read
                        // by setCall_cs.
                        lcsState = interpreter.intResult
                    }
                    -8 -> {
                        // csState comes from setCall_cs, so the order of the two setters matters
                        // here.
                        interpreter.intArg = csState
                        interpreter.execute(9)
                    }
                    -7 -> return
                    -6 -> {
                        pc = 37
                        continue
                    }
                    -5 -> {
                        pc = 13
                        continue
                    }
                    -4 -> {
                        interpreter.intArg = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // With intArg at 2, the two execute(2) calls yield the receiver first and
                        // the new string second. Swapping the reads would assign to the wrong
                        // object.
                        val owner = interpreter.objResult as RootBeerDG
                        interpreter.execute(2)
                        // The receiver need not be this. The private field is reachable because it
                        // is the same class.
                        owner.call_lcs = interpreter.objResult as String
                    }
                    -3 -> {
                        interpreter.intArg = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        val first = interpreter.objResult
                        interpreter.execute(2)
                        val second = interpreter.objResult
                        try {
                            val table1 = keyTable
                            val hostKey = table1[198]
                            val hostOut = arrayOfNulls<Any>(1)
                            decodeString(10276.toShort(), 1809.toShort(), hostKey, hostOut)
                            val hostClass = Class.forName(hostOut[0] as String)
                            // 0x12 is 18, so a seed of 1 gives 19. toByte() keeps only the low 8
                            // bits.
                            val nameKey = (seed or 0x12).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(10247.toShort(), 1818.toShort(), nameKey, nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decodeString(10227.toShort(), typeOffset, (-table1[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decodeString(typeKey, typeOffset, (-table1[451]).toByte(), secondTypeOut)
                            // The method is static, so null is the receiver, and first and second
                            // are passed in that order.
                            hostClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, first, second)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        interpreter.objArg = ""
                        interpreter.execute(3)
                    }
                    -1 -> {
                        pc = 8
                        continue
                    }
                }
                pc = next
                continue
            } catch (e: Throwable) {
                e
            }
            // Only a fault whose next pc is 63 to 67 is handled, which means one raised at pc 62
            // to 66. A fault at pc 64 resumes at 56, while one at pc 67 is rethrown unchanged.
            if (next < 63 || next > 67) {
                throw fault
            }
            // objArg is set first so that execute(40) sees the fault.
            interpreter.objArg = fault
            interpreter.execute(40)
            pc = 56
        }
    }

    fun getCall_lcs(): String {
        val interpreter = Interpreter(this)
        // toShort() keeps only the low 16 bits. 0x65a is 1626, so a seed of 1 gives 1627.
        val sourceOffset = (seed or 0x65a).toShort()
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        decodeString(6729.toShort(), sourceOffset, sourceKey, sourceOut)
        var pc = 0
        val encodedOps = sourceOut[0] as String
        val typeKey: Short = 10524
        val separatorKey = table[30]
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString(typeKey, 1838.toShort(), separatorKey, separatorOut)
        val separator = separatorOut[0] as String
        val typeOffset: Short = 1823

        // Resolve the program's tokens by reflection
        val tokens = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), classOut)
            val tokenClass = Class.forName(classOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeString(10509.toShort(), 1834.toShort(), 71.toByte(), methodOut)
            val methodName = methodOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), paramOut)
            tokenClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(encodedOps, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Convert every token to its opcode
        val ops = IntArray(tokens.size)
        var index = 0
        while (index < tokens.size) {
            val token = tokens[index]
            val op = try {
                val parserKey: Short = 10505
                val parserOffset: Short = 1822
                val table1 = keyTable
                val parserOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), parserOut)
                val parserClass = Class.forName(parserOut[0] as String)
                val currentSeed = seed
                val parseOut = arrayOfNulls<Any>(1)
                decodeString(10489.toShort(), 1832.toShort(), (currentSeed shl 1).toByte(), parseOut)
                val parseName = parseOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(typeKey, typeOffset, (-table1[451]).toByte(), paramOut)
                val parsed = parserClass.getMethod(parseName, Class.forName(paramOut[0] as String))
                    .invoke(null, token)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueKey = table1[448]
                val valueOut = arrayOfNulls<Any>(1)
                decodeString(10483.toShort(), (currentSeed or 0x702).toShort(), valueKey, valueOut)
                // Resetting pc with every token leaves it at 0, so the run starts at the first
                // opcode.
                pc = 0
                valueClass.getMethod(valueOut[0] as String).invoke(parsed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            ops[index] = op
            index++
        }

        // Run the interpreter until it yields the value
        while (true) {
            // next is a var so the -11 and -8 branches can redirect without a continue.
            var next = pc + 1
            // There is no fault handler here, so any exception ends the getter. Empty ops fails on
            // this first read.
            when (interpreter.execute(ops[pc])) {
                -13 -> {
                    pc = 1
                    continue
                }
                -12 -> {
                    pc = 54
                    continue
                }
                -11 -> {
                    interpreter.execute(25)
                    if (interpreter.intResult == 0) {
                        // A zero result jumps to 53. Any other value falls through to the next
                        // opcode.
                        next = 53
                    }
                }
                -10 -> {
                    pc = 8
                    continue
                }
                -9 -> {
                    pc = 40
                    continue
                }
                -8 -> {
                    interpreter.execute(25)
                    if (interpreter.intResult == 0) {
                        // A zero result jumps to 39. Any other value falls through.
                        next = 39
                    }
                }
                -7 -> {
                    interpreter.intArg = 1
                    interpreter.execute(1)
                    interpreter.execute(24)
                    lcsState = interpreter.intResult
                }
                -6 -> {
                    interpreter.intArg = csState
                    interpreter.execute(9)
                }
                -5 -> {
                    // This is the only normal exit, and the object result must be a String.
                    interpreter.execute(7)
                    return interpreter.objResult as String
                }
                -4 -> {
                    pc = 41
                    continue
                }
                -3 -> {
                    pc = 10
                    continue
                }
                -2 -> {
                    interpreter.intArg = 1
                    interpreter.execute(1)
                    interpreter.execute(2)
                    // The field is read from the object the interpreter yields, which need not be
                    // this.
                    interpreter.objArg = (interpreter.objResult as RootBeerDG).call_lcs
                    interpreter.execute(3)
                }
                -1 -> {
                    pc = 4
                    continue
                }
            }
            pc = next
        }
    }

    fun setCall_cs(s: String) {
        val interpreter = Interpreter(this, s)
        val sourceBase: Short = 6854
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        // 6854 ushr 2 is 1713. That becomes the offset paired with base 6854.
        decodeString(sourceBase, (sourceBase.toInt() ushr 2).toShort(), sourceKey, sourceOut)
        val encodedOps = sourceOut[0] as String
        val typeKey: Short = 10524
        val separatorKey = table[30]
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString(typeKey, 1838.toShort(), separatorKey, separatorOut)
        val separator = separatorOut[0] as String
        val typeOffset: Short = 1823

        // Resolve the program's tokens by reflection
        val tokens = try {
            val classOut = arrayOfNulls<Any>(1)
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), classOut)
            val tokenClass = Class.forName(classOut[0] as String)
            val methodOut = arrayOfNulls<Any>(1)
            decodeString(10509.toShort(), 1834.toShort(), 71.toByte(), methodOut)
            val methodName = methodOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decodeString(typeKey, typeOffset, (-table[451]).toByte(), paramOut)
            tokenClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(encodedOps, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Convert every token to its opcode
        val ops = IntArray(tokens.size)
        var index = 0
        while (index < tokens.size) {
            val token = tokens[index]
            val op = try {
                val parserKey: Short = 10505
                val parserOffset: Short = 1822
                val table1 = keyTable
                val parserOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), parserOut)
                val parserClass = Class.forName(parserOut[0] as String)
                val currentSeed = seed
                val parseOut = arrayOfNulls<Any>(1)
                decodeString(10489.toShort(), 1832.toShort(), (currentSeed shl 1).toByte(), parseOut)
                val parseName = parseOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decodeString(typeKey, typeOffset, (-table1[451]).toByte(), paramOut)
                val parsed = parserClass.getMethod(parseName, Class.forName(paramOut[0] as String))
                    .invoke(null, token)
                val valueClassOut = arrayOfNulls<Any>(1)
                decodeString(parserKey, parserOffset, (-table1[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueKey = table1[448]
                val valueOut = arrayOfNulls<Any>(1)
                decodeString(10483.toShort(), (currentSeed or 0x702).toShort(), valueKey, valueOut)
                valueClass.getMethod(valueOut[0] as String).invoke(parsed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            ops[index] = op
            index++
        }

        // Run the interpreter; faults inside the protected range resume at its handler
        var pc = 0
        while (true) {
            val next = pc + 1
            val fault = try {
                when (interpreter.execute(ops[pc])) {
                    -16 -> {
                        pc = 35
                        continue
                    }
                    -15 -> {
                        interpreter.execute(37)
                        // Any nonzero result jumps to 26, and zero goes to 1.
                        if (interpreter.intResult != 0) {
                            pc = 26
                            continue
                        }
                        pc = 1
                        continue
                    }
                    -14 -> {
                        interpreter.intArg = 1
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // A null object result throws NullPointerException here. Otherwise its
                        // hash code goes to execute(9).
                        interpreter.intArg = interpreter.objResult!!.hashCode()
                        interpreter.execute(9)
                    }
                    -13 -> {
                        interpreter.execute(7)
                        // The surrounding catch takes this throw too, so it escapes only when pc
                        // lies outside 30 to 34.
                        throw interpreter.objResult as Throwable
                    }
                    -12 -> {
                        pc = 36
                        continue
                    }
                    -11 -> {
                        pc = 38
                        continue
                    }
                    -10 -> {
                        interpreter.execute(48)
                        // A zero result jumps to 24. Otherwise execution falls through.
                        if (interpreter.intResult == 0) {
                            pc = 24
                            continue
                        }
                    }
                    -9 -> {
                        interpreter.intArg = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // This lives in the companion, so it is shared by every instance and read
                        // by setCall_lcs.
                        csState = interpreter.intResult
                    }
                    -8 -> {
                        // lcsState comes from setCall_lcs. This mirrors the -8 branch there.
                        interpreter.intArg = lcsState
                        interpreter.execute(9)
                    }
                    -7 -> return
                    -6 -> {
                        pc = 12
                        continue
                    }
                    -5 -> {
                        pc = 10
                        continue
                    }
                    -4 -> {
                        interpreter.intArg = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        val owner = interpreter.objResult as RootBeerDG
                        // The receiver comes from the first execute(2) and the string from the
                        // second. This order must be kept.
                        interpreter.execute(2)
                        owner.call_cs = interpreter.objResult as String
                    }
                    -3 -> {
                        interpreter.intArg = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        val first = interpreter.objResult
                        interpreter.execute(2)
                        val second = interpreter.objResult
                        try {
                            val table1 = keyTable
                            val hostKey = table1[198]
                            val hostOut = arrayOfNulls<Any>(1)
                            decodeString(10276.toShort(), 1809.toShort(), hostKey, hostOut)
                            val hostClass = Class.forName(hostOut[0] as String)
                            val nameKey = (seed or 0x12).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(10247.toShort(), 1818.toShort(), nameKey, nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decodeString(10227.toShort(), typeOffset, (-table1[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decodeString(typeKey, typeOffset, (-table1[451]).toByte(), secondTypeOut)
                            hostClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, first, second)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        interpreter.objArg = ""
                        interpreter.execute(3)
                    }
                    -1 -> {
                        pc = 7
                        continue
                    }
                }
                pc = next
                continue
            } catch (e: Throwable) {
                e
            }
            // Only faults raised at pc 30 to 34 (next 31 to 35) resume at 25. Any other fault is
            // rethrown, including an index past the end of ops.
            if (next < 31 || next > 35) {
                throw fault
            }
            interpreter.objArg = fault
            interpreter.execute(40)
            pc = 25
        }
    }
}
