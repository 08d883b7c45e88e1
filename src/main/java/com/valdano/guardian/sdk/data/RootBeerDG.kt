/*
 * Stores a fixed set of string values in private fields and reaches each one only through get and
 * set methods that run a small interpreter instead of touching the field directly. Each accessor
 * uses decryptString to build an encoded program text and a separator. It splits that text and
 * turns each token into an int through reflective calls whose class and method names are built the
 * same way. It then hands the resulting int array, slot by slot, to an interpreter object created
 * from this and, for setters, the new value. Negative step results choose what the Kotlin side
 * does: jump, feed a companion int back in, throw, write the field (setters, case -4), hand the
 * field to the interpreter (getters, case -2) or return the interpreter's object result (getters,
 * case -5). Companion ints written by one accessor are read by its partner, so accessor calls
 * share state across instances, and several setters, as well as getRck_a, throw
 * UnsupportedOperationException instead.
 */
package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

@Keep
class RootBeerDG {

    /**
     * Starts empty; only case -4 of setGid's loop writes it and case -2 of getGid's loop reads it.
     * Because the property is private with default accessors, Kotlin reads and writes the backing
     * field directly, so target.gid = ... inside setGid does not call setGid again.
     */
    @Keep
    private var gid: String = ""

    /**
     * Starts empty; written by case -4 of setEmulated's loop and read by case -2 of getEmulated's
     * loop, both as direct field access on the RootBeerDG object the interpreter supplies.
     */
    @Keep
    private var emulated: String = ""

    /**
     * Starts empty; written by case -4 of setRooted's loop and read by case -2 of getRooted's
     * loop.
     */
    @Keep
    private var rooted: String = ""

    /**
     * Starts empty; setEmuChk throws before doing anything, so none of these accessors ever
     * changes this value.
     */
    @Keep
    private var emuChk: String = ""

    /**
     * Written by case -4 of setRck_a's loop; getRck_a throws without reading it.
     */
    @Keep
    private var rck_a: String = ""

    /**
     * Written by case -4 of setCall_cs's loop and read by case -2 of getCall_cs's loop.
     */
    @Keep
    private var call_cs: String = ""

    /**
     * Written by case -4 of setCall_lcs's loop and read by case -2 of getCall_lcs's loop.
     */
    @Keep
    private var call_lcs: String = ""

    /**
     * Written by case -4 of setCall_vcs's loop and read by case -2 of getCall_vcs's loop.
     */
    @Keep
    private var call_vcs: String = ""
    
    /**
     * Starts empty; setLocs throws before touching it.
     */
    @Keep
    private var locs: String = ""

    /**
     * Written by case -4 of setSecurity_as's loop and read by case -2 of getSecurity_as's loop.
     */
    @Keep
    private var security_as: String = ""
    
    /**
     * Starts empty; setIpm throws before touching it.
     */
    @Keep
    private var ipm: String = ""
    
    /**
     * Starts empty; setEveC throws before touching it.
     */
    @Keep
    private var eveC: String = ""

    /**
     * Only case -4 of setSms's loop writes it, and none of these accessors reads it.
     */
    @Keep
    private var sms: String = ""

    /**
     * Written by case -4 of setSmsSign's loop and read by case -2 of getSmsSign's loop.
     */
    @Keep
    private var smsSign: String = ""

    /**
     * Written by case -4 of setFac4_l's loop and read by case -2 of getFac4_l's loop.
     */
    @Keep
    private var fac4_l: String = ""

    /**
     * Starts empty; setFac4_lt throws before touching it.
     */
    @Keep
    private var fac4_lt: String = ""

    /**
     * Starts empty; setDm_dmo throws before touching it, and the same holds for dm_ab, dm_bu,
     * dm_bcnt and dm_acc with their setters below.
     */
    @Keep
    private var dm_dmo: String = ""
    
    @Keep
    private var dm_ab: String = ""

    @Keep
    private var dm_bu: String = ""

    @Keep
    private var dm_bcnt: String = ""

    @Keep
    private var dm_acc: String = ""
    
    /**
     * Written by case -4 of setDm_fp's loop and read by case -2 of getDm_fp's loop.
     */
    @Keep
    private var dm_fp: String = ""
    
    /**
     * Written by case -4 of setDm_pr's loop and read by case -2 of getDm_pr's loop.
     */
    @Keep
    private var dm_pr: String = ""
    
    /**
     * Written by case -4 of setDm_ap's loop and read by case -2 of getDm_ap's loop.
     */
    @Keep
    private var dm_ap: String = ""

    /**
     * Stores value into dm_ap by running a program on an InterpreterFrame instead of assigning the
     * field. It builds the program text and separator, turns them into an int array, and then
     * loops: each slot's int goes to frame.execute, called here step N for execute(N), and the
     * negative result picks a case. The method returns normally only through case -7, and only
     * case -4 writes the field, so a program that never reaches -4 leaves dm_ap unchanged. Any
     * failure outside the guarded slots ends the call with that exception.
     */
    fun setDm_ap(value: String) {
        try {
            // The frame is the only interpreter state local to this call; operands and caught
            // exceptions reach the program through its fields, while savedOperand and savedResult
            // live in the companion and outlast the call.
            val frame = InterpreterFrame(this, value)
            val table = constantTable
            // table[30] is used twice: widened to a Short it is the start argument here, and below
            // it keys the separator text. The length argument is programStart OR 0x63c, and
            // decryptString's output length is 1839 minus that argument, so the program text's
            // length follows from that one table byte.
            val programStart = table[30].toShort()
            val programKey = table[33]
            val programOut = arrayOfNulls<Any>(1)
            decryptString(programStart, (programStart.toInt() or 0x63c).toShort(), programKey, programOut)
            val program = programOut[0] as String
            // 10524 with 1823 is a start and length pair reused for several lookups below;
            // decryptString returns the same text for the same four arguments and the same table,
            // so each repeat rebuilds the same name instead of caching it.
            val commonStart: Short = 10524
            val argumentKey = table[30]
            val argumentOut = arrayOfNulls<Any>(1)
            // The separator has 1839 - 1838 = 1 character; it is the single argument passed to the
            // split call below.
            decryptString(commonStart, 1838, argumentKey, argumentOut)
            val programArgument = argumentOut[0] as String
            val commonEnd: Short = 1823

            // Decode the opcode program run by the interpreter below
            val opcodes: IntArray
            // The class lookups, the split and the per-token conversion sit in one try, so a
            // failure in any reflective step surfaces as its underlying cause (see the catch)
            // rather than as a reflection wrapper.
            try {
                val splitArguments = arrayOf<Any?>(programArgument)
                // Negation happens on the Int value before narrowing: a table byte of 5 gives key
                // -5, and -128 becomes 128, which narrows back to -128, so that one value maps to
                // itself.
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
                // The found method is called on the program text itself with the separator as its
                // only argument, and its result must be an array; each element becomes one slot,
                // so the element count fixes the program length and every jump target below must
                // stay under it.
                val parts = splitClass.getMethod(splitMethodName, Class.forName(splitTypeOut[0] as String))
                    .invoke(program, *splitArguments) as Array<Any?>
                // With 73 or more elements all jump targets used here, the largest being 72, land
                // inside the array.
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
                    // keySeed is read once per token and feeds two keys: shifted left and narrowed
                    // it keys the converter's name (a seed of 0x90 gives 0x120, which narrows to
                    // 0x20), and OR-ed with 0x702 it sets the length argument of the value
                    // method's name.
                    val seed = keySeed
                    val parseMethodOut = arrayOfNulls<Any>(1)
                    decryptString(10489, 1832, (seed shl 1).toByte(), parseMethodOut)
                    val parseMethodName = parseMethodOut[0] as String
                    val parseTypeKey = (-elementTable[451]).toByte()
                    val parseTypeOut = arrayOfNulls<Any>(1)
                    decryptString(commonStart, commonEnd, parseTypeKey, parseTypeOut)
                    // invoke with a null receiver calls the converter as a static method, with the
                    // token as its one argument.
                    val boxed = parseClass.getMethod(parseMethodName, Class.forName(parseTypeOut[0] as String))
                        .invoke(null, *parseArguments)
                    val valueClassKey = (-elementTable[451]).toByte()
                    val valueClassOut = arrayOfNulls<Any>(1)
                    decryptString(elementClassStart, elementClassEnd, valueClassKey, valueClassOut)
                    val valueClass = Class.forName(valueClassOut[0] as String)
                    val valueMethodKey = elementTable[448]
                    val valueMethodOut = arrayOfNulls<Any>(1)
                    // The length argument here is keySeed OR 0x702, so the name's length depends
                    // on the seed: a seed of 0 gives 0x702 = 1794 and 1839 - 1794 = 45 bytes.
                    decryptString(10483, (seed or 0x702).toShort(), valueMethodKey, valueMethodOut)
                    // A no-argument method is called on the converted token and its result is cast
                    // to Int; any other result raises ClassCastException, which the catch passes
                    // on unchanged because it has no cause.
                    opcodes[index] = valueClass.getMethod(valueMethodOut[0] as String).invoke(boxed) as Int
                }
            } catch (e: Throwable) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, so rethrowing its cause gives the caller the real
                // exception; exceptions with no cause, such as ClassNotFoundException from
                // Class.forName, are rethrown as they are.
                throw e.cause ?: e
            }

