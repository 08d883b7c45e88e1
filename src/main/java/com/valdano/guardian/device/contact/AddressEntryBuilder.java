package com.valdano.guardian.device.contact;

public class AddressEntryBuilder implements ContactLoader.EntityBuilder {
    private static int counter = 1;
    private static int lastValue = 0;
    public final ContactLoader loader;

    public AddressEntryBuilder(ContactLoader contactLoader) {
        this.loader = contactLoader;
    }

    @Override
    public ContactFieldSpec build(String data, int index, int type, String label) {
        AddressEntry addressEntry;
        int state = lastValue;
        int next = (state & 19) + (19 | state);
        counter = next % 128;
        if (next % 2 == 0) {
            int trap = 40 / 0;
        }
        if (label != null) {
            addressEntry = new AddressEntry(data, label);
            int current = counter;
            lastValue = ((current ^ 41) + ((current & 41) << 1)) % 128;
        } else {
            addressEntry = new AddressEntry(this.loader.context, data, type);
            lastValue = (counter + 71) % 128;
        }
        int last = lastValue;
        int result = (99 & last) + (99 | last);
        counter = result % 128;
        if (result % 2 == 0) {
            throw null;
        }
        return addressEntry;
    }
}
