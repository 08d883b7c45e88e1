/*
 * Text-input component model: Gson maps "defaultValue" into text and "inputType" into inputType.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

public class FormComponentData extends SectionComponentData{

    @SerializedName(value = "defaultValue")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName(value = "inputType")
    private String inputType;

    /**
     * Overlays only text, and only when it is non-null; inputType is never merged, so this object
     * keeps its own. Returns this, not a copy, and an argument of any other subclass throws
     * ClassCastException.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        FormComponentData newFormComponentData = (FormComponentData) newSectionComponentData;

        if (newFormComponentData.getText() != null) {
            this.text = newFormComponentData.getText();
        }

        return this;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
