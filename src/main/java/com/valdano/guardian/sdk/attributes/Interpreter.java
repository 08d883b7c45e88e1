/*
 * Executes a small stack machine whose int and reference arrays share one stackTop index, so a
 * slot number names the same position in each. Callers set argument where an instruction reads it
 * and then call execute once per instruction. Values leave through output, which takes references,
 * and lastValue, which takes ints. readIndex lets values dropped by instruction 1 be read back in
 * the order they were pushed.
 */
package com.valdano.guardian.sdk.attributes;

public class Interpreter {

    /**
     * Eight slots per array with no bounds checks, so a program that pushes past slot 7 or pops
     * below 0 throws ArrayIndexOutOfBoundsException.
     */
    private final int[] intStack = new int[8];
    private final long[] longStack = new long[8];
    private final float[] floatStack = new float[8];
    private final double[] doubleStack = new double[8];
    private final Object[] refStack = new Object[8];

    /**
     * Pushed by instructions 3 and 48; the constructor's argument goes to refStack[7], not here.
     */
    public Object input;
    public Object output;
    private int stackTop;
    /**
     * Starts at -1 and only becomes meaningful after instruction 1 sets it; instructions 2 and 29
     * then advance it upward.
     */
    private int readIndex;
    /**
     * Read by instruction 1 as a count of slots to drop and by instruction 9 as a literal to push.
     */
    public int argument;
    /**
     * Set by instructions 29, 31 and 43.
     */
    public int lastValue;

    public Interpreter(Object input) {
        // Slot 7 holds the constructor input and is pushed by instruction 4, so a program using
        // all eight slots overwrites it.
        this.refStack[7] = input;
        stackTop = 0;
        readIndex = -1;
    }

