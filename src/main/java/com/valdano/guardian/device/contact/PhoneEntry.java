/*
 * Value holder for one phone number and its label, with equals and hashCode over both fields.
 * equals checks identity, then the exact class, then the phone before the label. hashCode mixes
 * the same two fields, so equal entries hash alike. Static counters shared by all instances are
 * stepped on each call.
 */
package com.valdano.guardian.device.contact;

public class PhoneEntry {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int counter = 1;
    private static int state;
    /**
     * Both fields are public and start empty. A null phone or label makes equals or hashCode throw
     * NullPointerException.
     */
    public String label = "";
    public String phone = "";

    @Override
    public boolean equals(Object o) {
        int seed = counter;
        int sum = -2 - ~(seed + 58);
        int next = sum % 128;
        state = next;
        int parity = sum % 2;
        boolean result = false;
        if (parity != 0) {
            int trap = 81 / 0;
            // The identity check returns true on either branch, before the fields are touched.
            if (this == o) {
                next += 55;
                counter = next % 128;
                return true;
            }
        } else if (this == o) {
            next += 55;
            counter = next % 128;
            return true;
        }
        if (o != null) {
            int low = seed & 0x55;
            int high = seed ^ 0x55 | low;
            state = ((low & high) + (high | low)) % 128;
            Class<?> c = o.getClass();
            // Requires an exact class match, so subclass instances never compare equal.
            if (PhoneEntry.class == c) {
                int step = counter + 71;
                state = step % 128;
                if (step % 2 != 0) {
                    PhoneEntry phoneEntry = (PhoneEntry) o;
                    phone.equals(phoneEntry.phone);
                    throw null;
                }
                PhoneEntry phoneEntry = (PhoneEntry) o;
                // Differing phone numbers end the comparison, and the label is never read in that
                // case.
                if (!phone.equals(phoneEntry.phone)) {
                    int base = counter;
                    int part = base & 0xb;
                    int rest = ~part & (base | 0xb);
                    int carried = -(-(part << 1));
                    int out = ((rest | carried) << 1) - (carried ^ rest);
                    state = out % 128;
                    if (out % 2 != 0) {
                        result = true;
                    }
                    int bits = base & 0x35;
                    int total = bits - ~-(-(base ^ 0x35 | bits)) - 1;
                    state = total % 128;
                    if (total % 2 != 0) {
                        throw null;
                    }
                    return result;
                }
                // The phones match, so the result is the case-sensitive label comparison.
                boolean equals = label.equals(phoneEntry.label);
                int base = counter;
                int part = base & 0x65;
                int rest = -(-(base ^ 0x65 | part));
                int out = ((part | rest) << 1) - (rest ^ part);
                state = out % 128;
                if (out % 2 != 0) {
                    throw null;
                }
                return equals;
            }
        }
        // A null argument or a different class ends here, with no field read.
        int base = counter;
        int part = base & 3;
        int out = part + (base ^ 3 | part);
        state = out % 128;
        if (out % 2 != 0) {
            int trap = 21 / 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int seed = state;
        counter = (((seed | 0x3b) << 1) - (seed ^ 0x3b)) % 128;
        // Equals phone hash * 31 + label hash. ~-(-x) is ~x, which is -x-1, so subtracting it and
        // then 1 leaves +x. For phone "1" (hash 49) and label "a" (97) the result is 1519 + 97 =
        // 1616, and overflow wraps.
        int hash = phone.hashCode() * 31 - ~-(-label.hashCode()) - 1;
        int current = state;
        int doubled = (current ^ 0x33 | current & 0x33) << 1;
        int negated = -(~current & 0x33 | current & ~0x33);
        int total = ((doubled | negated) << 1) - (negated ^ doubled);
        counter = total % 128;
        if (total % 2 == 0) {
            int trap = 42 / 0;
        }
        return hash;
    }
}
