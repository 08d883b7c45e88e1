/*
 * Executes one opcode per call against five parallel fixed-size arrays that all share a single
 * stack pointer, sp. A value pushed as an int and one pushed as a reference therefore sit at the
 * same index in different arrays. Callers set the public input fields longOperand, frameSize and
 * objectArgument before an opcode that uses them, then read intResult or objectResult after it.
 * Indexes 7 to 11 of the int and reference arrays also serve as fixed variable slots, and the
 * constructors seed reference slots 7 and 8. Opcode 4 sets a frame pointer that opcodes 5 and 18
 * then walk upward.
 */
package com.valdano.guardian.sdk.data;

/**
 * Small stack interpreter. Each call executes one opcode and returns 0 when the
 * opcode is handled, otherwise the opcode itself.
 */
public class StackInterpreter {
    /**
     * Int operands live here, indexed by sp. Slots 7, 8, 9 and 11 are also read or written at
     * fixed positions, so a stack deeper than 7 overlaps them. Any index above 12 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] intStack = new int[13];
    /**
     * Only opcodes 74, 75, 76 and 78 touch this array, using the same sp as the int and reference
     * arrays.
     */
    private final long[] longStack = new long[13];
    private final float[] floatStack = new float[13];
    private final double[] doubleStack = new double[13];
    /**
     * Slot 7 holds the first constructor argument, and slot 8 the second until opcode 91 replaces
     * it. Slots 9 and 10 are written by 12, 14 and 84 and read by 16, 17, 66 and 100. Opcode 50
     * writes slot 0.
     */
    private final Object[] refStack = new Object[13];
    /**
     * Index of the next free slot. A push writes at sp then increments it, and a pop decrements it
     * first.
     */
    private int sp;
    /**
     * Stays -1 until opcode 4 runs. Opcodes 5 and 18 index the arrays with fp directly, so calling
     * them first reads index -1 and throws.
     */
    private int fp;

    // long operand pushed by opcode 74
    public long longOperand;

    // frame size used by opcode 4, also pushed by opcode 6
    public int frameSize;

    // result of comparisons and loads
    public int intResult;

    // input reference
    public Object objectArgument;

    // returned reference
    public Object objectResult;

