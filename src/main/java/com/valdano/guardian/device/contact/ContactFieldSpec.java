package com.valdano.guardian.device.contact;

import android.content.Context;

/**
 * Two fields are equal only when class, name, type and value all match. A null name or value makes
 * equals throw.
 */
public abstract class ContactFieldSpec {

    public String name;
    public int type;
    public String value;

    public ContactFieldSpec(String fieldName, String fieldValue) {
        name = fieldName;
        type = getDefaultType();
        value = fieldValue;
    }

    public abstract int getDefaultType();

    public abstract boolean isSupported(int fieldType);

    public abstract int getFallbackType();

    public abstract String resolveValue(Context context, int fieldType);

    /**
     * The abstract methods run before subclass field initializers, so overrides must not rely on
     * subclass state.
     */
    public ContactFieldSpec(Context context, String fieldName, int fieldType) {
        name = fieldName;
        type = isSupported(fieldType) ? fieldType : getFallbackType();
        value = resolveValue(context, fieldType);
    }

    public ContactFieldSpec() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactFieldSpec that = (ContactFieldSpec) o;
        return type == that.type && name.equals(that.name) && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        // Uses name alone, which stays consistent with equals because equal specs share a name.
        return name.hashCode();
    }
}
