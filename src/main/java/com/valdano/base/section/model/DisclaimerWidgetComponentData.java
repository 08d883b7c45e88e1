package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Disclaimer widget. Its JSON key "values" fills the list of entries.
 */
public class DisclaimerWidgetComponentData extends SectionComponentData {

    @SerializedName(value = "background")
    private String background;

    @SerializedName(value = "values")
    private List<DisclaimerValue> desclaimerValues = new ArrayList<>();

    /**
     * Starts as an empty list, so it is non-null unless a setter passes null.
     */
    public List<DisclaimerValue> getDesclaimerValue() {
        return desclaimerValues;
    }

    public void setDesclaimerValue(List<DisclaimerValue> desclaimerValue) {
        this.desclaimerValues = desclaimerValue;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Only the entry list is merged, and only when the incoming list is non-null and non-empty;
     * otherwise the current entries are kept. Background is never merged.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        DisclaimerWidgetComponentData newLabelComponentData = (DisclaimerWidgetComponentData) newSectionComponentData;

        if (newLabelComponentData.getDesclaimerValue() != null && !newLabelComponentData.getDesclaimerValue().isEmpty()) {
            this.desclaimerValues = newLabelComponentData.getDesclaimerValue();
        }

        return this;
    }
}
