/*
 * Field spec for instant-messaging entries. It turns a protocol code into its localized protocol
 * name through the platform contacts provider, accepts codes 0 through 8, and returns fixed
 * default and fallback codes. The static counters are stepped on each call except getFallbackType,
 * which reads and writes no state.
 */
package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class ImLabel extends ContactFieldSpec {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int state = 1;
    private static int token;

    @Override
    public final String resolveValue(Context context, int type) {
        int seed = token;
        int low = seed & 0x5b;
        int rest = (seed | 0x5b) & ~low;
        int carry = -(-(low << 1));
        int sum = (rest & carry) + (rest | carry);
        state = sum % 128;
        int parity = sum % 2;
        // This looks up the protocol label resource rather than a type label, so the int passed in
        // is treated as an IM protocol code.
        String string = context.getString(ContactsContract.CommonDataKinds.Im.getProtocolLabelResource(type));
        if (parity == 0) {
            int trap = 53 / 0;
        }
        int current = token;
        int currentLow = current & 0x37;
        int currentRest = (current | 0x37) & ~currentLow;
        int currentCarry = -(-(currentLow << 1));
        state = ((currentRest & currentCarry) + (currentRest | currentCarry)) % 128;
        return string;
    }

    @Override
    public final boolean isSupported(int type) {
        int seed = state;
        int sum = (seed ^ 0x56) + ((seed & 0x56) << 1) - 1;
        token = sum % 128;
        if (sum % 2 != 0) {
            int trap = 50 / 0;
            // Negative codes are rejected.
            if (type < 0) {
                state = (token + 123) % 128;
                return false;
            }
        } else if (type < 0) {
            state = (token + 123) % 128;
            return false;
        }
        token = ((seed ^ 0x43) + ((seed & 0x43) << 1)) % 128;
        // The upper bound is inclusive: 8 passes, while 9 returns false through the exit below.
        if (type <= 8) {
            int xor = seed ^ 0x4f;
            int shifted = (seed & 0x4f | xor) << 1;
            int negated = -xor;
            int next = ((shifted ^ negated) + ((negated & shifted) << 1)) % 128;
            token = next;
            int total = ((next ^ 0x29 | next & 0x29) << 1) - ~-(next & ~0x29 | ~next & 0x29) - 1;
            state = total % 128;
            if (total % 2 == 0) {
                throw null;
            }
            return true;
        }
        // Codes above 8 end here.
        state = (token + 123) % 128;
        return false;
    }

    public ImLabel(String key, String value) {
        super(key, value);
    }

    public ImLabel(Context context, String key, int type) {
        super(context, key, type);
    }

    @Override
    public int getDefaultType() {
        int seed = state;
        int xor = seed ^ 0x57;
        int shifted = (seed & 0x57 | xor) << 1;
        int negated = -xor;
        int sum = (shifted & negated) + (shifted | negated);
        int next = sum % 128;
        token = next;
        if (sum % 2 != 0) {
            throw null;
        }
        int low = next & 0x2b;
        int total = low + (next ^ 0x2b | low);
        state = total % 128;
        if (total % 2 == 0) {
            throw null;
        }
        // The default code is -1, which isSupported rejects as negative.
        return -1;
    }

    @Override
    public final int getFallbackType() {
        // Both calls discard their results and change no state. The method just returns 0, the
        // lowest code isSupported accepts.
        System.identityHashCode(this);
        System.identityHashCode(this);
        return 0;
    }
}
