package com.valdano.guardian.device.contact;

public class PhoneLabelBuilder implements ContactLoader.EntityBuilder {
    private static int counter = 1;
    private static int lastValue = 0;
    public final ContactLoader loader;

    public PhoneLabelBuilder(ContactLoader contactLoader) {
        this.loader = contactLoader;
    }

    @Override // com.valdano.guardian.device.contact.ContactLoader.EntityBuilder
    public ContactFieldSpec build(String data, int index, int type, String label) {
        PhoneLabel phoneLabel;
        int state = counter;
        lastValue = ((((state ^ 75) | (state & 75)) << 1) - ((~state) & 75 | (state & (-76)))) % 128;
        if (label != null) {
            phoneLabel = new PhoneLabel(data, label);
            int current = counter;
            lastValue = ((((current ^ 77) | (current & 77)) << 1) + (-((~current) & 77 | (current & (-78))))) % 128;
        } else {
            phoneLabel = new PhoneLabel(this.loader.context, data, type);
            int current = counter;
            lastValue = ((current & 105) + (current | 105)) % 128;
        }
        int next = counter + 113;
        lastValue = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return phoneLabel;
    }
}
