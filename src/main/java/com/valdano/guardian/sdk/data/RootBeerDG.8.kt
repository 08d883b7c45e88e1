package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    @Keep
    private var call_vcs: String = ""

    // Decodes an instruction stream and runs it on a context until one of the instructions returns.
    fun setCall_vcs(s: String) {
        try {
            val context = RootBeerDGContext(this, s)
            val bytes = opaqueBytes
            val programKey = bytes[33]
            // Each decode writes its result into slot 0 of a one-element array, which is then cast
            // to String. A different type there throws ClassCastException.
            val programOut = arrayOfNulls<Any>(1)
            decodeString(6169.toShort(), 1702.toShort(), programKey, programOut)
            val encodedProgram = programOut[0] as String
            val classKey: Short = 10524
            val argumentKey = bytes[30]
            val argumentOut = arrayOfNulls<Any>(1)
            decodeString(classKey, 1838.toShort(), argumentKey, argumentOut)
            val tokenArgument = argumentOut[0] as String
            val classLength: Short = 1823
            var error: Throwable? = null
            // A failed split is recorded instead of thrown, so tokens is null and control drops
            // straight to the error rethrow below.
            val tokens: Array<*>? = try {
                val splitArguments = arrayOf<Any?>(tokenArgument)
                val splitClassOut = arrayOfNulls<Any>(1)
                // Negating a byte and narrowing back wraps at the edge. A stored -128 becomes 128,
                // then -128 again.
                decodeString(classKey, classLength, (-bytes[451]).toByte(), splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitNameOut = arrayOfNulls<Any>(1)
                decodeString(10509.toShort(), 1834.toShort(), 71.toByte(), splitNameOut)
                val splitName = splitNameOut[0] as String
                val splitParameterOut = arrayOfNulls<Any>(1)
                decodeString(classKey, classLength, (-bytes[451]).toByte(), splitParameterOut)
                splitClass.getMethod(splitName, Class.forName(splitParameterOut[0] as String))
                    .invoke(encodedProgram, *splitArguments) as Array<*>
            } catch (e1: Throwable) {
                error = e1
                null
            }
            if (tokens != null) {
                // The program has exactly one int per token. With no tokens, the first fetch of
                // program[0] throws ArrayIndexOutOfBoundsException, which leaves through the outer
                // handler.
                val program = IntArray(tokens.size)
                var index = 0
                while (index < tokens.size) {
                    val token = tokens[index]
                    val value = try {
                        val conversionArguments = arrayOf<Any?>(token)
                        val tokenClassKey: Short = 10505
                        val tokenClassLength: Short = 1822
                        val tokenBytes = opaqueBytes
                        val tokenClassOut = arrayOfNulls<Any>(1)
                        decodeString(tokenClassKey, tokenClassLength, (-tokenBytes[451]).toByte(), tokenClassOut)
                        val tokenClass = Class.forName(tokenClassOut[0] as String)
                        val seed = opaqueSeed
                        val conversionNameOut = arrayOfNulls<Any>(1)
                        // Only the low 8 bits survive the narrowing. For example, a seed of 200
                        // shifts to 400, which becomes -112 as a byte.
                        decodeString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), conversionNameOut)
                        val conversionName = conversionNameOut[0] as String
                        val conversionParameterOut = arrayOfNulls<Any>(1)
                        decodeString(classKey, classLength, (-tokenBytes[451]).toByte(), conversionParameterOut)
                        val converted = tokenClass.getMethod(conversionName, Class.forName(conversionParameterOut[0] as String))
                            .invoke(null, *conversionArguments)
                        val valueClassOut = arrayOfNulls<Any>(1)
                        decodeString(tokenClassKey, tokenClassLength, (-tokenBytes[451]).toByte(), valueClassOut)
                        val valueClass = Class.forName(valueClassOut[0] as String)
                        val valueNameOut = arrayOfNulls<Any>(1)
                        // The length argument depends on the shared seed. With a seed of 0 it is
                        // 0x702, which is 1794.
                        decodeString(10483.toShort(), (seed or 0x702).toShort(), tokenBytes[448], valueNameOut)
                        valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
                    } catch (e1: Throwable) {
                        error = e1
                        // A token that fails to convert stops the conversion with the error set,
                        // so the program never runs on a partial array.
                        break
                    }
                    program[index] = value
                    index++
                }
                // The program runs only if every token converted.
                if (error == null) {
                    var pc = 0
                    while (true) {
                        // Cases that set pc and continue bypass the assignment at the loop's end.
                        // All other codes, including any not listed, fall through to pc + 1.
                        var next = pc + 1
                        when (context.execute(program[pc])) {
                            -17 -> {
                                pc = 1
                                continue
                            }
                            -16 -> next = 42
                            -15 -> {
                                context.execute(48)
                                if (context.intResult == 0) {
                                    next = 41
                                }
                            }
                            -14 -> {
                                context.intOperand = 1
                                context.execute(1)
                                context.execute(24)
                                // Writes the shared static state, so the result is visible to
                                // later calls on any instance.
                                opaqueState = context.intResult
                            }
                            -13 -> {
                                // Feeds the shared counter into the context.
                                context.intOperand = opaqueCounter
                                context.execute(9)
                            }
                            -12 -> next = 12
                            -11 -> next = 32
                            -10 -> {
                                context.execute(25)
                                if (context.intResult == 0) {
                                    next = 31
                                }
                            }
                            -9 -> {
                                context.intOperand = 1
                                context.execute(1)
                                context.execute(24)
                                // Writes the shared static counter, so the result is visible to
                                // later calls on any instance.
                                opaqueCounter = context.intResult
                            }
                            -8 -> {
                                // Feeds the shared state into the context.
                                context.intOperand = opaqueState
                                context.execute(9)
                            }
                            -7 -> return
                            -6 -> {
                                pc = 33
                                continue
                            }
                            -5 -> next = 14
                            -4 -> {
                                // The first object from the context becomes the target instance
                                // and the second its new value. Either cast throws
                                // ClassCastException if the objects have other types.
                                context.intOperand = 2
                                context.execute(1)
                                context.execute(2)
                                val target = context.objectResult as RootBeerDG
                                context.execute(2)
                                target.call_vcs = context.objectResult as String
                            }
                            -3 -> {
                                context.intOperand = 2
                                context.execute(1)
                                context.execute(2)
                                // The two objects are passed in the order taken, as the first and
                                // second arguments of a two-parameter static method.
                                val firstArgument = context.objectResult
                                context.execute(2)
                                val secondArgument = context.objectResult
                                try {
                                    val callArguments = arrayOfNulls<Any>(2)
                                    callArguments[1] = secondArgument
                                    callArguments[0] = firstArgument
                                    val callBytes = opaqueBytes
                                    val targetClassOut = arrayOfNulls<Any>(1)
                                    decodeString(10276.toShort(), 1809.toShort(), callBytes[198], targetClassOut)
                                    val targetClass = Class.forName(targetClassOut[0] as String)
                                    val targetNameOut = arrayOfNulls<Any>(1)
                                    decodeString(10247.toShort(), 1818.toShort(), (opaqueSeed or 0x12).toByte(), targetNameOut)
                                    val targetName = targetNameOut[0] as String
                                    val firstTypeOut = arrayOfNulls<Any>(1)
                                    decodeString(10227.toShort(), classLength, (-callBytes[451]).toByte(), firstTypeOut)
                                    val firstType = Class.forName(firstTypeOut[0] as String)
                                    val secondTypeOut = arrayOfNulls<Any>(1)
                                    decodeString(classKey, classLength, (-callBytes[451]).toByte(), secondTypeOut)
                                    targetClass.getMethod(targetName, firstType, Class.forName(secondTypeOut[0] as String))
                                        .invoke(null, *callArguments)
                                } catch (e1: Throwable) {
                                    // A failed reflective call records the error and leaves the
                                    // loop. It is then thrown below instead of running further
                                    // instructions.
                                    error = e1
                                    break
                                }
                            }
                            -2 -> {
                                context.objectOperand = ""
                                context.execute(3)
                            }
                            -1 -> {
                                pc = 8
                                continue
                            }
                            else -> {
                            }
                        }
                        pc = next
                    }
                }
            }
            // This point is reached only with an error set. Either splitting failed, or a token
            // conversion or reflective call broke out of the loop. Normal completion always
            // returns inside the loop.
            val failure = error!!
            // A wrapped failure throws its cause instead of the wrapper. For example, an exception
            // raised inside Method.invoke arrives as an InvocationTargetException whose cause is
            // the real exception.
            val cause = failure.cause
            if (cause != null) {
                throw cause
            }
            throw failure
        } catch (undeclared: Throwable) {
            // Every throwable leaving this method, including the casts' ClassCastException, passes
            // through rethrow.
            throw rethrow(undeclared)
        }
    }

    // Decodes an instruction stream and runs it on a context until one of the instructions returns.
    fun getCall_vcs(): String {
        try {
            // Unlike the setter, the getter's context is built without an input string.
            val context = RootBeerDGContext(this)
            // The OR keeps every bit of 0x1892 set. With a seed of 0 the key is 6290.
            val programClassKey = (opaqueSeed or 0x1892).toShort()
            val bytes = opaqueBytes
            val programKey = bytes[33]
            val programOut = arrayOfNulls<Any>(1)
            decodeString(programClassKey, 1680.toShort(), programKey, programOut)
            var pc = 0
            val encodedProgram = programOut[0] as String
            val classKey: Short = 10524
            val argumentKey = bytes[30]
            val argumentOut = arrayOfNulls<Any>(1)
            decodeString(classKey, 1838.toShort(), argumentKey, argumentOut)
            val tokenArgument = argumentOut[0] as String
            val classLength: Short = 1823
            var error: Throwable? = null
            val tokens: Array<*>? = try {
                val splitArguments = arrayOf<Any?>(tokenArgument)
                val splitClassOut = arrayOfNulls<Any>(1)
                decodeString(classKey, classLength, (-bytes[451]).toByte(), splitClassOut)
                val splitClass = Class.forName(splitClassOut[0] as String)
                val splitNameOut = arrayOfNulls<Any>(1)
                decodeString(10509.toShort(), 1834.toShort(), 71.toByte(), splitNameOut)
                val splitName = splitNameOut[0] as String
                val splitParameterOut = arrayOfNulls<Any>(1)
                decodeString(classKey, classLength, (-bytes[451]).toByte(), splitParameterOut)
                // The split method is looked up by decoded name and parameter type, then invoked
                // on the encoded program with the decoded argument. The result must be an array.
                splitClass.getMethod(splitName, Class.forName(splitParameterOut[0] as String))
                    .invoke(encodedProgram, *splitArguments) as Array<*>
            } catch (e1: Throwable) {
                error = e1
                null
            }
            if (tokens != null) {
                val program = IntArray(tokens.size)
                var index = 0
                while (index < tokens.size) {
                    val token = tokens[index]
                    val value = try {
                        val conversionArguments = arrayOf<Any?>(token)
                        val tokenClassKey: Short = 10505
                        val tokenClassLength: Short = 1822
                        val tokenBytes = opaqueBytes
                        val tokenClassOut = arrayOfNulls<Any>(1)
                        decodeString(tokenClassKey, tokenClassLength, (-tokenBytes[451]).toByte(), tokenClassOut)
                        val tokenClass = Class.forName(tokenClassOut[0] as String)
                        val seed = opaqueSeed
                        val conversionNameOut = arrayOfNulls<Any>(1)
                        decodeString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), conversionNameOut)
                        val conversionName = conversionNameOut[0] as String
                        val conversionParameterOut = arrayOfNulls<Any>(1)
                        decodeString(classKey, classLength, (-tokenBytes[451]).toByte(), conversionParameterOut)
                        val converted = tokenClass.getMethod(conversionName, Class.forName(conversionParameterOut[0] as String))
                            .invoke(null, *conversionArguments)
                        val valueClassOut = arrayOfNulls<Any>(1)
                        decodeString(tokenClassKey, tokenClassLength, (-tokenBytes[451]).toByte(), valueClassOut)
                        val valueClass = Class.forName(valueClassOut[0] as String)
                        val valueNameOut = arrayOfNulls<Any>(1)
                        decodeString(10483.toShort(), (seed or 0x702).toShort(), tokenBytes[448], valueNameOut)
                        pc = 0
                        valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
                    } catch (e1: Throwable) {
                        error = e1
                        break
                    }
                    program[index] = value
                    index++
                }
                if (error == null) {
                    while (true) {
                        // Cases that set pc and continue skip the assignment at the loop's end.
                        // All other cases, including unmatched codes, advance by one.
                        var next = pc + 1
                        // Each instruction runs under its own handler. A failure resumes at a
                        // fixed address chosen by the failing instruction's next address: 20 to 24
                        // go to 18, and 36 to 39 go to 33. Any other address rethrows to the outer
                        // handler. For example, a failure at pc 21 gives next 22, so the loop
                        // resumes at 18.
                        try {
                            when (context.execute(program[pc])) {
                                -20 -> {
                                    pc = 44
                                    continue
                                }
                                -19 -> {
                                    context.execute(37)
                                    val result = context.intResult
                                    // The condition is true only when the result is 8, which jumps
                                    // to 19. Every other result jumps to 7.
                                    if (result != 5 && result == 8) {
                                        pc = 19
                                        continue
                                    }
                                    pc = 7
                                    continue
                                }
                                -18 -> {
                                    pc = 39
                                    continue
                                }
                                -17 -> {
                                    context.execute(37)
                                    if (context.intResult != 0) {
                                        pc = 34
                                        continue
                                    }
                                    pc = 1
                                    continue
                                }
                                -16 -> {
                                    pc = 40
                                    continue
                                }
                                -15 -> {
                                    pc = 42
                                    continue
                                }
                                -14 -> {
                                    context.execute(48)
                                    if (context.intResult == 0) {
                                        pc = 32
                                        continue
                                    }
                                }
                                -13 -> {
                                    context.intOperand = 1
                                    context.execute(1)
                                    context.execute(24)
                                    opaqueState = context.intResult
                                }
                                -12 -> {
                                    context.intOperand = opaqueCounter
                                    context.execute(9)
                                }
                                -11 -> {
                                    context.execute(7)
                                    // This throw is caught by the per-instruction handler just
                                    // below, so it only escapes when pc + 1 lies outside the
                                    // handled ranges.
                                    throw context.objectResult as Throwable
                                }
                                -10 -> {
                                    pc = 45
                                    continue
                                }
                                -9 -> {
                                    pc = 47
                                    continue
                                }
                                -8 -> {
                                    context.execute(25)
                                    if (context.intResult == 0) {
                                        pc = 17
                                        continue
                                    }
                                }
                                -7 -> {
                                    context.intOperand = 1
                                    context.execute(1)
                                    context.execute(24)
                                    opaqueCounter = context.intResult
                                }
                                -6 -> {
                                    context.intOperand = opaqueState
                                    context.execute(9)
                                }
                                -5 -> {
                                    context.execute(7)
                                    // This is the getter's only normal exit. Every other exit is a
                                    // throw.
                                    return context.objectResult as String
                                }
                                -4 -> {
                                    pc = 24
                                    continue
                                }
                                -3 -> {
                                    pc = 9
                                    continue
                                }
                                -2 -> {
                                    context.intOperand = 1
                                    context.execute(1)
                                    context.execute(2)
                                    // Reads the field directly from the object the context
                                    // supplies, which need not be this instance.
                                    context.objectOperand = (context.objectResult as RootBeerDG).call_vcs
                                    context.execute(3)
                                }
                                -1 -> {
                                    pc = 4
                                    continue
                                }
                                else -> {
                                }
                            }
                        } catch (e1: Throwable) {
                            if (next >= 20 && next <= 24) {
                                next = 18
                            } else {
                                if (next < 36 || next > 39) {
                                    throw e1
                                }
                                next = 33
                            }
                            // The caught exception is handed to the context before resuming, and
                            // the handler address then overrides pc + 1.
                            context.objectOperand = e1
                            context.execute(40)
                        }
                        pc = next
                    }
                }
            }
            val failure = error!!
            val cause = failure.cause
            if (cause != null) {
                throw cause
            }
            throw failure
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    companion object {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException. Inside
         * the accessors, that exception goes out through rethrow.
         */
        private lateinit var opaqueBytes: ByteArray
        /**
         * These values are shared by every instance and every call. The run loops write them
         * without locking.
         */
        private var opaqueSeed = 0
        private var opaqueState = 0
        private var opaqueCounter = 0
    }

}
