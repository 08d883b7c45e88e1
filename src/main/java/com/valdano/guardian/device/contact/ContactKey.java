/*
 * Value key that pairs an integer contact-field type with a text label, giving it equals and
 * hashCode so it can key hash maps and sets. Both methods first advance the two static counters
 * and then compare or combine type and label. The counters are class-wide, so calls on any
 * instance step the same pair.
 */
package com.valdano.guardian.device.contact;

public class ContactKey {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int counter = 1;
    private static int state;
    /**
     * Numeric kind of the field. equals compares it before the label, and hashCode multiplies it
     * by 31.
     */
    public int type;

    /**
     * Must stay non-null. equals and hashCode call methods on it directly, so a null label throws
     * NullPointerException.
     */
    public String label = "";

    @Override
    public boolean equals(Object o) {
        int seed = counter;
        int sum = (seed & 0x3b) + (seed | 0x3b);
        int next = sum % 128;
        state = next;
        if (sum % 2 != 0) {
            throw null;
        }
        boolean fallback = false;
        if (this == o) {
            next += 119;
            counter = next % 128;
            return next % 2 != 0 ? true : fallback;
        }
        if (o != null) {
            int mixed = (next ^ 0x30) + ((next & 0x30) << 1) - 1;
            counter = mixed % 128;
            if (mixed % 2 == 0) {
                o.getClass();
                throw null;
            }
            Class<?> c = o.getClass();
            // Requires an exact class match rather than instanceof, so a subclass instance never
            // equals a ContactKey.
            if (ContactKey.class == c) {
                int current = counter;
                state = (current + 87) % 128;
                ContactKey contactKey = (ContactKey) o;
                if (type != contactKey.type) {
                    int step = (current ^ 0x79) + ((current & 0x79) << 1);
                    state = step % 128;
                    boolean result = step % 2 != 0 ? true : fallback;
                    int low = current & 0x4b;
                    int high = current ^ 0x4b | low;
                    state = (((low | high) << 1) - (low ^ high)) % 128;
                    return result;
                }
                // The types matched, so the label text decides. The comparison is case-sensitive
                // String.equals.
                boolean equals = label.equals(contactKey.label);
                int step = counter + 71;
                state = step % 128;
                if (step % 2 != 0) {
                    int trap = 73 / 0;
                }
                return equals;
            }
        }
        int current = counter;
        state = (-2 - ~(((current | 0xa) << 1) - (current ^ 0xa))) % 128;
        return false;
    }

    @Override
    public int hashCode() {
        int seed = counter;
        int doubled = (seed | 0x6b) << 1;
        int negated = -(~seed & 0x6b | seed & ~0x6b);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        state = sum % 128;
        int hash;
        if (sum % 2 != 0) {
            hash = type >>> 113 >> label.hashCode();
        } else {
            // Builds type * 31 + label hash. The bit steps below reduce to plain addition, since
            // 2*(a|b) - (a^b) equals a + b. For type 2 and label "a" (hash 97) the result is 62 +
            // 97 = 159, and int overflow wraps as usual.
            int scaled = type * 31;
            int labelHash = -(-label.hashCode());
            int xor = scaled ^ labelHash;
            int carry = (scaled & labelHash | xor) << 1;
            int negatedXor = -xor;
            hash = ((carry | negatedXor) << 1) - (carry ^ negatedXor);
        }
        int current = counter;
        int low = current ^ 0x7b;
        int high = (current & 0x7b) << 1;
        int total = (low & high) + (high | low);
        state = total % 128;
        if (total % 2 != 0) {
            int trap = 51 / 0;
        }
        return hash;
    }
}
