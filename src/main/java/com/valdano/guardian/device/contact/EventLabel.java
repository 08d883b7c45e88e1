/*
 * Field spec for contact event entries, extending ContactFieldSpec. It maps an event type code to
 * its localized label through the platform contacts provider, reports which codes it accepts, and
 * returns fixed default and fallback codes. Each overridden method steps the two static counters
 * before returning.
 */
package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class EventLabel extends ContactFieldSpec {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int state = 1;
    private static int token;

    @Override
    public final String resolveValue(Context context, int type) {
        int seed = token;
        state = (((seed | 0x6f) << 1) - (seed ^ 0x6f)) % 128;
        // The type is boxed because Event.getTypeResource takes an Integer. The returned resource
        // id becomes text in the context's current locale.
        String string = context.getString(ContactsContract.CommonDataKinds.Event.getTypeResource(Integer.valueOf(type)));
        int current = state;
        int low = current & 0x33;
        int sum = low - ~-(-(current ^ 0x33 | low)) - 1;
        token = sum % 128;
        if (sum % 2 != 0) {
            int trap = 14 / 0;
        }
        return string;
    }

    @Override
    public final boolean isSupported(int type) {
        int seed = state;
        int sum = (seed ^ 0x38) + ((seed & 0x38) << 1) - 1;
        token = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        // Zero and negative codes are rejected. The upper bound is 4 or 3 depending on the parity
        // of the stepped counter, so only codes from 1 up to that bound pass.
        if (type > 0) {
            int step = (seed ^ 0x73) + ((seed & 0x73) << 1);
            int next = step % 128;
            token = next;
            if (step % 2 != 0 ? type <= 4 : type <= 3) {
                int total = (next & 0x7a) + (next | 0x7a) - 1;
                state = total % 128;
                if (total % 2 == 0) {
                    int trap = 71 / 0;
                }
                return true;
            }
        }
        int current = token;
        int low = current & 0x37;
        int high = current | 0x37;
        state = (((low | high) << 1) - (high ^ low)) % 128;
        return false;
    }

    /**
     * Passes key and value straight to the base constructor.
     */
    public EventLabel(String key, String value) {
        super(key, value);
    }

    /**
     * Passes the Context, key and type code straight to the base constructor.
     */
    public EventLabel(Context context, String key, int type) {
        super(context, key, type);
    }

    @Override
    public int getDefaultType() {
        int seed = state;
        int low = seed & 0x25;
        int high = -(-(seed ^ 0x25 | low));
        int sum = (low ^ high) + ((high & low) << 1);
        token = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        // The default code is 0, which isSupported itself rejects because it requires a positive
        // type.
        return 0;
    }

    @Override
    public final int getFallbackType() {
        int seed = token;
        state = ((seed & ~0x13 | ~seed & 0x13) + ((seed & 0x13) << 1)) % 128;
        state = (((seed | 0x7d) << 1) - (seed ^ 0x7d)) % 128;
        // The fallback code is 1, the lowest value isSupported can accept.
        return 1;
    }
}
