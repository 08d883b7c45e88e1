package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

/**
 * Kept by the shrinker so the class is not removed or renamed.
 */
@Keep
class RootBeerDG {
    @Keep
    private var fac4_l: String = ""

    fun setFac4_l(value: String) {
        try {
            val decodeState = DecodeState(this, value)
            val sourceOut = arrayOfNulls<Any>(1)
            decryptString(3386, 1654, keys[33], sourceOut)
            val source = sourceOut[0] as String
            val argumentOut = arrayOfNulls<Any>(1)
            decryptString(10524, 1838, keys[30], argumentOut)
            val argument = argumentOut[0] as String

            // obtain the encoded opcodes through reflection
            val emptyMethodItem = try {
                val classNameOut = arrayOfNulls<Any>(1)
                // The Byte is negated as an Int and cut back to a Byte: 5 gives -5, but -128 gives
                // 128, which wraps back to -128.
                decryptString(10524, 1823, (-keys[451]).toByte(), classNameOut)
                val ownerClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramTypeOut = arrayOfNulls<Any>(1)
                decryptString(10524, 1823, (-keys[451]).toByte(), paramTypeOut)
                ownerClass.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                    .invoke(source, argument) as Array<*>
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Unwrapping lets the original exception surface. When there is no cause, the
                // exception is rethrown as is.
                throw e.cause ?: e
            }

            // There is one opcode per item, in item order. The jump targets in the loop below are
            // positions in this array.
            val codes = IntArray(emptyMethodItem.size)
            var i = 0
            // turn every encoded item into an int opcode
            for (item in emptyMethodItem) {
                codes[i] = try {
                    val parserClassOut = arrayOfNulls<Any>(1)
                    decryptString(10505, 1822, (-keys[451]).toByte(), parserClassOut)
                    val parserClass = Class.forName(parserClassOut[0] as String)
                    val seed = keySeed
                    val parserNameOut = arrayOfNulls<Any>(1)
                    // Only the low 8 bits survive the shift: a keySeed of 0x90 shifts to 0x120 and
                    // becomes 0x20.
                    decryptString(10489, 1832, (seed shl 1).toByte(), parserNameOut)
                    val parserName = parserNameOut[0] as String
                    val paramTypeOut = arrayOfNulls<Any>(1)
                    decryptString(10524, 1823, (-keys[451]).toByte(), paramTypeOut)
                    val instance = parserClass.getMethod(parserName, Class.forName(paramTypeOut[0] as String))
                        .invoke(null, item)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(10505, 1822, (-keys[451]).toByte(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    decryptString(10483, (seed or 0x702).toShort(), keys[448], valueNameOut)
                    valueClass.getMethod(valueNameOut[0] as String).invoke(instance) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i++
            }
            // Execution always starts at opcode 0.
            var j = 0

            // run the opcodes
            while (true) {
                // This is fixed before the step runs, so the handler check in the catch sees the
                // index of the opcode that threw.
                val next = j + 1
                try {
                    // Negative results are control actions. Any other result falls through to the
                    // next opcode.
                    when (decodeState.step(codes[j])) {
                        -18 -> {
                            j = 52
                            // continue skips the j = next below, so the jump target is used as
                            // given.
                            continue
                        }

                        -17 -> {
                            decodeState.step(37)
                            j = if (decodeState.flag == 0) {
                                12
                            } else {
                                29
                            }
                            continue
                        }

                        -16 -> {
                            j = 1
                            continue
                        }

                        -15 -> {
                            j = 51
                            continue
                        }

                        -14 -> {
                            decodeState.step(25)
                            // A nonzero flag falls through to the next opcode. Zero jumps to 50.
                            if (decodeState.flag != 0) {

                            } else {
                                j = 50
                                continue
                            }
                        }

                        -13 -> {
                            decodeState.step(7)
                            throw decodeState.value as Throwable
                        }

                        -12 -> {
                            j = 53
                            continue
                        }

                        -11 -> {
                            j = 55
                            continue
                        }

                        -10 -> {
                            decodeState.step(25)
                            if (decodeState.flag != 0) {

                            } else {
                                j = 27
                                continue
                            }
                        }

                        -9 -> {
                            decodeState.state = 1
                            decodeState.step(1)
                            decodeState.step(24)
                            // Stored statically and read back by the getter's -6 branch.
                            savedFlag = decodeState.flag
                        }

                        -8 -> {
                            // Uses the calc stored by the getter's -7 branch. It is 0 if the
                            // getter has not run that branch yet.
                            decodeState.state = calc
                            decodeState.step(9)
                        }

                        -7 -> {
                            // This is the setter's only normal exit. The loop otherwise ends by
                            // throwing.
                            return
                        }

                        -6 -> {
                            j = 35
                            continue
                        }

                        -5 -> {
                            j = 14
                            continue
                        }

                        -4 -> {
                            decodeState.state = 2
                            decodeState.step(1)
                            decodeState.step(2)
                            val that =
                                decodeState.value as RootBeerDG
                            decodeState.step(2)
                            // This is the only write to fac4_l. The target object is taken from
                            // decodeState, not from this.
                            that.fac4_l =
                                decodeState.value as String
                        }

                        -3 -> {
                            decodeState.state = 2
                            decodeState.step(1)
                            decodeState.step(2)
                            val localValue = decodeState.value
                            decodeState.step(2)
                            val localValue1 = decodeState.value
                            try {
                                val classNameOut = arrayOfNulls<Any>(1)
                                decryptString(10276, 1809, keys[198], classNameOut)
                                val ownerClass = Class.forName(classNameOut[0] as String)
                                val methodNameOut = arrayOfNulls<Any>(1)
                                decryptString(10247, 1818, (keySeed or 0x12).toByte(), methodNameOut)
                                val methodName = methodNameOut[0] as String
                                val paramsclsOut = arrayOfNulls<Any>(1)
                                decryptString(10227, 1823, (-keys[451]).toByte(), paramsclsOut)
                                val paramscls = Class.forName(paramsclsOut[0] as String)
                                val secondParamOut = arrayOfNulls<Any>(1)
                                decryptString(10524, 1823, (-keys[451]).toByte(), secondParamOut)
                                ownerClass
                                    .getMethod(
                                        methodName,
                                        paramscls,
                                        Class.forName(secondParamOut[0] as String)
                                    )
                                    .invoke(
                                        null,
                                        localValue,
                                        localValue1
                                    )
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }

                        -2 -> {
                            decodeState.text = ""
                            decodeState.step(3)
                        }

                        -1 -> {
                            j = 8
                            continue
                        }

                        else -> {

                        }
                    }
                    j = next
                } catch (thiz: Throwable) {
                    // opcodes 29 to 34 are guarded by the handler at 28
                    if (next < 30 || next > 35) {
                        throw thiz
                    }
                    // The caught throwable is handed to the handler through text before it runs at
                    // 28.
                    decodeState.text = thiz
                    decodeState.step(40)
                    j = 28
                }
            }
        } catch (thiz: Throwable) {
            // Every failure passes through rethrow, including exceptions already unwrapped above.
            throw rethrow(thiz)
        }
    }

    fun getFac4_l(): String {
        try {
            val decodeState = DecodeState(this)
            val sourceOut = arrayOfNulls<Any>(1)
            // With keySeed still 0, this argument is 0x642, which is 1602.
            decryptString(3585, (keySeed or 0x642).toShort(), keys[33], sourceOut)
            val source = sourceOut[0] as String
            val argumentOut = arrayOfNulls<Any>(1)
            decryptString(10524, 1838, keys[30], argumentOut)
            val argument = argumentOut[0] as String

            // obtain the encoded opcodes through reflection
            val emptyMethodItem = try {
                val classNameOut = arrayOfNulls<Any>(1)
                decryptString(10524, 1823, (-keys[451]).toByte(), classNameOut)
                val ownerClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramTypeOut = arrayOfNulls<Any>(1)
                decryptString(10524, 1823, (-keys[451]).toByte(), paramTypeOut)
                ownerClass.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                    .invoke(source, argument) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val codes = IntArray(emptyMethodItem.size)
            var i = 0
            // turn every encoded item into an int opcode
            for (item in emptyMethodItem) {
                codes[i] = try {
                    val parserClassOut = arrayOfNulls<Any>(1)
                    decryptString(10505, 1822, (-keys[451]).toByte(), parserClassOut)
                    val parserClass = Class.forName(parserClassOut[0] as String)
                    val seed = keySeed
                    val parserNameOut = arrayOfNulls<Any>(1)
                    decryptString(10489, 1832, (seed shl 1).toByte(), parserNameOut)
                    val parserName = parserNameOut[0] as String
                    val paramTypeOut = arrayOfNulls<Any>(1)
                    decryptString(10524, 1823, (-keys[451]).toByte(), paramTypeOut)
                    val instance = parserClass.getMethod(parserName, Class.forName(paramTypeOut[0] as String))
                        .invoke(null, item)
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(10505, 1822, (-keys[451]).toByte(), valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueNameOut = arrayOfNulls<Any>(1)
                    decryptString(10483, (seed or 0x702).toShort(), keys[448], valueNameOut)
                    valueClass.getMethod(valueNameOut[0] as String).invoke(instance) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                i++
            }
            var j = 0

            // run the opcodes
            while (true) {
                // This is a var here, so conditional branches can redirect by changing next
                // instead of using continue.
                var next = j + 1
                // The getter has no per-opcode handler, so any exception goes directly to the
                // outer catch.
                when (decodeState.step(codes[j])) {
                    -15 -> {
                        j = 1
                        continue
                    }

                    -14 -> {
                        j = 62
                        continue
                    }

                    -13 -> {
                        decodeState.step(25)
                        if (decodeState.flag == 0) {
                            // A zero flag sends execution to 61 after this opcode. Otherwise it
                            // moves on to the next one.
                            next = 61
                        }
                    }

                    -12 -> {
                        decodeState.state = 1
                        decodeState.step(1)
                        decodeState.step(24)
                        savedFlag = decodeState.flag
                    }

                    -11 -> {
                        decodeState.state = calc
                        decodeState.step(9)
                    }

                    -10 -> {
                        j = 7
                        continue
                    }

                    -9 -> {
                        j = 38
                        continue
                    }

                    -8 -> {
                        decodeState.step(48)
                        if (decodeState.flag == 0) {
                            // A zero flag sends execution to 37. Otherwise it continues in order.
                            next = 37
                        }
                    }

                    -7 -> {
                        decodeState.state = 1
                        decodeState.step(1)
                        decodeState.step(24)
                        // Stores calc for the setter's -8 branch and for the getter's -11 branch.
                        calc = decodeState.flag
                    }

                    -6 -> {
                        // Uses the savedFlag stored by a setter or getter -9 or -12 branch. It is
                        // 0 if none has run.
                        decodeState.state = savedFlag
                        decodeState.step(9)
                    }

                    -5 -> {
                        decodeState.step(7)
                        // This is the getter's only normal exit. A non-String value throws
                        // ClassCastException.
                        return decodeState.value as String
                    }

                    -4 -> {
                        j = 39
                        continue
                    }

                    -3 -> {
                        j = 9
                        continue
                    }

                    -2 -> {
                        decodeState.state = 1
                        decodeState.step(1)
                        decodeState.step(2)
                        // Reads the field from the object that decodeState supplies, which need
                        // not be this.
                        decodeState.text = (decodeState.value as RootBeerDG).fac4_l
                        decodeState.step(3)
                    }

                    -1 -> {
                        j = 4
                        continue
                    }

                    else -> {

                    }
                }
                j = next
            }
        } catch (thiz: Throwable) {
            throw rethrow(
                thiz
            )
        }
    }

    companion object {
        /**
         * These fields are static and shared by every instance and call. Values written by one
         * getter or setter call are read by later ones.
         */
        private var keySeed = 0
        /**
         * Must be assigned before any getter or setter runs, or access throws
         * UninitializedPropertyAccessException. Index 451 is read, so it needs at least 452 bytes.
         */
        private lateinit var keys: ByteArray
        private var calc = 0
        private var savedFlag = 0
    }
}
