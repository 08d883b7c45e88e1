/*
 * Field spec for phone entries. It resolves a phone type code to its localized label through the
 * platform contacts provider, accepts codes 0 through 20, and returns a default code of 0 and a
 * fallback code chosen by counter parity. Each of the four overridden methods steps the static
 * counters.
 */
package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class PhoneLabel extends ContactFieldSpec {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int counter = 1;
    private static int token;

    @Override
    public final String resolveValue(Context context, int type) {
        int seed = token;
        int sum = (seed & ~0x4d | ~seed & 0x4d) + ((seed & 0x4d) << 1);
        counter = sum % 128;
        int parity = sum % 2;
        // The resource id is looked up once and turned into text with the supplied context.
        int typeLabelResource = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type);
        if (parity == 0) {
            context.getString(typeLabelResource);
            throw null;
        }
        return context.getString(typeLabelResource);
    }

    @Override
    public final boolean isSupported(int type) {
        int seed = counter;
        token = (((seed | 0x13) << 1) - (seed ^ 0x13)) % 128;
        boolean no = false;
        // Negative codes fall through to the rejection path below.
        if (type >= 0) {
            int merged = seed | 0x37;
            int doubled = merged << 1;
            int negated = -(merged & ~(seed & 0x37));
            int next = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
            token = next;
            // The upper bound of 20 is inclusive. Codes above it are rejected.
            if (type <= 20) {
                int sum = (next & 3) + (next | 3);
                counter = sum % 128;
                boolean supported = !(sum % 2 == 0 ? true : no);
                next += 67;
                counter = next % 128;
                return supported;
            }
        }
        seed += 119;
        token = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return false;
    }

    public PhoneLabel(String key, String value) {
        super(key, value);
    }

    public PhoneLabel(Context context, String key, int type) {
        super(context, key, type);
    }

    @Override
    public int getDefaultType() {
        int seed = counter;
        int xor = seed ^ 0x61;
        int next = (token = (((seed & 0x61 | xor) << 1) - ~-xor - 1) % 128) + 75;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // The default code is 0, which is inside isSupported's accepted range.
        return 0;
    }

    @Override
    public final int getFallbackType() {
        int sum = token + 73;
        int next = sum % 128;
        counter = next;
        // The result is 0 when token + 73 is even and 1 when it is odd. With token 0 the sum is
        // 73, which is odd, giving 1.
        int result = sum % 2 == 0 ? 0 : 1;
        int merged = ((next | 0x2a) << 1) - (next ^ 0x2a);
        int total = ~merged + (merged << 1);
        token = total % 128;
        if (total % 2 != 0) {
            throw null;
        }
        return result;
    }
}
