/*
 * Runs a small stack machine. Each call to getInstance executes one numeric opcode against an int
 * stack and an object stack. Both stacks share one stackPointer, so an int and an object at the
 * same depth sit at the same index in their arrays. Callers supply inputs through Guardian and
 * updateGuardianCA and read results from calcGuardianContext and getGuardianG1 after the opcodes
 * that write them. The constructor stores its argument in object slot 9, and slot 10 serves as a
 * one-value register. framePointer starts at -1, so opcode 4 must run before opcodes 5 or 21, and
 * any sequence that takes stackPointer below 0 or past 10 throws ArrayIndexOutOfBoundsException.
 */
package com.valdano.guardianInternal;

public class IGuardianContractE31894 {
    /**
     * Input operand: opcode 4 discards this many entries and opcode 6 pushes it onto the int
     * stack.
     */
    public int Guardian;
    /**
     * Result register written by opcodes 1, 7, 21, 38 and 95. Opcodes 1, 7 and 38 store a 0 or 1
     * test outcome, while 21 and 95 copy an int taken from the stack.
     */
    public int calcGuardianContext;
    /**
     * Object result register, filled by opcodes 5 and 18.
     */
    public Object getGuardianG1;
    /**
     * Object input: opcode 3 pushes it, and opcode 99 resets the stack to hold only it.
     */
    public Object updateGuardianCA;
    /**
     * Int entries, indexed by the same stackPointer as objectStack, so int and object entries
     * share depths and the 11 positions bound both.
     */
    private final int[] intStack = new int[11];
    private final long[] longStack = new long[11];
    private final float[] floatStack = new float[11];
    private final double[] doubleStack = new double[11];
    /**
     * Object entries. Slot 9 holds the constructor argument and slot 10 is the register used by
     * opcodes 9, 10 and 11, so live entries that reach those indexes overwrite them.
     */
    private final Object[] objectStack = new Object[11];
    /**
     * Index of the first free slot in both stacks; 0 means empty.
     */
    private int stackPointer;
    /**
     * Read position for opcodes 5 and 21, set only by opcode 4 and advanced by one per read.
     */
    private int framePointer;

