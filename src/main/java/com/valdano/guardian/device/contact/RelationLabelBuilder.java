package com.valdano.guardian.device.contact;

public class RelationLabelBuilder implements ContactLoader.EntityBuilder {
    private static int counter = 1;
    private static int lastValue = 0;
    public final ContactLoader loader;

    public RelationLabelBuilder(ContactLoader contactLoader) {
        this.loader = contactLoader;
    }

    @Override
    public ContactFieldSpec build(String data, int index, int type, String label) {
        RelationLabel relationLabel;
        int state = counter;
        lastValue = (((state ^ 67) | (state & 67)) + (-(-(state & 67)))) % 128;
        if (label != null) {
            relationLabel = new RelationLabel(data, label);
            int current = lastValue;
            counter = ((((current ^ 65) | (current & 65)) << 1) + (-((~current) & 65 | (current & (-66))))) % 128;
        } else {
            relationLabel = new RelationLabel(this.loader.context, data, type);
            int current = counter;
            lastValue = ((((current ^ 17) | (current & 17)) << 1) + (-((~current) & 17 | (current & (-18))))) % 128;
        }
        int last = counter;
        int sum = (last ^ 14) + ((last & 14) << 1);
        int next = ~sum + (sum << 1);
        lastValue = next % 128;
        if (next % 2 != 0) {
            int trap = 40 / 0;
        }
        return relationLabel;
    }
}
