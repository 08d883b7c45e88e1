package com.valdano.base.section.model.request.fieldData;

import com.google.gson.annotations.SerializedName;

/**
 * Field data that carries a single boolean value (checkbox, toggle).
 */
public class BooleanFieldData extends FieldData {

    @SerializedName("value")
    private boolean value;

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
