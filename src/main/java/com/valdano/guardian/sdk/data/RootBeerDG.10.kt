package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

// This file shows part 18 of 21 of the RootBeerDG class. This part holds the
// getter for call_cs and the setter for rck_a. Both decode an opcode list and
// run it on a VmFrame, one opcode per execute() call, inside a dispatch loop.
// Members used here, declared in other parts:
//   private fun decryptString(s: Short, s1: Short, b: Byte, os: Array<Any?>)
@Keep
class RootBeerDG {

    companion object {
        private var opaqueSeed: Int = 0
        private lateinit var constantTable: ByteArray
        /**
         * These are shared by all instances. getCall_cs and setRck_a read each other's stored int.
         */
        private var storedIntFromCallCs: Int = 0
        private var storedIntFromSetRckA: Int = 0
    }

    @Keep
    private var rck_a: String = ""

    @Keep
    private var call_cs: String = ""

    fun getCall_cs(): String {
        val frame = VmFrame(this)
        // If constantTable is read before it is assigned, it throws
        // UninitializedPropertyAccessException.
        val bytes = constantTable
        val opcodesOut = arrayOfNulls<Any>(1)
        decryptString(7069, 1623, bytes[33], opcodesOut)
        val encodedOpcodes = opcodesOut[0] as String
        val sharedStringKey: Short = 10524
        val delimiterOut = arrayOfNulls<Any>(1)
        decryptString(sharedStringKey, 1838, bytes[30], delimiterOut)
        val delimiter = delimiterOut[0] as String
        val classNameKey: Short = 1823

        // Split the decoded opcode text into its parts
        val parts: Array<*>
        try {
            val ownerOut = arrayOfNulls<Any>(1)
            decryptString(sharedStringKey, classNameKey, (-bytes[451]).toByte(), ownerOut)
            val owner = Class.forName(ownerOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509, 1834, 71, nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(sharedStringKey, classNameKey, (-bytes[451]).toByte(), paramOut)
            // The method is invoked on encodedOpcodes itself, with the delimiter as its argument.
            // Its result must be an array, or the cast throws.
            parts = owner.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(encodedOpcodes, delimiter) as Array<*>
        } catch (e: Throwable) {
            // Reflection wraps an exception thrown by the invoked method in another exception, so
            // rethrowing its cause lets callers see the original error; an exception with no cause
            // is rethrown as it is.
            throw e.cause ?: e
        }

        // Turn every part into an int opcode
        val opcodes = IntArray(parts.size)
        var index = 0
        // If the split yields no parts, opcodes is empty, and opcodes[0] in the dispatch loop
        // throws ArrayIndexOutOfBoundsException. That failure is not in the handled pc range, so
        // it reaches the caller.
        while (index < parts.size) {
            val part = parts[index]
            val value: Int
            try {
                val numberKey: Short = 10505
                val numberSeed: Short = 1822
                val table = constantTable
                val ownerOut = arrayOfNulls<Any>(1)
                decryptString(numberKey, numberSeed, (-table[451]).toByte(), ownerOut)
                val owner = Class.forName(ownerOut[0] as String)
                val seed = opaqueSeed
                val parseOut = arrayOfNulls<Any>(1)
                // toByte() keeps only the low 8 bits of the shifted seed. For example, 0x90 shl 1
                // = 0x120 becomes 0x20.
                decryptString(10489, 1832, (seed shl 1).toByte(), parseOut)
                val parseName = parseOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decryptString(sharedStringKey, classNameKey, (-table[451]).toByte(), paramOut)
                // The call passes null as the receiver, so the resolved method must be static. It
                // takes the part as its only argument.
                val boxed = owner.getMethod(parseName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val boxOwnerOut = arrayOfNulls<Any>(1)
                decryptString(numberKey, numberSeed, (-table[451]).toByte(), boxOwnerOut)
                val boxOwner = Class.forName(boxOwnerOut[0] as String)
                val unboxOut = arrayOfNulls<Any>(1)
                // For example, a seed of 0 gives 0x702 = 1794. Any other seed can only add bits.
                decryptString(10483, (seed or 0x702).toShort(), table[448], unboxOut)
                // The unboxed result must be an Int, or the cast throws and the loop stops.
                value = boxOwner.getMethod(unboxOut[0] as String).invoke(boxed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            opcodes[index] = value
            index++
        }

        var pc = 0
        while (true) {
            // next is fixed before the opcode runs, so the catch below still knows which opcode
            // failed, even when a branch throws before pc changes.
            val next = pc + 1
            try {
                // execute() returns a negative code when the host must act; any other code falls
                // through to pc = next. Each branch that ends in continue skips that step, because
                // it has already set its own pc.
                when (frame.execute(opcodes[pc])) {
                    -17 -> {
                        pc = 62
                        continue
                    }
                    -16 -> {
                        frame.execute(37)
                        if (frame.intResult != 11) {
                            pc = 56
                            continue
                        }
                        pc = 1
                        continue
                    }
                    -15 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(2)
                        // The popped object's hashCode() is pushed as an int. A null object throws
                        // here.
                        frame.intOperand = frame.objectResult!!.hashCode()
                        frame.execute(9)
                    }
                    -14 -> {
                        frame.execute(7)
                        // The thrown value passes through the catch below like any other failure.
                        throw frame.objectResult as Throwable
                    }
                    -13 -> {
                        pc = 63
                        continue
                    }
                    -12 -> {
                        pc = 65
                        continue
                    }
                    -11 -> {
                        frame.execute(48)
                        if (frame.intResult == 0) {
                            pc = 54
                            continue
                        }
                    }
                    -10 -> {
                        pc = 9
                        continue
                    }
                    -9 -> {
                        pc = 34
                        continue
                    }
                    -8 -> {
                        frame.execute(48)
                        if (frame.intResult == 0) {
                            pc = 33
                            continue
                        }
                    }
                    -7 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(24)
                        // This static is read by setRck_a (-29), and storedIntFromSetRckA is read
                        // here (-6). Because both are shared by every instance, the value each
                        // method sees depends on which ran last.
                        storedIntFromCallCs = frame.intResult
                    }
                    -6 -> {
                        frame.intOperand = storedIntFromSetRckA
                        frame.execute(9)
                    }
                    -5 -> {
                        frame.execute(7)
                        // This is the getter's only normal exit. A null or non-String result
                        // throws instead of returning.
                        return frame.objectResult as String
                    }
                    -4 -> {
                        pc = 35
                        continue
                    }
                    -3 -> {
                        pc = 11
                        continue
                    }
                    -2 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(2)
                        // This pushes the call_cs field of the popped object, which need not be
                        // this instance.
                        frame.objectOperand = (frame.objectResult as RootBeerDG).call_cs
                        frame.execute(3)
                    }
                    -1 -> {
                        pc = 4
                        continue
                    }
                    else -> {}
                }
                pc = next
            } catch (e: Throwable) {
                // Only a failure in an opcode at pc 57 to 61 (next 58 to 62) is handled here. Any
                // other failure, including one thrown on purpose by -14, leaves the getter.
                if (next < 58 || next > 62) {
                    throw e
                }
                // The caught exception is handed to the frame before opcode 40 runs, and the
                // program resumes at pc 55.
                frame.objectOperand = e
                frame.execute(40)
                pc = 55
            }
        }
    }

    fun setRck_a(value: String) {
        // The new value is given to the frame so the program can read it. The field itself changes
        // only in branch -4.
        val frame = VmFrame(this, value)
        val bytes = constantTable
        val opcodesOut = arrayOfNulls<Any>(1)
        // toShort() sign-extends the byte, so a byte of -1 gives the Short -1, not 255.
        decryptString(8937, bytes[30].toShort(), bytes[19], opcodesOut)
        val encodedOpcodes = opcodesOut[0] as String
        val sharedStringKey: Short = 10524
        val delimiterOut = arrayOfNulls<Any>(1)
        decryptString(sharedStringKey, 1838, bytes[30], delimiterOut)
        val delimiter = delimiterOut[0] as String
        val classNameKey: Short = 1823

        // Split the decoded opcode text into its parts
        val parts: Array<*>
        try {
            val ownerOut = arrayOfNulls<Any>(1)
            decryptString(sharedStringKey, classNameKey, (-bytes[451]).toByte(), ownerOut)
            val owner = Class.forName(ownerOut[0] as String)
            val nameOut = arrayOfNulls<Any>(1)
            decryptString(10509, 1834, 71, nameOut)
            val methodName = nameOut[0] as String
            val paramOut = arrayOfNulls<Any>(1)
            decryptString(sharedStringKey, classNameKey, (-bytes[451]).toByte(), paramOut)
            parts = owner.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(encodedOpcodes, delimiter) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Turn every part into an int opcode
        val opcodes = IntArray(parts.size)
        var index = 0
        while (index < parts.size) {
            val part = parts[index]
            val value: Int
            try {
                val numberKey: Short = 10505
                val numberSeed: Short = 1822
                val table = constantTable
                val ownerOut = arrayOfNulls<Any>(1)
                decryptString(numberKey, numberSeed, (-table[451]).toByte(), ownerOut)
                val owner = Class.forName(ownerOut[0] as String)
                val seed = opaqueSeed
                val parseOut = arrayOfNulls<Any>(1)
                decryptString(10489, 1832, (seed shl 1).toByte(), parseOut)
                val parseName = parseOut[0] as String
                val paramOut = arrayOfNulls<Any>(1)
                decryptString(sharedStringKey, classNameKey, (-table[451]).toByte(), paramOut)
                val boxed = owner.getMethod(parseName, Class.forName(paramOut[0] as String)).invoke(null, part)
                val boxOwnerOut = arrayOfNulls<Any>(1)
                decryptString(numberKey, numberSeed, (-table[451]).toByte(), boxOwnerOut)
                val boxOwner = Class.forName(boxOwnerOut[0] as String)
                val unboxOut = arrayOfNulls<Any>(1)
                decryptString(10483, (seed or 0x702).toShort(), table[448], unboxOut)
                value = boxOwner.getMethod(unboxOut[0] as String).invoke(boxed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            opcodes[index] = value
            index++
        }

        var pc = 0
        while (true) {
            val next = pc + 1
            try {
                when (frame.execute(opcodes[pc])) {
                    -37 -> {
                        pc = 550
                        continue
                    }
                    -36 -> {
                        frame.execute(37)
                        if (frame.intResult != 0) {
                            pc = 540
                            continue
                        }
                        pc = 3
                        continue
                    }
                    -35 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(2)
                        frame.intOperand = frame.objectResult!!.hashCode()
                        frame.execute(9)
                    }
                    -34 -> {
                        frame.execute(7)
                        throw frame.objectResult as Throwable
                    }
                    -33 -> {
                        pc = 551
                        continue
                    }
                    -32 -> {
                        pc = 553
                        continue
                    }
                    -31 -> {
                        frame.execute(25)
                        if (frame.intResult == 0) {
                            pc = 538
                            continue
                        }
                    }
                    -30 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(24)
                        // This writes the value that getCall_cs reads in its -6 branch, so it is
                        // shared across every instance and every call.
                        storedIntFromSetRckA = frame.intResult
                    }
                    -29 -> {
                        frame.intOperand = storedIntFromCallCs
                        frame.execute(9)
                    }
                    -28 -> {
                        pc = 14
                        continue
                    }
                    -27 -> {
                        pc = 512
                        continue
                    }
                    -26 -> {
                        frame.execute(215)
                        if (frame.intResult == 0) {
                            pc = 511
                            continue
                        }
                    }
                    -25 -> {
                        // Opcodes -25 through -9 each push a fixed int through opcode 9. The
                        // values are used exactly as given.
                        frame.intOperand = 465
                        frame.execute(9)
                    }
                    -24 -> {
                        frame.intOperand = 930
                        frame.execute(9)
                    }
                    -23 -> {
                        frame.intOperand = -465
                        frame.execute(9)
                    }
                    -22 -> {
                        frame.intOperand = -929
                        frame.execute(9)
                    }
                    -21 -> {
                        frame.intOperand = -464
                        frame.execute(9)
                    }
                    -20 -> {
                        frame.intOperand = 531827690
                        frame.execute(9)
                    }
                    -19 -> {
                        frame.intOperand = -807456197
                        frame.execute(9)
                    }
                    -18 -> {
                        frame.intOperand = -327623921
                        frame.execute(9)
                    }
                    -17 -> {
                        frame.intOperand = 807456197
                        frame.execute(9)
                    }
                    -16 -> {
                        frame.intOperand = 658
                        frame.execute(9)
                    }
                    -15 -> {
                        frame.intOperand = -658
                        frame.execute(9)
                    }
                    -14 -> {
                        frame.intOperand = -657
                        frame.execute(9)
                    }
                    -13 -> {
                        frame.intOperand = 659
                        frame.execute(9)
                    }
                    -12 -> {
                        frame.intOperand = 290749821
                        frame.execute(9)
                    }
                    -11 -> {
                        frame.intOperand = -1203202067
                        frame.execute(9)
                    }
                    -10 -> {
                        frame.intOperand = -1488163368
                        frame.execute(9)
                    }
                    -9 -> {
                        frame.intOperand = 1203202067
                        frame.execute(9)
                    }
                    -8 -> {
                        frame.intOperand = 1
                        frame.execute(1)
                        frame.execute(2)
                        // The popped object is passed to a static method whose Int result is
                        // pushed through opcode 9.
                        val argument = frame.objectResult
                        val result: Int
                        try {
                            val table = constantTable
                            val ownerOut = arrayOfNulls<Any>(1)
                            decryptString(7099, classNameKey, (-table[451]).toByte(), ownerOut)
                            val owner = Class.forName(ownerOut[0] as String)
                            val nameOut = arrayOfNulls<Any>(1)
                            decryptString(7084, classNameKey, table[448], nameOut)
                            val methodName = nameOut[0] as String
                            val typeOut = arrayOfNulls<Any>(1)
                            decryptString(10227, classNameKey, (-table[451]).toByte(), typeOut)
                            result = owner.getMethod(methodName, Class.forName(typeOut[0] as String))
                                .invoke(null, argument) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        frame.intOperand = result
                        frame.execute(9)
                    }
                    -7 -> return
                    -6 -> {
                        pc = 513
                        continue
                    }
                    -5 -> {
                        pc = 16
                        continue
                    }
                    -4 -> {
                        frame.intOperand = 2
                        frame.execute(1)
                        frame.execute(2)
                        // The target is popped first, then the new value. The order matters,
                        // because swapping them fails the casts.
                        val target = frame.objectResult as RootBeerDG
                        frame.execute(2)
                        target.rck_a = frame.objectResult as String
                    }
                    -3 -> {
                        frame.intOperand = 2
                        frame.execute(1)
                        frame.execute(2)
                        // The two popped objects go to a static two-argument method, in the order
                        // they were popped. Its return value is discarded.
                        val first = frame.objectResult
                        frame.execute(2)
                        val second = frame.objectResult
                        try {
                            val table = constantTable
                            val ownerOut = arrayOfNulls<Any>(1)
                            decryptString(10276, 1809, table[198], ownerOut)
                            val owner = Class.forName(ownerOut[0] as String)
                            val nameOut = arrayOfNulls<Any>(1)
                            // For example, a seed of 0 gives 0x12 = 18.
                            decryptString(10247, 1818, (opaqueSeed or 0x12).toByte(), nameOut)
                            val methodName = nameOut[0] as String
                            val firstTypeOut = arrayOfNulls<Any>(1)
                            decryptString(10227, classNameKey, (-table[451]).toByte(), firstTypeOut)
                            val firstType = Class.forName(firstTypeOut[0] as String)
                            val secondTypeOut = arrayOfNulls<Any>(1)
                            decryptString(sharedStringKey, classNameKey, (-table[451]).toByte(), secondTypeOut)
                            owner.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, first, second)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        frame.objectOperand = ""
                        frame.execute(3)
                    }
                    -1 -> {
                        pc = 9
                        continue
                    }
                    else -> {}
                }
                pc = next
            } catch (e: Throwable) {
                // Only a failure in an opcode at pc 545 to 549 is handled here, resuming at pc
                // 539. Every other failure leaves the setter.
                if (next < 546 || next > 550) {
                    throw e
                }
                frame.objectOperand = e
                frame.execute(40)
                pc = 539
            }
        }
    }
}
