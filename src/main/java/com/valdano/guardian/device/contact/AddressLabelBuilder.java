package com.valdano.guardian.device.contact;

public class AddressLabelBuilder implements ContactLoader.EntityBuilder {
    private static int counter = 1;
    private static int lastValue = 0;
    public final ContactLoader loader;

    public AddressLabelBuilder(ContactLoader contactLoader) {
        this.loader = contactLoader;
    }

    @Override
    public ContactFieldSpec build(String data, int index, int type, String label) {
        AddressLabel addressLabel;
        int state = lastValue;
        counter = ((state & 71) + (71 | state)) % 128;
        if (label != null) {
            addressLabel = new AddressLabel(data, label);
            int current = counter;
            lastValue = ((current ^ 63) + ((current & 63) << 1)) % 128;
        } else {
            addressLabel = new AddressLabel(this.loader.context, data, type);
            int current = lastValue;
            counter = ((current & 23) + (23 | current)) % 128;
        }
        int last = counter;
        lastValue = ((last ^ 49) + ((last & 49) << 1)) % 128;
        return addressLabel;
    }
}
