package com.valdano.guardian.sdk.data

import androidx.annotation.Keep

/**
 * Holds the rooted and emulated results as strings. Each accessor runs its own table of opcodes
 * through a StrDefault state machine rather than touching the field directly.
 */
@Keep
class RootBeerDG {
    @Keep
    private var rooted: String = ""

    @Keep
    private var emulated: String = ""

    /**
     * Stores s in rooted. StrDefault receives this and s, and the opcode loop later reads them
     * back and assigns the field. Returns only when the machine yields -7; any failure is
     * rethrown.
     */
    fun setRooted(s: String) {
        try {
            val e = StrDefault(this, s)
            // keyBytes is lateinit, so calling this before it is set throws, and rethrow then
            // wraps that. The indexes used here (30, 33, 198, 448, 451) need the array to hold at
            // least 452 entries.
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // decryptString reports its result through the one-slot array. The cast to String
            // throws if that slot is left null or holds another type.
            decryptString(9724.toShort(), 1676.toShort(), b, os)
            val s1 = os[0] as String
            val s2: Short = 10524
            val b1 = bytes[30]
            val os1 = arrayOfNulls<Any>(1)
            decryptString(s2, 1838.toShort(), b1, os1)
            val s3 = os1[0] as String
            lateinit var error: Throwable
            // The do/while(false) only serves as a block that break@l1 can leave. Every path out
            // of it either returns, throws, or assigns error first, so error is always set once
            // control reaches the end.
            l1@ do {
                val s4: Short
                val os2: Array<Any?>
                // Decode the opcode table reflectively.
                try {
                    val os3 = arrayOf<Any?>(s3)
                    s4 = 1823
                    // Negating a Byte yields an Int, and toByte wraps it back into range. For
                    // example, 5 becomes -5, and -128 becomes 128, which wraps to -128 again.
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
                    // The reflective call must return an array, or the cast throws. Its length
                    // sets how many opcodes the machine can address.
                    @Suppress("UNCHECKED_CAST")
                    os2 = c.getMethod(s5, Class.forName(os6[0] as String)).invoke(s1, *os3) as Array<Any?>
                } catch (e1: Throwable) {
                    error = e1
                    break@l1
                }
                // An empty table makes the first codes[i1] read throw
                // ArrayIndexOutOfBoundsException. That is not caught by the local handlers, so it
                // reaches rethrow.
                val codes = IntArray(os2.size)
                var i = 0
                l2@ while (true) {
                    if (i < os2.size) {
                        val o = os2[i]
                        val intValue: Int
                        try {
                            // Each table element goes in as the sole argument. The second
                            // reflective call must return an Int, or the cast fails and the loop
                            // stops with error set.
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
                            // Only the low 8 bits of the shift survive. For example, a
                            // guardianState of 0x90 gives 0x120, which becomes 0x20.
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
                            // With guardianState 0 this is 0x702, which is 1794. Any state bits OR
                            // into that value.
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
                        // Negative results are jumps or actions. Any other result falls through to
                        // the next index. A continue skips the i1 = i2 at the bottom, so the index
                        // set in that branch is used as is.
                        when (e.step(codes[i1])) {
                            -15 -> {
                                i1 = 1
                                continue
                            }
                            -14 -> i2 = 49
                            -13 -> {
                                // A zero result from step(25) is a conditional jump to index 48.
                                // Otherwise execution moves on to the next opcode.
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
                                // defaultContext and calcContext are shared by every instance and
                                // all three accessors. A value computed here is read later as
                                // e.mode by other branches and by getRooted.
                                e.mode = 1
                                e.step(1)
                                e.step(24)
                                defaultContext = e.result
                            }
                            -8 -> {
                                // The mode comes from calcContext, so it depends on which branches
                                // have already run, in this or another accessor.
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
                                // In mode 2, successive step(2) calls give the receiver first and
                                // then the argument. The casts rely on that order.
                                val target = e.value as RootBeerDG
                                e.step(2)
                                // This writes the field of the popped receiver directly, not
                                // through setRooted, so it does not re-enter this machine.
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
                                    // The first popped value must go in slot 0 and the second in
                                    // slot 1, because the reflective static method takes them in
                                    // that order.
                                    val os3 = arrayOfNulls<Any>(2)
                                    os3[1] = second
                                    os3[0] = first
                                    val bytes1 = keyBytes
                                    val b2 = bytes1[198]
                                    val os4 = arrayOfNulls<Any>(1)
                                    decryptString(10276.toShort(), 1809.toShort(), b2, os4)
                                    val c = Class.forName(os4[0] as String)
                                    // For example, a guardianState of 0 gives 0x12, which is 18.
                                    // Higher state bits are kept only up to 8 bits.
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
                                    // A failing reflective call leaves both loops. The failure is
                                    // reported at the end through its cause.
                                    break@l2
                                }
                            }
                            -2 -> {
                                // An empty text is loaded before step(3).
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
            // Reflective invoke wraps the real exception, so that cause is thrown when present.
            // Otherwise the stored error itself is thrown.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (undeclared: Throwable) {
            // Every Throwable, including the ones thrown just above, goes through rethrow before
            // leaving the method.
            throw rethrow(undeclared)
        }
    }

    /**
     * Returns rooted as read by the state machine. StrDefault gets only this, and the value comes
     * back through e.value on opcode -5.
     */
    fun getRooted(): String {
        try {
            val e = StrDefault(this)
            val i = guardianState
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // With guardianState 0 these keys are 0x2650 (9808) and 0x690 (1680).
            decryptString((i or 0x2650).toShort(), (i or 0x690).toShort(), b, os)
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
                            // Resetting i1 here means the dispatch loop always starts at codes[0].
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
                        // Unlike the setters, dispatch failures here can be handled by the machine
                        // itself. See the catch below.
                        try {
                            when (e.step(codes[i1])) {
                                -13 -> {
                                    i1 = 35
                                    continue
                                }
                                -12 -> {
                                    e.step(37)
                                    val result = e.result
                                    i3 = 31
                                    // step(37) chooses between two targets: a result of 1 jumps to
                                    // index 1, and any other result goes on to index 31.
                                    if (result != 0 && result == 1) {
                                        i1 = 1
                                        continue
                                    }
                                }
                                -11 -> {
                                    e.step(7)
                                    // The throwable popped by step(7) is thrown on purpose, so the
                                    // catch below can route it.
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
                                    calcContext = e.result
                                }
                                -6 -> {
                                    e.mode = defaultContext
                                    e.step(9)
                                }
                                -5 -> {
                                    e.step(7)
                                    // This is the only normal exit. It fails with
                                    // ClassCastException if e.value is not a String.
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
                                    // The field is read directly and pushed as text, so the
                                    // machine can return it later.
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
                            // Only failures whose next index falls in 33..35 are handled inside
                            // the machine. Anything else leaves through rethrow.
                            if (i3 < 33 || i3 > 35) {
                                throw e1
                            }
                            // The caught throwable itself is put in e.text for step(40). Execution
                            // then resumes at index 30.
                            e.text = e1
                            e.step(40)
                            i1 = 30
                        }
                    }
                }
            } while (false)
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
     * Same scheme as setRooted, but it stores s in emulated and uses its own table and jump
     * targets.
     */
    fun setEmulated(s: String) {
        try {
            val e = StrDefault(this, s)
            val bytes = keyBytes
            val b = bytes[33]
            val os = arrayOfNulls<Any>(1)
            // Only this key pair differs from setRooted, so the two setters decode different
            // opcode tables.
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
                        // contextValue is assigned only in the two branches that copy a shared
                        // context into e.mode.
                        var contextValue: Int
                        when (e.step(codes[i1])) {
                            -17 -> i2 = 12
                            -16 -> i2 = 61
                            -15 -> {
                                e.step(25)
                                if (e.result == 0) {
                                    i2 = 60
                                }
                            }
                            -14 -> {
                                e.mode = 1
                                e.step(1)
                                e.step(24)
                                defaultContext = e.result
                            }
                            -13 -> {
                                // Reads the calcContext last stored by a -9 step, in this accessor
                                // or in another one.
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
                                e.step(48)
                                if (e.result == 0) {
                                    i2 = 29
                                }
                            }
                            -9 -> {
                                e.mode = 1
                                e.step(1)
                                e.step(24)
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
                                // The field is assigned directly, which keeps the machine from
                                // re-entering setEmulated.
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
     * These values are shared by all instances and nothing here synchronizes them. Both context
     * values start at 0 until a mode-1 step(24) branch assigns them.
     */
    companion object {
        private lateinit var keyBytes: ByteArray
        private var guardianState = 0
        private var calcContext = 0
        private var defaultContext = 0
    }
}
