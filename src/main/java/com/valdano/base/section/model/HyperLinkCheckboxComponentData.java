package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Checkbox whose title carries a link. "values" lists the codes ("true"/"false") that count as
 * valid; "href" is the page the link opens.
 */
public class HyperLinkCheckboxComponentData extends SectionComponentData {
    @SerializedName(value = "values")
    private List<CheckBoxValue> checkBoxValues;

    @SerializedName(value = "href")
    private String href;

    public List<CheckBoxValue> getCheckBoxValues() {
        return checkBoxValues;
    }

    public String getHref() {
        return href;
    }

    public static class CheckBoxValue implements Serializable {
        @SerializedName(value = "code")
        private String code;

        public String getCode() {
            return code;
        }
    }
}
