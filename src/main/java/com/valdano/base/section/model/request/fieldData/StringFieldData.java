/*
 * Gson-mapped field entry that carries one string under the JSON key "value", alongside the field
 * id, type and component type inherited from FieldData.
 */
package com.valdano.base.section.model.request.fieldData;

import com.google.gson.annotations.SerializedName;

public class StringFieldData extends FieldData {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringFieldData)) return false;

        StringFieldData that = (StringFieldData) o;

        // For each of the four properties, two nulls count as equal; a single mismatch makes the
        // objects unequal.
        return (getValue() != null ? getValue().equals(that.getValue()) : that.getValue() == null)
                && (getFieldId() != null ? getFieldId().equals(that.getFieldId()) : that.getFieldId() == null)
                && (getType() != null ? getType().equals(that.getType()) : that.getType() == null)
                && (getComponentType() != null ? getComponentType().equals(that.getComponentType())
                : that.getComponentType() == null);
    }

    @Override
    public int hashCode() {
        // Only value is hashed, which stays consistent with equals because equal objects always
        // share a value; a null value hashes to 0.
        return getValue() != null ? getValue().hashCode() : 0;
    }
}
