package com.valdano.base.section.model.request.fieldData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Field data of a multi-select widget: the codes of every selected item.
 */
public class MLSCFieldData extends FieldData {

    @SerializedName("values")
    private List<String> values;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
