/*
 * Interprets numbered instructions over parallel stacks of 13 slots that all share one depth
 * counter, so an int and a reference pushed at the same depth sit at the same index in their own
 * arrays. A caller sets intOperand or objectArgument before calling execute and reads intResult or
 * objectResult afterward, and all state carries over from one call to the next. Reference slots 9
 * and 10 act as registers that the constructors fill and that some instructions load or store. Int
 * slot 11 is also read as a register. A separate read cursor, positioned by a frame drop, lets
 * later instructions walk the values left below the new depth.
 */
package com.valdano.guardian.sdk.attributes;

public class StackMachine {
    /** Value produced by the last result-producing instruction. */
    public int intResult;
    /** Operand used by the frame-drop and push-operand instructions. */
    public int intOperand;
    /** Reference produced by the last reference-popping instruction. */
    public Object objectResult;
    /** Reference pushed by the push-input and frame-reset instructions. */
    public Object objectArgument;

    /**
     * Each array has 13 slots. A push at depth 13 throws ArrayIndexOutOfBoundsException, and so
     * does a pop at depth 0, which indexes -1. Several instructions also write a scratch slot just
     * above the top, so they need at least one free slot. Int slot 11, read by instruction 1,
     * changes only when an instruction touches index 11 as part of the stack.
     */
    private final int[] intStack = new int[13];
    private final long[] longStack = new long[13];
    private final float[] floatStack = new float[13];
    private final double[] doubleStack = new double[13];
    // Slots 9 and 10 also hold the references given to the constructor.
    private final Object[] refStack = new Object[13];

    /**
     * Current depth, shared by every array. A pop of one kind leaves the other kind's slot at that
     * index untouched unless the instruction clears it.
     */
    private int sp;
    /**
     * Cursor over values dropped by instruction 5. It is -1 until that runs, so instructions 6 and
     * 20 throw if run first.
     */
    private int readPos;