            // Interpreter loop; steps 41..44 hand their exceptions to the handler at step 39
            var pc = 0
            // Each pass runs one slot. Cases that set pc and continue are jumps; cases that fall
            // out of the when, along with any result not listed, advance to the next slot. The
            // loop ends only through return in case -7 or through an exception that fails the
            // handler check.
            loop@ while (true) {
                // next is computed before the step so that the catch can tell which slot failed.
                val next = pc + 1
                // jump is reset to 44 on every pass, so case -6 always lands on slot 44; only case
                // -19 overwrites it, with 11, before using it.
                var jump = 44
                // Every path through this try ends in continue, return or throw, so failure only
                // ever holds an exception caught from the current slot.
                val failure = try {
                    // The step's int result is matched against the cases; a result of zero or more
                    // matches none of them and simply moves on to the next slot.
                    when (frame.execute(opcodes[pc])) {
                        -20 -> {
                            pc = 69
                            continue@loop
                        }
                        -19 -> {
                            // Step 37 is run here as well, and its int result picks the branch.
                            // The test reduces to result == 75: 75 jumps to slot 40, while 56 or
                            // any other value goes to 11 through jump.
                            frame.execute(37)
                            val result = frame.intResult
                            jump = 11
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
                            // When step 25 reports 0 the program skips to slot 67; any other
                            // result continues with the next slot.
                            frame.execute(25)
                            if (frame.intResult == 0) {
                                pc = 67
                                continue@loop
                            }
                        }
                        -15 -> {
                            // Sets the argument count to 1, runs steps 1 and 24 and keeps the int
                            // result in the companion field savedResult, where case -8 here and
                            // case -6 of getDm_ap read it back as an argument count.
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedResult = frame.intResult
                        }
                        -14 -> {
                            // Feeds the value last stored in savedOperand back in as the argument
                            // count before step 9. That field is written by case -9 here and by
                            // case -7 of getDm_ap, so the count can come from an earlier call or
                            // another instance.
                            frame.argumentCount = savedOperand
                            frame.execute(9)
                        }
                        -13 -> {
                            // Step 7 leaves an object result that is thrown. Because the throw
                            // happens inside the try, the handler below receives it when the
                            // following slot number is in the guarded range; otherwise the caller
                            // gets it.
                            frame.execute(7)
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
                            // When step 48 reports 0 the program skips to slot 38; any other
                            // result continues with the next slot.
                            frame.execute(48)
                            if (frame.intResult == 0) {
                                pc = 38
                                continue@loop
                            }
                        }
                        -9 -> {
                            // Same sequence as case -15, but the int lands in savedOperand, which
                            // case -14 reads.
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedOperand = frame.intResult
                        }
                        -8 -> {
                            // Uses savedResult, written by case -15, as the argument count for
                            // step 9.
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
                            // The store. The argument count is 2, step 1 runs, and the object
                            // result is read after each of two step-2 calls: the first must be a
                            // RootBeerDG and the second a String, or the casts throw
                            // ClassCastException. The assignment writes the field directly, not
                            // through setDm_ap.
                            frame.argumentCount = 2
                            frame.execute(1)
                            frame.execute(2)
                            val target = frame.objectResult as RootBeerDG
                            frame.execute(2)
                            target.dm_ap = frame.objectResult as String
                        }
                        -3 -> {
                            // Reads two object results in the same way as case -4, then hands them
                            // in order to a static two-parameter method found by reflection. Its
                            // return value is dropped, so this case acts only through that
                            // method's side effects or exceptions.
                            frame.argumentCount = 2
                            frame.execute(1)
                            frame.execute(2)
                            val first = frame.objectResult
                            frame.execute(2)
                            val second = frame.objectResult
                            try {
                                // Index 1 is filled before index 0, but only the final contents
                                // matter: first goes in position 0 and second in position 1,
                                // matching the order of the parameter types in the lookup.
                                val callArguments = arrayOfNulls<Any>(2)
                                callArguments[1] = second
                                callArguments[0] = first
                                val callTable = constantTable
                                val callClassKey = callTable[198]
                                val callClassOut = arrayOfNulls<Any>(1)
                                decryptString(10276, 1809, callClassKey, callClassOut)
                                val callClass = Class.forName(callClassOut[0] as String)
                                // The method-name key is keySeed OR 0x12 narrowed to a byte: a
                                // seed of 0 gives 0x12 and a seed of 0x40 gives 0x52.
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
                                throw e.cause ?: e
                            }
                        }
                        -2 -> {
                            // Gives the frame an empty string as its operand before step 3.
                            frame.operand = ""
                            frame.execute(3)
                        }
                        -1 -> {
                            pc = 7
                            continue@loop
                        }
                    }
                    // Reached only from cases that did not jump: the program moves on to the next
                    // slot.
                    pc = next
                    continue@loop
                } catch (e: Throwable) {
                    e
                }
                // Only a failure whose next slot is 41 through 44 is recovered, that is a failure
                // while running slot 40, 41, 42 or 43. A failure at slot 43 gives next 44 and is
                // handled, while one at slot 44 gives next 45 and is rethrown.
                if (next < 41 || next > 44) {
                    throw failure
                }
                // The exception becomes the frame's operand, step 40 runs and execution resumes at
                // slot 39. An exception from step 40 itself is outside the try and escapes to the
                // outer catch.
                frame.operand = failure
                frame.execute(40)
                pc = 39
            }
        } catch (undeclared: Throwable) {
            // rethrow returns its argument unchanged, so this throws whatever escaped the body,
            // including exceptions raised by the frame or by reflection.
            throw rethrow(undeclared)
        }
    }

    /**
     * Reads dm_ap by running a separate program on a frame built from this alone. The split,
     * conversion and dispatch work as in setDm_ap, but with their own jump targets. The value
     * returned is step 7's object result when case -5 runs, cast to String; case -2 is the only
     * place the field itself is read and handed to the frame.
     */
    fun getDm_ap(): String {
        try {
            val frame = InterpreterFrame(this)
            val table = constantTable
            val programKey = table[33]
            val programOut = arrayOfNulls<Any>(1)
            // Unlike the setter, this program text comes from fixed arguments, so its length, 1839
            // - 1715 = 124 characters, does not depend on any table byte.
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
                // As in the setter, next is fixed before the step so that the catch can locate the
                // failure; this getter has a single guarded range.
                val next = pc + 1
                try {
                    when (frame.execute(opcodes[pc])) {
                        -13 -> {
                            pc = 35
                            continue@loop
                        }
                        -12 -> {
                            // The test reduces to result == 1: exactly 1 jumps to slot 1, and
                            // every other result, 0 included, goes to slot 30.
                            frame.execute(37)
                            val result = frame.intResult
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
                            // Step 48 returning 0 skips to slot 28; any other result continues
                            // with the next slot.
                            frame.execute(48)
                            if (frame.intResult == 0) {
                                pc = 28
                                continue@loop
                            }
                        }
                        -7 -> {
                            // Stores the step-24 result in savedOperand, which case -14 of
                            // setDm_ap reads back as an argument count. In turn, case -6 here
                            // reads savedResult, which only setDm_ap writes, so running either
                            // accessor changes what the other sees.
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(24)
                            savedOperand = frame.intResult
                        }
                        -6 -> {
                            // The argument count for step 9 comes from savedResult, set by case
                            // -15 of setDm_ap; before any setter call it is still 0.
                            frame.argumentCount = savedResult
                            frame.execute(9)
                        }
                        -5 -> {
                            // The only normal exit: step 7's object result is returned and must be
                            // a String, or the cast throws inside the try.
                            frame.execute(7)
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
                            // Reads dm_ap from the RootBeerDG object result and gives it to the
                            // frame as the operand for step 3; this is the only point where the
                            // field's value enters the program.
                            frame.argumentCount = 1
                            frame.execute(1)
                            frame.execute(2)
                            frame.operand = (frame.objectResult as RootBeerDG).dm_ap
                            frame.execute(3)
                        }
                        -1 -> {
                            pc = 4
                            continue@loop
                        }
                    }
                    // Reached only by falling out of the when; jumps use continue before this
                    // line.
                    pc = next
                } catch (e: Throwable) {
                    // Failures while running slots 31 to 34, that is next 32 to 35, go to the
                    // handler at slot 29 with the exception as operand; all others leave the
                    // method through the outer catch.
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
     * Writes dm_pr through an Interpreter built from this and value, in the same three stages as
     * setDm_ap but keyed by keyTable and with its own program text. Case -4 performs the write and
     * case -7 returns, and failures while running slots 73 to 77 go to the handler at slot 72.
     * This method has no outer catch, so other exceptions reach the caller directly.
     */
    fun setDm_pr(value: String) {
        val interpreter = Interpreter(this, value)
        val table = keyTable
        val programOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1572 = 267 characters, and its start argument puts the first
        // table read near index 10717 - 389 = 10328 of the string data.
        decryptString(389.toShort(), 1572.toShort(), table[33], programOut)
        val program = programOut[0] as String
        val baseKey: Short = 10524
        val separatorOut = arrayOfNulls<Any>(1)
        decryptString(baseKey, 1838.toShort(), table[30], separatorOut)
        val separator = separatorOut[0] as String
        // typeKey, 1823, is the length argument paired with baseKey for every type lookup below,
        // and with start 10227 for the first parameter type in case -3.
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
            // The method's owning class and its parameter type come from the same decryptString
            // arguments, so the lookup finds a method whose one parameter has the type of its own
            // class; invoke then calls it on the program text with the separator.
            targetClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(program, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Turn every part into an opcode
        val opcodes = IntArray(parts.size)
        for (index in parts.indices) {
            val part = parts[index]
            // Each token is converted under its own try, so the first token that fails ends the
            // setter before the interpreter starts; the opcode array is never run partly filled.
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
                // The converter is static: invoke gets a null receiver and the token as its only
                // argument.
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
            // i2 is the slot after i; the catch uses it to decide whether a failure is
            // recoverable.
            val i2 = i + 1
            try {
                when (interpreter.execute(opcodes[i])) {
                    -21 -> {
                        i = 78; continue
                    }
                    -20 -> {
                        // Any nonzero result of step 37 jumps to slot 73; only 0 goes to slot 11.
                        interpreter.execute(37)
                        if (interpreter.intResult != 0) {
                            i = 73; continue
                        }
                        i = 11; continue
                    }
                    -19 -> {
                        // Gives the interpreter the hash code of the step-2 object result as its
                        // int operand before step 9. The !! makes a null object result end the
                        // step with NullPointerException, which reaches the catch like any other
                        // failure.
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(2)
                        interpreter.intOperand = interpreter.objectResult!!.hashCode()
                        interpreter.execute(9)
                    }
                    -18 -> {
                        interpreter.execute(7)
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
                        // secondaryState is written here and read by case -8, and primaryState is
                        // written by case -9 and read by case -13, so each value stored now feeds
                        // step 9 in a later slot. getDm_pr writes and reads the same two companion
                        // fields.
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
                        // Same store as in setDm_ap: the object must be a RootBeerDG and the value
                        // a String, and the private field is written directly.
                        val target = interpreter.objectResult as RootBeerDG
                        interpreter.execute(2)
                        target.dm_pr = interpreter.objectResult as String
                    }
                    -3 -> {
                        interpreter.intOperand = 2
                        interpreter.execute(1)
                        interpreter.execute(2)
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
                            // Two-parameter static call with both values in the order they were
                            // read; its return value is not used.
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
                // A failure while running slots 73 to 77 resumes at slot 72 after step 40 receives
                // the exception through objectOperand; anything else leaves the method unchanged.
                if (i2 < 74 || i2 > 78) throw e
                interpreter.objectOperand = e
                interpreter.execute(40)
                i = 72
            }
        }
    }

    /**
     * Reads dm_pr in the same stages as getDm_ap, on an Interpreter built from this, with a
     * program text of 1839 - 1603 = 236 characters. The value comes from case -5, and case -2 is
     * where the field is handed to the interpreter.
     */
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
            // i2 is a var here because case -17 overwrites it before falling through to i = i2.
            var i2 = i + 1
            try {
                when (interpreter.execute(opcodes[i])) {
                    -18 -> {
                        i = 67; continue
                    }
                    -17 -> {
                        // Exactly 1 from step 37 jumps to slot 8. Any other result falls out of
                        // the when and, because i2 was already set to 63, continues at slot 63
                        // rather than the next slot.
                        interpreter.execute(37)
                        val result = interpreter.intResult
                        i2 = 63
                        if (result != 0 && result == 1) {
                            i = 8; continue
                        }
                    }
                    -16 -> {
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
                        // A zero from step 25 skips to slot 61; step 48 in case -8 does the same
                        // with slot 34.
                        interpreter.execute(25)
                        if (interpreter.intResult == 0) {
                            i = 61; continue
                        }
                    }
                    -12 -> {
                        interpreter.intOperand = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // Stores into secondaryState, which case -8 of setDm_pr and case -6 here
                        // read; primaryState, read by case -11, is written by case -7 here and
                        // case -9 of setDm_pr.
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
                        // The field value becomes the object operand for step 3, the only way
                        // dm_pr enters this program.
                        interpreter.objectOperand = (interpreter.objectResult as RootBeerDG).dm_pr
                        interpreter.execute(3)
                    }
                    -1 -> {
                        i = 4; continue
                    }
                }
                i = i2
            } catch (e: Throwable) {
                // Failures while running slots 63 to 66 (i2 of 64 to 67) go to the handler at slot
                // 62 after step 40; anything else reaches the caller.
                if (i2 < 64 || i2 > 67) throw e
                interpreter.objectOperand = e
                interpreter.execute(40)
                i = 62
            }
        }
    }

    /**
     * Writes dm_fp through a GuardianState built from this and s, keyed by keyBytes and keySeed.
     * Its program text has 1839 - 1708 = 131 characters, and failures while running slots 29 to 34
     * resume at slot 24. Its loop uses step, contextDefault, result and contextStr where the dm_ap
     * accessors use execute, intResult, objectResult and operand.
     */
    fun setDm_fp(s: String) {
        val state = GuardianState(this, s)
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
            // The split method is found on the class named by the first lookup and called on the
            // program text with the separator; the result must be an array, one element per slot.
            ownerClass.getMethod(methodName, Class.forName(paramOut[0] as String)).invoke(encodedProgram, separator) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Turns every token into an instruction code.
        val program = IntArray(tokens.size)
        for (index in tokens.indices) {
            val token = tokens[index]
            // Each token goes through a static one-argument method and then a no-argument method
            // whose result must be an Int; a failure is unwrapped and ends the setter before any
            // slot runs.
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

        // Runs the instructions; a failure inside the guarded range is handed to the state.
        var pc = 0
        while (true) {
            val next = pc + 1
            // As in setDm_ap, this try yields a value only through its catch; successful slots
            // leave through continue, return or throw.
            val failure = try {
                when (state.step(program[pc])) {
                    -15 -> {
                        pc = 35
                        continue
                    }
                    -14 -> {
                        // contextDefault after step 37 picks the branch: exactly 1 jumps to slot 1
                        // and anything else to slot 25.
                        state.step(37)
                        val flag = state.contextDefault
                        if (flag != 0 && flag == 1) {
                            pc = 1
                            continue
                        }
                        pc = 25
                        continue
                    }
                    -13 -> {
                        state.step(7)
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
                        // Step 25 returning 0 skips to slot 23.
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
                        // sharedRegister is written here and by case -7 of getDm_fp, and read only
                        // by case -12 of getDm_fp. savedRegister, fed to step 9 by case -8, is
                        // written by case -13 of getDm_fp, so the two accessors pass ints to each
                        // other through the companion.
                        sharedRegister = state.contextDefault
                    }
                    -8 -> {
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
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is then written directly.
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
                            ownerClass.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, firstArgument, secondArgument)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    -2 -> {
                        // contextStr receives a String here, the caught Throwable below and a
                        // field value in getDm_fp, so its type must accept all three.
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
            // Slots 29 to 34 are guarded: a failure at slot 34 gives next 35 and is handled, while
            // one at slot 35 gives next 36 and is thrown to the caller.
            if (next < 30 || next > 35) {
                throw failure
            }
            // Step 40 receives the exception through contextStr, and execution resumes at slot 24.
            state.contextStr = failure
            state.step(40)
            pc = 24
        }
    }

    /**
     * Reads dm_fp on a GuardianState built from this. Its dispatch has two guarded ranges with
     * separate handlers, and pc = next sits after the try, so it runs both after a normal slot and
     * after a handled failure.
     */
    fun getDm_fp(): String {
        val state = GuardianState(this)
        val keys = keyBytes
        val programOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1576 = 263 characters.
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
            // next is a var because the catch replaces it with a handler slot, which the shared pc
            // = next after the try then applies.
            var next = pc + 1
            try {
                when (state.step(program[pc])) {
                    -20 -> {
                        pc = 75
                        continue
                    }
                    -19 -> {
                        // Any step-37 result other than 46 goes to slot 65; 46 goes to slot 1.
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
                        // The test reduces to flag == 53: 53 jumps to slot 7 and every other
                        // value, 41 included, goes to slot 37.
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
                        // Step 48 returning 0 skips to slot 63; step 25 in case -8 does the same
                        // with slot 35.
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
                        // savedRegister written here is read by case -8 of setDm_fp and by case -6
                        // below.
                        savedRegister = state.contextDefault
                    }
                    -12 -> {
                        state.operand = sharedRegister
                        state.step(9)
                    }
                    -11 -> {
                        state.step(7)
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
                        // sharedRegister written here is read by case -12 above; setDm_fp also
                        // writes it but never reads it.
                        sharedRegister = state.contextDefault
                    }
                    -6 -> {
                        state.operand = savedRegister
                        state.step(9)
                    }
                    -5 -> {
                        state.step(7)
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
                        // The field value is handed to step 3 through contextStr, the same
                        // property that carries caught exceptions to step 40.
                        state.contextStr = (state.result as RootBeerDG).dm_fp
                        state.step(3)
                    }
                    -1 -> {
                        pc = 4
                        continue
                    }
                }
            } catch (t: Throwable) {
                // Two guarded ranges: failures while running slots 37 to 41 resume at slot 36, and
                // those while running slots 66 to 69 resume at slot 64. A failure at slot 40 gives
                // next 41, which is inside 38..42, so pc becomes 36; a failure at slot 50 gives 51
                // and is rethrown.
                if (next in 38..42) {
                    next = 36
                } else {
                    if (next < 67 || next > 70) {
                        throw t
                    }
                    next = 64
                }
                // Both handlers pass the exception to step 40 in the same way; only the resume
                // slot differs.
                state.contextStr = t
                state.step(40)
            }
            // Shared by normal slots and handled failures: next is either pc + 1 or the handler
            // slot chosen above.
            pc = next
        }
    }

    /**
     * Writes fac4_l through a DecodeState built from this and value, keyed by the keys table and
     * keySeed. Its program text has 1839 - 1654 = 185 characters. An outer try passes every
     * escaping exception on through rethrow.
     */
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
                decryptString(10524, 1823, (-keys[451]).toByte(), classNameOut)
                val ownerClass = Class.forName(classNameOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramTypeOut = arrayOfNulls<Any>(1)
                decryptString(10524, 1823, (-keys[451]).toByte(), paramTypeOut)
                // The result, named emptyMethodItem, holds the split program text, one element per
                // slot.
                ownerClass.getMethod(methodName, Class.forName(paramTypeOut[0] as String))
                    .invoke(source, argument) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // An empty split result would leave codes empty, and the first read of codes[0] would
            // then throw inside the loop's try; next would be 1, outside the guarded range, so the
            // exception would reach the caller.
            val codes = IntArray(emptyMethodItem.size)
            // i is the write index into codes and advances once per converted element, so codes[k]
            // always comes from element k.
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
                val next = j + 1
                try {
                    when (decodeState.step(codes[j])) {
                        -18 -> {
                            j = 52
                            continue
                        }

                        -17 -> {
                            decodeState.step(37)
                            // Step 37 with flag 0 goes to slot 12; any other flag goes to slot 29.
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
                            // The empty then-branch means a nonzero flag just falls through to the
                            // next slot, while 0 jumps to slot 50.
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
                            // Same test on step 25 as case -14, with slot 27 as the target for a
                            // zero flag.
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
                            // savedFlag written here is read by case -6 of getFac4_l. calc, fed to
                            // step 9 by case -8, is written by case -7 of getFac4_l.
                            savedFlag = decodeState.flag
                        }

                        -8 -> {
                            // The int operand for step 9 comes from calc, which holds 0 until
                            // getFac4_l's case -7 has stored something.
                            decodeState.state = calc
                            decodeState.step(9)
                        }

                        -7 -> {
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
                            // The first step-2 result must be a RootBeerDG and the second a
                            // String; the field is written directly.
                            val that =
                                decodeState.value as RootBeerDG
                            decodeState.step(2)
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
                                // Static two-parameter call with the two values in read order; its
                                // result is dropped.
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
                            // Gives step 3 an empty string through text, the same property that
                            // later carries caught exceptions to step 40.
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
                    // Reached only after a case that did not jump: the program moves on to the
                    // next slot.
                    j = next
                } catch (thiz: Throwable) {
                    // opcodes 29 to 34 are guarded by the handler at 28
                    if (next < 30 || next > 35) {
                        throw thiz
                    }
                    // The exception is placed in text, step 40 runs, and execution resumes at slot
                    // 28.
                    decodeState.text = thiz
                    decodeState.step(40)
                    j = 28
                }
            }
        } catch (thiz: Throwable) {
            // rethrow hands back the same object, so the caller sees the original exception.
            throw rethrow(thiz)
        }
    }

    /**
     * Reads fac4_l on a DecodeState built from this. The program's length argument is keySeed OR
     * 0x642, so its length depends on the seed: a seed of 0 gives 1602 and 1839 - 1602 = 237
     * characters. The loop has no try of its own, so any failure leaves through the outer catch.
     */
    fun getFac4_l(): String {
        try {
            val decodeState = DecodeState(this)
            val sourceOut = arrayOfNulls<Any>(1)
            // Only this argument depends on keySeed; the start 3585 and the key taken from
            // keys[33] are fixed.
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
                // next is a var because cases -13 and -8 redirect the following slot instead of
                // using continue.
                var next = j + 1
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
                        // A zero flag from step 25 makes the following slot 61; any other flag
                        // keeps pc + 1. Case -8 does the same with step 48 and slot 37.
                        if (decodeState.flag == 0) {
                            next = 61
                        }
                    }

                    -12 -> {
                        decodeState.state = 1
                        decodeState.step(1)
                        decodeState.step(24)
                        // Both this getter and setFac4_l write savedFlag, and case -6 here reads
                        // it; calc is written only in case -7 below and read by case -11 here and
                        // by setFac4_l.
                        savedFlag = decodeState.flag
                    }

                    -11 -> {
                        // The int operand for step 9 comes from calc, the value that case -7 of
                        // this getter last stored.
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
                            next = 37
                        }
                    }

                    -7 -> {
                        decodeState.state = 1
                        decodeState.step(1)
                        decodeState.step(24)
                        // calc written here is read by case -11 above and by case -8 of setFac4_l.
                        calc = decodeState.flag
                    }

                    -6 -> {
                        decodeState.state = savedFlag
                        decodeState.step(9)
                    }

                    -5 -> {
                        decodeState.step(7)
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
                        // The field value becomes the text operand for step 3, the only way fac4_l
                        // enters this program.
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
                // Plain advance, or the redirected slot chosen by case -13 or -8.
                j = next
            }
        } catch (thiz: Throwable) {
            throw rethrow(
                thiz
            )
        }
    }

    // The SMS and SMS-sign accessors decode a code string, turn it into opcodes through reflective
    // calls and run those opcodes on a GuardianContextHelper until one of them returns or throws.
    fun setSmsSign(smsSign: String) {
        try {
            // The helper is built from this and the new value; every step below goes through its
            // intOperand, objectOperand, intResult and objectResult.
            val smsContext = GuardianContextHelper(this, smsSign)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            // The start argument mixes in guardianSeed, as guardianSeed OR 0xe58 (3672 for a seed
            // of 0), while the length, 1839 - 1714 = 125 characters, is fixed.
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
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), textClassOut)
                val textClass = Class.forName(textClassOut[0] as String)
                val methodNameOut = arrayOfNulls<Any>(1)
                decryptString(10509, 1834, 71, methodNameOut)
                val methodName = methodNameOut[0] as String
                val paramClassOut = arrayOfNulls<Any>(1)
                decryptString(decodeKey, decodeOffset, (-table[451]).toByte(), paramClassOut)
                // The split method is called on the program text with the separator wrapped in
                // args; the result must be an array.
                textClass.getMethod(methodName, Class.forName(paramClassOut[0] as String)).invoke(codeText, *args) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val codes = IntArray(codeParts.size)
            var index = 0
            while (index < codeParts.size) {
                val part = codeParts[index]
                // Converts one element; an exception from any reflective step is unwrapped and
                // ends the setter before the program runs.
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
                    // Dispatch as in the other accessors: listed negative results act, and all
                    // other results advance one slot.
                    when (smsContext.execute(codes[pc])) {
                        -16 -> {
                            pc = 35
                            continue
                        }
                        -15 -> {
                            // Any nonzero step-37 result jumps to slot 26; only 0 goes to slot 1.
                            smsContext.execute(37)
                            if (smsContext.intResult != 0) {
                                pc = 26
                                continue
                            }
                            pc = 1
                            continue
                        }
                        -14 -> {
                            smsContext.intOperand = 1
                            smsContext.execute(1)
                            smsContext.execute(2)
                            // Gives step 9 the hash code of the step-2 object result; a null
                            // result makes !! throw NullPointerException inside the try.
                            smsContext.intOperand = smsContext.objectResult!!.hashCode()
                            smsContext.execute(9)
                        }
                        -13 -> {
                            smsContext.execute(7)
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
                            // Step 25 returning 0 skips to slot 24.
                            smsContext.execute(25)
                            if (smsContext.intResult == 0) {
                                pc = 24
                                continue
                            }
                        }
                        -9 -> {
                            smsContext.intOperand = 1
                            smsContext.execute(1)
                            smsContext.execute(24)
                            // pendingState written here is read by case -6 of getSmsSign and case
                            // -8 of setSms. cachedState, read by case -8 here, is written by case
                            // -7 of getSmsSign and case -9 of setSms, so the sms and smsSign
                            // accessors all share these two companion ints.
                            pendingState = smsContext.intResult
                        }
                        -8 -> {
                            smsContext.intOperand = cachedState
                            smsContext.execute(9)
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
                            smsContext.execute(1)
                            smsContext.execute(2)
                            // The first step-2 result must be a RootBeerDG and the second a
                            // String, and the field is written directly.
                            val target = smsContext.objectResult as RootBeerDG
                            smsContext.execute(2)
                            target.smsSign = smsContext.objectResult as String
                        }
                        -3 -> {
                            smsContext.intOperand = 2
                            smsContext.execute(1)
                            smsContext.execute(2)
                            val firstValue = smsContext.objectResult
                            smsContext.execute(2)
                            val secondValue = smsContext.objectResult
                            try {
                                // Index 1 is set before index 0, but the array ends up holding
                                // firstValue then secondValue, matching the parameter order of the
                                // lookup.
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
                            smsContext.execute(3)
                        }
                        -1 -> {
                            pc = 8
                            continue
                        }
                        else -> {
                        }
                    }
                    // pc = next followed by continue skips the catch code; the catch is entered
                    // only on an exception.
                    pc = next
                    continue
                } catch (failure: Throwable) {
                    // Only opcodes in this range hand their failure back to the interpreter
                    if (next < 31 || next > 35) {
                        throw failure
                    }
                    // For failures while running slots 30 to 34 the exception goes to step 40 and
                    // execution resumes at slot 25; a failure at slot 35 gives next 36 and is
                    // rethrown.
                    smsContext.objectOperand = failure
                    smsContext.execute(40)
                    pc = 25
                }
            }
        } catch (throwable: Throwable) {
            throw rethrow(throwable)
        }
    }

    /**
     * Reads smsSign on a GuardianContextHelper built from this, with a program text of 1839 - 1676
     * = 163 characters. The loop has no try of its own, so a failure from a step or a cast leaves
     * through the outer catch. The value comes from step 7's object result in case -5.
     */
    fun getSmsSign(): String {
        try {
            val guardianContextHelper = GuardianContextHelper(this)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            decryptString(3871, 1676, table[33], codeTextOut)
            // pc is declared before the program is built and set to 0 again during each token
            // conversion; either way the loop starts at slot 0.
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
                    // Assigning 0 on every token leaves pc at 0, the same value it already holds.
                    pc = 0
                    valueClass.getMethod(valueNameOut[0] as String).invoke(parsed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                codes[index] = code
                index++
            }
            while (true) {
                var next = pc + 1
                // This dispatch has no case that throws a program-supplied exception; a thrown
                // step ends the getter at once.
                when (guardianContextHelper.execute(codes[pc])) {
                    -13 -> {
                        pc = 1
                        continue
                    }
                    -12 -> {
                        pc = 50
                        continue
                    }
                    -11 -> {
                        // Step 48 returning 0 makes the following slot 49 instead of the next one;
                        // case -8 does the same with slot 19.
                        guardianContextHelper.execute(48)
                        if (guardianContextHelper.intResult == 0) {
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
                        guardianContextHelper.execute(48)
                        if (guardianContextHelper.intResult == 0) {
                            next = 19
                        }
                    }
                    -7 -> {
                        guardianContextHelper.intOperand = 1
                        guardianContextHelper.execute(1)
                        guardianContextHelper.execute(24)
                        // cachedState written here is read by case -8 of setSmsSign.
                        cachedState = guardianContextHelper.intResult
                    }
                    -6 -> {
                        // pendingState, written by case -9 of setSmsSign, becomes the int operand
                        // for step 9; it holds 0 until that setter has stored something.
                        guardianContextHelper.intOperand = pendingState
                        guardianContextHelper.execute(9)
                    }
                    -5 -> {
                        guardianContextHelper.execute(7)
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
                        guardianContextHelper.execute(1)
                        guardianContextHelper.execute(2)
                        // The field value becomes the object operand for step 3.
                        guardianContextHelper.objectOperand = (guardianContextHelper.objectResult as RootBeerDG).smsSign
                        guardianContextHelper.execute(3)
                    }
                    -1 -> {
                        pc = 4
                        continue
                    }
                    else -> {
                    }
                }
                // Plain advance, or the redirected slot chosen by case -11 or -8.
                pc = next
            }
        } catch (throwable: Throwable) {
            throw rethrow(throwable)
        }
    }

    /**
     * Writes sms through a GuardianContextHelper built from this and sms. Its program text has
     * 1839 - 1580 = 259 characters, and failures while running slots 41 to 44 are handled at slot
     * 40.
     */
    fun setSms(sms: String) {
        try {
            val smsContext = GuardianContextHelper(this, sms)
            val table = encryptedTable
            val codeTextOut = arrayOfNulls<Any>(1)
            // Both arguments are fixed here, unlike setSmsSign, whose start argument depends on
            // guardianSeed.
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
                    // The listed negative results act; every other result advances one slot.
                    when (smsContext.execute(codes[pc])) {
                        -18 -> {
                            pc = 76
                            continue
                        }
                        -17 -> {
                            // A nonzero step-37 result jumps to slot 11; 0 goes to slot 41.
                            smsContext.execute(37)
                            if (smsContext.intResult != 0) {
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
                            // Step 48 returning 0 jumps to slot 74 here and to slot 39 in case
                            // -10.
                            smsContext.execute(48)
                            if (smsContext.intResult == 0) {
                                pc = 74
                                continue
                            }
                        }
                        -13 -> {
                            smsContext.execute(7)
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
                            smsContext.execute(48)
                            if (smsContext.intResult == 0) {
                                pc = 39
                                continue
                            }
                        }
                        -9 -> {
                            smsContext.intOperand = 1
                            smsContext.execute(1)
                            smsContext.execute(24)
                            // cachedState written here is read by case -8 of setSmsSign.
                            // pendingState, fed to step 9 in case -8 below, is written by case -9
                            // of setSmsSign.
                            cachedState = smsContext.intResult
                        }
                        -8 -> {
                            smsContext.intOperand = pendingState
                            smsContext.execute(9)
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
                            smsContext.execute(1)
                            smsContext.execute(2)
                            // The first step-2 result must be a RootBeerDG and the second a
                            // String; the field is written directly.
                            val target = smsContext.objectResult as RootBeerDG
                            smsContext.execute(2)
                            target.sms = smsContext.objectResult as String
                        }
                        -3 -> {
                            smsContext.intOperand = 2
                            smsContext.execute(1)
                            smsContext.execute(2)
                            val firstValue = smsContext.objectResult
                            smsContext.execute(2)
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
                            smsContext.execute(3)
                        }
                        -1 -> {
                            pc = 8
                            continue
                        }
                        else -> {
                        }
                    }
                    // continue skips the handler, which runs only when the try throws.
                    pc = next
                    continue
                } catch (failure: Throwable) {
                    // Only opcodes in this range hand their failure back to the interpreter
                    if (next < 42 || next > 45) {
                        throw failure
                    }
                    smsContext.objectOperand = failure
                    // Here pc is set before step 40 runs rather than after; if step 40 throws, the
                    // exception leaves through the outer catch either way.
                    pc = 40
                    smsContext.execute(40)
                }
            }
        } catch (throwable: Throwable) {
            throw rethrow(throwable)
        }
    }

    /**
     * Writes security_as through a ContextState built from this and securityAs, using decodeString
     * with decodeTable and decodeSeed. Unlike the other setters, case -3 only collects its two
     * arguments; the reflective call runs after the when but still inside the try, so its failures
     * are guarded the same way. There is no outer catch, so unguarded failures reach the caller
     * directly.
     */
    fun setSecurity_as(securityAs: String) {
        val strDg = ContextState(this, securityAs)

        val table = decodeTable
        val substitutionByte = table[33]
        val part1Out = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1607 = 232 characters.
        decodeString(5334, 1607, substitutionByte, part1Out)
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
            // The split method is called on the first decoded text with the second as its only
            // argument; the returned array supplies one element per slot.
            firstClass.getMethod(methodName, Class.forName(paramOut[0] as String))
                .invoke(reconstructedStringPart1, reconstructedStringPart2) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // keys holds one int per element; a conversion failure stops the setter before the loop
        // below starts.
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
                // The no-argument method's result is boxed; the cast on the next line unboxes it
                // and throws ClassCastException if it is not an Int.
                val keyValue = generalKey.getMethod(keyMethodOut[0] as String).invoke(general)
                keyValue as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Runs the decoded opcode sequence; failures at positions 62..66 are handed back to the state holder.
        var state = 0
        while (true) {
            val next = state + 1
            // As in setDm_ap, the try yields a value only through its catch.
            val failure: Throwable = try {
                // callArgs is reset to null at the start of every pass, so the call after the when
                // runs only on a pass whose step returned -3.
                var callArgs: Array<Any?>? = null
                when (strDg.step(keys[state])) {
                    -18 -> {
                        state = 66
                        continue
                    }
                    -17 -> {
                        strDg.step(37)
                        // A nonzero step-37 result goes to slot 57 and a zero result to slot 1.
                        state = if (strDg.intResult != 0) 57 else 1
                        continue
                    }
                    -16 -> {
                        strDg.step(7)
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
                        // Step 25 returning 0 skips to slot 55; case -10 does the same with slot
                        // 36.
                        strDg.step(25)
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
                        // lastIntResult is written here and by case -7 of getSecurity_as.
                        // defaultIntOperand, which case -8 feeds to step 9, is only read by the
                        // two security_as accessors.
                        lastIntResult = strDg.intResult
                    }
                    -8 -> {
                        // The int operand for step 9 is defaultIntOperand, read rather than
                        // written by both accessors of this pair.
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
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is written directly.
                        val target = strDg.objectResult as RootBeerDG
                        strDg.step(2)
                        target.security_as = strDg.objectResult as String
                    }
                    -3 -> {
                        strDg.intOperand = 2
                        strDg.step(1)
                        strDg.step(2)
                        val firstArg = strDg.objectResult
                        strDg.step(2)
                        // arrayOf keeps the two values in read order, and the call below receives
                        // them as its two arguments.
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
                // Runs only after case -3. Because it is still inside the outer try, a failure
                // here is unwrapped and then tested against the guarded range like any step
                // failure.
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
            // For failures while running slots 61 to 65 the handler at slot 56 takes over: slot 65
            // gives next 66 and is handled, while slot 66 gives 67 and is thrown.
            if (next < 62 || next > 66) {
                throw failure
            }
            // The exception becomes the object operand for step 40 before execution resumes at
            // slot 56.
            strDg.objectOperand = failure
            strDg.step(40)
            state = 56
        }
    }

    /**
     * Reads security_as on a ContextState built from this, with a program text of 1839 - 1643 =
     * 196 characters. There is no guarded range, so any failure reaches the caller directly; the
     * result is step 7's object result in case -5.
     */
    fun getSecurity_as(): String {
        val strDg = ContextState(this)

        val table = decodeTable
        val substitutionByte = table[33]
        val part1Out = arrayOfNulls<Any>(1)
        // Only the start argument differs from the setter's; the split, conversion and keys work
        // the same way.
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
        while (true) {
            // next is a var because cases -11 and -8 redirect the following slot.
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
                    // Step 25 returning 0 makes the following slot 59; case -8 does the same with
                    // slot 36.
                    strDg.step(25)
                    if (strDg.intResult == 0) {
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
                    // lastIntResult written here is not read by either security_as accessor; both
                    // read defaultIntOperand in the matching case.
                    lastIntResult = strDg.intResult
                }
                -6 -> {
                    strDg.intOperand = defaultIntOperand
                    strDg.step(9)
                }
                -5 -> {
                    strDg.step(7)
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
                    // The field value becomes the object operand for step 3.
                    strDg.objectOperand = (strDg.objectResult as RootBeerDG).security_as
                    strDg.step(3)
                }
                -1 -> {
                    state = 4
                    continue
                }
            }
            // Plain advance, or the redirected slot chosen by case -11 or -8.
            state = next
        }
    }

    // Decodes an instruction stream and runs it on a context until one of the instructions returns.
    fun setCall_vcs(s: String) {
        try {
            // The context is built from this and the new value; keys come from opaqueBytes and
            // opaqueSeed.
            val context = RootBeerDGContext(this, s)
            val bytes = opaqueBytes
            val programKey = bytes[33]
            val programOut = arrayOfNulls<Any>(1)
            // The program text has 1839 - 1702 = 137 characters.
            decodeString(6169.toShort(), 1702.toShort(), programKey, programOut)
            val encodedProgram = programOut[0] as String
            val classKey: Short = 10524
            val argumentKey = bytes[30]
            val argumentOut = arrayOfNulls<Any>(1)
            decodeString(classKey, 1838.toShort(), argumentKey, argumentOut)
            val tokenArgument = argumentOut[0] as String
            val classLength: Short = 1823
            // Failures in these stages are collected in error instead of being thrown at once. The
            // split, each token conversion and the reflective call in case -3 all store their
            // exception and break out, and the code after the loops unwraps and throws it.
            var error: Throwable? = null
            // On failure the catch stores the exception and yields null, so the steps below are
            // skipped.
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
                splitClass.getMethod(splitName, Class.forName(splitParameterOut[0] as String))
                    .invoke(encodedProgram, *splitArguments) as Array<*>
            } catch (e1: Throwable) {
                error = e1
                null
            }
            // A null tokens array means the split failed and error is already set, so conversion
            // and execution are skipped.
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
                        valueClass.getMethod(valueNameOut[0] as String).invoke(converted) as Int
                    } catch (e1: Throwable) {
                        error = e1
                        // break leaves the conversion loop with error set, so the interpreter loop
                        // below is skipped.
                        break
                    }
                    program[index] = value
                    index++
                }
                // The program runs only when every token converted.
                if (error == null) {
                    var pc = 0
                    while (true) {
                        var next = pc + 1
                        // This loop has no try: an exception from execute or a cast goes straight
                        // to the outer catch, while a failure of the reflective call in case -3 is
                        // recorded in error.
                        when (context.execute(program[pc])) {
                            -17 -> {
                                pc = 1
                                continue
                            }
                            -16 -> next = 42
                            -15 -> {
                                // Cases that assign next rather than pc, such as -16, -12, -11 and
                                // -5, also jump; they reach their target through pc = next at the
                                // bottom. Here step 48 returning 0 makes that target slot 41.
                                context.execute(48)
                                if (context.intResult == 0) {
                                    next = 41
                                }
                            }
                            -14 -> {
                                context.intOperand = 1
                                context.execute(1)
                                context.execute(24)
                                // opaqueState is written here and read by case -8; opaqueCounter
                                // is written by case -9 and read by case -13. getCall_vcs uses the
                                // same pair in its own cases, so values stored by either accessor
                                // feed the other.
                                opaqueState = context.intResult
                            }
                            -13 -> {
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
                                opaqueCounter = context.intResult
                            }
                            -8 -> {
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
                                context.intOperand = 2
                                context.execute(1)
                                context.execute(2)
                                val target = context.objectResult as RootBeerDG
                                context.execute(2)
                                // The first step-2 result must be a RootBeerDG and the second a
                                // String; the field is written directly.
                                target.call_vcs = context.objectResult as String
                            }
                            -3 -> {
                                context.intOperand = 2
                                context.execute(1)
                                context.execute(2)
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
                                    error = e1
                                    // break leaves only the interpreter loop; control then reaches
                                    // the unwrap-and-throw below.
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
            // error is non-null here: every way out of the loops above that does not return or
            // throw sets it first.
            val failure = error!!
            val cause = failure.cause
            // A reflective wrapper is replaced by its cause; an exception without a cause is
            // thrown as stored.
            if (cause != null) {
                throw cause
            }
            throw failure
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    // Decodes an instruction stream and runs it on a context until one of the instructions returns.
    fun getCall_vcs(): String {
        // Reads call_vcs on a RootBeerDGContext built from this. Like setCall_vcs it records split
        // and conversion failures in error; unlike it, its loop has a try with two guarded ranges.
        try {
            val context = RootBeerDGContext(this)
            // The start argument of the program text is opaqueSeed OR 0x1892, which is 6290 for a
            // seed of 0; its length, 1839 - 1680 = 159 characters, is fixed.
            val programClassKey = (opaqueSeed or 0x1892).toShort()
            val bytes = opaqueBytes
            val programKey = bytes[33]
            val programOut = arrayOfNulls<Any>(1)
            decodeString(programClassKey, 1680.toShort(), programKey, programOut)
            // pc is declared before the program is built and set to 0 during each token
            // conversion; the loop starts at slot 0 either way.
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
                // The loop runs only if every token converted; otherwise error is thrown below.
                if (error == null) {
                    while (true) {
                        var next = pc + 1
                        // next can be replaced by the catch, so it is a var.
                        try {
                            when (context.execute(program[pc])) {
                                -20 -> {
                                    pc = 44
                                    continue
                                }
                                -19 -> {
                                    context.execute(37)
                                    val result = context.intResult
                                    // The test reduces to result == 8: 8 jumps to slot 19 and any
                                    // other result, 5 included, goes to slot 7.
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
                                    // A nonzero step-37 result jumps to slot 34 and 0 goes to slot
                                    // 1.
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
                                    // opaqueState written here is read by case -6 below and by
                                    // case -8 of setCall_vcs.
                                    opaqueState = context.intResult
                                }
                                -12 -> {
                                    context.intOperand = opaqueCounter
                                    context.execute(9)
                                }
                                -11 -> {
                                    context.execute(7)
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
                                    // The field value becomes the object operand for step 3.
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
                            // Failures while running slots 19 to 23 resume at slot 18, those while
                            // running slots 35 to 38 resume at slot 33, and all others escape to
                            // the outer catch. The resume slot is written into next, which pc =
                            // next below applies.
                            if (next >= 20 && next <= 24) {
                                next = 18
                            } else {
                                if (next < 36 || next > 39) {
                                    throw e1
                                }
                                next = 33
                            }
                            // Both handlers give the exception to step 40 through objectOperand.
                            context.objectOperand = e1
                            context.execute(40)
                        }
                        // Shared by normal slots and handled failures.
                        pc = next
                    }
                }
            }
            // Reached only when the split or a conversion failed, because the loop leaves only by
            // return or an exception.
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

    /**
     * Writes call_lcs through an Interpreter built from this and s, using keyTable, seed and
     * decodeString. Its program text has 1839 - 1611 = 228 characters, and failures while running
     * slots 62 to 66 resume at slot 56.
     */
    fun setCall_lcs(s: String) {
        val interpreter = Interpreter(this, s)
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        // The key for the program text is keyTable[33], the same index the other accessors use
        // with their own tables.
        decodeString(6554.toShort(), 1611.toShort(), sourceKey, sourceOut)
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
            // A failed conversion is unwrapped and ends the setter before any slot runs.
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
            // As in setDm_ap, this try yields a value only through its catch.
            val fault = try {
                // target starts at 67 on each pass; case -18 jumps there directly, and case -17
                // replaces it with 57 before using it.
                var target = 67
                when (interpreter.execute(ops[pc])) {
                    -18 -> {
                        pc = target
                        continue
                    }
                    -17 -> {
                        // The test reduces to result == 95: 95 goes to slot 1 and any other value
                        // to slot 57.
                        interpreter.execute(37)
                        val result = interpreter.intResult
                        target = 57
                        if (result != 41 && result == 95) {
                            pc = 1
                            continue
                        }
                        pc = target
                        continue
                    }
                    -16 -> {
                        interpreter.execute(7)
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
                        if (interpreter.intResult == 0) {
                            pc = 35
                            continue
                        }
                    }
                    -9 -> {
                        interpreter.intArg = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // lcsState is written here and by case -7 of getCall_lcs, and read by case
                        // -8 of setCall_cs. csState, read by case -8 here and case -6 of
                        // getCall_lcs, is written by case -9 of setCall_cs.
                        lcsState = interpreter.intResult
                    }
                    -8 -> {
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
                        val owner = interpreter.objResult as RootBeerDG
                        interpreter.execute(2)
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is written directly.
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
                        pc = 8
                        continue
                    }
                }
                pc = next
                continue
            } catch (e: Throwable) {
                e
            }
            // Slots 62 to 66 are guarded: a failure at slot 66 gives next 67 and is handled, while
            // one at slot 67 gives 68 and is thrown.
            if (next < 63 || next > 67) {
                throw fault
            }
            // The exception goes to step 40 through objArg, and execution resumes at slot 56.
            interpreter.objArg = fault
            interpreter.execute(40)
            pc = 56
        }
    }

    /**
     * Reads call_lcs on an Interpreter built from this. The loop has no guarded range, so any
     * failure reaches the caller; case -5 returns step 7's object result.
     */
    fun getCall_lcs(): String {
        val interpreter = Interpreter(this)
        // The program's length argument is seed OR 0x65a, which is 1626 for a seed of 0 and gives
        // 1839 - 1626 = 213 characters.
        val sourceOffset = (seed or 0x65a).toShort()
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        decodeString(6729.toShort(), sourceOffset, sourceKey, sourceOut)
        // pc is declared here and set to 0 again during each conversion; the loop starts at slot
        // 0.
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
            var next = pc + 1
            // The listed negative results act; all others advance one slot.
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
                    // Step 25 returning 0 makes the following slot 53; case -8 does the same with
                    // slot 39.
                    interpreter.execute(25)
                    if (interpreter.intResult == 0) {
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
                        next = 39
                    }
                }
                -7 -> {
                    interpreter.intArg = 1
                    interpreter.execute(1)
                    interpreter.execute(24)
                    // lcsState written here is read by case -8 of setCall_cs.
                    lcsState = interpreter.intResult
                }
                -6 -> {
                    interpreter.intArg = csState
                    interpreter.execute(9)
                }
                -5 -> {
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
                    // The field value becomes the object operand for step 3.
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

    /**
     * Writes call_cs through an Interpreter built from this and s, keyed by keyTable and seed.
     * Failures while running slots 30 to 34 resume at slot 25.
     */
    fun setCall_cs(s: String) {
        val interpreter = Interpreter(this, s)
        val sourceBase: Short = 6854
        val table = keyTable
        val sourceKey = table[33]
        val sourceOut = arrayOfNulls<Any>(1)
        // The length argument is the start shifted right by two: 6854 ushr 2 = 1713, so the
        // program text has 1839 - 1713 = 126 characters.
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
                // As in setCall_lcs, the try yields a value only through its catch.
                when (interpreter.execute(ops[pc])) {
                    -16 -> {
                        pc = 35
                        continue
                    }
                    -15 -> {
                        interpreter.execute(37)
                        // A nonzero step-37 result jumps to slot 26 and 0 goes to slot 1.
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
                        // Gives step 9 the hash code of the step-2 object result; a null result
                        // makes !! throw NullPointerException inside the try.
                        interpreter.intArg = interpreter.objResult!!.hashCode()
                        interpreter.execute(9)
                    }
                    -13 -> {
                        interpreter.execute(7)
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
                        // Step 48 returning 0 skips to slot 24.
                        interpreter.execute(48)
                        if (interpreter.intResult == 0) {
                            pc = 24
                            continue
                        }
                    }
                    -9 -> {
                        interpreter.intArg = 1
                        interpreter.execute(1)
                        interpreter.execute(24)
                        // csState written here is read by case -8 of setCall_lcs and case -6 of
                        // getCall_lcs; lcsState, read in case -8 below, is written by those two
                        // accessors.
                        csState = interpreter.intResult
                    }
                    -8 -> {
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
                        interpreter.execute(2)
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is written directly.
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
            // Slots 30 to 34 are guarded: slot 34 gives next 35 and is handled, and slot 35 gives
            // 36 and is thrown.
            if (next < 31 || next > 35) {
                throw fault
            }
            interpreter.objArg = fault
            interpreter.execute(40)
            pc = 25
        }
    }

    // The getter for call_cs and the setter for rck_a. Both decode an opcode list and
    // run it on a VmFrame, one opcode per execute() call, inside a dispatch loop.
    fun getCall_cs(): String {
        // The frame is built from this only. As in setRck_a, constantTable supplies the keys and
        // opaqueSeed the seed.
        val frame = VmFrame(this)
        val bytes = constantTable
        val opcodesOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1623 = 216 characters.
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
                // The listed negative results act, and the empty else advances one slot for all
                // others.
                when (frame.execute(opcodes[pc])) {
                    -17 -> {
                        pc = 62
                        continue
                    }
                    -16 -> {
                        frame.execute(37)
                        // Any step-37 result other than 11 jumps to slot 56; 11 goes to slot 1.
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
                        // Gives step 9 the hash code of the step-2 object result; !! turns a null
                        // result into NullPointerException inside the try.
                        frame.intOperand = frame.objectResult!!.hashCode()
                        frame.execute(9)
                    }
                    -14 -> {
                        frame.execute(7)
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
                        // Step 48 returning 0 skips to slot 54; case -8 does the same with slot
                        // 33.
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
                        // storedIntFromCallCs written here is read by case -29 of setRck_a.
                        // storedIntFromSetRckA, read by case -6, is written by case -30 of
                        // setRck_a.
                        storedIntFromCallCs = frame.intResult
                    }
                    -6 -> {
                        frame.intOperand = storedIntFromSetRckA
                        frame.execute(9)
                    }
                    -5 -> {
                        frame.execute(7)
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
                        // The field value becomes the object operand for step 3.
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
                // Failures while running slots 57 to 61 go to step 40 and resume at slot 55; all
                // others reach the caller.
                if (next < 58 || next > 62) {
                    throw e
                }
                frame.objectOperand = e
                frame.execute(40)
                pc = 55
            }
        }
    }

    /**
     * Read by PVConstraintsResolver; the tree lacks this accessor. Like getRooted it would run a
     * hidden program, and hidden strings are not decoded here.
     */
    fun getRck_a(): String {
        // UnsupportedOperationException is unchecked, so callers compile without handling it and
        // fail at run time on the first call.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    /**
     * Called by GuardianContextBuilder; the tree lacks these setters. Like setGid and the other
     * setters they would store the value through a hidden program, and hidden strings are not
     * decoded here.
     */
    fun setEveC(value: String) {
        // Throws before touching eveC, which keeps its current value.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setEmuChk(value: String) {
        // Throws before touching emuChk.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setDm_dmo(value: String) {
        // Throws before touching dm_dmo.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setDm_ab(value: String) {
        // Throws before touching dm_ab.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setDm_bu(value: String) {
        // Throws before touching dm_bu.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setDm_bcnt(value: String) {
        // Throws before touching dm_bcnt.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setDm_acc(value: String) {
        // Throws before touching dm_acc.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setLocs(value: String) {
        // Throws before touching locs.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setIpm(value: String) {
        // Throws before touching ipm.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    fun setFac4_lt(value: String) {
        // Throws before touching fac4_lt.
        throw UnsupportedOperationException("hidden strings are not decoded")
    }

    /**
     * Writes rck_a through a VmFrame built from this and value, with a much longer program than
     * the other accessors: jump targets reach 553, so the split program needs at least 554 slots.
     * Failures while running slots 545 to 549 resume at slot 539.
     */
    fun setRck_a(value: String) {
        val frame = VmFrame(this, value)
        val bytes = constantTable
        val opcodesOut = arrayOfNulls<Any>(1)
        // Both the length argument and the key come from the table, bytes[30] and bytes[19], so
        // the program text has 1839 minus bytes[30] as a signed value; a byte of 10 would give
        // 1829 characters.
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

        // Dispatch covers results -37 to -1; the empty else advances one slot for all others.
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
                        // A nonzero step-37 result jumps to slot 540; 0 goes to slot 3.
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
                        // Gives step 9 the hash code of the step-2 object result; a null result
                        // throws through !! inside the try.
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
                        // storedIntFromSetRckA written here is read by case -6 of getCall_cs; case
                        // -29 below reads storedIntFromCallCs, which getCall_cs writes.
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
                        // Step 215 returning 0 skips to slot 511; case -31 does the same with step
                        // 25 and slot 538.
                        frame.execute(215)
                        if (frame.intResult == 0) {
                            pc = 511
                            continue
                        }
                    }
                    -25 -> {
                        // Cases -25 through -9 each give step 9 a fixed int operand and differ
                        // only in the constant, so the program picks a constant by which result
                        // its step returns.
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
                        // Takes one object result and passes it to a static one-parameter method
                        // found by reflection, whose result must be an Int; that int becomes the
                        // operand for step 9. The class, name and parameter type come from starts
                        // 7099, 7084 and 10227 with the common length argument 1823.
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
                            // A failure here is unwrapped and then tested against the guarded
                            // range like any step failure.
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
                        val target = frame.objectResult as RootBeerDG
                        frame.execute(2)
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is written directly.
                        target.rck_a = frame.objectResult as String
                    }
                    -3 -> {
                        frame.intOperand = 2
                        frame.execute(1)
                        frame.execute(2)
                        val first = frame.objectResult
                        frame.execute(2)
                        val second = frame.objectResult
                        try {
                            val table = constantTable
                            val ownerOut = arrayOfNulls<Any>(1)
                            decryptString(10276, 1809, table[198], ownerOut)
                            val owner = Class.forName(ownerOut[0] as String)
                            val nameOut = arrayOfNulls<Any>(1)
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
                // Slots 545 to 549 are guarded: slot 549 gives next 550 and is handled at slot
                // 539, while slot 550 gives 551 and is thrown.
                if (next < 546 || next > 550) {
                    throw e
                }
                frame.objectOperand = e
                frame.execute(40)
                pc = 539
            }
        }
    }

    /**
     * Writes rooted through a StrDefault built from this and s, keyed by keyBytes and
     * guardianState. Like setCall_vcs it records failures in error and breaks out; the
     * do-while(false) block gives break@l1 a loop to leave. The interpreter loop has no try, so
     * step failures go straight to the outer catch.
     */
    fun setRooted(s: String) {
        try {
            val e = StrDefault(this, s)
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // The program text has 1839 - 1676 = 163 characters.
            decryptString(9724.toShort(), 1676.toShort(), b, os)
            val s1 = os[0] as String
            val s2: Short = 10524
            val b1 = bytes[30]
            val os1 = arrayOfNulls<Any>(1)
            decryptString(s2, 1838.toShort(), b1, os1)
            val s3 = os1[0] as String
            // lateinit: reading error before assignment would throw, but every break that reaches
            // the code after the block assigns it first.
            lateinit var error: Throwable
            // The block runs once; the only ways out are break@l1, break@l2, return or an
            // exception.
            l1@ do {
                val s4: Short
                val os2: Array<Any?>
                // Decode the opcode table reflectively.
                try {
                    val os3 = arrayOf<Any?>(s3)
                    s4 = 1823
                    val b2 = (-bytes[451]).toByte()
                    val os4 = arrayOfNulls<Any>(1)
                    decryptString(s2, s4, b2, os4)
                    val c = Class.forName(os4[0] as String)
                    val os5 = arrayOfNulls<Any>(1)
                    decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), os5)
                    val s5 = os5[0] as String
                    val b3 = (-bytes[451]).toByte()
                    val os6 = arrayOfNulls<Any>(1)
                    decryptString(s2, s4, b3, os6)
                    @Suppress("UNCHECKED_CAST")
                    os2 = c.getMethod(s5, Class.forName(os6[0] as String)).invoke(s1, *os3) as Array<Any?>
                } catch (e1: Throwable) {
                    // A failed split stores the exception and leaves the block, skipping
                    // conversion and execution.
                    error = e1
                    break@l1
                }
                val codes = IntArray(os2.size)
                var i = 0
                // l2 does two jobs: while i is below the element count it converts one element per
                // pass, and once all are converted it enters the interpreter loop below, which
                // leaves l2 only through break@l2.
                l2@ while (true) {
                    if (i < os2.size) {
                        val o = os2[i]
                        val intValue: Int
                        try {
                            val os3 = arrayOf(o)
                            val s5: Short = 10505
                            val s6: Short = 1822
                            val bytes1 = keyBytes
                            val b2 = (-bytes1[451]).toByte()
                            val os4 = arrayOfNulls<Any>(1)
                            decryptString(s5, s6, b2, os4)
                            val c = Class.forName(os4[0] as String)
                            val state = guardianState
                            val os5 = arrayOfNulls<Any>(1)
                            decryptString(10489.toShort(), 1832.toShort(), (state shl 1).toByte(), os5)
                            val s7 = os5[0] as String
                            val b3 = (-bytes1[451]).toByte()
                            val os6 = arrayOfNulls<Any>(1)
                            decryptString(s2, s4, b3, os6)
                            val o1 = c.getMethod(s7, Class.forName(os6[0] as String)).invoke(null, *os3)
                            val b4 = (-bytes1[451]).toByte()
                            val os7 = arrayOfNulls<Any>(1)
                            decryptString(s5, s6, b4, os7)
                            val c1 = Class.forName(os7[0] as String)
                            val b5 = bytes1[448]
                            val os8 = arrayOfNulls<Any>(1)
                            decryptString(10483.toShort(), (state or 0x702).toShort(), b5, os8)
                            intValue = c1.getMethod(os8[0] as String).invoke(o1) as Int
                        } catch (e1: Throwable) {
                            error = e1
                            // The first failed conversion stores the exception and leaves l2, so
                            // the program never runs.
                            break@l2
                        }
                        codes[i] = intValue
                        i++
                        continue
                    }
                    // Each decoded opcode drives one step of the state machine.
                    var i1 = 0
                    while (true) {
                        var i2 = i1 + 1
                        // The listed negative results act; cases that only set i2, such as -14,
                        // -12 and -5, jump through i1 = i2 at the bottom.
                        when (e.step(codes[i1])) {
                            -15 -> {
                                i1 = 1
                                continue
                            }
                            -14 -> i2 = 49
                            -13 -> {
                                // Step 25 returning 0 makes the following slot 48; case -10 does
                                // the same with slot 23.
                                e.step(25)
                                if (e.result == 0) {
                                    i2 = 48
                                }
                            }
                            -12 -> i2 = 11
                            -11 -> {
                                i1 = 24
                                continue
                            }
                            -10 -> {
                                e.step(25)
                                if (e.result == 0) {
                                    i2 = 23
                                }
                            }
                            -9 -> {
                                e.mode = 1
                                e.step(1)
                                e.step(24)
                                // defaultContext is written here and by case -14 of setEmulated,
                                // and read by case -6 of getRooted and case -8 of setEmulated.
                                // calcContext, fed to step 9 in case -8, is written by case -7 of
                                // getRooted and case -9 of setEmulated.
                                defaultContext = e.result
                            }
                            -8 -> {
                                e.mode = calcContext
                                e.step(9)
                            }
                            -7 -> return
                            -6 -> {
                                i1 = 25
                                continue
                            }
                            -5 -> i2 = 13
                            -4 -> {
                                e.mode = 2
                                e.step(1)
                                e.step(2)
                                val target = e.value as RootBeerDG
                                e.step(2)
                                // The first step-2 result must be a RootBeerDG and the second a
                                // String; the field is written directly.
                                target.rooted = e.value as String
                            }
                            -3 -> {
                                e.mode = 2
                                e.step(1)
                                e.step(2)
                                val first = e.value
                                e.step(2)
                                val second = e.value
                                try {
                                    val os3 = arrayOfNulls<Any>(2)
                                    os3[1] = second
                                    os3[0] = first
                                    val bytes1 = keyBytes
                                    val b2 = bytes1[198]
                                    val os4 = arrayOfNulls<Any>(1)
                                    decryptString(10276.toShort(), 1809.toShort(), b2, os4)
                                    val c = Class.forName(os4[0] as String)
                                    val b3 = (guardianState or 0x12).toByte()
                                    val os5 = arrayOfNulls<Any>(1)
                                    decryptString(10247.toShort(), 1818.toShort(), b3, os5)
                                    val s5 = os5[0] as String
                                    val b4 = (-bytes1[451]).toByte()
                                    val os6 = arrayOfNulls<Any>(1)
                                    decryptString(10227.toShort(), s4, b4, os6)
                                    val c1 = Class.forName(os6[0] as String)
                                    val b5 = (-bytes1[451]).toByte()
                                    val os7 = arrayOfNulls<Any>(1)
                                    decryptString(s2, s4, b5, os7)
                                    c.getMethod(s5, c1, Class.forName(os7[0] as String)).invoke(null, *os3)
                                } catch (e1: Throwable) {
                                    // The reflective call's failure is recorded and break@l2 ends
                                    // the program, so the setter throws it below.
                                    error = e1
                                    break@l2
                                }
                            }
                            -2 -> {
                                e.text = ""
                                e.step(3)
                            }
                            -1 -> {
                                i1 = 7
                                continue
                            }
                            else -> {
                            }
                        }
                        i1 = i2
                    }
                }
            } while (false)
            // A reflective wrapper is replaced by its cause; otherwise the stored exception itself
            // is thrown.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * Reads rooted on a StrDefault built from this. Its loop has one guarded range: failures while
     * running slots 32 to 34 are handled at slot 30.
     */
    fun getRooted(): String {
        try {
            val e = StrDefault(this)
            val i = guardianState
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // Both arguments for the program text mix in guardianState, as OR 0x2650 and OR 0x690.
            // With a state of 0 the text starts at 9808 and has 1839 - 1680 = 159 characters.
            decryptString((i or 0x2650).toShort(), (i or 0x690).toShort(), b, os)
            // i1 is declared early and set to 0 again during each conversion; the loop starts at
            // slot 0.
            var i1 = 0
            val s = os[0] as String
            val s1: Short = 10524
            val b1 = bytes[30]
            val os1 = arrayOfNulls<Any>(1)
            decryptString(s1, 1838.toShort(), b1, os1)
            val s2 = os1[0] as String
            lateinit var error: Throwable
            l1@ do {
                val s3: Short
                val os2: Array<Any?>
                // Decode the opcode table reflectively.
                try {
                    val os3 = arrayOf<Any?>(s2)
                    s3 = 1823
                    val b2 = (-bytes[451]).toByte()
                    val os4 = arrayOfNulls<Any>(1)
                    decryptString(s1, s3, b2, os4)
                    val c = Class.forName(os4[0] as String)
                    val os5 = arrayOfNulls<Any>(1)
                    decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), os5)
                    val s4 = os5[0] as String
                    val b3 = (-bytes[451]).toByte()
                    val os6 = arrayOfNulls<Any>(1)
                    decryptString(s1, s3, b3, os6)
                    @Suppress("UNCHECKED_CAST")
                    os2 = c.getMethod(s4, Class.forName(os6[0] as String)).invoke(s, *os3) as Array<Any?>
                } catch (e1: Throwable) {
                    error = e1
                    // A failed split stores the exception and leaves the block.
                    break@l1
                }
                val codes = IntArray(os2.size)
                var i2 = 0
                while (true) {
                    if (i2 < os2.size) {
                        val o = os2[i2]
                        val intValue: Int
                        try {
                            val os3 = arrayOf(o)
                            val s4: Short = 10505
                            val s5: Short = 1822
                            val bytes1 = keyBytes
                            val b2 = (-bytes1[451]).toByte()
                            val os4 = arrayOfNulls<Any>(1)
                            decryptString(s4, s5, b2, os4)
                            val c = Class.forName(os4[0] as String)
                            val state = guardianState
                            val os5 = arrayOfNulls<Any>(1)
                            decryptString(10489.toShort(), 1832.toShort(), (state shl 1).toByte(), os5)
                            val s6 = os5[0] as String
                            val b3 = (-bytes1[451]).toByte()
                            val os6 = arrayOfNulls<Any>(1)
                            decryptString(s1, s3, b3, os6)
                            val o1 = c.getMethod(s6, Class.forName(os6[0] as String)).invoke(null, *os3)
                            val b4 = (-bytes1[451]).toByte()
                            val os7 = arrayOfNulls<Any>(1)
                            decryptString(s4, s5, b4, os7)
                            val c1 = Class.forName(os7[0] as String)
                            val b5 = bytes1[448]
                            val os8 = arrayOfNulls<Any>(1)
                            decryptString(10483.toShort(), (state or 0x702).toShort(), b5, os8)
                            // Assigning 0 for every element leaves i1 at 0.
                            i1 = 0
                            intValue = c1.getMethod(os8[0] as String).invoke(o1) as Int
                        } catch (e1: Throwable) {
                            error = e1
                            break
                        }
                        codes[i2] = intValue
                        i2++
                        continue
                    }
                    // Each decoded opcode drives one step of the state machine.
                    while (true) {
                        var i3 = i1 + 1
                        try {
                            // i3 is fixed before the step so that the catch can locate the
                            // failure.
                            when (e.step(codes[i1])) {
                                -13 -> {
                                    i1 = 35
                                    continue
                                }
                                -12 -> {
                                    // Exactly 1 from step 37 jumps to slot 1. Otherwise i3 was
                                    // already set to 31, so execution continues at slot 31.
                                    e.step(37)
                                    val result = e.result
                                    i3 = 31
                                    if (result != 0 && result == 1) {
                                        i1 = 1
                                        continue
                                    }
                                }
                                -11 -> {
                                    e.step(7)
                                    throw e.value as Throwable
                                }
                                -10 -> {
                                    i1 = 36
                                    continue
                                }
                                -9 -> {
                                    i1 = 38
                                    continue
                                }
                                -8 -> {
                                    // Step 48 returning 0 skips to slot 29.
                                    e.step(48)
                                    if (e.result == 0) {
                                        i1 = 29
                                        continue
                                    }
                                }
                                -7 -> {
                                    e.mode = 1
                                    e.step(1)
                                    e.step(24)
                                    // calcContext written here is read by case -8 of setRooted and
                                    // case -13 of setEmulated. Case -6 below reads defaultContext,
                                    // which those setters write.
                                    calcContext = e.result
                                }
                                -6 -> {
                                    e.mode = defaultContext
                                    e.step(9)
                                }
                                -5 -> {
                                    e.step(7)
                                    return e.value as String
                                }
                                -4 -> {
                                    i1 = 9
                                    continue
                                }
                                -3 -> {
                                    i1 = 7
                                    continue
                                }
                                -2 -> {
                                    e.mode = 1
                                    e.step(1)
                                    e.step(2)
                                    // The field value becomes the text operand for step 3.
                                    e.text = (e.value as RootBeerDG).rooted
                                    e.step(3)
                                }
                                -1 -> {
                                    i1 = 4
                                    continue
                                }
                                else -> {
                                }
                            }
                            i1 = i3
                        } catch (e1: Throwable) {
                            // Failures while running slots 32 to 34 go to step 40 through text and
                            // resume at slot 30; others escape to the outer catch.
                            if (i3 < 33 || i3 > 35) {
                                throw e1
                            }
                            e.text = e1
                            e.step(40)
                            i1 = 30
                        }
                    }
                }
            } while (false)
            // Reached only after a failed split or conversion, because the interpreter loop leaves
            // only by return or an exception.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * Writes emulated through a StrDefault built from this and s, with the same collect-and-break
     * error handling as setRooted. The program text has 1839 - 1649 = 190 characters.
     */
    fun setEmulated(s: String) {
        try {
            val e = StrDefault(this, s)
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // Both arguments are fixed, unlike getRooted's, which depend on guardianState.
            decryptString(10034.toShort(), 1649.toShort(), b, os)
            val s1 = os[0] as String
            val s2: Short = 10524
            val b1 = bytes[30]
            val os1 = arrayOfNulls<Any>(1)
            decryptString(s2, 1838.toShort(), b1, os1)
            val s3 = os1[0] as String
            lateinit var error: Throwable
            l1@ do {
                val s4: Short
                val os2: Array<Any?>
                // Decode the opcode table reflectively.
                try {
                    val os3 = arrayOf<Any?>(s3)
                    s4 = 1823
                    val b2 = (-bytes[451]).toByte()
                    val os4 = arrayOfNulls<Any>(1)
                    decryptString(s2, s4, b2, os4)
                    val c = Class.forName(os4[0] as String)
                    val os5 = arrayOfNulls<Any>(1)
                    decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), os5)
                    val s5 = os5[0] as String
                    val b3 = (-bytes[451]).toByte()
                    val os6 = arrayOfNulls<Any>(1)
                    decryptString(s2, s4, b3, os6)
                    @Suppress("UNCHECKED_CAST")
                    os2 = c.getMethod(s5, Class.forName(os6[0] as String)).invoke(s1, *os3) as Array<Any?>
                } catch (e1: Throwable) {
                    error = e1
                    break@l1
                }
                val codes = IntArray(os2.size)
                var i = 0
                // As in setRooted, l2 converts elements until all are done and then runs the
                // program; break@l2 ends both.
                l2@ while (true) {
                    if (i < os2.size) {
                        val o = os2[i]
                        val intValue: Int
                        try {
                            val os3 = arrayOf(o)
                            val s5: Short = 10505
                            val s6: Short = 1822
                            val bytes1 = keyBytes
                            val b2 = (-bytes1[451]).toByte()
                            val os4 = arrayOfNulls<Any>(1)
                            decryptString(s5, s6, b2, os4)
                            val c = Class.forName(os4[0] as String)
                            val state = guardianState
                            val os5 = arrayOfNulls<Any>(1)
                            decryptString(10489.toShort(), 1832.toShort(), (state shl 1).toByte(), os5)
                            val s7 = os5[0] as String
                            val b3 = (-bytes1[451]).toByte()
                            val os6 = arrayOfNulls<Any>(1)
                            decryptString(s2, s4, b3, os6)
                            val o1 = c.getMethod(s7, Class.forName(os6[0] as String)).invoke(null, *os3)
                            val b4 = (-bytes1[451]).toByte()
                            val os7 = arrayOfNulls<Any>(1)
                            decryptString(s5, s6, b4, os7)
                            val c1 = Class.forName(os7[0] as String)
                            val b5 = bytes1[448]
                            val os8 = arrayOfNulls<Any>(1)
                            decryptString(10483.toShort(), (state or 0x702).toShort(), b5, os8)
                            intValue = c1.getMethod(os8[0] as String).invoke(o1) as Int
                        } catch (e1: Throwable) {
                            error = e1
                            break@l2
                        }
                        codes[i] = intValue
                        i++
                        continue
                    }
                    // Each decoded opcode drives one step of the state machine.
                    var i1 = 0
                    while (true) {
                        var i2 = i1 + 1
                        // contextValue only carries a companion value into the mode property for
                        // cases -13 and -8.
                        var contextValue: Int
                        when (e.step(codes[i1])) {
                            -17 -> i2 = 12
                            -16 -> i2 = 61
                            -15 -> {
                                // Step 25 returning 0 makes the following slot 60; case -10 does
                                // the same with step 48 and slot 29.
                                e.step(25)
                                if (e.result == 0) {
                                    i2 = 60
                                }
                            }
                            -14 -> {
                                e.mode = 1
                                e.step(1)
                                e.step(24)
                                // This setter both writes and reads defaultContext and
                                // calcContext: -14 and -9 store step-24 results, and -8 and -13
                                // feed them to step 9, so a value can pass from one slot to a
                                // later one as well as to setRooted and getRooted.
                                defaultContext = e.result
                            }
                            -13 -> {
                                contextValue = calcContext
                                e.mode = contextValue
                                e.step(9)
                            }
                            -12 -> {
                                i1 = 1
                                continue
                            }
                            -11 -> {
                                i1 = 30
                                continue
                            }
                            -10 -> {
                                // A zero from step 48 makes the following slot 29.
                                e.step(48)
                                if (e.result == 0) {
                                    i2 = 29
                                }
                            }
                            -9 -> {
                                e.mode = 1
                                e.step(1)
                                e.step(24)
                                // calcContext written here is read by case -13 here, case -8 of
                                // setRooted and nothing in getRooted, which writes it instead.
                                calcContext = e.result
                            }
                            -8 -> {
                                contextValue = defaultContext
                                e.mode = contextValue
                                e.step(9)
                            }
                            -7 -> return
                            -6 -> i2 = 14
                            -5 -> i2 = 31
                            -4 -> {
                                e.mode = 2
                                e.step(1)
                                e.step(2)
                                val target = e.value as RootBeerDG
                                e.step(2)
                                // The first step-2 result must be a RootBeerDG and the second a
                                // String; the field is written directly.
                                target.emulated = e.value as String
                            }
                            -3 -> {
                                e.mode = 2
                                e.step(1)
                                e.step(2)
                                val first = e.value
                                e.step(2)
                                val second = e.value
                                try {
                                    val os3 = arrayOfNulls<Any>(2)
                                    os3[1] = second
                                    os3[0] = first
                                    val bytes1 = keyBytes
                                    val b2 = bytes1[198]
                                    val os4 = arrayOfNulls<Any>(1)
                                    decryptString(10276.toShort(), 1809.toShort(), b2, os4)
                                    val c = Class.forName(os4[0] as String)
                                    val b3 = (guardianState or 0x12).toByte()
                                    val os5 = arrayOfNulls<Any>(1)
                                    decryptString(10247.toShort(), 1818.toShort(), b3, os5)
                                    val s5 = os5[0] as String
                                    val b4 = (-bytes1[451]).toByte()
                                    val os6 = arrayOfNulls<Any>(1)
                                    decryptString(10227.toShort(), s4, b4, os6)
                                    val c1 = Class.forName(os6[0] as String)
                                    val b5 = (-bytes1[451]).toByte()
                                    val os7 = arrayOfNulls<Any>(1)
                                    decryptString(s2, s4, b5, os7)
                                    c.getMethod(s5, c1, Class.forName(os7[0] as String)).invoke(null, *os3)
                                } catch (e1: Throwable) {
                                    error = e1
                                    break@l2
                                }
                            }
                            -2 -> {
                                e.text = ""
                                e.step(3)
                            }
                            -1 -> {
                                i1 = 8
                                continue
                            }
                            else -> {
                            }
                        }
                        i1 = i2
                    }
                }
            } while (false)
            // Reached only through a recorded failure; a cause, if present, is thrown in place of
            // the wrapper.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * Reads emulated on a VmFrame built from this, keyed by stringKeys and stringSeed. Split and
     * conversion share one try here. Failures while running slots 49 to 53 resume at slot 48.
     */
    fun getEmulated(): String {
        val state = VmFrame(this)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1660 = 179 characters.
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
            val receiverType = Class.forName(receiverTypeOut[0] as String)
            val methodNameOut = arrayOfNulls<Any>(1)
            decryptString(10509.toShort(), 1834.toShort(), 71.toByte(), methodNameOut)
            val methodName = methodNameOut[0] as String
            val paramTypeOut = arrayOfNulls<Any>(1)
            decryptString(typeId, typeIndex, (-keys[451]).toByte(), paramTypeOut)
            // The split result has one element per slot, and each is converted within the same
            // try, so any failure ends the getter before the loop.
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
            // next is a var because case -15 sets it before falling through.
            var next = pc + 1
            try {
                when (state.execute(opcodes[pc])) {
                    -16 -> {
                        pc = 54
                        continue
                    }

                    -15 -> {
                        state.execute(37)
                        val result = state.intResult
                        // Exactly 1 from step 37 jumps to slot 7; any other result continues at
                        // slot 49 because next was set first.
                        next = 49
                        if (result != 0 && result == 1) {
                            pc = 7
                            continue
                        }
                    }

                    -14 -> {
                        state.execute(7)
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
                        // Step 25 returning 0 skips to slot 47; case -8 does the same with slot
                        // 31.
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
                        // getterFlowState is written here and by case -7 of getGid, and read by
                        // case -8 of setGid. setterFlowState, fed to step 9 in case -6, is written
                        // by case -9 of setGid.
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
                        pc = 33
                        continue
                    }

                    -2 -> {
                        state.intArg = 1
                        state.execute(1)
                        state.execute(2)
                        // The field value becomes the object operand for step 3.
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
                // Slots 49 to 53 are guarded: slot 53 gives next 54 and is handled, while slot 54
                // gives 55 and is thrown.
                if (next < 50 || next > 54) {
                    throw error
                }
                state.objectArg = error
                state.execute(40)
                pc = 48
            }
        }
    }

    /**
     * Writes gid through a VmFrame built from this and value, keyed by stringKeys and stringSeed.
     * Failures while running slots 56 to 60 resume at slot 55.
     */
    fun setGid(value: String) {
        val state = VmFrame(this, value)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1638 = 201 characters.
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
            // next is fixed before the step so that the catch can locate the failure.
            val next = pc + 1
            try {
                when (state.execute(opcodes[pc])) {
                    -18 -> {
                        pc = 61
                        continue
                    }

                    -17 -> {
                        state.execute(37)
                        // A nonzero step-37 result jumps to slot 56 and 0 goes to slot 12.
                        if (state.intResult != 0) {
                            pc = 56
                            continue
                        }
                        pc = 12
                        continue
                    }

                    -16 -> {
                        state.execute(7)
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
                        // Step 48 returning 0 skips to slot 54; case -10 does the same with slot
                        // 26.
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
                        // setterFlowState written here is read by case -6 of getEmulated and
                        // getGid. Case -8 reads getterFlowState, which those getters write.
                        setterFlowState = state.intResult
                    }

                    -8 -> {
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
                        val target = state.objectResult as RootBeerDG
                        state.execute(2)
                        // The first step-2 result must be a RootBeerDG and the second a String;
                        // the field is written directly.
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
                            ownerType.getMethod(methodName, firstType, Class.forName(secondTypeOut[0] as String))
                                .invoke(null, *args)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    }

                    -2 -> {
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
                // Slots 56 to 60 are guarded: slot 60 gives next 61 and is handled at slot 55,
                // while slot 61 gives 62 and is thrown.
                if (next < 57 || next > 61) {
                    throw error
                }
                state.objectArg = error
                state.execute(40)
                pc = 55
            }
        }
    }

    /**
     * Reads gid on a VmFrame built from this. Failures while running slots 55 to 58 resume at slot
     * 54, and case -5 returns step 7's object result.
     */
    fun getGid(): String {
        val state = VmFrame(this)
        val keys = stringKeys
        val programOut = arrayOfNulls<Any>(1)
        // The program text has 1839 - 1648 = 191 characters.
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
                        // The test reduces to result == 96: 96 jumps to slot 55 and any other
                        // value, 24 included, goes to slot 7.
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
                        // Step 25 returning 0 skips to slot 53; case -8 does the same with slot
                        // 32.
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
                        // getterFlowState written here is read by case -8 of setGid.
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
                        // The field value becomes the object operand for step 3.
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
                // Slots 55 to 58 are guarded: slot 58 gives next 59 and is handled, while slot 59
                // gives 60 and is thrown.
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
     * Holds everything the accessors share: the byte data that decryptString reads, the key tables
     * and seeds fed into its arguments, and the ints that pairs of accessors pass between their
     * programs. These values belong to the class, not to an instance, so accessor calls on any
     * instances read and write the same fields.
     */
    companion object {
        /**
         * Set to 0 by init and then to 37 by loadStringData once the byte data is stored.
         */
        private var stringDataFlag: Int = 0
        /**
         * The byte data that decryptString reads; loadStringData fills it during class
         * initialization.
         */
        private var stringData: ByteArray? = null
        private var branchState: Int = 0
        private var branchStep: Int = 0
        /**
         * Seed for the keys of the dm_ap, dm_pr, dm_fp and fac4_l accessors: shifted left for the
         * converter name, OR 0x12 for the two-parameter call name, and OR 0x702 for the value
         * method's name length.
         */
        private var keySeed = 0
        /**
         * Key table for setDm_ap, getDm_ap, getCall_cs and setRck_a. Like every ByteArray table
         * here it is read at indexes up to 451, so it needs at least 452 bytes, and reading it
         * before assignment throws UninitializedPropertyAccessException.
         */
        private lateinit var constantTable: ByteArray
        /**
         * Ints passed between setDm_ap and getDm_ap; see their cases -9, -15, -7 and -6.
         */
        private var savedOperand = 0
        private var savedResult = 0
        /**
         * These values are static and shared by every instance and every call. keyTable must be
         * assigned before the first get or set, or reading it throws
         * UninitializedPropertyAccessException.
         */
        // Key bytes passed to the string decoder
        private lateinit var keyTable: ByteArray
        /**
         * Ints passed between setDm_pr and getDm_pr through step 24 and step 9.
         */
        private var primaryState = 0
        private var secondaryState = 0
        /**
         * Key table for the dm_fp, rooted and emulated setters and getRooted.
         */
        private lateinit var keyBytes: ByteArray
        /**
         * Ints passed between setDm_fp and getDm_fp.
         */
        private var savedRegister = 0
        private var sharedRegister = 0
        /**
         * Key table for the fac4_l accessors.
         */
        private lateinit var keys: ByteArray
        /**
         * Ints passed between setFac4_l and getFac4_l; calc holds 0 until getFac4_l's case -7
         * stores a value.
         */
        private var calc = 0
        private var savedFlag = 0
        /**
         * Seed and key table for the sms and smsSign accessors; setSmsSign also mixes the seed
         * into its program's start argument.
         */
        private var guardianSeed = 0
        private lateinit var encryptedTable: ByteArray
        /**
         * Ints shared by setSms, setSmsSign and getSmsSign.
         */
        private var cachedState = 0
        private var pendingState = 0
        /**
         * Seed and key table read through decodeString by the security_as accessors.
         */
        private var decodeSeed: Int = 0
        private lateinit var decodeTable: ByteArray
        /**
         * defaultIntOperand is only read by the security_as accessors, and lastIntResult is only
         * written by them.
         */
        private var defaultIntOperand: Int = 0
        private var lastIntResult: Int = 0
        /**
         * Key table and seed for the call_vcs accessors; getCall_cs and setRck_a also use the
         * seed.
         */
        private lateinit var opaqueBytes: ByteArray
        private var opaqueSeed = 0
        /**
         * Ints passed between setCall_vcs and getCall_vcs.
         */
        private var opaqueState = 0
        private var opaqueCounter = 0
        /**
         * These values are shared by every instance of the class.
         */
        // Seed mixed into the string decoding arguments
        private var seed: Int = 0

        // Interpreter state shared between the call_cs and call_lcs accessors
        private var csState: Int = 0
        private var lcsState: Int = 0
        /**
         * Ints passed between getCall_cs and setRck_a.
         */
        private var storedIntFromCallCs: Int = 0
        private var storedIntFromSetRckA: Int = 0
        /**
         * Seed for the rooted and emulated setters and getRooted; getRooted also mixes it into
         * both arguments of its program text.
         */
        private var guardianState = 0
        /**
         * Ints shared by setRooted, getRooted and setEmulated.
         */
        private var calcContext = 0
        private var defaultContext = 0
        /**
         * Key table and seed for getEmulated, setGid and getGid.
         */
        private lateinit var stringKeys: ByteArray
        private var stringSeed: Int = 0
        /**
         * Ints passed between the getters getEmulated and getGid and the setter setGid.
         */
        private var getterFlowState: Int = 0
        private var setterFlowState: Int = 0

        /**
         * Runs once when the companion is first used, after the property initializers above it, so
         * the byte data is loaded before any accessor can call decryptString.
         */
        init {
            stringDataFlag = 0
            stringData = null
            // stringData is reset to null just before this, so the table used afterwards is always
            // the one loaded here.
            loadStringData()
            branchState = 0
            branchStep = 1
        }

        // what the accessors call: decryptString under its other name, and passing a failure on
        private fun decodeString(s: Short, s1: Short, b: Byte, os: Array<Any?>) = decryptString(s, s1, b, os)
        /**
         * Returns its argument, so throw rethrow(x) throws x itself with its stack trace
         * unchanged.
         */
        private fun rethrow(throwable: Throwable): Throwable = throwable

        // Builds a string from the loaded byte table and stores it in os[0].
        @JvmStatic
        private fun decryptString(s: Short, s1: Short, b: Byte, os: Array<Any?>) {
            // i is the read position just before the first table byte: a start of 10700 would give
            // 17, and the first byte read is at index 18. i1 is the running value; it starts at b
            // + 44, so a key byte of -44 gives a first byte of 0.
            var i = 10717 - s
            val data = RootBeerDG.stringData
            var i1 = b + 44
            // The output has 1839 - s1 bytes, and i2 = 1838 - s1 is its last index: s1 = 1836
            // gives 3 bytes with indexes 0 to 2.
            val bs = ByteArray(1839 - s1)
            val i2 = 1838 - s1
            var i3: Int
            // Without a table the first byte is also shifted by i2 - 1; with a table, i1 stays b +
            // 44.
            if (data == null) {
                i1 = i2 + i1 - 1
                i3 = 0
            } else {
                i3 = 0
            }
            // Each pass stores the low eight bits of the running value and then, unless that was
            // the last index, adds the next table byte minus one. With s = 10700 and s1 = 1836,
            // bytes 0, 1 and 2 are written and the table is read only at 18 and 19. Reads stay
            // inside the table only while 10717 - s + 1838 - s1 is below its size.
            while (true) {
                bs[i3] = i1.toByte()
                val i4 = i3 + 1
                i++
                if (i3 == i2) {
                    // java.lang.String(bytes, hibyte) with hibyte 0 maps every byte to the char
                    // with the same low eight bits and a zero high byte, so byte -1 becomes char
                    // 0xFF; no charset is involved.
                    os[0] = java.lang.String(bs, 0)
                    return
                }
                // data[i] is a signed Byte, so table values above 127 count as negative and lower
                // the sum; the sum is an Int and is narrowed only when stored.
                i1 = i1 + data!![i] - 1
                i3 = i4
            }
        }
        
        // Fills the byte table that decryptString reads from.
        @JvmStatic
        internal fun loadStringData() {
            // The table holds 10960 bytes, copied from the ISO-8859-1 encoding of the literal,
            // which maps each char to exactly one byte, so byte positions match char positions.
            val bs = ByteArray(10960)
            System.arraycopy(
                "".toByteArray(Charsets.ISO_8859_1), 0, bs, 0, 10960
            )
            // Storing the table before setting the flag means stringData is already in place when
            // stringDataFlag reads 37.
            stringData = bs
            stringDataFlag = 37
        }
    }
}
