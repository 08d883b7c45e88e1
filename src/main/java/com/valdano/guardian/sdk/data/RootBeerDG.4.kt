package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    /**
     * The field keeps its name for the same reason. Both accessors read and write it only through
     * the instruction loop, never directly.
     */
    @Keep
    private var dm_fp: String = ""

    /**
     * Stores s into dm_fp by running a decoded instruction list. It returns only on code -7; any
     * other exit is a thrown exception.
     */
    fun setDm_fp(s: String) {
        val state = GuardianState(this, s)
        // keyBytes is lateinit and must be assigned before the first call. Otherwise this read
        // throws. Indices up to 451 are used, so it needs at least 452 bytes.
        val keys = keyBytes
        val programOut = arrayOfNulls<Any>(1)
        decryptString(754.toShort(), 1708.toShort(), keys[33], programOut)
        val encodedProgram = programOut[0] as String
        val separatorOut = arrayOfNulls<Any>(1)
        decryptString(10524.toShort(), 1838.toShort(), keys[30], separatorOut)
        val separator = separatorOut[0] as String

        // Splits the encoded instruction stream into its tokens.
        val tokens = try {
            val ownerOut = arrayOfNulls<Any>(1)
            decryptString(10524.toShort(), 1823.toShort(), (-keys[451]).toByte(), ownerOut)
            val ownerClass = Class.forName(ownerOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(10524.toShort(), 1823.toShort(), (-keys[451]).toByte(), paramOut)
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(encodedProgram, separator) as Array<*>
        } catch (e: Throwable) {
            // Reflection wraps failures in InvocationTargetException. This rethrows the underlying
            // cause so callers see the real exception, or the throwable itself when there is no
            // cause.
            throw e.cause ?: e
        }

        // Turns every token into an instruction code.
        val program = IntArray(tokens.size)
        for (index in tokens.indices) {
            val token = tokens[index]
            program[index] = try {
                // Keys and seed are re-read for every token, so a change to the companion values
                // between tokens affects the rest of the decoding.
                val currentKeys = keyBytes
                val converterOut = arrayOfNulls<Any>(1)
                decryptString(10505.toShort(), 1822.toShort(), (-currentKeys[451]).toByte(), converterOut)
                val converterClass = Class.forName(converterOut[0] as String)
                val seed = keySeed
                val convertOut = arrayOfNulls<Any>(1)
                // toByte keeps only the low 8 bits of the shifted seed. For example, a seed of
                // 0x90 shifted left gives 0x120, which becomes 0x20.
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), convertOut)
                val convertName = convertOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decryptString(10524.toShort(), 1823.toShort(), (-currentKeys[451]).toByte(), paramOut)
                val converted = converterClass.getMethod(convertName, Class.forName(paramOut[0] as String)).invoke(null, token)
                val valueClassOut = arrayOfNulls<Any>(1)
                decryptString(10505.toShort(), 1822.toShort(), (-currentKeys[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), currentKeys[448], valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Runs the instructions; a failure inside the guarded range is handed to the state.
        var pc = 0
        while (true) {
            // next is fixed before the step runs. A failure is therefore matched by pc + 1, so the
            // guarded 30..35 range covers instructions 29..34.
            val next = pc + 1
            val failure = try {
                // Non-negative codes, and negative codes not listed below, fall through to pc =
                // next.
                when (state.step(program[pc])) {
                    -15 -> {
                        pc = 35
                        continue
                    }
                    -14 -> {
                        state.step(37)
                        val flag = state.contextDefault
                        // The first test adds nothing, so the jump to 1 happens only when the flag
                        // is exactly 1.
                        if (flag != 0 && flag == 1) {
                            pc = 1
                            continue
                        }
                        pc = 25
                        continue
                    }
                    -13 -> {
                        state.step(7)
                        // This throw is inside the same try. Inside the guarded range it goes to
                        // the handler below like any other failure.
                        throw state.result as Throwable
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
                        state.step(25)
                        if (state.contextDefault == 0) {
                            pc = 23
                            continue
                        }
                    }
                    -9 -> {
                        state.operand = 1
                        state.step(1)
                        state.step(24)
                        // sharedRegister and savedRegister live in the companion. They are shared
                        // by every instance and by both accessors: this value is read by getDm_fp
                        // on its code -12.
                        sharedRegister = state.contextDefault
                    }
                    -8 -> {
                        // savedRegister is the value getDm_fp wrote on its code -13.
                        state.operand = savedRegister
                        state.step(9)
                    }
                    -7 -> return
                    -6 -> {
                        pc = 13
                        continue
                    }
                    -5 -> {
                        pc = 11
                        continue
                    }
                    -4 -> {
                        state.operand = 2
                        state.step(1)
                        state.step(2)
                        // The first result read must be a RootBeerDG and the second a String, or
                        // the cast throws ClassCastException. The target can be an instance other
                        // than this.
                        val target = state.result as RootBeerDG
                        state.step(2)
                        target.dm_fp = state.result as String
                    }
                    -3 -> {
                        state.operand = 2
                        state.step(1)
                        state.step(2)
                        val firstArgument = state.result
                        state.step(2)
                        val secondArgument = state.result
                        try {
                            val currentKeys = keyBytes
                            val ownerOut = arrayOfNulls<Any>(1)
                            decryptString(10276.toShort(), 1809.toShort(), currentKeys[198], ownerOut)
                            val ownerClass = Class.forName(ownerOut[0] as String)
                            val nameOut = arrayOfNulls<Any>(1)
                            decryptString(10247.toShort(), 1818.toShort(), (keySeed or 0x12).toByte(), nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10227.toShort(), 1823.toShort(), (-currentKeys[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10524.toShort(), 1823.toShort(), (-currentKeys[451]).toByte(), secondTypeOut)
                            // The static method's return value is discarded; only its side effects
                            // count.
                            ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, firstArgument, secondArgument)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        state.contextStr = ""
                        state.step(3)
                    }
                    -1 -> {
                        pc = 7
                        continue
                    }
                }
                pc = next
                continue
            } catch (t: Throwable) {
                t
            }
            // Failures outside the range, including a pc past the end of program, leave the method
            // unchanged.
            if (next < 30 || next > 35) {
                throw failure
            }
            // The failure is passed as the context value, and instruction 40 handles it before
            // resuming at 24.
            state.contextStr = failure
            state.step(40)
            pc = 24
        }
    }

    /**
     * Returns dm_fp through the same decode-and-run scheme. It exits only on code -5 or by
     * throwing.
     */
    fun getDm_fp(): String {
        val state = GuardianState(this)
        val keys = keyBytes
        val programOut = arrayOfNulls<Any>(1)
        decryptString(1016.toShort(), 1576.toShort(), keys[33], programOut)
        val encodedProgram = programOut[0] as String
        val separatorOut = arrayOfNulls<Any>(1)
        decryptString(10524.toShort(), 1838.toShort(), keys[30], separatorOut)
        val separator = separatorOut[0] as String

        // Splits the encoded instruction stream into its tokens.
        val tokens = try {
            val ownerOut = arrayOfNulls<Any>(1)
            decryptString(10524.toShort(), 1823.toShort(), (-keys[451]).toByte(), ownerOut)
            val ownerClass = Class.forName(ownerOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(10524.toShort(), 1823.toShort(), (-keys[451]).toByte(), paramOut)
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(encodedProgram, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Turns every token into an instruction code.
        val program = IntArray(tokens.size)
        for (index in tokens.indices) {
            val token = tokens[index]
            program[index] = try {
                val currentKeys = keyBytes
                val converterOut = arrayOfNulls<Any>(1)
                decryptString(10505.toShort(), 1822.toShort(), (-currentKeys[451]).toByte(), converterOut)
                val converterClass = Class.forName(converterOut[0] as String)
                val seed = keySeed
                val convertOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), convertOut)
                val convertName = convertOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decryptString(10524.toShort(), 1823.toShort(), (-currentKeys[451]).toByte(), paramOut)
                val converted = converterClass.getMethod(convertName, Class.forName(paramOut[0] as String)).invoke(null, token)
                val valueClassOut = arrayOfNulls<Any>(1)
                decryptString(10505.toShort(), 1822.toShort(), (-currentKeys[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), currentKeys[448], valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Runs the instructions; failures inside the guarded ranges are handed to the state.
        var pc = 0
        while (true) {
            // next is a var here because the handler may redirect it. A success keeps pc + 1; a
            // jump sets pc and skips this.
            var next = pc + 1
            try {
                when (state.step(program[pc])) {
                    -20 -> {
                        pc = 75
                        continue
                    }
                    -19 -> {
                        state.step(37)
                        if (state.contextDefault != 46) {
                            pc = 65
                            continue
                        }
                        pc = 1
                        continue
                    }
                    -18 -> {
                        pc = 70
                        continue
                    }
                    -17 -> {
                        state.step(37)
                        val flag = state.contextDefault
                        if (flag != 41 && flag == 53) {
                            pc = 7
                            continue
                        }
                        pc = 37
                        continue
                    }
                    -16 -> {
                        pc = 76
                        continue
                    }
                    -15 -> {
                        pc = 78
                        continue
                    }
                    -14 -> {
                        state.step(48)
                        if (state.contextDefault == 0) {
                            pc = 63
                            continue
                        }
                    }
                    -13 -> {
                        state.operand = 1
                        state.step(1)
                        state.step(24)
                        // This is the savedRegister value that setDm_fp reads on its code -8.
                        savedRegister = state.contextDefault
                    }
                    -12 -> {
                        state.operand = sharedRegister
                        state.step(9)
                    }
                    -11 -> {
                        state.step(7)
                        // Inside a guarded range, this throw is caught by the handler below.
                        throw state.result as Throwable
                    }
                    -10 -> {
                        pc = 71
                        continue
                    }
                    -9 -> {
                        pc = 73
                        continue
                    }
                    -8 -> {
                        state.step(25)
                        if (state.contextDefault == 0) {
                            pc = 35
                            continue
                        }
                    }
                    -7 -> {
                        state.operand = 1
                        state.step(1)
                        state.step(24)
                        sharedRegister = state.contextDefault
                    }
                    -6 -> {
                        state.operand = savedRegister
                        state.step(9)
                    }
                    -5 -> {
                        state.step(7)
                        // A null or non-String result makes this cast throw.
                        return state.result as String
                    }
                    -4 -> {
                        pc = 42
                        continue
                    }
                    -3 -> {
                        pc = 9
                        continue
                    }
                    -2 -> {
                        state.operand = 1
                        state.step(1)
                        state.step(2)
                        // Reads the field of the instance the state yields, not necessarily this.
                        state.contextStr = (state.result as RootBeerDG).dm_fp
                        state.step(3)
                    }
                    -1 -> {
                        pc = 4
                        continue
                    }
                }
            } catch (t: Throwable) {
                // Failures at pc 37..41 resume at 36, and failures at pc 66..69 resume at 64.
                // Everything else is rethrown unchanged.
                if (next in 38..42) {
                    next = 36
                } else {
                    if (next < 67 || next > 70) {
                        throw t
                    }
                    next = 64
                }
                state.contextStr = t
                state.step(40)
            }
            pc = next
        }
    }

    companion object {
        /**
         * Companion values are process-wide. Every instance and every call reads the same keys and
         * registers.
         */
        private var keySeed = 0
        private lateinit var keyBytes: ByteArray
        private var savedRegister = 0
        private var sharedRegister = 0
    }
}
