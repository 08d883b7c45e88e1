package com.valdano.base.section.model.request.fieldData;

import com.google.gson.annotations.SerializedName;

/**
 * Field data that carries a single long value (a date in milliseconds, a stepper count).
 */
public class LongFieldData extends FieldData {

    @SerializedName("value")
    private Long value;

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