    // Runs one stack-machine instruction; returns 0 when handled, otherwise the unknown instruction.
    public int execute(int instruction) {
        int i, j;
        switch (instruction) {
            case 1:
                // Example: stackTop 5 and argument 2 leave stackTop 3 and readIndex 3, so two
                // instruction-29 calls read int[3], then int[4].
                stackTop = stackTop - argument;
                readIndex = stackTop;
                return 0;
            case 2:
                i = readIndex++;
                output = refStack[i];
                refStack[i] = null;
                return 0;
            case 3:
                refStack[stackTop++] = input;
                return 0;
            case 4:
                refStack[stackTop++] = refStack[7];
                return 0;
            case 5:
                intStack[stackTop++] = 2;
                return 0;
            // Pops twice: [7, 3] leaves stackTop 0 with the result 7 % 3 = 1 in slot 0, just above
            // the live stack.
            case 6:
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                stackTop -= 1;
                refStack[stackTop] = null;
                return 0;
            case 7:
                break;
            case 8:
                // Peeks at the top reference and clears its slot without lowering stackTop.
                int i1 = stackTop - 1;
                output = refStack[i1];
                refStack[i1] = null;
                break;
            case 9:
                intStack[stackTop++] = argument;
                return 0;
            case 10:
                // Pushes 57 and then the pair (x, 57) again: [x] becomes [x, 57, x, 57].
                // Instruction 33 does the same with 85.
                intStack[stackTop] = 57;
                stackTop += 3;
                intStack[stackTop - 1] = intStack[stackTop - 3];
                intStack[stackTop - 2] = intStack[stackTop - 4];
                return 0;
            case 11:
                // Duplicates the top two: [a, b] becomes [a, b, a, b].
                stackTop += 2;
                intStack[stackTop - 1] = intStack[stackTop - 3];
                intStack[stackTop - 2] = intStack[stackTop - 4];
                return 0;
            case 12:
                // [w, x, a, b] becomes [a^b, w, x, a^b] with stackTop unchanged; instruction 20
                // does the same with &.
                i = stackTop - 2;
                j = stackTop - 1;
                intStack[i] = intStack[i] ^ intStack[j];
                i = intStack[j] = intStack[i];
                intStack[(stackTop - 2)] = intStack[stackTop - 3];
                intStack[stackTop - 3] = intStack[stackTop - 4];
                intStack[stackTop - 4] = i;
                return 0;
            case 13:
                stackTop--;
                refStack[stackTop] = null;
                return 0;
            case 14:
                // [a, b, c] becomes [a | (b & c)], two slots shorter.
                stackTop -= 2;
                intStack[stackTop] = intStack[stackTop + 1] & intStack[stackTop];
                intStack[stackTop - 1] = intStack[stackTop - 1] | intStack[stackTop];
                return 0;
            case 15:
                intStack[stackTop++] = 1;
                return 0;
            case 16:
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] << intStack[stackTop];
                return 0;
            case 17:
                // Duplicates the top and buries the copy three deep: [a, b, c] becomes [c, a, b,
                // c].
                i = intStack[stackTop] = intStack[stackTop - 1];
                intStack[stackTop - 1] = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = i;
                stackTop++;
                return 0;
            case 18:
                i = stackTop - 1;
                refStack[i] = null;
                // [a, b, c] becomes [a, b, a, b]; c is overwritten.
                intStack[stackTop++] = intStack[i - 1];
                intStack[i] = intStack[i - 2];
                return 0;
            case 19:
                // Writes -1 above the top without pushing it, so XOR gives bitwise NOT in place: 5
                // becomes -6.
                intStack[stackTop] = -1;
                j = intStack[stackTop];
                i = intStack[stackTop - 1];
                intStack[stackTop - 1] = i ^ j;
                return 0;
            case 20:
                i = stackTop - 2;
                j = stackTop - 1;
                intStack[i] = intStack[i] & intStack[j];
                i = intStack[j] = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = intStack[stackTop - 4];
                intStack[stackTop - 4] = i;
                return 0;
            case 21:
                // [a, b, c] becomes [b, a, -1], same depth.
                i = stackTop - 1;
                refStack[i] = null;
                j = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = j;
                intStack[i] = -1;
                return 0;
            case 22:
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] ^ intStack[stackTop];
                return 0;
            case 23:
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] & intStack[stackTop];
                return 0;
            case 24:
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] | intStack[stackTop];
                return 0;
            case 25:
                // [x] becomes [x, -x, -1].
                intStack[stackTop] = intStack[stackTop - 1];
                intStack[stackTop] = -intStack[stackTop];
                intStack[stackTop + 1] = -1;
                stackTop += 2;
                return 0;
            case 26:
                // [a, b, c] becomes [b^c], with a left one slot above the new top.
                i = stackTop - 2;
                intStack[i] = intStack[stackTop - 1] ^ intStack[i];
                i = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = i;
                stackTop -= 2;
                refStack[stackTop] = null;
                return 0;
            case 27:
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] - intStack[stackTop];
                return 0;
            case 28:
                // Leaves the original under a reduced copy: [x] becomes [x, x % 128]. Java's %
                // keeps the dividend's sign, so -130 gives -2.
                intStack[stackTop] = intStack[stackTop - 1];
                intStack[++stackTop] = 128;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;
            case 29:
                lastValue = intStack[readIndex++];
                return 0;
            case 30:
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;
            case 31:
                stackTop--;
                // Pops the top and reduces it to a flag, 0 for zero and 1 otherwise.
                lastValue = (intStack[stackTop] == 0) ? 0 : 1;
                return 0;
            case 32:
                i = stackTop++;
                refStack[i] = null;
                intStack[i] = ((int[]) refStack[i]).length;
                refStack[i] = null;
                return 0;
            case 33:
                intStack[stackTop] = 85;
                stackTop += 3;
                intStack[stackTop - 1] = intStack[stackTop - 3];
                intStack[stackTop - 2] = intStack[stackTop - 4];
                return 0;
            case 34:
                intStack[stackTop - 2] = intStack[stackTop - 2] | intStack[stackTop - 1];
                intStack[stackTop - 1] = 1;
                return 0;
            case 35:
                // Rotates the top three right without changing depth: [a, b, c] becomes [c, a, b].
                i = intStack[(stackTop - 1)];
                intStack[stackTop] = i;
                intStack[stackTop - 1] = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = i;
                refStack[stackTop] = null;
                return 0;
            case 36:
                // Bitwise NOT of the top, then the instruction 17 duplication: [a, b, c] becomes
                // [~c, a, b, ~c].
                intStack[stackTop] = -1;
                intStack[stackTop - 1] = intStack[stackTop - 1] ^ intStack[stackTop];
                i = intStack[stackTop] = intStack[stackTop - 1];
                intStack[stackTop - 1] = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = i;
                stackTop++;
                return 0;
            case 37:
                // [a, b, c, d] becomes [a & (b | c)], three slots shorter; d is dropped.
                refStack[stackTop - 1] = null;
                intStack[stackTop - 3] = intStack[stackTop - 2] | intStack[stackTop - 3];
                stackTop -= 3;
                intStack[stackTop - 1] = intStack[stackTop - 1] & intStack[stackTop];
                return 0;
            case 38:
                // [x, y] becomes [x, -y, x, -y].
                intStack[stackTop - 1] = -intStack[stackTop - 1];
                intStack[stackTop + 1] = intStack[stackTop - 1];
                intStack[stackTop] = intStack[stackTop - 2];
                stackTop += 2;
                return 0;
            case 39:
                // [z, a, b, s] becomes [b << s, z, a]; Java uses only the low five bits of s.
                stackTop -= 1;
                intStack[stackTop - 1] = intStack[stackTop - 1] << intStack[stackTop];
                i = intStack[stackTop] = intStack[(stackTop - 1)];
                intStack[stackTop - 1] = intStack[stackTop - 2];
                intStack[stackTop - 2] = intStack[stackTop - 3];
                intStack[stackTop - 3] = i;
                refStack[stackTop] = null;
                return 0;
            case 40:
                intStack[stackTop] = intStack[stackTop - 1];
                // The index is evaluated before the increment, so the right-hand side reads the
                // copy just written; the net effect duplicates the top.
                intStack[stackTop++] = intStack[stackTop - 1];
                return 0;
            case 41:
                intStack[stackTop++] = 128;
                return 0;
            case 42:
                // The push and pop cancel, leaving the top replaced by its remainder mod 2.
                intStack[(stackTop++)] = 2;
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;
            case 43:
                stackTop--;
                lastValue = intStack[stackTop];
                return 0;
            case 44:
                intStack[(stackTop++)] = 47;
                return 0;
            case 45:
                intStack[(stackTop++)] = 16;
                return 0;
            case 46:
                intStack[(stackTop++)] = 57;
                return 0;
            case 47:
                intStack[(stackTop++)] = 15;
                return 0;
            case 48:
                // Clears every live reference slot before resetting, so nothing from the old stack
                // stays reachable, then leaves input as the only entry.
                for (i = stackTop - 1; i >= 0; i--) {
                    refStack[i] = null;
                }
                stackTop = 0;
                refStack[(stackTop++)] = input;
                return 0;
            default:
                return instruction;
        }
        return 0;
    }
}
