/*
 * Radio-button component model: Gson fills the default from "defaultValue", the options from
 * "values" and a validity flag from "validRadioButtonField".
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioButtonComponentData extends SectionComponentData {
    @SerializedName(value = "defaultValue")
    private Value value;

    /**
     * A primitive boolean, so a missing key reads as false and the value can never be null.
     */
    @SerializedName(value = "validRadioButtonField")
    boolean validRadioButtonField;

    @SerializedName(value = "values")
    private List<Value> values;

    public boolean isValidRadioButtonField() {
        return validRadioButtonField;
    }

    public void setValidRadioButtonField(boolean validRadioButtonField) {
        this.validRadioButtonField = validRadioButtonField;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * Overlays the option list and the default, each only when non-null. The validity flag is
     * never merged, so this object keeps its own. Returns this, not a copy.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        RadioButtonComponentData newRadioButtonComponentData = (RadioButtonComponentData) newSectionComponentData;

        if (newRadioButtonComponentData.getValues() != null) {
            this.values = newRadioButtonComponentData.getValues();
        }

        if (newRadioButtonComponentData.getValue() != null) {
            this.value = newRadioButtonComponentData.getValue();
        }

        return this;
    }
}