    /**
     * Returns 0 for a handled opcode and the opcode itself otherwise. Opcode 0 has no case, so it
     * also returns 0 and cannot be told apart from a handled one. Comparison opcodes set intResult
     * to 0 when their condition holds and to 1 when it does not.
     */
    public int execute(int opcode) {
        // Binary int opcodes lower sp and fold the top value into sp - 1. For example, iadd on [3,
        // 4] with sp 2 leaves sp 1 and intStack[0] = 7.
        switch (opcode) {
            case 1: {
                // Pushes the int variable in slot 11.
                intStack[sp++] = intStack[11];
                break;
            }
            case 2: /* ifeq */ {
                sp--;
                // Pops the top int. For example, a popped 0 gives intResult 0 (condition holds),
                // and a popped 5 gives 1.
                intResult = intStack[sp] == 0 ? 0 : 1;
                break;
            }
            case 3: /* iand 1 */ {
                // Writes 1 into the free slot without raising sp, so the AND keeps only the low
                // bit of the top value: 6 becomes 0, 7 becomes 1.
                intStack[sp] = 1;
                intStack[sp - 1] &= intStack[sp];
                break;
            }
            case 4: /* frame setup */ {
                // Drops frameSize entries and points fp at the lowest of them.
                // Opcodes 5 and 18 then read those entries upward from fp. For example, sp 5 with
                // frame size 3 gives sp = fp = 2.
                fp = sp -= frameSize;
                break;
            }
            case 5: /* return value from frame */ {
                // Clears the frame slot after reading it and advances fp, so the next call returns
                // the next entry up.
                Object value = refStack[fp];
                refStack[fp] = null;
                fp++;
                objectResult = value;
                break;
            }
            case 6: {
                intStack[sp++] = frameSize;
                break;
            }
            case 7: {
                refStack[sp++] = refStack[7];
                break;
            }
            case 8: {
                // Pops the top int into variable slot 8.
                sp--;
                intStack[8] = intStack[sp];
                break;
            }
            case 9: {
                intStack[sp++] = 2;
                break;
            }
            case 10: /* iand */ {
                sp--;
                intStack[sp - 1] &= intStack[sp];
                break;
            }
            case 11: {
                // Pushes whatever objectArgument holds at call time, so the caller must set it
                // first.
                refStack[sp++] = objectArgument;
                break;
            }
            case 12: {
                sp--;
                Object value = refStack[sp];
                refStack[sp] = null;
                refStack[9] = value;
                break;
            }
            case 13: {
                // Net effect is to push intStack[11] & 4. For example, 13 (binary 1101) pushes 4,
                // and 9 pushes 0.
                intStack[sp] = intStack[11];
                intStack[sp + 1] = 4;
                sp++;
                intStack[sp - 1] &= intStack[sp];
                break;
            }
            case 14: {
                sp--;
                Object value = refStack[sp];
                refStack[sp] = null;
                refStack[10] = value;
                break;
            }
            case 15: {
                intStack[sp++] = intStack[8];
                break;
            }
            case 16: {
                refStack[sp++] = refStack[9];
                break;
            }
            case 17: {
                refStack[sp++] = refStack[10];
                break;
            }
            case 18: {
                // Returns the frame entry at fp and advances fp, like opcode 5 but from the int
                // array.
                intResult = intStack[fp++];
                break;
            }
            case 19: {
                intStack[sp] = 2;
                intStack[sp + 1] = 2;
                sp += 2;
                break;
            }
            case 20: /* irem */ {
                sp--;
                // Java's % takes the sign of the dividend: with -7 under 2 the result is -1. A
                // zero divisor throws ArithmeticException.
                intStack[sp - 1] %= intStack[sp];
                break;
            }
            case 21: /* pop */ {
                // Only the reference slot is cleared; the int array keeps its stale value at that
                // index.
                refStack[--sp] = null;
                break;
            }
            case 22: /* irem + pop */ {
                sp--;
                // Net sp drops by two: the remainder is computed into sp - 1, and then that slot
                // is popped as well.
                intStack[sp - 1] %= intStack[sp];
                refStack[--sp] = null;
                break;
            }
            case 23: {
                intStack[sp] = 2;
                // Replaces the top with top % 2 in place; sp is unchanged.
                intStack[sp - 1] %= intStack[sp];
                break;
            }
            case 24: {
                // No-op, but it still reports the opcode as handled by returning 0.
                break;
            }
            case 25: {
                // Takes the top reference without lowering sp, so the slot stays counted but now
                // holds null.
                Object value = refStack[sp - 1];
                refStack[sp - 1] = null;
                objectResult = value;
                break;
            }
            case 26: {
                // Pushes the literal 59. Every single-constant case below follows the same
                // pattern, raising sp by one.
                intStack[sp++] = 59;
                break;
            }
            case 27: /* iadd */ {
                sp--;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 28: {
                // Pushes a copy of the top reduced modulo 128 and keeps the original beneath. For
                // example, top 300 gives [300, 44].
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                intStack[sp] %= intStack[sp + 1];
                sp++;
                break;
            }
            case 29: /* ifne */ {
                sp--;
                // Inverse of opcode 2: a popped nonzero value gives intResult 0, and zero gives 1.
                intResult = intStack[sp] != 0 ? 0 : 1;
                break;
            }
            case 30: {
                // Pushes 4 - 5, that is -1.
                intStack[sp] = 4;
                intStack[sp + 1] = 5;
                intStack[sp] -= intStack[sp + 1];
                sp++;
                break;
            }
            case 31: {
                intStack[sp++] = 61;
                break;
            }
            case 32: /* dup */ {
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 33: {
                // Reduces the top modulo 128 in place.
                intStack[sp] = 128;
                intStack[sp - 1] %= intStack[sp];
                break;
            }
            case 34: {
                intStack[sp++] = 3;
                break;
            }
            case 35: {
                // After subtracting 2 from the top, sp is lowered, so that slot is no longer part
                // of the stack and the stack shrinks by one.
                intStack[sp] = 2;
                intStack[sp - 1] -= intStack[sp];
                refStack[--sp] = null;
                break;
            }
            case 36: {
                intStack[sp++] = 95;
                break;
            }
            case 37: {
                // Adds the top into the value below, duplicates the sum and pushes 128. For
                // example, [3, 4] becomes [7, 7, 128].
                intStack[sp - 2] += intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp++] = 128;
                break;
            }
            case 38: {
                // Adds 89 to the top and pushes a copy. For example, top 10 becomes [99, 99].
                intStack[sp] = 89;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 39: {
                intStack[sp++] = 128;
                break;
            }
            case 40: {
                // Pops into intResult, whereas opcode 45 below reads the top without popping.
                intResult = intStack[--sp];
                break;
            }
            case 41: {
                intStack[sp++] = 31;
                break;
            }
            case 42: {
                intStack[sp++] = 6;
                break;
            }
            case 43: {
                intStack[sp++] = 89;
                break;
            }
            case 44: {
                intStack[sp++] = 76;
                break;
            }
            case 45: {
                intResult = intStack[sp - 1];
                break;
            }
            case 46: {
                // Same add-and-duplicate pattern as opcode 38, using 9.
                intStack[sp] = 9;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 47: /* arraylength */ {
                refStack[sp++] = null;
                Object array = refStack[sp - 1];
                refStack[sp - 1] = null;
                intStack[sp - 1] = ((int[]) array).length;
                sp--;
                refStack[sp] = null;
                break;
            }
            case 48: {
                intStack[sp++] = 1;
                break;
            }
            case 49: {
                intStack[sp++] = 0;
                break;
            }
            case 50: /* reset */ {
                // Clears every reference slot below sp, including fixed slots 7 to 10 when sp
                // exceeds them. The stack then restarts with objectArgument alone at slot 0.
                for (int i = sp - 1; i >= 0; i--) {
                    refStack[i] = null;
                }
                sp = 1;
                refStack[0] = objectArgument;
                break;
            }
            case 51: {
                // Pushes 2 % 2, which is 0.
                intStack[sp] = 2;
                intStack[sp + 1] = 2;
                intStack[sp] %= intStack[sp + 1];
                sp++;
                break;
            }
            case 52: {
                // Adds 75 to the top and duplicates it.
                intStack[sp] = 75;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 53: {
                intStack[sp++] = 47;
                break;
            }
            case 54: {
                intStack[sp] = 125;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 55: {
                intStack[sp++] = 33;
                break;
            }
            case 56: {
                intStack[sp] = 0;
                intStack[sp - 1] /= intStack[sp];
                refStack[--sp] = null;
                break;
            }
            case 57: {
                intStack[sp++] = 121;
                break;
            }
            case 58: {
                // Adds 67 in place; sp is unchanged.
                intStack[sp] = 67;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 59: {
                // Pushes a copy of the top and then 128 without reducing, unlike opcode 28.
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                sp += 2;
                break;
            }
            case 60: /* aconst_null */ {
                refStack[sp++] = null;
                break;
            }
            case 61: {
                // Increments the top and duplicates it: 5 becomes [6, 6].
                intStack[sp] = 1;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 62: {
                // Pushes 98 and then 0.
                intStack[sp] = 98;
                intStack[sp + 1] = 0;
                sp += 2;
                break;
            }
            case 63: /* idiv + pop */ {
                sp--;
                // Java int division truncates toward zero: -7 / 2 is -3. The quotient is then
                // popped too, for a net drop of two.
                intStack[sp - 1] /= intStack[sp];
                refStack[--sp] = null;
                break;
            }
            case 64: {
                intStack[sp++] = 105;
                break;
            }
            case 65: {
                intStack[sp] = 41;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 66: {
                // Each value goes into its own array at consecutive indexes: int slot 8 at sp,
                // reference slot 9 at sp + 1 and reference slot 10 at sp + 2.
                intStack[sp] = intStack[8];
                refStack[sp + 1] = refStack[9];
                refStack[sp + 2] = refStack[10];
                sp += 3;
                break;
            }
            case 67: {
                intStack[sp++] = 0;
                break;
            }
            case 68: /* idiv */ {
                sp--;
                intStack[sp - 1] /= intStack[sp];
                break;
            }
            case 69: {
                intStack[sp++] = 28;
                break;
            }
            case 70: {
                intStack[sp++] = 29;
                break;
            }
            case 71: {
                intStack[sp++] = 48;
                break;
            }
            case 72: /* isub */ {
                sp--;
                intStack[sp - 1] -= intStack[sp];
                break;
            }
            case 73: {
                intStack[sp++] = 8;
                break;
            }
            case 74: {
                // The long occupies an sp position like any other push, so a later int or
                // reference push goes one index higher.
                longStack[sp++] = longOperand;
                break;
            }
            case 75: {
                longStack[sp++] = 0L;
                break;
            }
            case 76: /* lcmp */ {
                // Pops two longs and leaves their ordering in the int array at the lower index.
                // For example, 5 against 9 gives -1 and sp drops by one.
                sp--;
                long left = longStack[sp - 1];
                long right = longStack[sp];
                intStack[sp - 1] = left < right ? -1 : left == right ? 0 : 1;
                break;
            }
            case 77: {
                intStack[sp] = 8;
                intStack[sp + 1] = 0;
                sp += 2;
                break;
            }
            case 78: {
                // Compares the top long with 0 and adds that sign to the int below. For example, a
                // long of 7 over an int of 10 leaves 11, and sp drops by one.
                longStack[sp] = 0L;
                long left = longStack[sp - 1];
                long right = longStack[sp];
                intStack[sp - 1] = left < right ? -1 : left == right ? 0 : 1;
                sp--;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 79: {
                intStack[sp++] = 41;
                break;
            }
            case 80: {
                intStack[sp] = 105;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 81: /* dup reference */ {
                // Duplicates the top reference.
                refStack[sp] = refStack[sp - 1];
                sp++;
                break;
            }
            case 82: /* imul */ {
                sp--;
                // Products wrap on overflow as Java int arithmetic does.
                intStack[sp - 1] *= intStack[sp];
                break;
            }
            case 83: /* ifnonnull */ {
                // Pops and clears the top reference. intResult is 0 for non-null and 1 for null.
                sp--;
                Object value = refStack[sp];
                refStack[sp] = null;
                intResult = value != null ? 0 : 1;
                break;
            }
            case 84: {
                // Copies the top reference into slot 9 without popping it, clearing the scratch
                // slot above the top afterwards.
                refStack[sp] = refStack[sp - 1];
                Object value = refStack[sp];
                refStack[sp] = null;
                refStack[9] = value;
                break;
            }
            case 85: {
                // Sets int slot 9 to 0; sp is unchanged.
                intStack[sp] = 0;
                intStack[9] = intStack[sp];
                break;
            }
            case 86: {
                sp--;
                intStack[9] = intStack[sp];
                break;
            }
            case 87: {
                // Pushes reference slot 7 at sp and int slot 8 at sp + 1.
                refStack[sp] = refStack[7];
                intStack[sp + 1] = intStack[8];
                sp += 2;
                break;
            }
            case 88: {
                intStack[sp++] = intStack[9];
                break;
            }
            case 89: {
                // Adds the top into the value below, then overwrites the top with 31; sp is
                // unchanged.
                intStack[sp - 2] += intStack[sp - 1];
                intStack[sp - 1] = 31;
                break;
            }
            case 90: {
                sp--;
                intStack[7] = intStack[sp];
                break;
            }
            case 91: {
                // Pops into reference slot 8, replacing the second constructor argument.
                sp--;
                Object value = refStack[sp];
                refStack[sp] = null;
                refStack[8] = value;
                break;
            }
            case 92: {
                // Sets int slot 8 to 0.
                intStack[sp] = 0;
                intStack[8] = intStack[sp];
                break;
            }
            case 93: {
                refStack[sp++] = refStack[8];
                break;
            }
            case 94: {
                // Pushes int slots 7 and 8 in that order.
                intStack[sp] = intStack[7];
                intStack[sp + 1] = intStack[8];
                sp += 2;
                break;
            }
            case 95: {
                // Takes the top modulo 2, then lowers sp, as opcode 35 does.
                intStack[sp] = 2;
                intStack[sp - 1] %= intStack[sp];
                refStack[--sp] = null;
                break;
            }
            case 96: {
                intStack[sp] = 123;
                intStack[sp - 1] += intStack[sp];
                break;
            }
            case 97: {
                // Pushes 3 / 5, which truncates to 0.
                intStack[sp] = 3;
                intStack[sp + 1] = 5;
                intStack[sp] /= intStack[sp + 1];
                sp++;
                break;
            }
            case 98: {
                // Adds 43 to the top and duplicates it.
                intStack[sp] = 43;
                intStack[sp - 1] += intStack[sp];
                intStack[sp] = intStack[sp - 1];
                sp++;
                break;
            }
            case 99: /* if_acmpne */ {
                // Compares by identity, not equals(). Both popped slots are cleared, and intResult
                // is 0 when they differ.
                sp -= 2;
                Object first = refStack[sp];
                refStack[sp] = null;
                Object second = refStack[sp + 1];
                refStack[sp + 1] = null;
                intResult = first != second ? 0 : 1;
                break;
            }
            case 100: {
                // Pushes reference slots 7 and 8.
                refStack[sp] = refStack[7];
                refStack[sp + 1] = refStack[8];
                sp += 2;
                break;
            }
            case 101: /* if_icmpeq */ {
                // Pops two ints; intResult is 0 when they are equal.
                sp -= 2;
                intResult = intStack[sp] == intStack[sp + 1] ? 0 : 1;
                break;
            }
            case 102: {
                intStack[sp++] = 53;
                break;
            }
            case 103: {
                intStack[sp++] = 39;
                break;
            }
            case 104: {
                // Adds the top into the value below and copies the sum back to the top: [3, 4]
                // becomes [7, 7] with sp unchanged.
                intStack[sp - 2] += intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                break;
            }
            case 105: {
                intStack[sp++] = 107;
                break;
            }
            case 106: {
                intStack[sp++] = 55;
                break;
            }
            case 107: {
                intStack[sp++] = 22;
                break;
            }
            case 108: {
                intStack[sp++] = 83;
                break;
            }
            case 109: {
                intStack[sp++] = 73;
                break;
            }
            case 110: {
                intStack[sp++] = 19;
                break;
            }
            default:
                // Any opcode outside 1 to 110, including negatives, is returned unchanged to
                // signal it was not handled.
                return opcode;
        }
        return 0;
    }

    /**
     * Seeds reference slots 7 and 8. fp of -1 means no frame has been set up yet.
     */
    public StackInterpreter(Object first, Object second) {
        refStack[7] = first;
        refStack[8] = second;
        sp = 0;
        fp = -1;
    }

    /**
     * Reference slot 8 stays null until opcode 91 stores into it.
     */
    public StackInterpreter(Object first) {
        refStack[7] = first;
        sp = 0;
        fp = -1;
    }
}
