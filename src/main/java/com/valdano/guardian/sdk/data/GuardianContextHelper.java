/*
 * Interprets numbered instructions over fixed-size parallel arrays. A caller sets intOperand or
 * objectOperand, calls execute with an opcode, and then reads intResult or objectResult. One
 * index, sp, addresses both the int array and the object array, so each depth can hold an int, an
 * object reference, or both. The high slots double as fixed storage: object slots 11 and 12 hold
 * the constructor arguments and slot 20 holds a saved object, while int slots 13 to 19 and 21 act
 * as variables, so evaluation has to stay below them. A second cursor, pc, is set by opcode 1 and
 * lets opcodes 2 and 24 read a block of values in push order.
 */
package com.valdano.guardian.sdk.data;

/**
* Simple stack-based virtual machine.
* Assumes the stream of instructions is completely valid; no bounds or type checks are made.
**/
public class GuardianContextHelper {

    /**
     * Applies to all five arrays, so indices run from 0 to 21. Stack depth shares this range with
     * the reserved slots. A push made while sp is 11 overwrites the first constructor argument,
     * and an int push made while sp is 13 overwrites the first variable slot.
     */
    private static final int STACK_SIZE = 22;

    /**
     * Holds int stack values at indices below sp, plus variables at fixed indices. Slots 13 to 19
     * and 21 are written by opcodes such as 141, 142, 143, 145, 192, 194 and 195, and are read
     * back by 146, 147, 155, 168, 193, 196, 197 and 200. Many opcodes also write a constant or a
     * copy into intStack[sp], one past the top, as scratch without moving sp. That slot therefore
     * holds no lasting value.
     */
    private final int[] intStack;
    private final long[] longStack;
    private final float[] floatStack;
    private final double[] doubleStack;
    /**
     * Object side of the stack, indexed by the same sp as intStack. Pops usually set the vacated
     * slot to null so the array does not keep the reference. Indices 11 and 12 hold the
     * constructor arguments, and index 20 is a single saved slot used by opcodes 139, 140 and 191.
     */
    private final Object[] objStack;

