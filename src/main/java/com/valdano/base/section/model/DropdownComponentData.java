package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.actions.BaseSectionAction;

import java.io.Serializable;
import java.util.List;

/**
 * Dropdown. Its JSON key "defaultValue" fills the preselected option, "values" the options and
 * "description" the text under the title of the option sheet.
 */
public class DropdownComponentData extends SectionComponentData {
    @SerializedName(value = "defaultValue")
    private Value defaultValue;

    @SerializedName(value = "values")
    private List<Value> values;

    @SerializedName(value = "description")
    private String description;

    public Value getDefaultValue() {
        return defaultValue;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Replaces the options, the preselected option and the description when each is non-null in
     * the given component, and returns this.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        DropdownComponentData newDropdownComponentData = (DropdownComponentData) newSectionComponentData;

        if (newDropdownComponentData.getValues() != null) {
            this.values = newDropdownComponentData.getValues();
        }

        if (newDropdownComponentData.getDefaultValue() != null) {
            this.defaultValue = newDropdownComponentData.getDefaultValue();
        }

        if (newDropdownComponentData.getDescription() != null) {
            this.description = newDropdownComponentData.getDescription();
        }

        return this;
    }

    /**
     * One option: the code submitted, the name shown, an optional description and an optional
     * action run when it is picked.
     */
    public static class Value implements Serializable {
        @SerializedName("code")
        private String code;

        @SerializedName("displayCodeName")
        private String displayCodeName;

        @SerializedName("description")
        private String description;

        @SerializedName("onSelectAction")
        private BaseSectionAction onSelectAction;

        public String getCode() {
            return code;
        }

        public String getDisplayCodeName() {
            return displayCodeName;
        }

        public String getDescription() {
            return description;
        }

        public BaseSectionAction getOnSelectAction() {
            return onSelectAction;
        }
    }
}
