package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    @Keep
    private var dm_pr: String = ""

    fun setDm_pr(value: String) {
        val interpreter = Interpreter(this, value)
        val table = keyTable
        val programOut = arrayOfNulls<Any>(1)
        // decryptString reports its result through a one-slot array, which the next line reads
        // back and casts. A null or non-String value makes that cast throw.
        decryptString(389.toShort(), 1572.toShort(), table[33], programOut)
        val program = programOut[0] as String
        val baseKey: Short = 10524
        val separatorOut = arrayOfNulls<Any>(1)
        decryptString(baseKey, 1838.toShort(), table[30], separatorOut)
        val separator = separatorOut[0] as String
        val typeKey: Short = 1823

        // Split the encoded program into its parts
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decryptString(baseKey, typeKey, (-table[451]).toByte(), classOut)
            val targetClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(baseKey, typeKey, (-table[451]).toByte(), paramOut)
            // The method is invoked on the program string with the separator as its argument. Its
            // result must be an array, or the cast throws.
            targetClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(program, separator) as Array<*>
        } catch (e: Throwable) {
            // A reflective call wraps the callee's exception in InvocationTargetException.
            // Rethrowing its cause surfaces the original exception. Lookup failures have no cause
            // and are rethrown as they are.
            throw e.cause ?: e
        }

        // Turn every part into an opcode
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            opcodes[index] = try {
                val elementKey: Short = 10505
                val elementKeyLow: Short = 1822
                val elementTable = keyTable
                val ownerClassOut = arrayOfNulls<Any>(1)
                decryptString(elementKey, elementKeyLow, (-elementTable[451]).toByte(), ownerClassOut)
                val ownerClass = Class.forName(ownerClassOut[0] as String)
                val seed = keySeed
                val factoryNameOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), factoryNameOut)
                val factoryName = factoryNameOut[0] as String
                val factoryParamOut = arrayOfNulls<Any>(1)
                decryptString(baseKey, typeKey, (-elementTable[451]).toByte(), factoryParamOut)
                // The static call receives null as its receiver and converts one part. An instance
                // method on the converted value then yields the Int opcode. A part that cannot be
                // converted fails the whole setter before any step runs.
                val converted = ownerClass.getMethod(factoryName, Class.forName(factoryParamOut[0] as String))
                    .invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decryptString(elementKey, elementKeyLow, (-elementTable[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), elementTable[448], valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Run the opcodes; each step's result selects what happens next
        var i = 0
        while (true) {
            // By default execution falls through to the next step. Branches that assign i and
            // continue skip the assignment of i2 below.
            val i2 = i + 1
            try {
                when (interpreter.execute(opcodes[i])) {
                    -21 -> {
                        i = 78; continue
                    }
                    -20 -> {
                        interpreter.execute(37)
                        if (interpreter.intResult != 0) {
                            i = 73; continue
                        }
                        i = 11; continue
                    }
                    -19 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // The popped object is replaced by its hashCode, which is fed to step 9. A
                        // null object throws here.
                        interpreter.intOperand = interpreter.objectResult!!.hashCode()
                        interpreter.execute(9)
                    }
                    -18 -> {
                        interpreter.execute(7)
                        // The object produced by step 7 is thrown as is. It must be a Throwable,
                        // or the cast fails first.
                        throw interpreter.objectResult as Throwable
                    }
                    -17 -> {
                        i = 79; continue
                    }
                    -16 -> {
                        i = 81; continue
                    }
                    -15 -> {
                        interpreter.execute(25)
                        if (interpreter.intResult == 0) {
                            i = 71; continue
                        }
                    }
                    -14 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // The result is stored in the companion, so the next call on any instance
                        // sees it, not just this one.
                        secondaryState = interpreter.intResult
                    }
                    -13 -> {
                        interpreter.intOperand = primaryState
                        interpreter.execute(9)
                    }
                    -12 -> {
                        i = 1; continue
                    }
                    -11 -> {
                        i = 40; continue
                    }
                    -10 -> {
                        interpreter.execute(48)
                        if (interpreter.intResult == 0) {
                            i = 39; continue
                        }
                    }
                    -9 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        primaryState = interpreter.intResult
                    }
                    -8 -> {
                        interpreter.intOperand = secondaryState
                        interpreter.execute(9)
                    }
                    -7 -> return
                    -6 -> {
                        i = 13; continue
                    }
                    -5 -> {
                        i = 41; continue
                    }
                    -4 -> {
                        interpreter.intOperand = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // Two values are popped in order. The first is the instance to write, the
                        // second is the new dm_pr value. Either cast throws if the type does not
                        // match.
                        val target = interpreter.objectResult as RootBeerDG
                        interpreter.execute(2)
                        target.dm_pr = interpreter.objectResult as String
                    }
                    -3 -> {
                        interpreter.intOperand = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // Both popped values are passed unchanged as the two arguments of a static
                        // method looked up by reflection. Its return value is ignored.
                        val first = interpreter.objectResult
                        interpreter.execute(2)
                        val second = interpreter.objectResult
                        try {
                            val table2 = keyTable
                            val classOut = arrayOfNulls<Any>(1)
                            decryptString(10276.toShort(), 1809.toShort(), table2[198], classOut)
                            val targetClass = Class.forName(classOut[0] as String)
                            val nameOut = arrayOfNulls<Any>(1)
                            decryptString(10247.toShort(), 1818.toShort(), (keySeed or 0x12).toByte(), nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10227.toShort(), typeKey, (-table2[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decryptString(baseKey, typeKey, (-table2[451]).toByte(), secondTypeOut)
                            targetClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, first, second)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        interpreter.objectOperand = ""
                        interpreter.execute(3)
                    }
                    -1 -> {
                        i = 8; continue
                    }
                }
                i = i2
            } catch (e: Throwable) {
                // Only failures raised while i2 is in 74..78, that is at steps 73 to 77, are
                // handled here. Failures at any other step, including an index past the end of
                // opcodes, propagate unchanged to the caller.
                if (i2 < 74 || i2 > 78) throw e
                // The caught Throwable itself becomes the object operand for step 40, which then
                // resumes the run at step 72 instead of step i2.
                interpreter.objectOperand = e
                interpreter.execute(40)
                i = 72
            }
        }
    }

    fun getDm_pr(): String {
        val interpreter = Interpreter(this)
        val table = keyTable
        val programOut = arrayOfNulls<Any>(1)
        decryptString(624.toShort(), 1603.toShort(), table[33], programOut)
        val program = programOut[0] as String
        val baseKey: Short = 10524
        val separatorOut = arrayOfNulls<Any>(1)
        decryptString(baseKey, 1838.toShort(), table[30], separatorOut)
        val separator = separatorOut[0] as String
        val typeKey: Short = 1823

        // Split the encoded program into its parts
        val parts = try {
            val classOut = arrayOfNulls<Any>(1)
            decryptString(baseKey, typeKey, (-table[451]).toByte(), classOut)
            val targetClass = Class.forName(classOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(baseKey, typeKey, (-table[451]).toByte(), paramOut)
            targetClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(program, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Turn every part into an opcode
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            opcodes[index] = try {
                val elementKey: Short = 10505
                val elementKeyLow: Short = 1822
                val elementTable = keyTable
                val ownerClassOut = arrayOfNulls<Any>(1)
                decryptString(elementKey, elementKeyLow, (-elementTable[451]).toByte(), ownerClassOut)
                val ownerClass = Class.forName(ownerClassOut[0] as String)
                val seed = keySeed
                val factoryNameOut = arrayOfNulls<Any>(1)
                decryptString(10489.toShort(), 1832.toShort(), (seed shl 1).toByte(), factoryNameOut)
                val factoryName = factoryNameOut[0] as String
                val factoryParamOut = arrayOfNulls<Any>(1)
                decryptString(baseKey, typeKey, (-elementTable[451]).toByte(), factoryParamOut)
                val converted = ownerClass.getMethod(factoryName, Class.forName(factoryParamOut[0] as String))
                    .invoke(null, part)
                val valueClassOut = arrayOfNulls<Any>(1)
                decryptString(elementKey, elementKeyLow, (-elementTable[451]).toByte(), valueClassOut)
                val valueClass = Class.forName(valueClassOut[0] as String)
                val valueNameOut = arrayOfNulls<Any>(1)
                decryptString(10483.toShort(), (seed or 0x702).toShort(), elementTable[448], valueNameOut)
                valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Run the opcodes; each step's result selects what happens next
        var i = 0
        while (true) {
            var i2 = i + 1
            try {
                when (interpreter.execute(opcodes[i])) {
                    -18 -> {
                        i = 67; continue
                    }
                    -17 -> {
                        interpreter.execute(37)
                        val result = interpreter.intResult
                        i2 = 63
                        // This condition holds only when result is 1, and only then does the run
                        // jump to step 8. Any other value falls through to step 63, because i2 was
                        // already overwritten.
                        if (result != 0 && result == 1) {
                            i = 8; continue
                        }
                    }
                    -16 -> {
                        // The object produced by step 7 is thrown as is. It must be a Throwable,
                        // or the cast fails first.
                        interpreter.execute(7)
                        throw interpreter.objectResult as Throwable
                    }
                    -15 -> {
                        i = 68; continue
                    }
                    -14 -> {
                        i = 70; continue
                    }
                    -13 -> {
                        interpreter.execute(25)
                        if (interpreter.intResult == 0) {
                            i = 61; continue
                        }
                    }
                    -12 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        secondaryState = interpreter.intResult
                    }
                    -11 -> {
                        interpreter.intOperand = primaryState
                        interpreter.execute(9)
                    }
                    -10 -> {
                        i = 1; continue
                    }
                    -9 -> {
                        i = 35; continue
                    }
                    -8 -> {
                        interpreter.execute(48)
                        if (interpreter.intResult == 0) {
                            i = 34; continue
                        }
                    }
                    -7 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        primaryState = interpreter.intResult
                    }
                    -6 -> {
                        interpreter.intOperand = secondaryState
                        interpreter.execute(9)
                    }
                    -5 -> {
                        interpreter.execute(7)
                        // This is the only normal return of the getter. A null or non-String
                        // result makes the cast throw instead of returning.
                        return interpreter.objectResult as String
                    }
                    -4 -> {
                        i = 10; continue
                    }
                    -3 -> {
                        i = 36; continue
                    }
                    -2 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(2)
                        // The field is read directly from the popped instance, which may be a
                        // different instance from this one.
                        interpreter.objectOperand = (interpreter.objectResult as RootBeerDG).dm_pr
                        interpreter.execute(3)
                    }
                    -1 -> {
                        i = 4; continue
                    }
                }
                i = i2
            } catch (e: Throwable) {
                // Here the handled window is i2 in 64..67. After step 40 receives the exception,
                // execution resumes at 62.
                if (i2 < 64 || i2 > 67) throw e
                interpreter.objectOperand = e
                interpreter.execute(40)
                i = 62
            }
        }
    }

    companion object {
        /**
         * These values are static and shared by every instance and every call. keyTable must be
         * assigned before the first get or set, or reading it throws
         * UninitializedPropertyAccessException.
         */
        private var keySeed = 0
        private lateinit var keyTable: ByteArray
        /**
         * These are written by one step and read back by another, possibly during a later call, so
         * the order of calls across instances matters.
         */
        private var primaryState = 0
        private var secondaryState = 0
    }
}
