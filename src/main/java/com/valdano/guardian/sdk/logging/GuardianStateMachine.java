/*
 * Runs a small stack machine one opcode at a time: the caller sets intRegister or objectRegister,
 * calls step with an opcode, then reads intResult or objectResult. A single stackTop indexes
 * parallel six-slot arrays, so an int push and an object push at the same depth use the same
 * index. The constructors preload object slots 3 to 5, which opcodes 34, 44 and 48 copy onto the
 * stack. Opcode 8 sets readIndex, which opcodes 9 and 35 then walk upward, so it has to run before
 * them.
 */
package com.valdano.guardian.sdk.logging;

public class GuardianStateMachine {

    /**
     * Size of every typed array; a push when stackTop is 6, or a scratch write at stackTop, throws
     * ArrayIndexOutOfBoundsException.
     */
    private final static int dataStack = 3 + 3; // 6
    private final int[] intStack;
    private final long[] longStack;
    private final float[] floatStack;
    private final double[] doubleStack;
    private final Object[] objectStack;
    /**
     * Shared by all typed arrays; whichever array the last opcode wrote at a depth holds the
     * meaningful value there.
     */
    private int stackTop;
    /**
     * index from where the read operation started
     */
    private int readIndex;
    /**
     * operand used by opcodes 4 and 8
     */
    public int intRegister;
    /**
     * object pushed by opcodes 24 and 33
     */
    public Object objectRegister;

    /**
     * result int
     */
    public int intResult;
    /**
     * result Object
     */
    public Object objectResult;

