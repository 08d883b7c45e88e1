/*
 * Checkbox component model with a default checked state, a list of option values, a link and an
 * alignment string, all read by Gson; cloneSectionNonNullProperties overlays a newer instance's
 * fields onto this object.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RichCheckboxComponentData extends SectionComponentData {

    /**
     * Boxed, so it stays null when the JSON omits the key; callers that unbox isDefaultValue()
     * must check for null first.
     */
    @SerializedName(value = "defaultValue")
    private Boolean defaultValue;

    /**
     * The element type is Object, so the list holds whatever Gson produced for each JSON element,
     * and readers must check each element's type. Starts empty.
     */
    @SerializedName(value = "values")
    private List<Object> checkBoxValues = new ArrayList<>();

    @SerializedName(value = "href")
    private String href;

    @SerializedName(value = "checkboxAlignment")
    private String checkboxAlignment;


    public Boolean isDefaultValue() {
        return defaultValue;
    }

    /**
     * Takes a primitive, so this setter cannot reset the value to null.
     */
    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<Object> getCheckBoxValues() {
        return checkBoxValues;
    }

    public void setCheckBoxValues(List<Object> checkBoxValues) {
        this.checkBoxValues = checkBoxValues;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCheckboxAlignment() {
        return checkboxAlignment;
    }

    public void setCheckboxAlignment(String checkboxAlignment) {
        this.checkboxAlignment = checkboxAlignment;
    }

    /**
     * Copies href, defaultValue and alignment when they are non-null. The values list is replaced
     * only when the incoming list is non-null and non-empty; otherwise the current entries are kept.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        // An argument of any other subclass throws ClassCastException here, and a null argument
        // throws NullPointerException at the first getter.
        RichCheckboxComponentData newCheckboxComponentData = (RichCheckboxComponentData) newSectionComponentData;

        if (newCheckboxComponentData.getHref() != null) {
            this.href = newCheckboxComponentData.getHref();
        }

        if (newCheckboxComponentData.isDefaultValue() != null) {
            this.defaultValue = newCheckboxComponentData.isDefaultValue();
        }

        // An incoming [] leaves three current entries in place, while an incoming [x] replaces
        // them with that same one-element list.
        if (newCheckboxComponentData.getCheckBoxValues() != null && !newCheckboxComponentData.getCheckBoxValues().isEmpty()) {
            this.checkBoxValues = newCheckboxComponentData.getCheckBoxValues();
        }

        if (newCheckboxComponentData.getCheckboxAlignment() != null) {
            this.checkboxAlignment = newCheckboxComponentData.getCheckboxAlignment();
        }

        return this;
    }

}
