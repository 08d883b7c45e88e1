package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    @Keep
    private var gid: String = ""

    @Keep
    private var emulated: String = ""

    fun getEmulated(): String {
        // The frame receives this instance, which is how step -2 can later pull out a RootBeerDG
        // and read its field.
        val state = VmFrame(this)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        decryptString(10212.toShort(), 1660.toShort(), keys[33], programOut)
        val program = programOut[0] as String
        val typeId = 10524.toShort()
        val programArgOut = arrayOfNulls<Any>(1)
        decryptString(typeId, 1838.toShort(), keys[30], programArgOut)
        val programArg = programArgOut[0] as String
        val typeIndex = 1823.toShort()

        // Breaks the encoded program into tokens through reflection and turns each token into an opcode.
        val opcodes = try {
            val receiverTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), receiverTypeOut)
            // Each name comes from decryptString through a one-slot out array. The cast fails if
            // nothing was stored in slot 0.
            val receiverType = Class.forName(receiverTypeOut[0] as String)
            val methodNameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), methodNameOut)
            val methodName = methodNameOut[0] as String
            val paramTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), paramTypeOut)
            // The decoded program string is the receiver and programArg the single argument. The
            // result must be an array, or the cast fails.
            val tokens = receiverType.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                .invoke(program, programArg) as Array<*>
            val decoded = IntArray(tokens.size)
            for (index in tokens.indices) {
                val token = tokens[index]
                val tokenTypeId = 10505.toShort()
                val tokenTypeIndex = 1822.toShort()
                val tokenTypeOut = arrayOfNulls<Any>(1)
                // This lookup, and the ones below, run again for every token, so their cost grows
                // with the program length.
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), tokenTypeOut)
                val tokenType = Class.forName(tokenTypeOut[0] as String)
                val seed = stringSeed
                val convertNameOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), convertNameOut)
                val convertName = convertNameOut[0] as String
                val convertParamOut = arrayOfNulls<Any>(1)
                decryptString(typeId, typeIndex, (-stringKeys[451]).toByte(), convertParamOut)
                // A static call with the token as its only argument. The second reflective call
                // must then return an Int for each token.
                val converted = tokenType.getMethod(convertName, Class.forName(convertParamOut[0] as String))
                    .invoke(null, token)
                val valueTypeOut = arrayOfNulls<Any>(1)
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), valueTypeOut)
                val valueType = Class.forName(valueTypeOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), stringKeys[448], valueNameOut)
                decoded[index] = valueType.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            }
            decoded
        } catch (error: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
            // surfaces the real error, and an error with no cause is rethrown as is.
            throw error.cause ?: error
        }

        // Runs the opcodes; a negative step result picks the action, the rest move the program counter.
        var pc = 0
        while (true) {
            var next = pc + 1
            try {
                // A jump sets pc and continues, so it skips the pc = next at the bottom. Steps
                // that fall through move on to the next opcode.
                when (state.execute(opcodes[pc])) {
                    -16 -> {
                        pc = 54
                        continue
                    }

                    -15 -> {
                        state.execute(37)
                        val result = state.intResult
                        // next is changed before the check. A result of 1 jumps to 7, and any
                        // other result resumes at 49 instead of pc + 1.
                        next = 49
                        if (result != 0 && result == 1) {
                            pc = 7
                            continue
                        }
                    }

                    -14 -> {
                        state.execute(7)
                        // This throw is caught by the handler below. For example, with pc 51 then
                        // next is 52, so the error is handed to the frame and the run resumes at
                        // 48.
                        throw state.objectResult as Throwable
                    }

                    -13 -> {
                        pc = 55
                        continue
                    }

                    -12 -> {
                        pc = 57
                        continue
                    }

                    -11 -> {
                        state.execute(25)
                        if (state.intResult == 0) {
                            pc = 47
                            continue
                        }
                    }

                    -10 -> {
                        pc = 1
                        continue
                    }

                    -9 -> {
                        pc = 32
                        continue
                    }

                    -8 -> {
                        state.execute(25)
                        if (state.intResult == 0) {
                            pc = 31
                            continue
                        }
                    }

                    -7 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(24)
                        // Writes a value shared by every instance, which the setter's step -8
                        // later reads.
                        getterFlowState = state.intResult
                    }

                    -6 -> {
                        // Reads the value that the setter's step -9 last stored, or 0 if it never
                        // ran.
                        state.intArg = setterFlowState
                        state.execute(9)
                    }

                    -5 -> {
                        state.execute(7)
                        // The only normal exit. A null or non-String result fails the cast.
                        return state.objectResult as String
                    }

                    -4 -> {
                        pc = 9
                        continue
                    }

                    -3 -> {
                        pc = 33
                        continue
                    }

                    -2 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(2)
                        // The value from opcode 2 must be a RootBeerDG, or the cast throws.
                        state.objectArg = (state.objectResult as RootBeerDG).emulated
                        state.execute(3)
                    }

                    -1 -> {
                        pc = 4
                        continue
                    }

                    else -> {}
                }
                pc = next
            } catch (error: Throwable) {
                // Only errors raised while next is 50 to 54, meaning pc is 49 to 53, are
                // recovered. All others leave the method.
                if (next < 50 || next > 54) {
                    throw error
                }
                // The frame gets the error through objectArg and opcode 40, and execution goes on
                // at 48.
                state.objectArg = error
                state.execute(40)
                pc = 48
            }
        }
    }

    fun setGid(value: String) {
        // Unlike the getters, the frame also receives the new value, so the program can reach both
        // the receiver and value.
        val state = VmFrame(this, value)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        decryptString(10476.toShort(), 1638.toShort(), keys[33], programOut)
        val program = programOut[0] as String
        val typeId = 10524.toShort()
        val programArgOut = arrayOfNulls<Any>(1)
        decryptString(typeId, 1838.toShort(), keys[30], programArgOut)
        val programArg = programArgOut[0] as String
        val typeIndex = 1823.toShort()

        // Breaks the encoded program into tokens through reflection and turns each token into an opcode.
        val opcodes = try {
            val receiverTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), receiverTypeOut)
            val receiverType = Class.forName(receiverTypeOut[0] as String)
            val methodNameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), methodNameOut)
            val methodName = methodNameOut[0] as String
            val paramTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), paramTypeOut)
            val tokens = receiverType.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                .invoke(program, programArg) as Array<*>
            val decoded = IntArray(tokens.size)
            for (index in tokens.indices) {
                val token = tokens[index]
                val tokenTypeId = 10505.toShort()
                val tokenTypeIndex = 1822.toShort()
                val tokenTypeOut = arrayOfNulls<Any>(1)
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), tokenTypeOut)
                val tokenType = Class.forName(tokenTypeOut[0] as String)
                val seed = stringSeed
                val convertNameOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), convertNameOut)
                val convertName = convertNameOut[0] as String
                val convertParamOut = arrayOfNulls<Any>(1)
                decryptString(typeId, typeIndex, (-stringKeys[451]).toByte(), convertParamOut)
                val converted = tokenType.getMethod(convertName, Class.forName(convertParamOut[0] as String))
                    .invoke(null, token)
                val valueTypeOut = arrayOfNulls<Any>(1)
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), valueTypeOut)
                val valueType = Class.forName(valueTypeOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), stringKeys[448], valueNameOut)
                decoded[index] = valueType.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            }
            decoded
        } catch (error: Throwable) {
            throw error.cause ?: error
        }

        // Runs the opcodes; a negative step result picks the action, the rest move the program counter.
        var pc = 0
        while (true) {
            val next = pc + 1
            try {
                when (state.execute(opcodes[pc])) {
                    -18 -> {
                        pc = 61
                        continue
                    }

                    -17 -> {
                        state.execute(37)
                        // Any nonzero result jumps to 56 and zero jumps to 12. Neither path falls
                        // through.
                        if (state.intResult != 0) {
                            pc = 56
                            continue
                        }
                        pc = 12
                        continue
                    }

                    -16 -> {
                        state.execute(7)
                        // Errors thrown here are recovered only when next is 57 to 61, and
                        // execution resumes at 55.
                        throw state.objectResult as Throwable
                    }

                    -15 -> {
                        pc = 62
                        continue
                    }

                    -14 -> {
                        pc = 64
                        continue
                    }

                    -13 -> {
                        state.execute(48)
                        if (state.intResult == 0) {
                            pc = 54
                            continue
                        }
                    }

                    -12 -> {
                        pc = 1
                        continue
                    }

                    -11 -> {
                        pc = 27
                        continue
                    }

                    -10 -> {
                        state.execute(48)
                        if (state.intResult == 0) {
                            pc = 26
                            continue
                        }
                    }

                    -9 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(24)
                        // Writes the value that the getters' step -6 reads, shared across
                        // instances.
                        setterFlowState = state.intResult
                    }

                    -8 -> {
                        // Reads the value that the getters' step -7 last stored, or 0 if no getter
                        // ran.
                        state.intArg = getterFlowState
                        state.execute(9)
                    }

                    -7 -> return

                    -6 -> {
                        pc = 14
                        continue
                    }

                    -5 -> {
                        pc = 28
                        continue
                    }

                    -4 -> {
                        state.intArg = 2
                        state.execute(1)
                        state.execute(2)
                        // Order matters: the first opcode-2 result must be the RootBeerDG and the
                        // second the String. Swapping them fails one of the casts.
                        val target = state.objectResult as RootBeerDG
                        state.execute(2)
                        target.gid = state.objectResult as String
                    }

                    -3 -> {
                        state.intArg = 2
                        state.execute(1)
                        state.execute(2)
                        val first = state.objectResult
                        state.execute(2)
                        val second = state.objectResult
                        // Hands both popped values to a static two-argument method looked up by reflection.
                        try {
                            // The values are passed in the order they were taken, which must match
                            // the parameter types looked up below.
                            val args = arrayOf(first, second)
                            val ownerTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10276.toShort(), 1809.toShort(), stringKeys[198], ownerTypeOut)
                            val ownerType = Class.forName(ownerTypeOut[0] as String)
                            val methodNameOut = arrayOfNulls<Any>(1)
                            decryptString(10247.toShort(), 1818.toShort(), (stringSeed or 0x12).toByte(), methodNameOut)
                            val methodName = methodNameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10227.toShort(), typeIndex, (-stringKeys[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decryptString(typeId, typeIndex, (-stringKeys[451]).toByte(), secondTypeOut)
                            // The method is static, so the receiver is null. Its errors come back
                            // wrapped, and the catch below unwraps them.
                            ownerType.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, *args)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    }

                    -2 -> {
                        // An empty string goes to the frame through objectArg before opcode 3.
                        state.objectArg = ""
                        state.execute(3)
                    }

                    -1 -> {
                        pc = 8
                        continue
                    }

                    else -> {}
                }
                pc = next
            } catch (error: Throwable) {
                // Recovery applies only while next is 57 to 61, meaning pc is 56 to 60.
                if (next < 57 || next > 61) {
                    throw error
                }
                state.objectArg = error
                state.execute(40)
                pc = 55
            }
        }
    }

    fun getGid(): String {
        // The frame gets only the receiver. Step -2 below reads gid back from it.
        val state = VmFrame(this)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        decryptString(10714.toShort(), 1648.toShort(), keys[33], programOut)
        val program = programOut[0] as String
        val typeId = 10524.toShort()
        val programArgOut = arrayOfNulls<Any>(1)
        decryptString(typeId, 1838.toShort(), keys[30], programArgOut)
        val programArg = programArgOut[0] as String
        val typeIndex = 1823.toShort()

        // Breaks the encoded program into tokens through reflection and turns each token into an opcode.
        val opcodes = try {
            val receiverTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), receiverTypeOut)
            val receiverType = Class.forName(receiverTypeOut[0] as String)
            val methodNameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), methodNameOut)
            val methodName = methodNameOut[0] as String
            val paramTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), paramTypeOut)
            val tokens = receiverType.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                .invoke(program, programArg) as Array<*>
            val decoded = IntArray(tokens.size)
            for (index in tokens.indices) {
                val token = tokens[index]
                val tokenTypeId = 10505.toShort()
                val tokenTypeIndex = 1822.toShort()
                val tokenTypeOut = arrayOfNulls<Any>(1)
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), tokenTypeOut)
                val tokenType = Class.forName(tokenTypeOut[0] as String)
                val seed = stringSeed
                val convertNameOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), convertNameOut)
                val convertName = convertNameOut[0] as String
                val convertParamOut = arrayOfNulls<Any>(1)
                decryptString(typeId, typeIndex, (-stringKeys[451]).toByte(), convertParamOut)
                val converted = tokenType.getMethod(convertName, Class.forName(convertParamOut[0] as String))
                    .invoke(null, token)
                val valueTypeOut = arrayOfNulls<Any>(1)
                decryptString(tokenTypeId, tokenTypeIndex, (-stringKeys[451]).toByte(), valueTypeOut)
                val valueType = Class.forName(valueTypeOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), stringKeys[448], valueNameOut)
                decoded[index] = valueType.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            }
            decoded
        } catch (error: Throwable) {
            throw error.cause ?: error
        }

        // Runs the opcodes; a negative step result picks the action, the rest move the program counter.
        var pc = 0
        while (true) {
            val next = pc + 1
            try {
                when (state.execute(opcodes[pc])) {
                    -16 -> {
                        pc = 59
                        continue
                    }

                    -15 -> {
                        state.execute(37)
                        val result = state.intResult
                        // Only a result of 96 branches to 55. Every other result goes to 7, and
                        // this step never falls through.
                        if (result != 24 && result == 96) {
                            pc = 55
                            continue
                        }
                        pc = 7
                        continue
                    }

                    -14 -> {
                        state.execute(7)
                        throw state.objectResult as Throwable
                    }

                    -13 -> {
                        pc = 60
                        continue
                    }

                    -12 -> {
                        pc = 62
                        continue
                    }

                    -11 -> {
                        state.execute(25)
                        if (state.intResult == 0) {
                            pc = 53
                            continue
                        }
                    }

                    -10 -> {
                        pc = 1
                        continue
                    }

                    -9 -> {
                        pc = 33
                        continue
                    }

                    -8 -> {
                        state.execute(25)
                        if (state.intResult == 0) {
                            pc = 32
                            continue
                        }
                    }

                    -7 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(24)
                        getterFlowState = state.intResult
                    }

                    -6 -> {
                        state.intArg = setterFlowState
                        state.execute(9)
                    }

                    -5 -> {
                        state.execute(7)
                        return state.objectResult as String
                    }

                    -4 -> {
                        pc = 9
                        continue
                    }

                    -3 -> {
                        pc = 34
                        continue
                    }

                    -2 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(2)
                        // Reads gid from whatever RootBeerDG the frame yields. Before setGid runs,
                        // that is an empty string.
                        state.objectArg = (state.objectResult as RootBeerDG).gid
                        state.execute(3)
                    }

                    -1 -> {
                        pc = 4
                        continue
                    }

                    else -> {}
                }
                pc = next
            } catch (error: Throwable) {
                // Recovery applies only while next is 56 to 59, meaning pc is 55 to 58. Execution
                // resumes at 54.
                if (next < 56 || next > 59) {
                    throw error
                }
                state.objectArg = error
                state.execute(40)
                pc = 54
            }
        }
    }

    /**
     * This state is shared by all instances and all three methods. The flow values start at 0.
     */
    private companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, so any
         * method call fails until it is set.
         */
        private lateinit var stringKeys: ByteArray
        /**
         * Only its low bits affect the shifted and or-ed arguments, because they are narrowed with
         * toByte or toShort.
         */
        private var stringSeed: Int = 0
        private var getterFlowState: Int = 0
        private var setterFlowState: Int = 0
    }
}