    // Executes a single opcode against the int and object stacks; unknown opcodes are returned unchanged.
    public int getInstance(int opcode) {
        // Each case reads operands at stackPointer-1, -2 and so on, and many write scratch values
        // at or above stackPointer that stay in the array outside the live stack. Some cases lower
        // the pointer past their own result, leaving it in the first free slot. Opcodes 17 and 18
        // leave through break to the final return 0, and opcode 0 reaches default and returns 0 as
        // well.
        switch (opcode) {
            case 1:
                {
                    // Pops an object and nulls its slot; calcGuardianContext becomes 0 when that
                    // object was non-null and 1 when it was null.
                    int sp = this.stackPointer - 1;
                    this.stackPointer = sp;
                    Object[] objects = objectStack;
                    Object value = objects[sp];
                    objects[sp] = null;
                    calcGuardianContext = value != null ? 0 : 1;
                    return 0;
                }
            case 2:
                {
                    // Pushes the constructor argument kept in slot 9; slot 9 is not cleared, so it
                    // can be pushed repeatedly.
                    Object[] objects = objectStack;
                    objects[this.stackPointer++] = objects[9];
                    return 0;
                }
            case 3:
                objectStack[this.stackPointer++] = updateGuardianCA;
                return 0;
            case 4:
                // Discards the top Guardian entries and marks where they began, so opcodes 5 and
                // 21 can read them upward. For example, stackPointer 5 with Guardian 2 gives
                // stackPointer 3 and framePointer 3, exposing slots 3 and 4.
                this.framePointer = this.stackPointer -= Guardian;
                return 0;
            case 5:
                {
                    // Moves the object at framePointer into getGuardianG1, nulls that slot and
                    // advances framePointer by one, so successive calls walk the entries opcode 4
                    // dropped.
                    Object[] objects = objectStack;
                    int fp = this.framePointer;
                    this.framePointer = fp + 1;
                    Object value = objects[fp];
                    objects[fp] = null;
                    getGuardianG1 = value;
                    return 0;
                }
            case 6:
                // Pushes Guardian as an int; the object slot at the same index keeps whatever it
                // held.
                this.intStack[this.stackPointer++] = Guardian;
                return 0;
            case 7:
                {
                    // Pops an int; calcGuardianContext is 0 for a zero value and 1 for any other
                    // value, the inverse of opcode 38.
                    int sp = --this.stackPointer;
                    calcGuardianContext = this.intStack[sp] == 0 ? 0 : 1;
                    return 0;
                }
            case 8:
                {
                    // Duplicates the top object reference, so both entries refer to one instance.
                    Object[] objects = objectStack;
                    int sp = this.stackPointer;
                    this.stackPointer = sp + 1;
                    objects[sp] = objects[sp - 1];
                    return 0;
                }
            case 9:
                {
                    // Pops the top object into slot 10, the register that opcode 11 pushes back.
                    int sp = this.stackPointer - 1;
                    this.stackPointer = sp;
                    Object[] objects = objectStack;
                    Object value = objects[sp];
                    objects[sp] = null;
                    objects[10] = value;
                    return 0;
                }
            case 10:
                {
                    // Writes null at stackPointer without moving it, then copies that just-cleared
                    // slot into slot 10. Slot 10 therefore ends up null and the depth is
                    // unchanged.
                    Object[] objects = objectStack;
                    int sp = this.stackPointer;
                    objects[sp] = null;
                    this.stackPointer = sp;
                    Object value = objects[sp];
                    objects[sp] = null;
                    objects[10] = value;
                    return 0;
                }
            case 11:
                {
                    // Pushes the object held in slot 10 without clearing slot 10.
                    Object[] objects = objectStack;
                    objects[this.stackPointer++] = objects[10];
                    return 0;
                }
            case 12:
                this.intStack[this.stackPointer++] = 2;
                return 0;
            case 13:
                {
                    // Takes the top int modulo 2 in place, using the free slot at stackPointer to
                    // hold the divisor, and leaves the depth unchanged. Java's remainder keeps the
                    // dividend's sign, so 7 gives 1 and -7 gives -1.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = 2;
                    this.stackPointer = sp;
                    ints[sp - 1] = ints[sp - 1] % ints[sp];
                    return 0;
                }
            case 14:
                {
                    // Pops an object entry and nulls it so the array no longer references it.
                    int sp = --this.stackPointer;
                    objectStack[sp] = null;
                    return 0;
                }
            case 15:
                {
                    // Pushes two 2s in one step.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = 2;
                    this.stackPointer = sp + 2;
                    ints[sp + 1] = 2;
                    return 0;
                }
            case 16:
                {
                    // Computes second % top into slot stackPointer-2, then lowers the pointer by
                    // two, so the remainder sits in the first free slot. For example, entries 9
                    // and 4 with stackPointer 4 leave 1 in slot 2 and stackPointer 2. A zero
                    // divisor throws ArithmeticException after the pointer has already dropped by
                    // one.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] % ints[top];
                    int below = this.stackPointer = sp - 2;
                    objectStack[below] = null;
                    return 0;
                }
            // Has no effect; break reaches the trailing return 0.
            case 17:
                break;
            case 18:
                {
                    // Copies the top object into getGuardianG1 and nulls its slot but leaves
                    // stackPointer unchanged, so the top entry becomes null rather than being
                    // popped.
                    Object[] objects = objectStack;
                    int sp = this.stackPointer;
                    Object value = objects[sp - 1];
                    objects[sp - 1] = null;
                    getGuardianG1 = value;
                    break;
                }
            case 19:
                {
                    // Replaces the second int with second % top and pops one, so 17 and 5 give 2.
                    // The pointer drops before the division, so a zero divisor leaves it one lower
                    // when ArithmeticException is thrown.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] % ints[top];
                    return 0;
                }
            case 20:
                this.intStack[this.stackPointer++] = 44;
                return 0;
            case 21:
                // Reads the int at framePointer into calcGuardianContext and advances
                // framePointer, the int counterpart of opcode 5. Both opcodes move the one shared
                // framePointer.
                calcGuardianContext = this.intStack[this.framePointer++];
                return 0;
            case 22:
                {
                    // With a, b on top, copies both into the free slots, then overwrites the copy
                    // of a with a & b and raises the depth by one, giving a, b, a & b. For
                    // example, 12, 10 gives 12, 10, 8, and the copy of b stays just above the new
                    // top.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    int top = this.stackPointer = sp + 1;
                    int value = ints[sp];
                    ints[sp] = ints[top] & value;
                    return 0;
                }
            case 23:
                this.intStack[this.stackPointer++] = -1;
                return 0;
            case 24:
                {
                    // Turns a, b into a, b, a, ~b by copying both and XORing the copy of b with
                    // -1, which flips every bit. Depth grows by two, and b = 5 becomes -6.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    ints[sp + 2] = -1;
                    int top = this.stackPointer = sp + 2;
                    ints[sp + 1] = ints[sp + 1] ^ ints[top];
                    return 0;
                }
            case 25:
                {
                    // With w, x, y, z on top, ANDs y and z into r and moves r beneath w, leaving
                    // r, w, x after the pointer drops by one. The object slot at the new
                    // stackPointer is nulled. For example, 1, 2, 6, 3 gives 2, 1, 2.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    int newTop = this.stackPointer = sp - 1;
                    objectStack[newTop] = null;
                    return 0;
                }
            case 26:
                {
                    // Swaps the top two ints, then pushes -1.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    int value = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = value;
                    this.stackPointer = sp + 1;
                    ints[sp] = -1;
                    return 0;
                }
            case 27:
                {
                    // With c, a, b on top, replaces the three with c & (a ^ b); for example, 255,
                    // 15, 3 gives 12.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    int top = this.stackPointer = sp - 2;
                    ints[sp - 3] = ints[sp - 3] & ints[top];
                    return 0;
                }
            case 28:
                {
                    // Replaces the top two ints with their bitwise OR.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    return 0;
                }
            case 29:
                {
                    // Copies the top int z beneath the two entries below it, so x, y, z becomes z,
                    // x, y, z and the depth grows by one.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    this.stackPointer = sp + 1;
                    int value = ints[sp] = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = value;
                    return 0;
                }
            case 30:
                {
                    // With d, c, b, a on top, nulls the object slot of a, drops a unread and
                    // leaves d & (c | b), dropping the depth by three. For example, 6, 4, 1, 9
                    // gives 4.
                    int sp = this.stackPointer;
                    objectStack[sp - 1] = null;
                    int[] ints = this.intStack;
                    int value = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 2] | value;
                    int top = this.stackPointer = sp - 3;
                    ints[sp - 4] = ints[sp - 4] & ints[top];
                    return 0;
                }
            case 31:
                {
                    // Arithmetic-shifts the top int right by 15 in place, using slot stackPointer
                    // for the count. The sign bit is copied in, so 98304 gives 3 and -65536 gives
                    // -2.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = 15;
                    this.stackPointer = sp;
                    ints[sp - 1] = ints[sp - 1] >> ints[sp];
                    return 0;
                }
            case 32:
                {
                    // Turns z into z, 1, z, 1 by pushing 1 and then copying the top pair, which
                    // raises the depth by three.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = 1;
                    this.stackPointer = sp + 3;
                    ints[sp + 2] = ints[sp];
                    ints[sp + 1] = ints[sp - 1];
                    return 0;
                }
            case 33:
                {
                    // Flips every bit of the top int, then duplicates the top pair, so y, z
                    // becomes y, ~z, y, ~z.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp - 1] = ints[sp - 1] ^ ints[sp];
                    this.stackPointer = sp + 2;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    return 0;
                }
            case 34:
                {
                    // Nulls the top object slot, overwrites the top int with -1 and swaps the two
                    // ints below it. x, y, z becomes y, x, -1 with the depth unchanged.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    objectStack[top] = null;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = value;
                    this.stackPointer = sp;
                    ints[top] = -1;
                    return 0;
                }
            case 35:
                {
                    // Replaces the top two ints with their XOR.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] ^ ints[top];
                    return 0;
                }
            case 36:
                {
                    // With c, a, b on top, computes c | (a & b) into slot stackPointer-3, then
                    // lowers the pointer by three. That result lies in the first free slot, whose
                    // object entry is nulled. For example, 1, 6, 3 writes 3.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] & value;
                    int next = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 2] | next;
                    int top = this.stackPointer = sp - 3;
                    objectStack[top] = null;
                    return 0;
                }
            case 37:
                {
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    return 0;
                }
            case 38:
                {
                    // Pops an int; calcGuardianContext is 0 for a non-zero value and 1 for zero.
                    int sp = --this.stackPointer;
                    calcGuardianContext = this.intStack[sp] != 0 ? 0 : 1;
                    return 0;
                }
            case 39:
                this.intStack[this.stackPointer++] = 24;
                return 0;
            case 40:
                {
                    // Duplicates the top pair, so a, b becomes a, b, a, b.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    this.stackPointer = sp + 2;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    return 0;
                }
            case 41:
                {
                    // Turns z into z, -1, z and raises the depth by two; the final AND of the
                    // copied z with -1 leaves z unchanged.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp + 2] = ints[sp];
                    ints[sp + 1] = ints[sp - 1];
                    int top = this.stackPointer = sp + 2;
                    ints[sp + 1] = ints[sp + 1] & ints[top];
                    return 0;
                }
            case 42:
                {
                    // XORs the top two into r and copies r beneath the next two while keeping the
                    // depth, so w, x, y, z becomes r, w, x, r. Unlike opcodes 25 and 48, the
                    // pointer does not drop, so a copy of r stays on top.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] ^ ints[top];
                    this.stackPointer = sp;
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    return 0;
                }
            case 43:
                {
                    // XORs the top two into slot stackPointer-2, then lowers the pointer by two.
                    // The result is left in the first free slot, and that object slot is nulled.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    int top = this.stackPointer = sp - 2;
                    objectStack[top] = null;
                    return 0;
                }
            case 44:
                {
                    // Rotates the top three ints so the top moves to third place: x, y, z becomes
                    // z, x, y. A copy of z stays in the free slot at stackPointer, whose object
                    // entry is nulled.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    int value = ints[sp] = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = value;
                    this.stackPointer = sp;
                    objectStack[sp] = null;
                    return 0;
                }
            case 45:
                {
                    // Swaps the top two ints without changing the depth.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    int value = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = value;
                    return 0;
                }
            case 46:
                {
                    // With c, b, a on top, drops a unread, nulls its object slot and leaves c | b.
                    int sp = this.stackPointer;
                    objectStack[sp - 1] = null;
                    int top = this.stackPointer = sp - 2;
                    int[] ints = this.intStack;
                    ints[sp - 3] = ints[sp - 3] | ints[top];
                    return 0;
                }
            case 47:
                {
                    // Same shape as opcode 46 but with AND, so c, b, a becomes c & b.
                    int sp = this.stackPointer;
                    objectStack[sp - 1] = null;
                    int top = this.stackPointer = sp - 2;
                    int[] ints = this.intStack;
                    ints[sp - 3] = ints[sp - 3] & ints[top];
                    return 0;
                }
            case 48:
                {
                    // Same as opcode 25 with XOR in place of AND: w, x, y, z becomes y ^ z, w, x
                    // after the pointer drops by one.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] ^ ints[top];
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    int newTop = this.stackPointer = sp - 1;
                    objectStack[newTop] = null;
                    return 0;
                }
            case 49:
                {
                    // Replaces y, z with y | z, 23, keeping the depth.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp;
                    ints[top] = 23;
                    return 0;
                }
            case 50:
                {
                    // Shifts y right by z, copying in the sign bit, then writes 1 above it and
                    // duplicates the pair, so y, z becomes y >> z, 1, y >> z, 1. For example, -16,
                    // 2 gives -4. Java uses only the low five bits of z, so a count of 33 shifts
                    // by 1.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] >> ints[top];
                    ints[top] = 1;
                    this.stackPointer = sp + 2;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    return 0;
                }
            case 51:
                {
                    // Flips every bit of the top int and copies it beneath the next two, so x, y,
                    // z becomes ~z, x, y, ~z.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp - 1] = ints[sp - 1] ^ ints[sp];
                    this.stackPointer = sp + 1;
                    int value = ints[sp] = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = value;
                    return 0;
                }
            case 52:
                {
                    // Replaces y, z with y & ~z, clearing in y every bit that is set in z; for
                    // example, 14, 6 gives 8.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp - 1] = ints[sp - 1] ^ ints[sp];
                    int top = this.stackPointer = sp - 1;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    return 0;
                }
            case 53:
                {
                    // Pops the top entry and nulls its object slot, then swaps the two ints below,
                    // so x, y, z becomes y, x.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    objectStack[top] = null;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = value;
                    return 0;
                }
            case 54:
                {
                    // Flips every bit of the top int in place; the -1 mask is left in the free
                    // slot at stackPointer.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    this.stackPointer = sp;
                    int value = ints[sp - 1];
                    ints[sp - 1] = ints[sp] ^ value;
                    return 0;
                }
            case 55:
                {
                    // Nulls the top object slot and replaces the top int with a copy of the pair
                    // below it, so x, y, z becomes x, y, x, y.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    objectStack[top] = null;
                    int[] ints = this.intStack;
                    this.stackPointer = sp + 1;
                    ints[sp] = ints[sp - 2];
                    ints[top] = ints[sp - 3];
                    return 0;
                }
            case 56:
                {
                    // Replaces y, z with y ^ ~z, which equals ~(y ^ z); for example, 5, 3 gives
                    // -7.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp - 1] = ints[sp - 1] ^ ints[sp];
                    int top = this.stackPointer = sp - 1;
                    ints[sp - 2] = ints[sp - 2] ^ ints[top];
                    return 0;
                }
            case 57:
                this.intStack[this.stackPointer++] = 5;
                return 0;
            case 58:
                {
                    // Negates the top int in place; Integer.MIN_VALUE stays unchanged because its
                    // negation overflows back to itself.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp - 1] = -ints[sp - 1];
                    return 0;
                }
            case 59:
                {
                    // Turns z into z, z, -1, z, -1 and raises the depth by four. The last write
                    // lands at stackPointer+3, so stackPointer must be at most 7 on entry.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = ints[sp - 1];
                    ints[sp + 1] = -1;
                    this.stackPointer = sp + 4;
                    ints[sp + 3] = ints[sp + 1];
                    ints[sp + 2] = ints[sp];
                    return 0;
                }
            case 60:
                {
                    // Replaces y, z with ~(y & z) by ANDing the pair and then XORing with -1; for
                    // example, 12, 10 gives -9.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    ints[top] = -1;
                    int newTop = this.stackPointer = sp - 1;
                    ints[sp - 2] = ints[sp - 2] ^ ints[newTop];
                    return 0;
                }
            case 61:
                {
                    // Swaps the top two and pops, which drops the second entry, so y, z becomes z;
                    // the object slot at the new stackPointer is nulled.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    int value = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = value;
                    int top = this.stackPointer = sp - 1;
                    objectStack[top] = null;
                    return 0;
                }
            case 62:
                {
                    // Replaces y, z with y | z, 1.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp;
                    ints[top] = 1;
                    return 0;
                }
            case 63:
                {
                    // Shifts y left by z into r and copies r beneath the next two, keeping the
                    // depth: w, x, y, z becomes r, w, x, r. For example, y = 3 and z = 4 give r =
                    // 48.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] << ints[top];
                    this.stackPointer = sp;
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    return 0;
                }
            case 64:
                {
                    // Replaces y, z with y - z, 1; the subtraction wraps on overflow.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] - ints[top];
                    this.stackPointer = sp;
                    ints[top] = 1;
                    return 0;
                }
            case 65:
                {
                    // Adds the top two into slot stackPointer-2, wrapping on overflow, then lowers
                    // the pointer by two. The sum lies in the first free slot, whose object entry
                    // is nulled.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] + ints[sp - 1];
                    int top = this.stackPointer = sp - 2;
                    objectStack[top] = null;
                    return 0;
                }
            case 66:
                this.intStack[this.stackPointer++] = 46;
                return 0;
            case 67:
                {
                    // Turns z into z, -1, z, -1 and raises the depth by three.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    this.stackPointer = sp + 3;
                    ints[sp + 2] = ints[sp];
                    ints[sp + 1] = ints[sp - 1];
                    return 0;
                }
            case 68:
                {
                    // Replaces y, z with y & z, -1.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    this.stackPointer = sp;
                    ints[top] = -1;
                    return 0;
                }
            case 69:
                {
                    // Same pattern as opcode 22 with XOR, so a, b becomes a, b, a ^ b.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    int top = this.stackPointer = sp + 1;
                    int value = ints[sp];
                    ints[sp] = ints[top] ^ value;
                    return 0;
                }
            case 70:
                {
                    // Replaces y, z with y | z, 16.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp;
                    ints[top] = 16;
                    return 0;
                }
            case 71:
                {
                    // Replaces y, z with y >> z, copying in the sign bit.
                    int sp = this.stackPointer;
                    int top = this.stackPointer = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] >> ints[top];
                    return 0;
                }
            case 72:
                this.intStack[this.stackPointer++] = 1;
                return 0;
            case 73:
                {
                    // Turns y, z into y, z, y, z, -1, z, -1 and raises the depth by five. The last
                    // write lands at stackPointer+4, so stackPointer must be at most 6 on entry.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    ints[sp + 2] = -1;
                    this.stackPointer = sp + 5;
                    ints[sp + 4] = ints[sp + 2];
                    ints[sp + 3] = ints[sp + 1];
                    return 0;
                }
            case 74:
                {
                    // With d, c, a, b on top, writes a ^ b into slot stackPointer-2 and nulls that
                    // object slot. It then lowers the pointer by three and leaves d & c on top, so
                    // the XOR result lies above the live stack.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    objectStack[sp - 2] = null;
                    int top = this.stackPointer = sp - 3;
                    ints[sp - 4] = ints[sp - 4] & ints[top];
                    return 0;
                }
            case 75:
                {
                    Object[] objects = objectStack;
                    int sp = this.stackPointer;
                    this.stackPointer = sp + 1;
                    objects[sp] = null;
                    int[] ints = this.intStack;
                    Object value = objects[sp];
                    objects[sp] = null;
                    ints[sp] = ((int[]) value).length;
                    this.stackPointer = sp;
                    objects[sp] = null;
                    return 0;
                }
            case 76:
                this.intStack[this.stackPointer++] = 71;
                return 0;
            case 77:
                {
                    // With d, c, a, b on top, leaves d | (c & (a ^ b)) and drops the depth by
                    // three; for example, 1, 240, 255, 15 gives 241.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    int next = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 2] & next;
                    int top = this.stackPointer = sp - 3;
                    ints[sp - 4] = ints[sp - 4] | ints[top];
                    return 0;
                }
            case 78:
                {
                    // Replaces y, z with y | z, 0.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp;
                    ints[top] = 0;
                    return 0;
                }
            case 79:
                {
                    // With d, c, a, b on top, computes c ^ a ^ b into slot stackPointer-3, then
                    // lowers the pointer by three. That value lies in the first free slot, d
                    // becomes the top, and that object slot is nulled.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    int next = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 2] ^ next;
                    int top = this.stackPointer = sp - 3;
                    objectStack[top] = null;
                    return 0;
                }
            case 80:
                this.intStack[this.stackPointer++] = 89;
                return 0;
            case 81:
                {
                    // Replaces y, z with (y & z) >> 26, reusing the old top slot for the count;
                    // for example, -1, 2080374784 gives 31.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    ints[top] = 26;
                    int newTop = this.stackPointer = sp - 1;
                    ints[sp - 2] = ints[sp - 2] >> ints[newTop];
                    return 0;
                }
            case 82:
                this.intStack[this.stackPointer++] = 68;
                return 0;
            case 83:
                {
                    // With v, w, c, a, b on top, computes r = c & (a ^ b), drops one entry and
                    // moves r beneath v and w. The result is r, v, w, r, with the depth one lower.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] ^ value;
                    int second = sp - 2;
                    ints[sp - 3] = ints[sp - 3] & ints[second];
                    this.stackPointer = sp - 1;
                    int rotated = ints[second] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = ints[sp - 5];
                    ints[sp - 5] = rotated;
                    return 0;
                }
            case 84:
                {
                    // Uses the same rotation as opcode 63 but with OR: w, x, y, z becomes r, w, x,
                    // r with r = y | z and the depth unchanged.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp;
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    return 0;
                }
            case 85:
                {
                    // Copies a, b upward and XORs the copy of a with b into r. It then shifts
                    // entries so r sits both beneath a and on top: a, b becomes r, a, b, r, with
                    // the depth two higher.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp + 1] = ints[sp - 1];
                    ints[sp] = ints[sp - 2];
                    int top = sp + 1;
                    ints[sp] ^= ints[top];
                    this.stackPointer = sp + 2;
                    int value = ints[top] = ints[sp];
                    ints[sp] = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = value;
                    return 0;
                }
            case 86:
                this.intStack[this.stackPointer++] = 18;
                return 0;
            case 87:
                {
                    // Turns z into z, -1, z, -1, -1 and raises the depth by four.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    ints[sp] = -1;
                    ints[sp + 2] = ints[sp];
                    ints[sp + 1] = ints[sp - 1];
                    this.stackPointer = sp + 4;
                    ints[sp + 3] = -1;
                    return 0;
                }
            case 88:
                {
                    // Swaps the top two, then flips every bit of the new top, so y, z becomes z,
                    // ~y.
                    int[] ints = this.intStack;
                    int sp = this.stackPointer;
                    int value = ints[sp - 1];
                    ints[sp - 1] = ints[sp - 2];
                    ints[sp - 2] = value;
                    ints[sp] = -1;
                    this.stackPointer = sp;
                    int top = ints[sp - 1];
                    ints[sp - 1] = ints[sp] ^ top;
                    return 0;
                }
            case 89:
                {
                    // ORs the top two into r, then fills the old top and the free slot with x and
                    // r. x, y, z becomes x, r, x, r, with the depth one higher.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    this.stackPointer = sp + 1;
                    ints[sp] = ints[sp - 2];
                    ints[top] = ints[sp - 3];
                    return 0;
                }
            case 90:
                {
                    // Uses the same rotation as opcode 84 but with AND: w, x, y, z becomes r, w,
                    // x, r with r = y & z.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    this.stackPointer = sp;
                    int value = ints[top] = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 3];
                    ints[sp - 3] = ints[sp - 4];
                    ints[sp - 4] = value;
                    return 0;
                }
            case 91:
                {
                    // ORs the top two into slot stackPointer-2, then lowers the pointer by two.
                    // The result lies in the first free slot, and that object slot is nulled.
                    int sp = this.stackPointer;
                    int[] ints = this.intStack;
                    int value = ints[sp - 2];
                    ints[sp - 2] = ints[sp - 1] | value;
                    int top = this.stackPointer = sp - 2;
                    objectStack[top] = null;
                    return 0;
                }
            case 92:
                this.intStack[this.stackPointer++] = 55;
                return 0;
            case 93:
                {
                    // ANDs y and z into r and builds x, r, x, r, -1 from x, y, z, raising the
                    // depth by two.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] & ints[top];
                    ints[sp] = ints[sp - 2];
                    ints[top] = ints[sp - 3];
                    this.stackPointer = sp + 2;
                    ints[sp + 1] = -1;
                    return 0;
                }
            case 94:
                {
                    // Replaces y, z with (y | z) >> 26; for example, 1 << 30 and 0 give 16.
                    int sp = this.stackPointer;
                    int top = sp - 1;
                    int[] ints = this.intStack;
                    ints[sp - 2] = ints[sp - 2] | ints[top];
                    ints[top] = 26;
                    int newTop = this.stackPointer = sp - 1;
                    ints[sp - 2] = ints[sp - 2] >> ints[newTop];
                    return 0;
                }
            case 95:
                // Pops the top int into calcGuardianContext.
                calcGuardianContext = this.intStack[--this.stackPointer];
                return 0;
            case 96:
                this.intStack[this.stackPointer++] = 0;
                return 0;
            case 97:
                this.intStack[this.stackPointer++] = 96;
                return 0;
            case 98:
                this.intStack[this.stackPointer++] = 76;
                return 0;
            case 99:
                {
                    // Nulls every object slot below stackPointer, then resets the stack to a
                    // single entry holding updateGuardianCA. framePointer is left unchanged. Slot
                    // 9 survives only when stackPointer was 9 or less, and slot 10 only when it
                    // was 10 or less.
                    for (int index = this.stackPointer - 1; index >= 0; index--) {
                        objectStack[index] = null;
                    }
                    Object[] objects = objectStack;
                    this.stackPointer = 1;
                    objects[0] = updateGuardianCA;
                    return 0;
                }
            default:
                // Hands back an unknown opcode unchanged as the return value, with no change to
                // any state.
                return opcode;
        }
        return 0;
    }

    /**
     * Starts with an empty stack and framePointer at -1, so no frame read may come before opcode
     * 4.
     */
    public IGuardianContractE31894(Object obj) {
        // Stores obj in slot 9, where opcode 2 reads it. Pushes overwrite it once stackPointer
        // reaches 9.
        objectStack[9] = obj;
        stackPointer = 0;
        framePointer = -1;
    }
}