    public GuardianStateMachine(final Object input, final Object devicePrefix, final Object deviceModel) {
        this.intStack = new int[dataStack];
        this.longStack = new long[dataStack];
        this.floatStack = new float[dataStack];
        this.doubleStack = new double[dataStack];
        this.objectStack = new Object[dataStack];

        // Slots 3 to 5 sit above an empty stack, so pushes that reach depth 3 overwrite these
        // values.
        this.objectStack[3] = input;
        this.objectStack[4] = devicePrefix;
        this.objectStack[5] = deviceModel;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Shifts both values down one slot compared with the three-argument form: slot 4 holds
     * deviceModel instead of devicePrefix, and slot 5 stays null, so opcode 44 pushes null.
     */
    public GuardianStateMachine(final Object devicePrefix, final Object deviceModel) {
        this.intStack = new int[dataStack];
        this.longStack = new long[dataStack];
        this.floatStack = new float[dataStack];
        this.doubleStack = new double[dataStack];
        this.objectStack = new Object[dataStack];

        this.objectStack[3] = devicePrefix;
        this.objectStack[4] = deviceModel;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Executes a single opcode.
     *
     * @param opcodes the opcode to run
     * @return 0 when the opcode is known, otherwise the opcode itself
     */
    public int step(final int opcodes) {
        // Stays 0 for every handled opcode.
        int result = 0;

        switch (opcodes) {
            case 1: {
                // push 2 % 2
                intStack[stackTop++] = 1 * 2;
                intStack[stackTop++] = 1 * 2;
                // Trace: pushes 2 and 2, then writes 2 % 2 = 0 one slot down and pops, so the net
                // effect is a single push of 0.
                intStack[stackTop - 2] = intStack[stackTop - 2] % intStack[--stackTop];
                break;
            }
            case 2: {
                // clear stacked object
                objectStack[--stackTop] = null;
                break;
            }
            case 3: {
                // no-op
                return 0;
            }
            case 4: {
                // push operand
                intStack[stackTop++] = intRegister;
                break;
            }
            case 5: {
                // stack[top - 1] += 63
                intStack[stackTop] = 0x3f;
                intStack[stackTop - 1] += intStack[stackTop];
                break;
            }
            case 6: {
                // stack[top++] = stack[top - 1];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 7: {
                // stack[top - 1] %= 128
                intStack[stackTop] = 128;
                // Java's % keeps the dividend's sign: 300 becomes 44, but -5 stays -5.
                intStack[stackTop - 1] %= intStack[stackTop];
                break;
            }
            case 8: {
                // drop operand items and start reading from there
                int index = stackTop - intRegister;
                // Example: stackTop 5 and intRegister 2 give readIndex 3 and stackTop 3, so slots
                // 3 and 4 stay readable only until a later push overwrites them.
                readIndex = index;
                stackTop = index;
                break;
            }
            case 9: {
                // get from current READ source
                intResult = intStack[readIndex++];
                break;
            }
            case 10: {
                // stack[top - 1] %= 2
                intStack[stackTop] = 2;
                intStack[stackTop - 1] %= intStack[stackTop];
                break;
            }
            case 11: {
                // pop Boolean result
                intResult = (intStack[--stackTop] == 0 ? 0 : 1);
                break;
            }
            case 12: {
                // push 2, 2
                intStack[stackTop++] = 1 * 2;
                intStack[stackTop++] = 1 * 2;
                break;
            }
            case 13: {
                // stack[top - 2] %= stack[--top]
                intStack[stackTop - 2] %= intStack[--stackTop];
                break;
            }
            case 14: {
                // Peeks only; stackTop is unchanged.
                intResult = intStack[stackTop - 1];
                break;
            }
            case 15: {
                // stack[top - 1] += 53, then duplicate it
                intStack[stackTop] = 0x35;
                // Example: top 10 becomes 63, then 63 is pushed, giving [63, 63].
                intStack[stackTop - 1] += intStack[stackTop];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 16: {
                // push 128
                intStack[stackTop++] = 128;
                break;
            }
            case 17: {
                // pop and invert Boolean result
                intResult = (intStack[--stackTop] != 0 ? 0 : 1);
                break;
            }
            case 18: {
                // move top object to the result
                Object theList = objectStack[stackTop - 1];
                // stackTop is not decremented, so a null object remains at that depth.
                objectStack[stackTop - 1] = null;
                objectResult = theList;
                break;
            }
            case 19: {
                // push null as Object
                objectStack[stackTop++] = null;
                break;
            }
            case 20: {
                // replace top array by its length
                Object array = objectStack[stackTop - 1];
                objectStack[stackTop - 1] = null;
                // The cast throws ClassCastException unless the object is an int[]; the length
                // lands at the same depth in the int array.
                intStack[stackTop - 1] = ((int[]) array).length;
                break;
            }
            case 21: {
                // pop
                intResult = intStack[--stackTop];
                break;
            }
            case 22: {
                // push 9
                intStack[stackTop++] = 9;
                break;
            }
            case 23: {
                // push 63
                intStack[stackTop++] = 0x3f;
                break;
            }
            case 24: {
                // clear object stack and push input
                while (--stackTop >= 0) {
                    objectStack[stackTop] = null;
                }
                stackTop = 1;
                // objectRegister becomes the only stacked item, at slot 0.
                objectStack[stackTop - 1] = objectRegister;
                break;
            }
            case 25: {
                // stack[stackTop++] = stack[4]
                intStack[stackTop++] = intStack[4];
                break;
            }
            case 26: {
                // push 2
                intStack[stackTop++] = 2;
                break;
            }
            case 27: {
                // stack[top - 1] %= 2, then pop object
                intStack[stackTop] = 2;
                intStack[stackTop - 1] %= intStack[stackTop];
                // The modulo applies to the int at top - 1, then the object at that same depth is
                // cleared and popped, so one slot is popped in both views.
                objectStack[--stackTop] = null;
                break;
            }
            case 28: {
                // stack[top - 1] += 3
                intStack[stackTop] = 3;
                intStack[stackTop - 1] += intStack[stackTop];
                break;
            }
            case 29: {
                // duplicate top and push 128
                intStack[stackTop] = intStack[stackTop - 1];
                // Needs stackTop at most 4: [x] becomes [x, x, 128].
                intStack[stackTop + 1] = 128;  // 0x80 => 128
                stackTop += 2;
                break;
            }
            case 30: {
                // the slot is cleared before it is read
                objectStack[stackTop] = null;
                Object array = objectStack[stackTop];
                objectStack[stackTop] = null;
                intStack[stackTop++] = ((int[]) array).length;
                break;
            }
            case 31: {
                // push 0
                intStack[stackTop++] = 0;
                break;
            }
            case 32: {
                // push 1
                intStack[stackTop++] = 1;
                break;
            }
            case 33: {
                // push input
                objectStack[stackTop++] = objectRegister;
                break;
            }
            case 34: {
                // push object slot 4
                objectStack[stackTop++] = objectStack[4];
                break;
            }
            case 35: {
                // take object at read index
                int index = readIndex++;
                // The slot is nulled, so taking the same index again yields null.
                Object theList = objectStack[index];
                objectStack[index] = null;
                objectResult = theList;
                break;
            }
            case 36: {
                // stack[top - 1] += 115, then duplicate it
                intStack[stackTop] = 115;
                intStack[stackTop - 1] += intStack[stackTop];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 37: {
                // stack[top - 1] += 5, then duplicate it
                intStack[stackTop] = 5;
                intStack[stackTop - 1] += intStack[stackTop];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 38: {
                // stack[top - 2] %= stack[--top], then pop object
                intStack[stackTop - 2] %= intStack[--stackTop];
                objectStack[--stackTop] = null;
                break;
            }
            case 39: {
                // stack[top - 1] += 61
                intStack[stackTop] = 61;
                intStack[stackTop - 1] += intStack[stackTop];
                break;
            }
            case 40: {
                // stack[top - 1] += 47
                intStack[stackTop] = 61 - 14;
                intStack[stackTop - 1] += intStack[stackTop];
                break;
            }
            case 41: {
                // push stack[top - 1] % 128
                intStack[stackTop] = intStack[stackTop - 1];
                intStack[stackTop + 1] = 128; // 0x80 => 128
                // The left index is taken before the increment and the divisor is read from the
                // new top: with 300 on top, 300 % 128 = 44 is pushed and the 128 stays above the
                // top.
                intStack[stackTop++] %= intStack[stackTop];
                break;
            }
            case 42: {
                // stack[top - 1] += 67
                intStack[stackTop] = 67;
                intStack[stackTop - 1] += intStack[stackTop];
                break;
            }
            case 43: {
                // stack[top - 1] += 113, then duplicate it
                intStack[stackTop] = 113;
                intStack[stackTop - 1] += intStack[stackTop];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 44: {
                // push object slot 5
                objectStack[stackTop++] = objectStack[5];
                break;
            }
            case 45: {
                // push 71
                intStack[stackTop++] = 71;
                break;
            }
            case 46: {
                // add the top two items and store the sum in both
                intStack[stackTop - 2] += intStack[stackTop - 1];
                intStack[stackTop - 1] = intStack[stackTop - 2];
                break;
            }
            case 47: {
                // stack[top - 1] += 9, then duplicate it
                intStack[stackTop] = 9;
                intStack[stackTop - 1] += intStack[stackTop];
                intStack[stackTop] = intStack[stackTop++ - 1];
                break;
            }
            case 48: {
                // push object slots 5 and 4
                objectStack[stackTop++] = objectStack[5];
                objectStack[stackTop++] = objectStack[4];
                break;
            }
            case 49: {
                // the slot is cleared before it is read
                objectStack[stackTop] = null;
                Object array = objectStack[stackTop];
                objectStack[stackTop] = null;
                intStack[stackTop++] = ((int[]) array).length;
                objectStack[--stackTop] = null;
                break;
            }
            default: {
                // Unknown opcodes leave all state untouched and return themselves, so a nonzero
                // return marks an unknown opcode; opcode 0 also lands here but returns 0, the same
                // as a handled opcode.
                return opcodes;
            }
        }
        return result;
    }

}
