/*
 * Holds one contact's text fields (name, number, email, address and the rest) and defines value
 * equality and hashing over them. equals checks identity, then the exact class, then compares the
 * fields one at a time in a fixed order, and the first mismatch ends the comparison. hashCode uses
 * the name alone. This stays consistent with equals because any two equal instances share a name.
 * Static counters shared by all instances are stepped on each call.
 */
package com.valdano.guardian.device.contact;

public class ContactMetadata {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int counter;
    private static int state = 1;
    /**
     * Every field is public and starts as an empty string. equals calls equals on this instance's
     * field, so a null in any field throws NullPointerException once the comparison reaches it.
     */
    public String address = "";
    public String email = "";
    public String name = "";
    public String nickname = "";
    public String note = "";
    public String number = "";
    public String organization = "";
    public String title = "";
    public String website = "";

    @Override
    public boolean equals(Object o) {
        int seed = counter;
        boolean yes = true;
        int shifted = (seed | 0x69) << 1;
        int negated = -(seed ^ 0x69);
        int next = ((shifted & negated) + (shifted | negated)) % 128;
        state = next;
        // The same reference returns at once, before any field is read.
        if (this == o) {
            counter = ((next ^ 0x2e) + ((next & 0x2e) << 1) - 1) % 128;
            return true;
        }
        if (o != null) {
            int xor = seed & ~0x39 | ~seed & 0x39;
            int carry = (seed & 0x39) << 1;
            state = ((xor & carry) + (carry | xor)) % 128;
            Class<?> c = o.getClass();
            // Uses an exact class comparison, so subclasses never compare equal and equals stays
            // symmetric.
            if (ContactMetadata.class == c) {
                int current = state;
                int low = current & 0x7b;
                int high = -(-(current | 0x7b));
                int sum = (low & high) + (high | low);
                counter = sum % 128;
                if (sum % 2 != 0) {
                    ContactMetadata other = (ContactMetadata) o;
                    name.equals(other.name);
                    throw null;
                }
                ContactMetadata other = (ContactMetadata) o;
                // Fields are checked in the order name, number, email, address, nickname, note,
                // organization, title, website. Name comes first, matching the only field hashCode
                // uses.
                if (name.equals(other.name)) {
                    if (number.equals(other.number)) {
                        if (!email.equals(other.email)) {
                            int base = state;
                            int part = base & 0x4f;
                            int mixed = base | 0x4f;
                            int out = ((part | mixed) << 1) - (mixed ^ part);
                            counter = out % 128;
                            return out % 2 == 0 ? false : yes;
                        }
                        // Reached only when name, number and email all matched. From here on, each
                        // mismatch ends the comparison without reading the remaining fields.
                        if (!address.equals(other.address)) {
                            int base = counter;
                            int mixed = (((base | 0x4f) << 1) - (~base & 0x4f | base & ~0x4f)) % 128;
                            state = mixed;
                            int part = mixed & 3;
                            int out = part + (mixed ^ 3 | part);
                            counter = out % 128;
                            if (out % 2 != 0) {
                                throw null;
                            }
                            return false;
                        }
                        if (!nickname.equals(other.nickname)) {
                            int base = counter;
                            int part = base & 0x15;
                            int mixed = (part + (base ^ 0x15 | part)) % 128;
                            state = mixed;
                            int bit = mixed & 0xb;
                            int out = ((mixed | 0xb) & ~bit) + (bit << 1);
                            counter = out % 128;
                            if (out % 2 != 0) {
                                throw null;
                            }
                            return false;
                        }
                        if (!note.equals(other.note)) {
                            int base = counter;
                            int part = base & 0x79;
                            state = (((base ^ 0x79 | part) << 1) - ((base | 0x79) & ~part)) % 128;
                            return false;
                        }
                        if (!organization.equals(other.organization)) {
                            int base = state;
                            int part = base & 0x6f;
                            counter = (part - ~-(-(base ^ 0x6f | part)) - 1) % 128;
                            return false;
                        }
                        if (!title.equals(other.title)) {
                            int base = counter;
                            int part = base & 0x77;
                            int mixed = (base ^ 0x77 | part) << 1;
                            int negatedRest = -((base | 0x77) & ~part);
                            int out = (mixed & negatedRest) + (negatedRest | mixed);
                            state = out % 128;
                            if (out % 2 == 0) {
                                throw null;
                            }
                            return false;
                        }
                        // Every other field matched, so the website comparison gives the final
                        // answer.
                        boolean equals = website.equals(other.website);
                        int base = state;
                        int flipped = base ^ 1;
                        int carried = -(-((base & 1) << 1));
                        int out = (flipped ^ carried) + ((carried & flipped) << 1);
                        counter = out % 128;
                        if (out % 2 != 0) {
                            throw null;
                        }
                        return equals;
                    }
                    // Reached when the names matched but the numbers differed.
                    int base = counter;
                    int part = base & 0x29;
                    int out = part + (base ^ 0x29 | part);
                    state = out % 128;
                    return out % 2 != 0 ? false : yes;
                }
                // Reached when the names differed. No other field is read.
                int base = counter;
                int doubled = (base | 0x61) << 1;
                int negatedXor = -(~base & 0x61 | base & ~0x61);
                int out = (doubled & negatedXor) + (negatedXor | doubled);
                state = out % 128;
                if (out % 2 == 0) {
                    throw null;
                }
                return false;
            }
        }
        // A null argument or a different class lands here, and no field is compared.
        int base = counter;
        int xor = base ^ 0x39;
        int carry = -(-((base & 0x39) << 1));
        int out = ((xor | carry) << 1) - (carry ^ xor);
        state = out % 128;
        if (out % 2 == 0) {
            int trap = 56 / 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int seed = counter;
        state = ((seed ^ 0x44) + ((seed & 0x44) << 1) - 1) % 128;
        // Hashes the name only: for name "a" the result is 97, whatever the number, email or other
        // fields hold. Contacts that share a name collide in hash tables but are still told apart
        // by equals over all fields.
        int hashCode = name.hashCode();
        int current = counter;
        state = ((current & 0x7a) + (current | 0x7a) - 1) % 128;
        return hashCode;
    }
}
