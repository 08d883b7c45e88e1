package com.valdano.guardian.device.contact;

import android.content.Context;
import android.provider.ContactsContract;

public class AddressEntry extends ContactFieldSpec {
    private static int counter = 1;
    private static int lastValue = 0;

    @Override // com.valdano.guardian.device.contact.ContactFieldSpec
    public int getDefaultType() {
        int state = lastValue;
        int next = (counter = ((state ^ 125) + ((state & 125) << 1)) % 128) + 57;
        lastValue = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return 0;
    }

    @Override // com.valdano.guardian.device.contact.ContactFieldSpec
    public final int getFallbackType() {
        int state = counter;
        int next = (state ^ 79) + ((state & 79) << 1);
        lastValue = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return 1;
    }

    @Override // com.valdano.guardian.device.contact.ContactFieldSpec
    public final boolean isSupported(int type) {
        int state = lastValue;
        int next = (state & 21) + (state | 21);
        counter = next % 128;
        if (next % 2 == 0) {
            int trap = 88 / 0;
        }
        if (type > 0 && type <= 4) {
            int supported = (state & 69) + (state | 69);
            counter = supported % 128;
            if (supported % 2 == 0) {
                throw null;
            }
            return true;
        }
        int unsupported = (state & 101) + (state | 101);
        counter = unsupported % 128;
        if (unsupported % 2 == 0) {
            int trap = 9 / 0;
        }
        return false;
    }

    @Override // com.valdano.guardian.device.contact.ContactFieldSpec
    public final String resolveValue(Context context, int type) {
        int state = lastValue;
        int next = (state & 97) + (state | 97);
        counter = next % 128;
        int parity = next % 2;
        int typeLabelResource = ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type);
        if (parity == 0) {
            context.getString(typeLabelResource);
            throw null;
        }
        return context.getString(typeLabelResource);
    }

    public AddressEntry(String data, String label) {
        super(data, label);
    }

    public AddressEntry(Context context, String data, int type) {
        super(context, data, type);
    }
}
