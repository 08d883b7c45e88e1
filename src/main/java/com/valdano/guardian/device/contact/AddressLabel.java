package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class AddressLabel extends ContactFieldSpec {
    private static int counter;

    private static int lastResult = 1;

    public AddressLabel(String str, String str2) {
        super(str, str2);
    }

    @Override
    public final String resolveValue(Context context, int i) {
        int i2 = counter;
        int i3 = i2 & 31;
        int i4 = (((i2 ^ 31) | i3) << 1) - ~-((i2 | 31) & ~i3) - 1;
        lastResult = i4 % 128;
        int i5 = i4 % 2;
        String str = context.getString(ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(i));
        if (i5 == 0) {
            int i6 = 6 / 0;
        }
        return str;
    }

    public AddressLabel(Context context, String str, int i) {
        super(context, str, i);
    }

    @Override
    public int getDefaultType() {
        int i0 = counter;
        int i = (i0 | 121) << 1;
        int i2 = -(i0 ^ 121);
        int i3 = (((i | i2) << 1) - (i2 ^ i)) % 128;
        lastResult = i3;
        int i4 = i3 | 11;
        int i5 = (i4 << 1) - ~-(i4 & ~(i3 & 11)) - 1;
        counter = i5 % 128;
        if (i5 % 2 != 0) {
            throw null;
        }
        return 0;
    }

    @Override
    public final boolean isSupported(int i) {
        int i2 = counter;
        int i3 = i2 & 37;
        int i4 = i3 - ~((i2 ^ 37) | i3) - 1;
        lastResult = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
        if (i > 0) {
            int i5 = ((((i2 ^ 33) | (i2 & 33)) << 1) - ~-((~i2 & 33) | (i2 & ~33)) - 1) % 128;
            lastResult = i5;
            if (i <= 3) {
                counter = (((i5 | 93) << 1) - (i5 ^ 93)) % 128;
                return true;
            }
        }
        counter = (lastResult + 39) % 128;
        return false;
    }

    @Override
    public final int getFallbackType() {
        int i0 = counter;
        int i = i0 ^ 77;
        int i2 = -(-((i0 & 77) << 1));
        int i3 = (((i | i2) << 1) - (i2 ^ i)) % 128;
        lastResult = i3;
        int i4 = ((i3 | 25) << 1) - (i3 ^ 25);
        counter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 54 / 0;
        }
        return 1;
    }
}