    /**
     * Input for opcode 1, where it is the number of slots to drop, and for opcode 9, where it is
     * the int to push. It must be set before execute is called.
     */
    public int intOperand;
    /**
     * Input for opcode 3, which pushes it, and for opcode 40, which installs it as the sole stack
     * entry after clearing the object slots.
     */
    public Object objectOperand;
    /**
     * Output of opcodes 24, 25, 37, 48 and 215. Nothing resets it, so after any other opcode it
     * still holds the last value written.
     */
    public int intResult;
    /**
     * Output of opcodes 2 and 7. Like intResult, it keeps its last value until one of those
     * opcodes runs again.
     */
    public Object objectResult;
    /**
     * Index of the next free slot; the top value sits at sp - 1. It starts at 0 and is moved by
     * the constructors and execute.
     */
    private int sp;
    /**
     * Read cursor for opcodes 2 and 24, and it is set only by opcode 1. It starts at -1, so
     * running opcode 2 or 24 before any opcode 1 indexes -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private int pc;

    /**
     * Runs one instruction and returns 0 when the opcode is between 1 and 348. Any other value
     * falls out of the switch and comes back unchanged, so execute(400) returns 400 and a non-zero
     * return marks an unhandled opcode. execute(0) also returns 0 by that path. Many opcodes fuse
     * several primitive stack steps into one. The comments below write stacks bottom to top, so x,
     * a, b means b sits at sp - 1.
     */
    public int execute(int op) {
        switch (op) {
            // Drops the top intOperand slots and points pc at the first dropped slot, so opcodes 2
            // and 24 can then read them in push order. With sp = 5 and intOperand = 3, sp and pc
            // both become 2, and reads go to slots 2, 3 and 4. intOperand must not exceed sp, or sp
            // goes negative.
            case 1:
                sp -= intOperand;
                pc = sp;
                return 0;
            // Returns the next object of the block dropped by opcode 1, nulls that slot and
            // advances pc. After opcode 1 with sp = 5 and intOperand = 2, two calls yield
            // objStack[3] and then objStack[4].
            case 2:
                objectResult = objStack[pc++];
                objStack[pc - 1] = null;
                return 0;
            // Pushes objectOperand. Only the object array is written, so the int slot at the same
            // depth keeps whatever int was last stored there.
            case 3:
                objStack[sp] = objectOperand;
                sp++;
                return 0;
            // Pushes the first constructor argument from reserved slot 11. That slot keeps its
            // value, so later pushes see the same argument.
            case 4:
                objStack[sp] = objStack[11];
                sp++;
                return 0;
            // Pushes 0, computed as 2 % 2. With sp = 3, slots 3 and 4 both get 2, sp becomes 4,
            // and slot 3 becomes 0. The 2 left in slot 4 is scratch beyond the top.
            case 5:
                intStack[sp] = 2;
                intStack[sp + 1] = 2;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                return 0;
            // Pops one value and nulls its object slot. The int at that depth is left in place.
            case 6:
                sp--;
                objStack[sp] = null;
                return 0;
            // Copies the top object to objectResult and nulls the slot without moving sp. The
            // entry stays counted on the stack but now holds null.
            case 7:
                objectResult = objStack[sp - 1];
                objStack[sp - 1] = null;
                return 0;
            // Does nothing, yet still returns 0, which marks it as handled, unlike an opcode
            // outside 1 to 348.
            case 8:
                return 0;
            // Pushes intOperand, writing only the int array.
            case 9:
                intStack[sp] = intOperand;
                sp++;
                return 0;
            // Pushes -77 and then duplicates the top two entries. The recurring sp += 3 followed
            // by two copies is this push-then-copy shape. With a at slot 4 and sp = 5, slot 5 gets
            // -77 and sp becomes 8. Slot 7 then copies slot 5 and slot 6 copies slot 4, giving a,
            // -77, a, -77.
            case 10:
                intStack[sp] = 77;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Negates the top int in place. Integer.MIN_VALUE stays MIN_VALUE because
            // two's-complement negation wraps.
            case 11:
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Replaces a, b with (a | b) << 1, one entry shorter. With a = 5 and b = 2, 5 | 2 = 7.
            // The 1 written into b's slot becomes the shift count, so the result is 14.
            case 12:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = 1;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                return 0;
            // Makes room with sp++ and then copies the top value beneath the two below it, as the
            // JVM dup_x2 does: x, y, z becomes z, x, y, z. The temporary holds z because z's own
            // slot is overwritten first.
            case 13:
                int regcr13;
                sp++;
                regcr13 = intStack[sp - 2];
                intStack[sp - 1] = regcr13;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr13;
                return 0;
            // Duplicates the top two values: a, b becomes a, b, a, b.
            case 14:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Computes a & ~b from a, b. The -1 placed in the scratch slot turns b into ~b by xor
            // before the pop. With a = 12 and b = 10, the low four bits of ~10 are 0101, so 12 &
            // ~10 = 4.
            case 15:
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            // Rotates the top three so the top moves beneath the other two: x, y, z becomes z, x,
            // y. The copy written to slot sp is the extra dup_x2 value. It is discarded by leaving
            // sp unchanged and nulling that object slot.
            case 16:
                int regcr16;
                regcr16 = intStack[sp - 1];
                intStack[sp] = regcr16;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr16;

                objStack[sp] = null;
                return 0;
            // Swaps the top two and then pushes -1: a, b becomes b, a, -1.
            case 17:
                int regcr17;
                regcr17 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr17;
                sp++;
                intStack[sp - 1] = -1;
                return 0;
            case 18:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            // From w, x, y, z, computes r = x | (y & z) and rewrites the four slots as w, r, w, r
            // with sp unchanged. It is an and, an or and a dup2 in one step. With x = 1, y = 6 and
            // z = 3, y & z = 2 and r = 3.
            case 19:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // From w, x, y, z, computes r = y & z, places a copy of r under w, and then drops the
            // top. The result is r, w, x, one entry shorter, and the vacated object slot is
            // nulled.
            case 20:
                int regcr20;
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                regcr20 = intStack[sp - 2];
                intStack[sp - 1] = regcr20;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr20;
                sp--;
                objStack[sp] = null;
                return 0;
            case 21:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            // Replaces a, b with their sum twice and then pushes 128, so 3 and 4 end as 7, 7, 128.
            // The addition wraps on overflow.
            case 22:
                intStack[sp - 2] = intStack[sp - 2] + intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = 128;
                return 0;
            // Pops the divisor and leaves the remainder. Java's % takes the dividend's sign, so -7
            // % 3 is -1, and a zero divisor throws ArithmeticException.
            case 23:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                return 0;
            // Returns the next int of the block dropped by opcode 1 and advances pc. Unlike opcode
            // 2, it does not clear the slot it reads.
            case 24:
                intResult = intStack[pc++];
                return 0;
            // Pops a value and sets intResult to 1 when the value was 0 and to 0 otherwise. This
            // is the inverse of opcode 48.
            case 25:
                sp--;
                intResult = intStack[sp] != 0 ? 0 : 1;
                return 0;
            // Reduces the top in place to its remainder modulo 2, using slot sp as scratch for the
            // divisor. An odd negative value gives -1, not 1.
            case 26:
                intStack[sp] = 2;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                return 0;
            case 27:
                intStack[sp] = 5;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Computes a ^ ~b from a, b, one entry shorter. With a = 5 and b = 3, ~3 ends in bits
            // 1100, so 5 ^ ~3 ends in 1001 and equals -7.
            case 28:
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            // From w, x, y, z, leaves r, w, x, r with r = y & z. The and shortens the stack by one
            // and the dup_x2 restores the depth, so sp does not move.
            case 29:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                int regcr29;
                regcr29 = intStack[sp - 2];
                intStack[sp - 1] = regcr29;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr29;

                return 0;
            // Copies the top two past the top, xors the copies, and places the result beneath the
            // originals. a, b becomes r, a, b, r with r = a ^ b, two entries deeper, so 6 and 3
            // end as 5, 6, 3, 5.
            case 30:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp] = intStack[sp] ^ intStack[sp + 1];
                int regcr30;
                sp += 2;
                regcr30 = intStack[sp - 2];
                intStack[sp - 1] = regcr30;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr30;

                return 0;
            // Computes x | (a & b) from x, a, b, leaving the stack two entries shorter.
            case 31:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 32:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 33:
                intStack[sp] = intStack[sp - 1];
                sp++;
                return 0;
            // Reduces the top in place modulo 128, using slot sp as scratch. The result keeps the
            // value's sign, so -130 becomes -2.
            case 34:
                intStack[sp] = 128;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                return 0;
            // Pushes 7 and then 0. The 7 is written before sp moves by two and the 0 after.
            case 35:
                intStack[sp] = 7;
                sp += 2;
                intStack[sp - 1] = 0;
                return 0;
            // Divides the second value by the top and then drops the quotient as well, so x, a, b
            // ends as x. The quotient is left only in the int slot just above the new top. The
            // division still runs, so a zero top still throws ArithmeticException.
            case 36:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                sp--;
                objStack[sp] = null;
                return 0;
            // Pops the top int into intResult.
            case 37:
                sp--;
                intResult = intStack[sp];
                return 0;
            case 38:
                intStack[sp] = 24;
                sp++;
                return 0;
            case 39:
                intStack[sp] = 96;
                sp++;
                return 0;
            // Resets the object stack. It nulls every object slot from sp - 1 down to 0, then
            // makes objectOperand the only entry with sp = 1. Int slots are left untouched, and
            // reserved slots 11, 12 and 20 survive as long as sp was at most 11. With sp = 3,
            // slots 2, 1 and 0 are cleared; with sp = 0, the loop body never runs.
            case 40:
                sp--;
                while (sp >= 0) {
                    objStack[sp] = null;
                    sp--;
                }
                objStack[0] = objectOperand;
                sp = 1;
                return 0;
            // Pushes the second constructor argument from slot 12. With the one-argument
            // constructor that slot is null, so this pushes null.
            case 41:
                objStack[sp] = objStack[12];
                sp++;
                return 0;
            // Pushes 2 twice. The first 2 is written before sp advances by two and the second
            // after.
            case 42:
                intStack[sp] = 2;
                sp += 2;
                intStack[sp - 1] = 2;
                return 0;
            // From a, leaves a, 23, a ^ 23, two entries deeper. The constant is written at sp and
            // at sp + 2 with a copied between them, and the xor folds that copy with the second
            // 23.
            case 43:
                intStack[sp] = 23;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            // Replaces a, b with a & b and 1, leaving the depth unchanged.
            case 44:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            // Pops the shift count and shifts the value below it left. Java uses only the count's
            // low five bits, so a count of 33 shifts by 1.
            case 45:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                return 0;
            case 46:
                intStack[sp - 2] = intStack[sp - 2] + intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 47:
                intStack[sp] = 2;
                sp++;
                return 0;
            // Pops a value and sets intResult to 1 when it was non-zero and to 0 when it was zero.
            case 48:
                sp--;
                intResult = intStack[sp] == 0 ? 0 : 1;
                return 0;
            case 49:
                intStack[sp] = 75;
                sp++;
                return 0;
            case 50:
                intStack[sp] = -1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Computes ~(a & b) from a, b, one entry shorter, by xoring the and result with -1.
            // With a = 6 and b = 3, 6 & 3 = 2 and the result is -3.
            case 51:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = -1;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 52:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            // Swaps the top two and drops the new top. This removes the second entry and keeps the
            // old top: a, b becomes b, and the vacated object slot is nulled.
            case 53:
                int regcr53;
                regcr53 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr53;

                sp--;
                objStack[sp] = null;
                return 0;
            // Duplicates the top two and negates the new top: a, b becomes a, b, a, -b.
            case 54:
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 55:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                int regcr55;
                regcr55 = intStack[sp - 2];
                intStack[sp - 1] = regcr55;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr55;

                return 0;
            case 56:
                intStack[sp] = 1;
                sp++;
                return 0;
            // Replaces a, b with a + b and -1, leaving the depth unchanged.
            case 57:
                intStack[sp - 2] = intStack[sp - 2] + intStack[sp - 1];
                intStack[sp - 1] = 1;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Duplicates the top and inverts the copy: a becomes a, ~a. With a = 0 the stack ends
            // 0, -1.
            case 58:
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = -1;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            // From x, a, b, swaps a and b, drops the top, and subtracts, leaving x - b two entries
            // shorter. With x = 10, a = 3 and b = 4, the result is 6.
            case 59:
                int regcr59;
                regcr59 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr59;

                objStack[sp - 1] = null;
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            // Subtracts 1 from the top in place. The 1 is first written to slot sp and then used
            // as the subtrahend.
            case 60:
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            // Keeps the top and pushes its remainder modulo 128: a becomes a, a % 128, so 300
            // gives 300, 44.
            case 61:
                intStack[sp] = intStack[sp - 1];
                intStack[sp + 1] = 128;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                return 0;
            // Pushes a null object slot. The int slot at that depth is not written.
            case 62:
                objStack[sp] = null;
                sp++;
                return 0;
            // Replaces the object on top with the length of the int array it refers to. The length
            // goes into the int slot of the same depth, the object slot is nulled, and sp does not
            // change.
            case 63:
                intStack[sp - 1] = ((int[]) objStack[sp - 1]).length;
                objStack[sp - 1] = null;
                return 0;
            case 64:
                intStack[sp] = 0;
                sp++;
                return 0;
            case 65:
                intStack[sp] = 11;
                sp++;
                return 0;
            case 66:
                intStack[sp - 1] = -intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 67:
                intStack[sp - 1] = -intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                sp++;
                intStack[sp - 1] = -1;
                return 0;
            // From a, b, c, computes the xor of all three into slot sp - 3 and then drops all
            // three. The stack ends three entries shorter, and the xor remains only in the int
            // slot just above the new top.
            case 68:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 2] ^ intStack[sp - 3];
                objStack[sp - 3] = null;
                sp -= 3;
                return 0;
            // From w, a, b, nulls b's object slot, negates a, and duplicates the top two over b.
            // The stack becomes w, -a, w, -a, one entry deeper.
            case 69:
                objStack[sp - 1] = null;
                intStack[sp - 2] = -intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Drops the top and then ands the two values below it: x, a, b becomes x & a.
            case 70:
                objStack[sp - 1] = null;
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 71:
                intStack[sp - 1] = -intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 72:
                intStack[sp - 1] = -intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -1;
                return 0;
            case 73:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            case 74:
                intStack[sp] = 19;
                sp++;
                return 0;
            // From a, pushes -a and then -1, so the stack becomes a, -a, -1.
            case 75:
                intStack[sp] = intStack[sp - 1];
                intStack[sp] = -intStack[sp];
                sp += 2;
                intStack[sp - 1] = -1;
                return 0;
            case 76:
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            case 77:
                intStack[sp] = 93;
                sp++;
                return 0;
            case 78:
                intStack[sp] = 0;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            case 79:
                intStack[sp] = 33;
                sp++;
                return 0;
            // Turns a into -a, a. The top is negated in place, and a copy of it, negated back, is
            // pushed. With 5 the stack ends -5, 5.
            case 80:
                intStack[sp - 1] = -intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 81:
                intStack[sp] = -1;
                sp++;
                return 0;
            // From x, a, b, xors a and b and swaps the result with x, so the stack becomes a ^ b,
            // x.
            case 82:
                int regcr82;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                regcr82 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr82;

