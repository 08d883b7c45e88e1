/*
 * Date component model that Gson fills from JSON; cloneSectionNonNullProperties overlays the
 * non-null fields of another DateComponentData onto this one and returns this same object.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.validation.BaseValidation;

import java.util.ArrayList;
import java.util.List;

public class DateComponentData extends SectionComponentData {
    @SerializedName(value = "dayTime")
    private String dayTime;

    /**
     * The JSON key "defaultValue" fills defaultDate; as a Long, it stays null when the key is
     * missing.
     */
    @SerializedName(value = "defaultValue")
    private Long defaultDate;

    @SerializedName(value = "defaultTimeInChangeView")
    private Long defaultDisplayValue;

    private List<BaseValidation> updatedValidations = new ArrayList<>();



    public DateComponentData() {
    }

    public Long getDefaultDate() {
        return defaultDate;
    }

    public void setDefaultDate(Long defaultDate) {
        this.defaultDate = defaultDate;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public List<BaseValidation> getUpdatedValidations() {
        return updatedValidations;
    }

    public void setUpdatedValidations(List<BaseValidation> updatedValidations) {
        this.updatedValidations = updatedValidations;
    }

    public Long getDefaultDisplayValue() {
        return defaultDisplayValue;
    }

    public void setDefaultDisplayValue(Long defaultDisplayValue) {
        this.defaultDisplayValue = defaultDisplayValue;
    }

    /**
     * Each incoming non-null field replaces the current one, and a null field leaves it unchanged:
     * with a current defaultDate of 100, an incoming null keeps 100 and an incoming 200 gives 200.
     * The validations list is taken by reference even when it is empty. An argument of any other
     * subclass throws ClassCastException, and a null argument throws NullPointerException.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        DateComponentData newDateComponentData = (DateComponentData) newSectionComponentData;

        if (newDateComponentData.getDefaultDate() != null) {
            this.defaultDate = newDateComponentData.getDefaultDate();
        }

        if (newDateComponentData.getDefaultDisplayValue() != null) {
            this.defaultDisplayValue = newDateComponentData.getDefaultDisplayValue();
        }

        if (newDateComponentData.getDayTime() != null) {
            this.dayTime = newDateComponentData.getDayTime();
        }

        if (newDateComponentData.getUpdatedValidations() != null) {
            this.updatedValidations = newDateComponentData.getUpdatedValidations();
        }

        return this;
    }
}
