package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

// The SMS and SMS-sign accessors decode a code string, turn it into opcodes through reflective
// calls and run those opcodes on a GuardianContextHelper until one of them returns or throws.
@Keep
class RootBeerDG {

    /**
     * These are shared by all instances. encryptedTable must be assigned before any accessor runs,
     * because reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    companion object {
        private var guardianSeed = 0
        private lateinit var encryptedTable: ByteArray
        private var cachedState = 0
        private var pendingState = 0
    }

    @Keep
    private var sms: String = ""

    @Keep
    private var smsSign: String = ""

    fun setSmsSign(smsSign: String) {
        try {
            // The helper is given this instance and the incoming value. Steps 1 and 2 pull objects
            // from it by position.
            val smsContext = GuardianContextHelper(this, smsSign)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            // The key depends on guardianSeed, so changing the seed changes the decoded code text.
            decryptString((guardianSeed or 0xe58).toShort(), 1714, table[33], codeTextOut)
            val codeText = codeTextOut[0] as String
            val decodeKey: Short = 10524
            val codeArgumentOut = arrayOfNulls<Any>(1)
            decryptString(decodeKey, 1838, table[30], codeArgumentOut)
            val codeArgument = codeArgumentOut[0] as String
            val decodeOffset: Short = 1823
            // Reflective errors are unwrapped to their cause before being passed on
            val codeParts = try {
                val args = arrayOf<Any?>(codeArgument)
                val textClassOut = arrayOfNulls<Any>(1)
                // Negating a Byte gives an Int, and toByte keeps the low 8 bits. For example,
                // -(-128) is 128, which toByte turns back into -128.
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), textClassOut)
                val textClass = Class.forName(textClassOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), paramClassOut)
                // The reflective call must return an array, otherwise the cast throws
                // ClassCastException. Each element becomes one opcode below.
                textClass.getMethod(methodName, Class.forName(paramClassOut[0] as String)).invoke(codeText, *args) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // codes has one slot per part. An empty array leaves codes empty, so the first
            // codes[pc] read throws ArrayIndexOutOfBoundsException.
            val codes = IntArray(codeParts.size)
            var index = 0
            while (index < codeParts.size) {
                val part = codeParts[index]
                val code = try {
                    val args = arrayOf<Any?>(part)
                    val parseKey: Short = 10505
                    val parseOffset: Short = 1822
                    val parserClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), parserClassOut)
                    val parserClass = Class.forName(parserClassOut[0] as String)
                    // The seed is read once per part, so all keys derived for the same part use
                    // the same value.
                    val seed = guardianSeed
                    val parseNameOut = arrayOfNulls<Any>(1)
                    // Only the low 8 bits of seed shl 1 survive. For example, seed 200 gives 400,
                    // which is 0x190, and toByte turns that into -112.
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseNameOut)
                    val parseName = parseNameOut[0] as String
                    val parseParamOut = arrayOfNulls<Any>(1)
                    decryptString(decodeKey, decodeOffset, (-encryptedTable[451]).toByte(), parseParamOut)
                    val parsed = parserClass.getMethod(parseName, Class.forName(parseParamOut[0] as String)).invoke(null, *args)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    // For example, seed 0x10 gives 0x712. The or keeps the 0x702 bits set whatever
                    // the seed is.
                    decryptString(10483, (seed or 0x702).toShort(), encryptedTable[448], valueNameOut)
                    // The parsed value must yield a non-null Int. A null or another type makes the
                    // cast throw, and that failure leaves through rethrow.
                    valueClass.getMethod(valueNameOut[0] as String).invoke(parsed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                codes[index] = code
                index++
            }
            var pc = 0
            while (true) {
                val next = pc + 1
                try {
                    // A negative result selects one of the actions below. Any other result,
                    // including zero and positive values, just advances to pc + 1. The loop ends
                    // only by returning at -7, by throwing at -13, or by an uncaught failure.
                    when (smsContext.getGuardianContext(codes[pc])) {
                        -16 -> {
                            pc = 35
                            continue
                        }
                        -15 -> {
                            smsContext.getGuardianContext(37)
                            // The result of step 37 picks the branch: non-zero continues at pc 26,
                            // and zero restarts at pc 1.
                            if (smsContext.getGuardianContextVal != 0) {
                                pc = 26
                                continue
                            }
                            pc = 1
                            continue
                        }
                        -14 -> {
                            smsContext.intOperand = 1
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(2)
                            // objectResult must be non-null here, because !! throws
                            // NullPointerException otherwise. Its hashCode becomes the operand for
                            // step 9.
                            smsContext.intOperand = smsContext.objectResult!!.hashCode()
                            smsContext.getGuardianContext(9)
                        }
                        -13 -> {
                            smsContext.getGuardianContext(7)
                            // A non-Throwable objectResult makes this cast throw
                            // ClassCastException instead. That exception is caught by the handler
                            // below only when pc is 30 to 34.
                            throw smsContext.objectResult as Throwable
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
                            smsContext.getGuardianContext(25)
                            // A zero result jumps to pc 24. Otherwise this falls through to pc +
                            // 1.
                            if (smsContext.getGuardianContextVal == 0) {
                                pc = 24
                                continue
                            }
                        }
                        -9 -> {
                            smsContext.intOperand = 1
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(24)
                            // pendingState lives in the companion, so it is shared by every
                            // instance and every call. getSmsSign and setSms read it back through
                            // their -6 and -8 steps.
                            pendingState = smsContext.getGuardianContextVal
                        }
                        -8 -> {
                            smsContext.intOperand = cachedState
                            smsContext.getGuardianContext(9)
                        }
                        -7 -> {
                            return
                        }
                        -6 -> {
                            pc = 15
                            continue
                        }
                        -5 -> {
                            pc = 13
                            continue
                        }
                        -4 -> {
                            smsContext.intOperand = 2
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(2)
                            // target is whatever RootBeerDG instance the helper hands back, so the
                            // assigned field may belong to an instance other than this one.
                            val target = smsContext.objectResult as RootBeerDG
                            smsContext.getGuardianContext(2)
                            target.smsSign = smsContext.objectResult as String
                        }
                        -3 -> {
                            smsContext.intOperand = 2
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(2)
                            val firstValue = smsContext.objectResult
                            smsContext.getGuardianContext(2)
                            val secondValue = smsContext.objectResult
                            try {
                                // The two values popped from the helper are passed in order as the
                                // first and second arguments of a static call. Its return value is
                                // discarded.
                                val args = arrayOfNulls<Any>(2)
                                args[1] = secondValue
                                args[0] = firstValue
                                val callClassOut = arrayOfNulls<Any>(1)
                                decryptString(10276, 1809, encryptedTable[198], callClassOut)
                                val callClass = Class.forName(callClassOut[0] as String)
                                val callNameOut = arrayOfNulls<Any>(1)
                                decryptString(10247, 1818, (guardianSeed or 0x12).toByte(), callNameOut)
                                val callName = callNameOut[0] as String
                                val firstParamOut = arrayOfNulls<Any>(1)
                                decryptString(10227, decodeOffset, (-encryptedTable[451]).toByte(), firstParamOut)
                                val firstParamClass = Class.forName(firstParamOut[0] as String)
                                val secondParamOut = arrayOfNulls<Any>(1)
                                decryptString(decodeKey, decodeOffset, (-encryptedTable[451]).toByte(), secondParamOut)
                                callClass.getMethod(callName, firstParamClass, Class.forName(secondParamOut[0] as String)).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        -2 -> {
                            // An empty string is pushed as the operand before step 3 runs.
                            smsContext.objectOperand = ""
                            smsContext.getGuardianContext(3)
                        }
                        -1 -> {
                            pc = 8
                            continue
                        }
                        else -> {
                        }
                    }
                    pc = next
                    continue
                } catch (failure: Throwable) {
                    // Only opcodes in this range hand their failure back to the interpreter
                    if (next < 31 || next > 35) {
                        throw failure
                    }
                    smsContext.objectOperand = failure
                    smsContext.getGuardianContext(40)
                    pc = 25
                }
            }
        } catch (throwable: Throwable) {
            // Every failure, whether from decoding, reflection or the interpreter, leaves through
            // the result of rethrow rather than as thrown.
            throw rethrow(throwable)
        }
    }

    fun getSmsSign(): String {
        try {
            // Unlike the setters, no value is passed in, because this path only reads smsSign
            // back.
            val guardianContextHelper = GuardianContextHelper(this)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            decryptString(3871, 1676, table[33], codeTextOut)
            var pc = 0
            val codeText = codeTextOut[0] as String
            val decodeKey: Short = 10524
            val codeArgumentOut = arrayOfNulls<Any>(1)
            decryptString(decodeKey, 1838, table[30], codeArgumentOut)
            val codeArgument = codeArgumentOut[0] as String
            val decodeOffset: Short = 1823
            val codeParts = try {
                val args = arrayOf<Any?>(codeArgument)
                val textClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), textClassOut)
                val textClass = Class.forName(textClassOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), paramClassOut)
                textClass.getMethod(methodName, Class.forName(paramClassOut[0] as String)).invoke(codeText, *args) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val codes = IntArray(codeParts.size)
            var index = 0
            while (index < codeParts.size) {
                val part = codeParts[index]
                val code = try {
                    val args = arrayOf<Any?>(part)
                    val parseKey: Short = 10505
                    val parseOffset: Short = 1822
                    val parserClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), parserClassOut)
                    val parserClass = Class.forName(parserClassOut[0] as String)
                    val seed = guardianSeed
                    val parseNameOut = arrayOfNulls<Any>(1)
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseNameOut)
                    val parseName = parseNameOut[0] as String
                    val parseParamOut = arrayOfNulls<Any>(1)
                    decryptString(decodeKey, decodeOffset, (-encryptedTable[451]).toByte(), parseParamOut)
                    val parsed = parserClass.getMethod(parseName, Class.forName(parseParamOut[0] as String)).invoke(null, *args)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    decryptString(10483, (seed or 0x702).toShort(), encryptedTable[448], valueNameOut)
                    pc = 0
                    valueClass.getMethod(valueNameOut[0] as String).invoke(parsed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                codes[index] = code
                index++
            }
            // There is no per-step catch here, so any failure inside the loop, including an
            // out-of-range codes[pc], reaches rethrow. The loop ends only by returning at -5 or by
            // an exception.
            while (true) {
                var next = pc + 1
                when (guardianContextHelper.getGuardianContext(codes[pc])) {
                    -13 -> {
                        pc = 1
                        continue
                    }
                    -12 -> {
                        pc = 50
                        continue
                    }
                    -11 -> {
                        guardianContextHelper.getGuardianContext(48)
                        if (guardianContextHelper.getGuardianContextVal == 0) {
                            // Unlike the jump branches, this one only overrides next and then
                            // falls through to pc = next. When the value is non-zero, execution
                            // simply advances by one.
                            next = 49
                        }
                    }
                    -10 -> {
                        pc = 7
                        continue
                    }
                    -9 -> {
                        pc = 20
                        continue
                    }
                    -8 -> {
                        guardianContextHelper.getGuardianContext(48)
                        if (guardianContextHelper.getGuardianContextVal == 0) {
                            next = 19
                        }
                    }
                    -7 -> {
                        guardianContextHelper.intOperand = 1
                        guardianContextHelper.getGuardianContext(1)
                        guardianContextHelper.getGuardianContext(24)
                        // This writes the companion's cachedState, which setSmsSign reads in its
                        // -8 step. Reordering calls across instances changes what that step sees.
                        cachedState = guardianContextHelper.getGuardianContextVal
                    }
                    -6 -> {
                        guardianContextHelper.intOperand = pendingState
                        guardianContextHelper.getGuardianContext(9)
                    }
                    -5 -> {
                        guardianContextHelper.getGuardianContext(7)
                        // The result must be a String, otherwise the cast throws
                        // ClassCastException and the failure goes through rethrow.
                        return guardianContextHelper.objectResult as String
                    }
                    -4 -> {
                        pc = 21
                        continue
                    }
                    -3 -> {
                        pc = 9
                        continue
                    }
                    -2 -> {
                        guardianContextHelper.intOperand = 1
                        guardianContextHelper.getGuardianContext(1)
                        guardianContextHelper.getGuardianContext(2)
                        // This reads smsSign from the RootBeerDG the helper returns, which may be
                        // an instance other than this one. It pushes the value for step 3.
                        guardianContextHelper.objectOperand = (guardianContextHelper.objectResult as RootBeerDG).smsSign
                        guardianContextHelper.getGuardianContext(3)
                    }
                    -1 -> {
                        pc = 4
                        continue
                    }
                    else -> {
                    }
                }
                pc = next
            }
        } catch (throwable: Throwable) {
            throw rethrow(throwable)
        }
    }

    fun setSms(sms: String) {
        try {
            val smsContext = GuardianContextHelper(this, sms)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            // Only the code text differs from the other accessors. The split and parse steps that
            // follow are the same.
            decryptString(4129, 1580, table[33], codeTextOut)
            val codeText = codeTextOut[0] as String
            val decodeKey: Short = 10524
            val codeArgumentOut = arrayOfNulls<Any>(1)
            decryptString(decodeKey, 1838, table[30], codeArgumentOut)
            val codeArgument = codeArgumentOut[0] as String
            val decodeOffset: Short = 1823
            val codeParts = try {
                val args = arrayOf<Any?>(codeArgument)
                val textClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), textClassOut)
                val textClass = Class.forName(textClassOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), paramClassOut)
                textClass.getMethod(methodName, Class.forName(paramClassOut[0] as String)).invoke(codeText, *args) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val codes = IntArray(codeParts.size)
            var index = 0
            while (index < codeParts.size) {
                val part = codeParts[index]
                val code = try {
                    val args = arrayOf<Any?>(part)
                    val parseKey: Short = 10505
                    val parseOffset: Short = 1822
                    val parserClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), parserClassOut)
                    val parserClass = Class.forName(parserClassOut[0] as String)
                    val seed = guardianSeed
                    val parseNameOut = arrayOfNulls<Any>(1)
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseNameOut)
                    val parseName = parseNameOut[0] as String
                    val parseParamOut = arrayOfNulls<Any>(1)
                    decryptString(decodeKey, decodeOffset, (-encryptedTable[451]).toByte(), parseParamOut)
                    val parsed = parserClass.getMethod(parseName, Class.forName(parseParamOut[0] as String)).invoke(null, *args)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(parseKey, parseOffset, (-encryptedTable[451]).toByte(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    decryptString(10483, (seed or 0x702).toShort(), encryptedTable[448], valueNameOut)
                    valueClass.getMethod(valueNameOut[0] as String).invoke(parsed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                codes[index] = code
                index++
            }
            var pc = 0
            while (true) {
                val next = pc + 1
                try {
                    when (smsContext.getGuardianContext(codes[pc])) {
                        -18 -> {
                            pc = 76
                            continue
                        }
                        -17 -> {
                            smsContext.getGuardianContext(37)
                            if (smsContext.getGuardianContextVal != 0) {
                                pc = 11
                                continue
                            }
                            pc = 41
                            continue
                        }
                        -16 -> {
                            pc = 1
                            continue
                        }
                        -15 -> {
                            pc = 75
                            continue
                        }
                        -14 -> {
                            smsContext.getGuardianContext(48)
                            if (smsContext.getGuardianContextVal == 0) {
                                pc = 74
                                continue
                            }
                        }
                        -13 -> {
                            smsContext.getGuardianContext(7)
                            throw smsContext.objectResult as Throwable
                        }
                        -12 -> {
                            pc = 77
                            continue
                        }
                        -11 -> {
                            pc = 79
                            continue
                        }
                        -10 -> {
                            smsContext.getGuardianContext(48)
                            if (smsContext.getGuardianContextVal == 0) {
                                pc = 39
                                continue
                            }
                        }
                        -9 -> {
                            smsContext.intOperand = 1
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(24)
                            cachedState = smsContext.getGuardianContextVal
                        }
                        -8 -> {
                            smsContext.intOperand = pendingState
                            smsContext.getGuardianContext(9)
                        }
                        -7 -> {
                            return
                        }
                        -6 -> {
                            pc = 45
                            continue
                        }
                        -5 -> {
                            pc = 13
                            continue
                        }
                        -4 -> {
                            smsContext.intOperand = 2
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(2)
                            val target = smsContext.objectResult as RootBeerDG
                            smsContext.getGuardianContext(2)
                            // This assigns sms on the instance returned by the helper, which is
                            // not necessarily this one.
                            target.sms = smsContext.objectResult as String
                        }
                        -3 -> {
                            smsContext.intOperand = 2
                            smsContext.getGuardianContext(1)
                            smsContext.getGuardianContext(2)
                            val firstValue = smsContext.objectResult
                            smsContext.getGuardianContext(2)
                            val secondValue = smsContext.objectResult
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = secondValue
                                args[0] = firstValue
                                val callClassOut = arrayOfNulls<Any>(1)
                                decryptString(10276, 1809, encryptedTable[198], callClassOut)
                                val callClass = Class.forName(callClassOut[0] as String)
                                val callNameOut = arrayOfNulls<Any>(1)
                                decryptString(10247, 1818, (guardianSeed or 0x12).toByte(), callNameOut)
                                val callName = callNameOut[0] as String
                                val firstParamOut = arrayOfNulls<Any>(1)
                                decryptString(10227, decodeOffset, (-encryptedTable[451]).toByte(), firstParamOut)
                                val firstParamClass = Class.forName(firstParamOut[0] as String)
                                val secondParamOut = arrayOfNulls<Any>(1)
                                decryptString(decodeKey, decodeOffset, (-encryptedTable[451]).toByte(), secondParamOut)
                                callClass.getMethod(callName, firstParamClass, Class.forName(secondParamOut[0] as String)).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        -2 -> {
                            smsContext.objectOperand = ""
                            smsContext.getGuardianContext(3)
                        }
                        -1 -> {
                            pc = 8
                            continue
                        }
                        else -> {
                        }
                    }
                    pc = next
                    continue
                } catch (failure: Throwable) {
                    // Only opcodes in this range hand their failure back to the interpreter
                    if (next < 42 || next > 45) {
                        throw failure
                    }
                    smsContext.objectOperand = failure
                    pc = 40
                    smsContext.getGuardianContext(40)
                }
            }
        } catch (throwable: Throwable) {
            throw rethrow(throwable)
        }
    }
}