                return 0;
            case 83:
                intStack[sp] = 83;
                sp++;
                return 0;
            // Duplicates the top two and inverts the copied top: a, b becomes a, b, a, ~b.
            case 84:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 2] = -1;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            // Folds four values into one: w, x, y, z becomes w | (x & (y ^ z)). With w = 8, x = 5,
            // y = 6 and z = 3, y ^ z = 5, 5 & 5 = 5, and 8 | 5 = 13.
            case 85:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 86:
                int regcr86;
                regcr86 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr86;

                return 0;
            case 87:
                objStack[sp - 1] = null;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // From x, a, b, xors a and b, swaps the result under x, and drops x, leaving only a ^
            // b. sp falls by two and the vacated object slot is nulled.
            case 88:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                int regcr88;
                regcr88 = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr88;

                sp -= 2;
                objStack[sp] = null;
                return 0;
            // Pushes 1, duplicates the top two, and negates the new top: a becomes a, 1, a, -1.
            case 89:
                intStack[sp] = 1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Drops the top, negates a, and ands it into x: x, a, b becomes x & -a. With x = 12
            // and a = 12, the result is 4, the lowest set bit.
            case 90:
                objStack[sp - 1] = null;
                intStack[sp - 2] = -intStack[sp - 2];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            // Computes x + (a << b) from x, a, b, two entries shorter. With x = 1, a = 3 and b =
            // 2, the result is 13.
            case 91:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            // Computes the top modulo 2 and then pops it, so the net effect is removing one entry.
            // The remainder is left only in the int slot above the new top.
            case 92:
                intStack[sp] = 2;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                sp--;
                objStack[sp] = null;
                return 0;
            case 93:
                intStack[sp] = 89;
                sp++;
                return 0;
            case 94:
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            // Shifts y left by z, places the result under w, and drops the top copy. w, x, y, z
            // becomes r, w, x with r = y << z.
            case 95:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                int regcr95;
                regcr95 = intStack[sp - 2];
                intStack[sp - 1] = regcr95;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr95;

                sp--;
                objStack[sp] = null;
                return 0;
            case 96:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 97:
                objStack[sp - 1] = null;
                int regcr97;
                regcr97 = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr97;

                intStack[sp - 1] = -1;
                return 0;
            // From x, a, b, computes r = x - (a | b) and leaves it twice, as r, r, one entry
            // shorter. With x = 10, a = 1 and b = 2, the stack ends 7, 7.
            case 98:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] - intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 99:
                intStack[sp] = 128;
                sp++;
                return 0;
            case 100:
                objStack[sp] = null;
                sp++;
                intStack[sp - 1] = ((int[]) objStack[sp - 1]).length;
                objStack[sp - 1] = null;
                sp--;
                objStack[sp] = null;
                return 0;
            // Pushes the first argument and then the second, so the second ends on top.
            case 101:
                objStack[sp] = objStack[11];
                sp++;
                sp++;
                objStack[sp - 1] = objStack[12];
                return 0;
            case 102:
                intStack[sp] = 43;
                sp++;
                return 0;
            // Keeps a, b and pushes a & b. Slots sp and sp + 1 receive copies of the pair before
            // they are combined.
            case 103:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            // From w, x, y, z, drops z and computes w + (x | y), leaving one entry in place of
            // four.
            case 104:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 105:
                intStack[sp] = 115;
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 106:
                intStack[sp] = intStack[sp - 1];
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 107:
                intStack[sp - 2] = intStack[sp - 2] + intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            // Doubles the top and tucks a copy under the two values below it. x, y, a becomes 2a,
            // x, y, 2a, one entry deeper.
            case 108:
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp++;
                int regcr108;
                regcr108 = intStack[sp - 2];
                intStack[sp - 1] = regcr108;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr108;

                return 0;
            // From a, leaves a, a, 128. The copy goes to slot sp, sp jumps by two, and 128 fills
            // the second new slot.
            case 109:
                intStack[sp] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = 128;
                return 0;
            // Takes the remainder of a by b and then drops that as well, so x, a, b ends as x. A
            // zero divisor still throws before the drop.
            case 110:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] % intStack[sp];
                sp--;
                objStack[sp] = null;
                return 0;
            case 111:
                intStack[sp] = 97;
                sp++;
                return 0;
            // Computes a & -b from a, b. When both values are 12, this isolates the lowest set bit
            // and gives 4.
            case 112:
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 113:
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                return 0;
            case 114:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 115:
                sp--;
                objStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 116:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp] = intStack[sp] & intStack[sp + 1];
                sp += 2;
                intStack[sp - 1] = -1;
                return 0;
            case 117:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 118:
                intStack[sp] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -1;
                return 0;
            // Decrements the top and duplicates it: a becomes a - 1, a - 1.
            case 119:
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                sp++;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 120:
                intStack[sp] = 0;
                sp++;
                return 0;
            case 121:
                intStack[sp] = 31;
                sp++;
                return 0;
            case 122:
                intStack[sp] = 53;
                sp++;
                return 0;
            case 123:
                intStack[sp] = 93;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Replaces a, b with r, r where r = -(a ^ b), leaving the depth unchanged.
            case 124:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 2] = -intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 125:
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 126:
                intStack[sp] = 76;
                sp++;
                return 0;
            case 127:
                intStack[sp] = 28;
                sp++;
                return 0;
            case 128:
                intStack[sp] = 113;
                sp++;
                return 0;
            // Duplicates the top two and pushes -1: a, b becomes a, b, a, b, -1, three entries
            // deeper.
            case 129:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp += 3;
                intStack[sp - 1] = -1;
                return 0;
            case 130:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                int regcr130;
                regcr130 = intStack[sp - 2];
                intStack[sp - 1] = regcr130;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr130;

                sp--;
                objStack[sp] = null;
                return 0;
            case 131:
                objStack[sp - 1] = null;
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            // From a, builds a, 61, a, 61, a, 61, five entries deeper. 61 is written at sp and at
            // sp + 2 with a copied between them, and the final two copies repeat the last pair.
            // With sp = 2, the new sp is 7.
            case 132:
                intStack[sp] = 61;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 5;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // From x, a, b, leaves x | (a & b) and 1, one entry shorter.
            case 133:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                sp--;
                intStack[sp - 1] = 1;
                return 0;
            // From x, a, b, nulls b's object slot and replaces b with x & a. The stack becomes x,
            // a, x & a, and slot sp receives a scratch copy of a.
            case 134:
                objStack[sp - 1] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 135:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                int regcr135;
                regcr135 = intStack[sp - 2];
                intStack[sp - 1] = regcr135;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr135;

                sp--;
                objStack[sp] = null;
                return 0;
            case 136:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = -intStack[sp + 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 137:
                intStack[sp - 1] = -intStack[sp - 1];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 138:
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // Pops the top object into saved slot 20 and nulls the vacated stack slot. Slot 20
            // holds only one object, so a second use of this opcode overwrites it.
            case 139:
                sp--;
                objStack[20] = objStack[sp];
                objStack[sp] = null;
                return 0;
            // Pushes the object held in slot 20 without clearing slot 20.
            case 140:
                objStack[sp] = objStack[20];
                sp++;
                return 0;
            // Copies the top int into variable slot 19. The second assignment reads it straight
            // back, so the stack is unchanged.
            case 141:
                intStack[19] = intStack[sp - 1];
                intStack[sp - 1] = intStack[19];
                return 0;
            // Pops the top int into variable slot 15.
            case 142:
                sp--;
                intStack[15] = intStack[sp];
                return 0;
            // Multiplies the top two, pops both, and stores the product in variable slot 13. The
            // product also stays in the int slot at the new sp.
            case 143:
                intStack[sp - 2] = intStack[sp - 2] * intStack[sp - 1];
                sp -= 2;
                intStack[13] = intStack[sp];
                return 0;
            case 144:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                return 0;
            case 145:
                sp--;
                intStack[14] = intStack[sp];
                return 0;
            case 146:
                intStack[sp] = intStack[13];
                sp++;
                return 0;
            // Multiplies the top in place by variable slot 14, using slot sp as scratch for the
            // copy. The multiplication wraps on overflow.
            case 147:
                intStack[sp] = intStack[14];
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                return 0;
            // Negates b in place and pushes a ^ -b, so a, b becomes a, -b, a ^ -b.
            case 148:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 149:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                int regcr149;
                regcr149 = intStack[sp - 2];
                intStack[sp - 1] = regcr149;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr149;

                return 0;
            // From x, a, b, leaves x, r, x, -r with r = a | b, one entry deeper.
            case 150:
                intStack[sp - 2] = intStack[sp - 1] | intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Pushes variable slot 13 and -1, then duplicates that pair, giving v, -1, v, -1, four
            // entries deeper.
            case 151:
                intStack[sp] = intStack[13];
                intStack[sp + 1] = -1;
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 152:
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int regcr152;
                sp++;
                regcr152 = intStack[sp - 2];
                intStack[sp - 1] = regcr152;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr152;

                return 0;
            case 153:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = intStack[14];
                return 0;
            // Rotates the top three as opcode 16 does, then duplicates the new top two. x, y, z
            // becomes z, x, y, x, y.
            case 154:
                int regcr154;
                regcr154 = intStack[sp - 1];
                intStack[sp] = regcr154;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr154;

                objStack[sp] = null;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 155:
                intStack[sp] = intStack[14];
                sp++;
                return 0;
            case 156:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 157:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 158:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                sp -= 2;
                objStack[sp] = null;
                return 0;
            case 159:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // From v, w, x, y, z, computes r = x & (y | z) and leaves r, v, w, r, one entry
            // shorter. The or and the and each drop one entry, and the dup_x2 adds one back.
            case 160:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                int regcr160;
                sp--;
                regcr160 = intStack[sp - 2];
                intStack[sp - 1] = regcr160;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr160;
                return 0;
            // Drops the top two and ands the next two: v, w, x, y becomes v & w, three entries
            // shorter. The xor of x and y is computed into x's slot, which is then dropped.
            case 161:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                objStack[sp - 2] = null;
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            // Rotates the top three and then ands the two now on top: x, y, z becomes z, x & y.
            case 162:
                int regcr162;
                regcr162 = intStack[sp - 1];
                intStack[sp] = regcr162;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr162;

                objStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 163:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = -1;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 164:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp--;
                intStack[sp - 1] = -1;
                return 0;
            case 165:
                objStack[sp - 1] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 166:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 167:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[13];
                return 0;
            case 168:
                intStack[sp] = intStack[15];
                sp++;
                return 0;
            // From a, builds a, -1, a, two entries deeper. Since a & -1 equals a, the copy is
            // unchanged.
            case 169:
                intStack[sp] = -1;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 170:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 171:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = -1;
                return 0;
            case 172:
                int regcr172;
                regcr172 = intStack[sp - 1];
                intStack[sp] = regcr172;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr172;

                objStack[sp] = null;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 173:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                intStack[sp - 2] = -intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 174:
                intStack[sp] = intStack[14];
                intStack[sp + 1] = -1;
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Drops the top and duplicates the pair under it: w, x, y becomes w, x, w, x, one
            // entry deeper.
            case 175:
                objStack[sp - 1] = null;
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 176:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[13];
                return 0;
            case 177:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Pops a value and then swaps the remaining top two: x, a, b becomes a, x.
            case 178:
                sp--;
                objStack[sp] = null;
                int regcr178;
                regcr178 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr178;

                return 0;
            case 179:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 180:
                intStack[sp - 2] = intStack[sp - 2] * intStack[sp - 1];
                intStack[sp - 2] = -intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 181:
                intStack[sp - 1] = -intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Computes x - (a ^ b) from x, a, b, two entries shorter. With x = 9, a = 5 and b = 1,
            // the result is 5.
            case 182:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] - intStack[sp - 2];
                sp -= 2;
                return 0;
            case 183:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = intStack[13];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Pushes -1, duplicates the top two, and pushes another -1. a becomes a, -1, a, -1,
            // -1, four entries deeper.
            case 184:
                intStack[sp] = -1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                sp++;
                intStack[sp - 1] = -1;
                return 0;
            case 185:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[13];
                return 0;
            case 186:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = -1;
                return 0;
            // From a, b, builds a, b, a, b, -1, b, -1, five entries deeper. The pair and a -1 are
            // copied above the top, and the last two copies repeat b and -1.
            case 187:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 2] = -1;
                sp += 5;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Folds four values into w | (x & y & z), three entries shorter.
            case 188:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 189:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                return 0;
            case 190:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = -intStack[sp + 1];
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Subtracts the top from the second value in place, then sets the top's object slot to
            // the object saved in slot 20. sp is unchanged, so the difference sits under an entry
            // whose int is still b.
            case 191:
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                objStack[sp - 1] = objStack[20];
                return 0;
            // Pops the top int into variable slot 21.
            case 192:
                sp--;
                intStack[21] = intStack[sp];
                return 0;
            // Copies variable slot 21 into variable slot 18, routing the value through slot sp.
            // The stack itself is unchanged.
            case 193:
                intStack[sp] = intStack[21];
                intStack[18] = intStack[sp];
                return 0;
            case 194:
                sp--;
                intStack[16] = intStack[sp];
                return 0;
            // Multiplies the top two, pops both, and stores the product in variable slot 17.
            case 195:
                intStack[sp - 2] = intStack[sp - 2] * intStack[sp - 1];
                sp -= 2;
                intStack[17] = intStack[sp];
                return 0;
            case 196:
                intStack[sp] = intStack[16];
                sp++;
                return 0;
            // Multiplies the top in place by variable slot 17.
            case 197:
                intStack[sp] = intStack[17];
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                return 0;
            case 198:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 199:
                objStack[sp - 1] = null;
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 200:
                intStack[sp] = intStack[17];
                sp++;
                return 0;
            case 201:
                intStack[sp] = intStack[18];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 202:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] | intStack[sp - 2];
                sp--;
                intStack[sp - 1] = -1;
                return 0;
            case 203:
                intStack[sp - 2] = intStack[sp - 2] * intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // Pushes variable slot 17 and then variable slot 16, two entries deeper.
            case 204:
                intStack[sp] = intStack[17];
                sp += 2;
                intStack[sp - 1] = intStack[16];
                return 0;
            case 205:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[18];
                return 0;
            // From a, b, builds a, b, a, b, a & b, three entries deeper. The pair is copied twice
            // above the top, and the second copy is anded.
            case 206:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 3] = intStack[sp + 1];
                intStack[sp + 2] = intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 207:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = 1;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                return 0;
            case 208:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = -intStack[sp + 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 209:
                intStack[sp] = intStack[16];
                intStack[sp + 1] = -1;
                sp += 4;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 210:
                objStack[sp - 1] = null;
                intStack[sp] = intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                sp += 2;
                intStack[sp - 1] = -1;
                return 0;
            case 211:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] * intStack[sp];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // From w, x, a, b, computes r = x | (a & b) and swaps it with w, leaving r, w, two
            // entries shorter.
            case 212:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                int regcr212;
                regcr212 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr212;

                return 0;
            case 213:
                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                int regcr213;
                regcr213 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr213;

                return 0;
            // Computes a - b - 1 from a, b, one entry shorter. With 10 and 3, the result is 6.
            case 214:
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                intStack[sp - 1] = 1;
                sp--;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            // Pops two values and sets intResult to 0 when the deeper value is greater than the
            // top one, and to 1 otherwise. a = 5, b = 3 gives 0, and equal values give 1.
            case 215:
                sp -= 2;
                intResult = intStack[sp] > intStack[sp + 1] ? 0 : 1;
                return 0;
            case 216:
                intStack[sp] = 61;
                sp++;
                return 0;
            // From x, a, b, leaves x, a | b, x | a | b. The depth is unchanged, and slot sp holds
            // a scratch copy.
            case 217:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 218:
                intStack[sp] = 47;
                sp++;
                return 0;
            case 219:
                objStack[sp - 1] = null;
                intStack[sp - 2] = -intStack[sp - 2];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 220:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = -1;
                return 0;
            case 221:
                intStack[sp] = 103;
                sp++;
                return 0;
            case 222:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            case 223:
                intStack[sp] = 60;
                sp++;
                return 0;
            case 224:
                intStack[sp] = 1;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 225:
                sp++;
                intStack[sp - 1] = 25;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // From x, a, b, computes r = x + (a << b) and leaves r, r, one entry shorter.
            case 226:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] + intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // Pushes 109 twice, two entries deeper. The second copy is read from the first after
            // sp moves.
            case 227:
                intStack[sp] = 109;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 228:
                intStack[sp] = 101;
                sp++;
                return 0;
            case 229:
                intStack[sp] = 55;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // From x, a, b, ands a and b, swaps the result under x, and drops x, leaving only a &
            // b, two entries shorter.
            case 230:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                int regcr230;
                regcr230 = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr230;

                sp -= 2;
                objStack[sp] = null;
                return 0;
            case 231:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] ^ intStack[sp - 2];
                sp -= 3;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            case 232:
                intStack[sp] = 95;
                sp++;
                return 0;
            case 233:
                intStack[sp] = 41;
                sp++;
                return 0;
            case 234:
                intStack[sp] = 97;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                sp++;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 235:
                intStack[sp] = 60;
                sp += 2;
                intStack[sp - 1] = 0;
                return 0;
            // Pops the divisor and divides. Java truncates toward zero, so -7 / 2 is -3, and
            // Integer.MIN_VALUE / -1 wraps back to MIN_VALUE.
            case 236:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            case 237:
                intStack[sp] = 113;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 238:
                objStack[sp] = null;
                sp++;
                intStack[sp - 1] = ((int[]) objStack[sp - 1]).length;
                objStack[sp - 1] = null;
                return 0;
            case 239:
                intStack[sp] = 5;
                sp++;
                return 0;
            case 240:
                intStack[sp] = 8;
                sp++;
                return 0;
            case 241:
                intStack[sp] = 117;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 242:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 243:
                intStack[sp] = 33;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 244:
                intStack[sp] = 29;
                sp++;
                return 0;
            case 245:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp] = intStack[sp] | intStack[sp + 1];
                sp += 2;
                intStack[sp - 1] = 1;
                return 0;
            case 246:
                intStack[sp - 1] = ((int[]) objStack[sp - 1]).length;
                sp--;
                objStack[sp] = null;
                objStack[sp] = null;
                return 0;
            // From a, builds a, 27, a, 27, a, 27, five entries deeper, the same shape as opcode
            // 132.
            case 247:
                intStack[sp] = 27;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 5;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 248:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp--;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 249:
                intStack[sp] = 19;
                sp += 2;
                intStack[sp - 1] = 0;
                return 0;
            case 250:
                intStack[sp] = 115;
                sp++;
                return 0;
            case 251:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int regcr251;
                regcr251 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr251;

                return 0;
            case 252:
                intStack[sp] = 1;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 253:
                intStack[sp] = 65;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 254:
                intStack[sp] = 99;
                sp++;
                return 0;
            case 255:
                intStack[sp] = 73;
                intStack[sp] = -intStack[sp];
                sp++;
                return 0;
            // From w, x, y, z, computes r = x & (y | z) and rewrites the slots as w, r, w, r, with
            // sp unchanged.
            case 256:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Computes x - (a ^ -b) from x, a, b, two entries shorter.
            case 257:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            case 258:
                intStack[sp] = 65;
                sp++;
                return 0;
            case 259:
                intStack[sp - 2] = intStack[sp - 2] << intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 260:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            case 261:
                intStack[sp] = 21;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 262:
                intStack[sp] = 13;
                sp++;
                return 0;
            case 263:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] + intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 264:
                intStack[sp] = 105;
                sp++;
                return 0;
            case 265:
                intStack[sp] = 117;
                sp++;
                return 0;
            case 266:
                intStack[sp] = 73;
                sp++;
                return 0;
            case 267:
                intStack[sp] = 1;
                sp++;
                return 0;
            case 268:
                intStack[sp] = 117;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] | intStack[sp];
                return 0;
            case 269:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 270:
                objStack[sp - 1] = null;
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] - intStack[sp];
                return 0;
            case 271:
                intStack[sp] = 81;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                return 0;
            case 272:
                intStack[sp] = 81;
                sp++;
                return 0;
            case 273:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] - intStack[sp - 2];
                sp--;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 274:
                sp++;
                intStack[sp - 1] = 75;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Reverses the top three. The rotation puts z under x and y, and the swap that follows
            // exchanges x and y, so 1, 2, 3 becomes 3, 2, 1.
            case 275:
                int regcr275;
                regcr275 = intStack[sp - 1];
                intStack[sp] = regcr275;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr275;

                objStack[sp] = null;
                regcr275 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr275;

                return 0;
            // Rotates the top three and negates the new top: x, y, z becomes z, x, -y.
            case 276:
                int regcr276;
                regcr276 = intStack[sp - 1];
                intStack[sp] = regcr276;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr276;

                objStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 277:
                intStack[sp] = 125;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 5;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 278:
                intStack[sp] = 99;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 279:
                intStack[sp - 2] = intStack[sp - 2] & intStack[sp - 1];
                intStack[sp - 2] = -intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 280:
                intStack[sp] = 113;
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 281:
                intStack[sp] = 45;
                sp++;
                return 0;
            case 282:
                intStack[sp] = 57;
                sp++;
                return 0;
            case 283:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                int regcr283;
                regcr283 = intStack[sp - 2];
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = regcr283;

                sp -= 2;
                objStack[sp] = null;
                return 0;
            case 284:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp] = intStack[sp] & intStack[sp + 1];
                int regcr284;
                sp += 2;
                regcr284 = intStack[sp - 2];
                intStack[sp - 1] = regcr284;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr284;

                return 0;
            case 285:
                intStack[sp] = 1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Computes a + 2b from a, b by shifting b left once and adding, so 3 and 5 give 13.
            case 286:
                intStack[sp] = 1;
                intStack[sp - 1] = intStack[sp - 1] << intStack[sp];
                sp--;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 287:
                intStack[sp] = 91;
                sp++;
                return 0;
            // From a, b, builds a, b, a, b, a ^ b, three entries deeper.
            case 288:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 3] = intStack[sp + 1];
                intStack[sp + 2] = intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 289:
                intStack[sp] = 43;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 290:
                intStack[sp] = 109;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 291:
                intStack[sp] = 15;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 292:
                intStack[sp] = 115;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // Swaps the top two and inverts the new top: a, b becomes b, ~a.
            case 293:
                int regcr293;
                regcr293 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr293;

                intStack[sp] = -1;
                intStack[sp - 1] = intStack[sp] ^ intStack[sp - 1];
                return 0;
            case 294:
                objStack[sp - 1] = null;
                intStack[sp - 3] = intStack[sp - 3] & intStack[sp - 2];
                sp--;
                intStack[sp - 1] = 1;
                return 0;
            // Swaps, drops, and negates: a, b becomes -b, one entry shorter.
            case 295:
                int regcr295;
                regcr295 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr295;

                sp--;
                objStack[sp] = null;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            // Adds the top two, writes 1 in place of the top, and duplicates the pair. a, b
            // becomes a + b, 1, a + b, 1.
            case 296:
                intStack[sp - 2] = intStack[sp - 2] + intStack[sp - 1];
                intStack[sp - 1] = 1;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 297:
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = 128;
                return 0;
            case 298:
                intStack[sp] = 21;
                sp++;
                return 0;
            case 299:
                intStack[sp] = 66;
                sp++;
                return 0;
            case 300:
                intStack[sp] = 48;
                sp++;
                return 0;
            case 301:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            case 302:
                intStack[sp] = 105;
                intStack[sp + 2] = intStack[sp];
                intStack[sp + 1] = intStack[sp - 1];
                sp += 2;
                intStack[sp - 1] = intStack[sp - 1] ^ intStack[sp];
                return 0;
            case 303:
                intStack[sp] = 35;
                sp++;
                return 0;
            case 304:
                intStack[sp] = 52;
                sp++;
                return 0;
            case 305:
                intStack[sp] = 38;
                sp++;
                return 0;
            case 306:
                intStack[sp] = 43;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 307:
                intStack[sp] = 62;
                sp++;
                return 0;
            case 308:
                intStack[sp] = 69;
                sp++;
                return 0;
            case 309:
                intStack[sp] = 71;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 310:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp] | intStack[sp - 1];
                return 0;
            case 311:
                intStack[sp] = 89;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            case 312:
                intStack[sp] = 1;
                sp += 2;
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 313:
                intStack[sp] = 15;
                sp++;
                return 0;
            case 314:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                int regcr314;
                regcr314 = intStack[sp - 2];
                intStack[sp - 1] = regcr314;
                intStack[sp - 2] = intStack[sp - 3];
                intStack[sp - 3] = intStack[sp - 4];
                intStack[sp - 4] = regcr314;

                return 0;
            case 315:
                intStack[sp] = 81;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 316:
                intStack[sp] = 35;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            // Keeps a, b and pushes a & -b, one entry deeper.
            case 317:
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                intStack[sp + 1] = -intStack[sp + 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 318:
                intStack[sp] = 59;
                sp++;
                return 0;
            case 319:
                intStack[sp] = 35;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 320:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 321:
                intStack[sp] = 86;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            case 322:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp + 1] = intStack[sp - 1];
                intStack[sp] = intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                return 0;
            case 323:
                intStack[sp] = 0;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                sp--;
                objStack[sp] = null;
                return 0;
            case 324:
                intStack[sp] = 95;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Pushes 45 twice and then -1. The two 45s are written before sp moves by three, and
            // the -1 after.
            case 325:
                intStack[sp] = 45;
                intStack[sp + 1] = intStack[sp];
                sp += 3;
                intStack[sp - 1] = -1;
                return 0;
            case 326:
                intStack[sp] = 34;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            case 327:
                intStack[sp] = 80;
                sp++;
                return 0;
            case 328:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                sp -= 2;
                intStack[sp - 1] = intStack[sp - 1] + intStack[sp];
                return 0;
            case 329:
                intStack[sp] = 82;
                sp++;
                return 0;
            case 330:
                intStack[sp] = 84;
                sp++;
                return 0;
            case 331:
                intStack[sp] = 64;
                sp++;
                return 0;
            case 332:
                intStack[sp] = 39;
                sp++;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 333:
                intStack[sp] = 59;
                intStack[sp + 1] = intStack[sp];
                sp += 3;
                intStack[sp - 1] = -1;
                return 0;
            case 334:
                intStack[sp] = 46;
                sp++;
                return 0;
            case 335:
                intStack[sp] = 74;
                sp++;
                return 0;
            case 336:
                intStack[sp] = 94;
                sp++;
                return 0;
            case 337:
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 2] = -intStack[sp - 2];
                sp++;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 338:
                intStack[sp] = 45;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 339:
                intStack[sp] = 46;
                intStack[sp + 1] = 0;
                sp++;
                intStack[sp - 1] = intStack[sp - 1] / intStack[sp];
                return 0;
            // Negates the top, pushes -1, and duplicates the pair. a becomes -a, -1, -a, -1, three
            // entries deeper.
            case 340:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp] = -1;
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            // Pops, ands, and swaps: x, a, b becomes a & b, x, one entry shorter.
            case 341:
                sp--;
                intStack[sp - 1] = intStack[sp - 1] & intStack[sp];
                int regcr341;
                regcr341 = intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                intStack[sp - 2] = regcr341;

                return 0;
            // Drops the top, subtracts, and writes 1 in place of the subtrahend. x, a, b becomes x
            // - a, 1.
            case 342:
                objStack[sp - 1] = null;
                sp--;
                intStack[sp - 2] = intStack[sp - 2] - intStack[sp - 1];
                intStack[sp - 1] = 1;
                return 0;
            case 343:
                intStack[sp] = 67;
                sp++;
                return 0;
            case 344:
                intStack[sp] = 19;
                intStack[sp] = -intStack[sp];
                sp += 3;
                intStack[sp - 1] = intStack[sp - 3];
                intStack[sp - 2] = intStack[sp - 4];
                return 0;
            case 345:
                intStack[sp - 1] = -intStack[sp - 1];
                intStack[sp - 2] = intStack[sp - 2] | intStack[sp - 1];
                intStack[sp - 1] = intStack[sp - 2];
                return 0;
            // From x, a, b, leaves x - (a ^ b) and 1, one entry shorter.
            case 346:
                intStack[sp - 2] = intStack[sp - 2] ^ intStack[sp - 1];
                intStack[sp - 3] = intStack[sp - 3] - intStack[sp - 2];
                sp--;
                intStack[sp - 1] = 1;
                return 0;
            case 347:
                sp++;
                intStack[sp - 1] = 71;
                intStack[sp - 1] = -intStack[sp - 1];
                return 0;
            case 348:
                intStack[sp] = 56;
                sp++;
                return 0;
        }
        // Reached only for opcodes that no case handles.
        return op;
    }

    /**
     * Allocates every array at STACK_SIZE and stores the two arguments in reserved object slots 11
     * and 12, which opcodes 4, 41 and 101 read back. sp starts at 0 for an empty stack, and pc
     * stays at -1 until opcode 1 sets it.
     */
    public GuardianContextHelper(Object arg1, Object arg2) {
        this.objStack = new Object[STACK_SIZE];
        this.intStack = new int[STACK_SIZE];
        this.longStack = new long[STACK_SIZE];
        this.floatStack = new float[STACK_SIZE];
        this.doubleStack = new double[STACK_SIZE];
        this.objStack[11] = arg1;
        this.objStack[12] = arg2;
        sp = 0;
        pc = -1;
    }

    /**
     * Same setup with only slot 11 filled. Slot 12 stays null, so opcodes 41 and 101 push null for
     * the second argument.
     */
    public GuardianContextHelper(Object arg) {
        this.objStack = new Object[STACK_SIZE];
        this.intStack = new int[STACK_SIZE];
        this.longStack = new long[STACK_SIZE];
        this.floatStack = new float[STACK_SIZE];
        this.doubleStack = new double[STACK_SIZE];
        this.objStack[11] = arg;
        sp = 0;
        pc = -1;
    }
}
