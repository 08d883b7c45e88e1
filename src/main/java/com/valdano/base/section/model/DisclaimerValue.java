/*
 * Serializable holder for one disclaimer entry, which Gson reads from the keys "title",
 * "description", "footer" and "padding": three DisclaimerValueContent parts plus PaddingInsets.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisclaimerValue implements Serializable {
    @SerializedName(value = "title")
    private DisclaimerValueContent title;

    @SerializedName(value = "description")
    private DisclaimerValueContent description;

    @SerializedName(value = "footer")
    private DisclaimerValueContent footer;

    @SerializedName(value = "padding")
    private PaddingInsets padding;

    public DisclaimerValueContent getTitle() {
        return title;
    }

    /**
     * Padding has no setter, so only deserialization fills it, and it is null when the JSON omits
     * it.
     */
    public PaddingInsets getPadding() {
        return padding;
    }

    public void setTitle(DisclaimerValueContent title) {
        this.title = title;
    }

    public DisclaimerValueContent getDescription() {
        return description;
    }

    public void setDescription(DisclaimerValueContent description) {
        this.description = description;
    }

    public DisclaimerValueContent getFooter() {
        return footer;
    }

    public void setFooter(DisclaimerValueContent footer) {
        this.footer = footer;
    }

}
