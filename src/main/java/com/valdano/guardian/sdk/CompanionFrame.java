/*
 * Interprets small integer opcodes against a seven-slot frame where an int array and an Object
 * array share one stack pointer, so each index holds both an int and an object. A caller sets
 * intArgument or objectArgument, calls execute, then reads intResult or objectResult. Most opcodes
 * push, pop or combine entries by moving sp, while 28, 29 and 32 use readPos to walk dropped
 * entries upward. Sequences must keep every index within 0 to 6 or array access throws.
 */
package com.valdano.guardian.sdk;

public class CompanionFrame {
    /**
     * Set only by opcodes 29, 30 and 35.
     */
    public int intResult;
    /**
     * Set by opcodes 32 and 4, which also clear the slot they read.
     */
    public Object objectResult;
    /**
     * Read by opcode 6 as a value to push and by 28 as a drop count.
     */
    public int intArgument;
        private final int[] intStack;
    private final long[] longStack;
    private final float[] floatStack;
    private final double[] doubleStack;
    private final Object[] objStack;
    /**
     * Next free index for both stacks; the top entry is at sp - 1.
     */
    private int sp;
        /**
         * Starts at -1 and gets a real index only from opcode 28.
         */
        private int readPos;
        public Object objectArgument;

    // Runs one stack-machine instruction; returns 0 when handled, otherwise the opcode itself.
    public int execute(final int opcode) {
        // Left-to-right evaluation matters below: a target index such as sp++ or --sp is fixed
        // before the right side reads sp.
        switch (opcode) {
            case 25:
                // With sp 2 the target is slot 2 and the source slot 1, so the top is duplicated.
                this.intStack[this.sp++] = this.intStack[this.sp - 2];
                return 0;
            case 38:
                // Clears object slots below sp only; index 6 from the constructor survives while
                // sp is below 7.
                while (--this.sp >= 0) {
                    this.objStack[this.sp] = null;
                }
                this.sp = 1;
                this.objStack[0] = this.objectArgument;
                return 0;
            case 36:
                this.intStack[this.sp++] = 51;
                return 0;
            case 28:
                // Drops intArgument entries and points readPos at the first dropped one, so 29 and 32
                // read them upward; their int values stay in place.
                this.readPos = (this.sp -= this.intArgument);
                return 0;
            case 29:
                intResult = this.intStack[this.readPos++];
                return 0;
            case 30:
                // Pops the top and yields 1 for zero, 0 otherwise.
                intResult = this.intStack[--this.sp] == 0 ? 1 : 0;
                return 0;
            case 35:
                intResult = this.intStack[--this.sp];
                return 0;
            case 33:
                this.objStack[this.sp++] = null;
                return 0;
            case 34:
                this.objStack[--this.sp] = null;
                return 0;
            case 1:
                this.objStack[this.sp++] = this.objectArgument;
                return 0;
            case 32:
                objectResult = this.objStack[this.readPos++];
                this.objStack[this.readPos - 1] = null;
                return 0;
            case 4:
                // Reads and clears the top object without moving sp.
                objectResult = this.objStack[this.sp-1];
                this.objStack[this.sp-1] = null;
                return 0;
            case 5:
                return 0;
            case 6:
                this.intStack[this.sp++] = intArgument;
                return 0;
            case 26:
                this.intStack[this.sp++] = 128;
                return 0;
            case 7:
                this.intStack[this.sp++] = 55;
                return 0;
            case 37:
                this.intStack[this.sp++] = 14;
                return 0;
            case 2:
                this.intStack[this.sp++] = 2;
                this.intStack[this.sp++] = 2;
                return 0;
            case 27:
                // Remainder of second by top with one pop: [7, 3] becomes [1]; a zero top throws
                // ArithmeticException.
                this.intStack[this.sp-2] = this.intStack[this.sp-2] % this.intStack[--this.sp];
                return 0;
            case 31:
                // Slot sp holds the divisor as scratch, so the top becomes top % 2 without a push;
                // -7 gives -1.
                this.intStack[this.sp] = 2;
                this.intStack[this.sp-1] = this.intStack[this.sp-1] % this.intStack[this.sp];
                return 0;
            case 3:
                this.intStack[this.sp-2] = this.intStack[this.sp-2] % this.intStack[--this.sp];
                // The second pop leaves the remainder at index sp, just above the new top, and
                // clears that slot's object.
                this.objStack[--this.sp] = null;
                return 0;
            case 18:
                this.intStack[this.sp - 2] += this.intStack[--this.sp];
                return 0;
            case 8:
                this.intStack[this.sp-1] = -this.intStack[this.sp-1];
                // Pushes a copy of the negated top: [5] becomes [-5, -5].
                this.intStack[this.sp++] = this.intStack[this.sp - 2];
                return 0;
            case 9:
                this.intStack[this.sp-1] = -this.intStack[this.sp-1];
                this.intStack[this.sp++] = -1;
                return 0;
            case 10:
                int temp = this.intStack[this.sp - 1];
                // [a, b] becomes [a, b, a, b].
                this.intStack[this.sp++] = this.intStack[this.sp - 3];
                this.intStack[this.sp++] = temp;
                return 0;
            case 15:
                int temp2 = this.intStack[this.sp - 1];
                this.intStack[this.sp-1] = this.intStack[this.sp - 2];
                this.intStack[this.sp-2] = temp2;
                return 0;
            case 20:
                this.intStack[this.sp - 1] = -this.intStack[this.sp - 1];
                this.intStack[this.sp - 2] |= this.intStack[--this.sp];
                return 0;
            case 19:
                // [t] becomes [t, 1, t, 1].
                this.intStack[this.sp] = 1;
                this.intStack[this.sp + 2] = this.intStack[this.sp];
                this.intStack[this.sp + 1] = this.intStack[this.sp - 1];
                this.sp += 3;
                return 0;
            case 24:
                this.intStack[this.sp-2] ^= this.intStack[this.sp-1];
                // Slot sp - 3 is chosen before sp drops by 2, so [10, 6, 3] becomes [10 - (6 ^ 3)]
                // = [5].
                this.intStack[this.sp-3] -= this.intStack[this.sp -= 2];
                return 0;
            case 21:
                this.intStack[this.sp] = 1;
                // The scratch slot holds shift count 1, so the top doubles in place.
                this.intStack[this.sp - 1] <<= this.intStack[this.sp];
                return 0;
            case 22:
                temp = this.intStack[this.sp - 1];
                this.intStack[this.sp++] = temp;
                // [1, 2, 3] becomes [3, 1, 2, 3].
                this.intStack[this.sp - 2] = this.intStack[this.sp - 3];
                this.intStack[this.sp - 3] = this.intStack[this.sp - 4];
                this.intStack[this.sp - 4] = temp;
                return 0;
            case 16:
                this.objStack[this.sp - 1] = (null);
                // [1, 2, 3] becomes [1, -2, 1, -2], clearing the object at the old top index.
                this.intStack[this.sp - 2] = -this.intStack[this.sp - 2];
                this.intStack[this.sp++] = this.intStack[this.sp - 3];
                this.intStack[this.sp - 2] = this.intStack[this.sp - 4];
                return 0;
            case 23:
                this.objStack[--this.sp] = (null);
                this.intStack[this.sp - 1] = -this.intStack[this.sp - 1];
                return 0;
            case 13:
                this.intStack[this.sp - 2] |= this.intStack[--this.sp];
                return 0;
            case 11:
                this.intStack[this.sp - 2] &= this.intStack[--this.sp];
                this.intStack[this.sp++] = -1;
                return 0;
            case 14:
                this.intStack[this.sp - 2] &= this.intStack[--this.sp];
                return 0;
            case 12:
                // [1, 2, 6, 3] XORs the top pair to 5, moves it to the bottom and pops once,
                // giving [5, 1, 2].
                this.intStack[this.sp-2] ^= this.intStack[this.sp-1];
                this.intStack[this.sp-1] = this.intStack[this.sp-2];
                this.intStack[this.sp-2] = this.intStack[this.sp-3];
                this.intStack[this.sp-3] = this.intStack[this.sp-4];
                this.intStack[this.sp-4] = this.intStack[this.sp-1];
                this.objStack[--this.sp] = null;
                return 0;
            case 17:
                // [1, 2, 4] rotates to [4, 1, 2], then ORs the upper two, giving [4, 3].
                this.intStack[this.sp] = this.intStack[this.sp - 1];
                this.intStack[this.sp - 1] = this.intStack[this.sp - 2];
                this.intStack[this.sp - 2] = this.intStack[this.sp - 3];
                this.intStack[this.sp - 3] = this.intStack[this.sp];
                this.objStack[this.sp] = null;
                this.intStack[this.sp - 2] |= this.intStack[--this.sp];
                return 0;
        }
        // Unhandled opcodes come back unchanged, so opcode 0 also returns 0.
        return opcode;
    }

    public CompanionFrame(Object arg) {
        // Length 7 fixes the maximum stack depth.
        this.intStack = new int[7];
        this.longStack = new long[7];
        this.floatStack = new float[7];
        this.doubleStack = new double[7];
        this.objStack = new Object[7];
        // Stays there until an opcode writes or clears index 6.
        objStack[6] = arg;
        this.sp = 0;
        // Opcodes 29 and 32 need a prior 28, or they index -1.
        this.readPos = -1;
    }
}
