package com.valdano.guardian.device.contact;

public class EventLabelBuilder implements ContactLoader.EntityBuilder {
    private static int counter = 1;
    private static int lastValue = 0;
    public final ContactLoader loader;

    public EventLabelBuilder(ContactLoader contactLoader) {
        this.loader = contactLoader;
    }

    @Override
    public ContactFieldSpec build(String data, int index, int type, String label) {
        EventLabel eventLabel;
        int state = lastValue;
        counter = ((((state & 67) | (-(-(state ^ 67)))) << 1) - (state ^ 67)) % 128;
        if (label != null) {
            eventLabel = new EventLabel(data, label);
            int current = counter;
            lastValue = ((((current ^ 95) | (current & 95)) << 1) - ((~current) & 95 | (current & (-96)))) % 128;
        } else {
            eventLabel = new EventLabel(this.loader.context, data, type);
            int current = counter;
            lastValue = ((((current ^ 19) | (current & 19)) << 1) - ((~current) & 19 | (current & (-20)))) % 128;
        }
        int last = counter;
        lastValue = ((((last ^ 45) | (last & 45)) << 1) - ((~last) & 45 | (last & (-46)))) % 128;
        return eventLabel;
    }
}