    /**
     * Execute one instruction.
     *
     * @param opcode instruction to execute
     * @return 0 if the opcode was handled; the opcode itself otherwise
     */
    public int execute(int opcode) {
        // No case falls through. Binary int instructions take the second operand from the top and
        // the first from the slot beneath it, store the result beneath and cut the depth by one.
        switch (opcode) {
            case 1:
                {
                    int[] ints = this.intStack;
                    // Pushes a copy of int slot 11, whatever depth wrote it.
                    ints[this.sp++] = ints[11];
                    return 0;
                }
            case 2:
                this.intStack[this.sp++] = 1;
                return 0;
            case 3:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    // Bitwise AND of the two top ints, so 6 and 3 give 2.
                    ints[top - 2] = ints[top - 2] & ints[idx];
                    return 0;
                }
            case 4:
                {
                    int idx = --this.sp;
                    // Pops the top int as a boolean, where any nonzero value gives 1.
                    intResult = this.intStack[idx] == 0 ? 0 : 1;
                    return 0;
                }
            case 5:
                // Drops intOperand slots and points the read cursor at the first
                // dropped one, so 6 and 20 walk the dropped values upward. E.g. depth 5 with
                // operand 2 gives depth 3 and cursor 3.
                this.readPos = this.sp -= intOperand;
                return 0;
            case 6:
                {
                    // Hands out the reference at the cursor and nulls that slot, so the machine
                    // keeps no link to it. The cursor then moves up one.
                    Object[] refs = this.refStack;
                    int pos = this.readPos;
                    this.readPos = pos + 1;
                    Object value = refs[pos];
                    refs[pos] = null;
                    objectResult = value;
                    return 0;
                }
            case 7:
                // Pushes objectArgument. The int slot at that depth keeps whatever it held.
                this.refStack[this.sp++] = objectArgument;
                return 0;
            case 8:
                {
                    Object[] refs = this.refStack;
                    // Pushes register 9, which is the first constructor argument unless
                    // instruction 73 has replaced it.
                    refs[this.sp++] = refs[9];
                    return 0;
                }
            case 9:
                {
                    int idx = this.sp - 1;
                    this.sp = idx;
                    Object[] refs = this.refStack;
                    Object value = refs[idx];
                    refs[idx] = null;
                    // Pops the top reference into register 10. At depth 11 the popped slot is slot
                    // 10 itself, so the value stays where it was.
                    refs[10] = value;
                    return 0;
                }
            case 10:
                {
                    Object[] refs = this.refStack;
                    refs[this.sp++] = refs[10];
                    return 0;
                }
            case 11:
                {
                    Object[] refs = this.refStack;
                    int top = this.sp;
                    // Moves the top reference into objectResult and nulls its slot but keeps the
                    // depth, leaving a null on top.
                    Object value = refs[top - 1];
                    refs[top - 1] = null;
                    objectResult = value;
                    return 0;
                }
            case 12:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes 2 twice, raising the depth by two.
                    ints[top] = 2;
                    this.sp = top + 2;
                    ints[top + 1] = 2;
                    return 0;
                }
            case 13:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    // Java remainder takes the dividend's sign, so -7 and 3 give -1. A zero
                    // divisor throws ArithmeticException after the depth has already dropped.
                    ints[top - 2] = ints[top - 2] % ints[idx];
                    return 0;
                }
            case 14:
                {
                    int idx = --this.sp;
                    // Pops a reference and nulls its slot.
                    this.refStack[idx] = null;
                    return 0;
                }
            case 15:
                this.intStack[this.sp++] = 2;
                return 0;
            case 16:
                this.intStack[this.sp++] = intOperand;
                return 0;
            case 17:
                this.intStack[this.sp++] = 29;
                return 0;
            case 18:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    // Adds the two top ints, wrapping around on overflow.
                    ints[top - 2] = ints[top - 2] + ints[idx];
                    return 0;
                }
            case 19:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    this.sp = top + 1;
                    // Duplicates the top int.
                    ints[top] = ints[top - 1];
                    return 0;
                }
            case 20:
                // Reads the int at the cursor, then advances the cursor. Unlike instruction 6, it
                // does not clear the slot.
                intResult = this.intStack[this.readPos++];
                return 0;
            case 21:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Replaces the top int with its remainder modulo 128, using the slot above as
                    // scratch, so 300 becomes 44 and -5 stays -5.
                    ints[top] = 128;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] % ints[top];
                    return 0;
                }
            case 22:
                {
                    int idx = --this.sp;
                    // Pops the top int as a negated boolean: 0 gives 1 and anything else gives 0.
                    intResult = this.intStack[idx] != 0 ? 0 : 1;
                    return 0;
                }
            case 23:
                this.intStack[this.sp++] = 113;
                return 0;
            case 24:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes the top int modulo 128 and keeps the original beneath it, so [200]
                    // becomes [200, 72]. 128 stays in the scratch slot above.
                    ints[top] = ints[top - 1];
                    ints[top + 1] = 128;
                    int idx = this.sp = top + 1;
                    ints[top] %= ints[idx];
                    return 0;
                }
            case 25:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Reduces the top int modulo 2 in place: odd values give 1 or -1 according to
                    // sign, and even values give 0.
                    ints[top] = 2;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] % ints[top];
                    return 0;
                }
            case 26:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Adds 109 to the top int in place, after first writing the constant into the
                    // scratch slot above.
                    ints[top] = 109;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    return 0;
                }
            case 27:
                this.intStack[this.sp++] = 128;
                return 0;
            case 28:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Keeps only the lowest bit of the top int, so -3 gives 1.
                    ints[top] = 1;
                    this.sp = top;
                    int value = ints[top - 1];
                    ints[top - 1] = ints[top] & value;
                    return 0;
                }
            case 29:
                // Pops the top int into intResult.
                intResult = this.intStack[--this.sp];
                return 0;
            case 30:
                this.intStack[this.sp++] = 0;
                return 0;
            case 31:
                // Changes nothing but still counts as handled.
                return 0;
            case 32:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Adds 117 in place, as instruction 26 does with 109.
                    ints[top] = 117;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    return 0;
                }
            case 33:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes a copy of the top int and then 128, raising the depth by two. A
                    // following remainder instruction such as 13 then yields the copy modulo 128
                    // with the original kept beneath.
                    ints[top] = ints[top - 1];
                    this.sp = top + 2;
                    ints[top + 1] = 128;
                    return 0;
                }
            case 34:
                this.intStack[this.sp++] = 101;
                return 0;
            case 35:
                {
                    int top = this.sp;
                    int idx = top - 1;
                    int[] ints = this.intStack;
                    // Adds the two top ints, writes the sum over the top one as well and pushes
                    // 128, so [3, 4] becomes [7, 7, 128].
                    ints[top - 2] = ints[top - 2] + ints[idx];
                    ints[idx] = ints[top - 2];
                    this.sp = top + 1;
                    ints[top] = 128;
                    return 0;
                }
            case 36:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    ints[top] = 2;
                    this.sp = top;
                    // Reduces the top int modulo 2 and then drops it, nulling the reference slot
                    // at that depth. The remainder survives only above the depth.
                    ints[top - 1] = ints[top - 1] % ints[top];
                    int idx = this.sp = top - 1;
                    this.refStack[idx] = null;
                    return 0;
                }
            case 37:
                this.intStack[this.sp++] = 81;
                return 0;
            case 38:
                {
                    int top = this.sp;
                    int idx = top - 1;
                    int[] ints = this.intStack;
                    // Works like instruction 35 without the 128, so [3, 4] becomes [7, 7] at the
                    // same depth.
                    ints[top - 2] = ints[top - 2] + ints[idx];
                    this.sp = top;
                    ints[idx] = ints[top - 2];
                    return 0;
                }
            case 39:
                // Pushes a null reference.
                this.refStack[this.sp++] = null;
                return 0;
            case 40:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    ints[top] = 35;
                    this.sp = top;
                    // Adds 35 in place.
                    ints[top - 1] = ints[top - 1] + ints[top];
                    return 0;
                }
            case 41:
                this.intStack[this.sp++] = 14;
                return 0;
            case 42:
                this.intStack[this.sp++] = 98;
                return 0;
            case 43:
                {
                    // Clears every live reference slot, then restarts the frame with
                    // objectArgument as the only entry. Register slots 9 and 10 are cleared too
                    // when the depth exceeds them.
                    for (int i = this.sp - 1; i >= 0; i--) {
                        this.refStack[i] = null;
                    }
                    Object[] refs = this.refStack;
                    // The depth restarts at 1, but the cursor is not reset and the int slots keep
                    // their old values.
                    this.sp = 1;
                    refs[0] = objectArgument;
                    return 0;
                }
            case 44:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    ints[top - 2] = ints[top - 2] % ints[idx];
                    // After the remainder, the result is dropped as well, so the depth falls by
                    // two overall. The reference slot at the lower position is nulled and the
                    // result sits just above the depth.
                    int lower = this.sp = top - 2;
                    this.refStack[lower] = null;
                    return 0;
                }
            case 45:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    ints[top] = 73;
                    // Adds 73 to the top int and then duplicates it, so [5] becomes [78, 78].
                    ints[top - 1] = ints[top - 1] + ints[top];
                    this.sp = top + 1;
                    ints[top] = ints[top - 1];
                    return 0;
                }
            case 46:
                {
                    Object[] refs = this.refStack;
                    int top = this.sp;
                    this.sp = top + 1;
                    refs[top] = null;
                    int[] ints = this.intStack;
                    Object value = refs[top];
                    refs[top] = null;
                    ints[top] = ((int[]) value).length;
                    this.sp = top;
                    refs[top] = null;
                    return 0;
                }
            case 47:
                this.intStack[this.sp++] = 30;
                return 0;
            case 48:
                this.intStack[this.sp++] = 55;
                return 0;
            case 49:
                // Copies the top int into intResult without popping it.
                intResult = this.intStack[this.sp - 1];
                return 0;
            case 50:
                this.intStack[this.sp++] = 117;
                return 0;
            case 51:
                this.intStack[this.sp++] = 95;
                return 0;
            case 52:
                this.intStack[this.sp++] = 80;
                return 0;
            case 53:
                this.intStack[this.sp++] = 41;
                return 0;
            case 54:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    ints[top] = 93;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    this.sp = top + 1;
                    // Adds 93 and then duplicates, as instruction 45 does with 73.
                    ints[top] = ints[top - 1];
                    return 0;
                }
            case 55:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    Object[] refs = this.refStack;
                    // Replaces the top reference, which must be an int array, with its length in
                    // the int slot at the same depth. The depth is unchanged and the reference
                    // slot is nulled before the cast. Any other type throws ClassCastException,
                    // and null throws NullPointerException.
                    Object value = refs[top - 1];
                    refs[top - 1] = null;
                    ints[top - 1] = ((int[]) value).length;
                    return 0;
                }
            case 56:
                this.intStack[this.sp++] = 25;
                return 0;
            case 57:
                this.intStack[this.sp++] = 4;
                return 0;
            case 58:
                this.intStack[this.sp++] = 74;
                return 0;
            case 59:
                this.intStack[this.sp++] = 91;
                return 0;
            case 60:
                this.intStack[this.sp++] = 6;
                return 0;
            case 61:
                this.intStack[this.sp++] = -105;
                return 0;
            case 62:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes two zeros.
                    ints[top] = 0;
                    this.sp = top + 2;
                    ints[top + 1] = 0;
                    return 0;
                }
            case 63:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    // Subtracts the top int from the one beneath it, so [10, 3] becomes [7].
                    ints[top - 2] = ints[top - 2] - ints[idx];
                    return 0;
                }
            case 64:
                this.intStack[this.sp++] = 16;
                return 0;
            case 65:
                {
                    int top = this.sp;
                    int idx = this.sp = top - 1;
                    int[] ints = this.intStack;
                    // Shifts right arithmetically by the low five bits of the top int, then
                    // narrows to a signed byte. 0x1234 shifted by 4 gives 0x123, which is kept as
                    // 35, and 240 shifted by 0 becomes -16.
                    ints[top - 2] = ints[top - 2] >> ints[idx];
                    ints[top - 2] = (byte) ints[top - 2];
                    return 0;
                }
            case 66:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Narrows the top int to a signed 16-bit value in place, so 70000 becomes
                    // 4464.
                    ints[top - 1] = (short) ints[top - 1];
                    return 0;
                }
            case 67:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes three zeros.
                    ints[top] = 0;
                    ints[top + 1] = 0;
                    this.sp = top + 3;
                    ints[top + 2] = 0;
                    return 0;
                }
            case 68:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Pushes 2 % 2, which is 0, raising the depth by one and leaving 2 in the
                    // scratch slot above.
                    ints[top] = 2;
                    ints[top + 1] = 2;
                    int idx = this.sp = top + 1;
                    ints[top] %= ints[idx];
                    return 0;
                }
            case 69:
                this.intStack[this.sp++] = 27;
                return 0;
            case 70:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Adds 13 in place.
                    ints[top] = 13;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    return 0;
                }
            case 71:
                {
                    int top = this.sp;
                    int idx = top - 2;
                    this.sp = idx;
                    Object[] refs = this.refStack;
                    Object first = refs[idx];
                    refs[idx] = null;
                    Object second = refs[top - 1];
                    refs[top - 1] = null;
                    // Pops two references and nulls both slots. intResult is 1 only if they are
                    // the same object by identity, not by equals.
                    intResult = first != second ? 0 : 1;
                    return 0;
                }
            case 72:
                {
                    Object[] refs = this.refStack;
                    int top = this.sp;
                    // Pushes register 9 and then register 10, raising the depth by two.
                    refs[top] = refs[9];
                    this.sp = top + 2;
                    refs[top + 1] = refs[10];
                    return 0;
                }
            case 73:
                {
                    int idx = this.sp - 1;
                    this.sp = idx;
                    Object[] refs = this.refStack;
                    Object value = refs[idx];
                    refs[idx] = null;
                    // Pops the top reference into register 9, replacing what instructions 8 and 72
                    // will push. At depth 10 the popped slot is slot 9 itself.
                    refs[9] = value;
                    return 0;
                }
            case 74:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Adds 71 in place.
                    ints[top] = 71;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    return 0;
                }
            case 75:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    // Adds 121 and then duplicates.
                    ints[top] = 121;
                    ints[top - 1] = ints[top - 1] + ints[top];
                    this.sp = top + 1;
                    ints[top] = ints[top - 1];
                    return 0;
                }
            case 76:
                this.intStack[this.sp++] = 123;
                return 0;
            case 77:
                this.intStack[this.sp++] = 51;
                return 0;
            case 78:
                {
                    int[] ints = this.intStack;
                    int top = this.sp;
                    ints[top] = 0;
                    this.sp = top;
                    ints[top - 1] = ints[top - 1] / ints[top];
                    int idx = this.sp = top - 1;
                    this.refStack[idx] = null;
                    return 0;
                }
            case 79:
                this.intStack[this.sp++] = 68;
                return 0;
            case 80:
                this.intStack[this.sp++] = 62;
                return 0;
            default:
                // Unknown opcodes change no state and come back as the result, so a nonzero return
                // marks an opcode outside 1 to 80. Opcode 0 itself also returns 0.
                return opcode;
        }
    }

    /**
     * Puts the references into registers 9 and 10. These are also the slots that pushes reach at
     * depths 9 and 10, so a stack that deep overwrites them.
     */
    public StackMachine(Object first, Object second) {
        refStack[9] = first;
        refStack[10] = second;
        sp = 0;
        readPos = -1;
    }

    /**
     * Register 10 stays null until instruction 9 stores into it.
     */
    public StackMachine(Object first) {
        refStack[9] = first;
        sp = 0;
        readPos = -1;
    }
}
