/*
 * Field spec for relationship entries. It resolves a relation type code to its localized label
 * through the platform contacts provider and accepts positive codes up to a bound picked by
 * counter parity. It returns a fixed default of 0 and a fallback of 1. Each overridden method
 * steps the static counters.
 */
package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class RelationLabel extends ContactFieldSpec {
    // Call counters, stepped with mixed bit arithmetic on every call.
    private static int counter;
    private static int state = 1;

    @Override
    public final String resolveValue(Context context, int type) {
        int seed = counter;
        int xor = seed & ~0x4d | ~seed & 0x4d;
        int carry = -(-((seed & 0x4d) << 1));
        state = (((xor | carry) << 1) - (carry ^ xor)) % 128;
        // The resource id from Relation.getTypeLabelResource is turned into text in the context's
        // locale.
        String string = context.getString(ContactsContract.CommonDataKinds.Relation.getTypeLabelResource(type));
        int current = state;
        int doubled = (current | 0x3b) << 1;
        int negated = -(~current & 0x3b | current & ~0x3b);
        counter = ((doubled & negated) + (negated | doubled)) % 128;
        return string;
    }

    @Override
    public final boolean isSupported(int type) {
        int seed = state;
        int low = seed & 0x79;
        int next = (low - ~(seed ^ 0x79 | low) - 1) % 128;
        counter = next;
        // Zero and negative codes skip straight to the false path.
        if (type > 0) {
            int step = next + 37;
            state = step % 128;
            // The bound is 7 when next + 37 is even and 14 when it is odd. With next 0 the sum is
            // 37, which is odd, so codes 1 to 14 pass.
            if (step % 2 == 0 ? type <= 7 : type <= 14) {
                int xor = next ^ 0x33;
                int carry = (next & 0x33) << 1;
                state = ((xor ^ carry) + ((xor & carry) << 1)) % 128;
                return true;
            }
        }
        int current = state;
        int doubled = (current | 0x39) << 1;
        int negated = -(~current & 0x39 | current & ~0x39);
        counter = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
        return false;
    }

    public RelationLabel(String key, String value) {
        super(key, value);
    }

    public RelationLabel(Context context, String key, int type) {
        super(context, key, type);
    }

    @Override
    public int getDefaultType() {
        counter = (state + 67) % 128;
        // The default of 0 is rejected by isSupported, which needs a positive code.
        return 0;
    }

    @Override
    public final int getFallbackType() {
        int seed = state;
        int low = seed & 0x77;
        int high = seed | 0x77;
        counter = (((low | high) << 1) - (high ^ low)) % 128;
        // The fallback of 1 is the smallest code isSupported accepts.
        return 1;
    }
}
