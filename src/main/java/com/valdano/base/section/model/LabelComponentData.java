/*
 * Label component model that Gson fills from JSON: text, background, an image id, title and border
 * styles, and both a single action and a map of actions keyed by string.
 * cloneSectionNonNullProperties overlays an incoming LabelComponentData field by field and returns
 * this object, so every holder of this instance sees the merged values.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.widgetmetadata.BorderStyle;
import com.valdano.base.section.model.widgetmetadata.LabelStyle;

import java.util.Map;

public class LabelComponentData extends SectionComponentData {

    /**
     * Every field except actionMap has package access, so classes in this package can read and
     * write them directly and bypass the accessors.
     */
    @SerializedName(value = "label")
    String label;

    @SerializedName(value = "background")
    String background;

    @SerializedName(value = "action")
    BaseSectionAction action;

    @SerializedName(value = "actionMap")
    private Map<String, BaseSectionAction> actionMap;

    /**
     * Has a getter but no setter, so outside this package it is set only by deserialization or by
     * the merge below.
     */
    @SerializedName(value = "imageId")
    String imageId;

    @SerializedName(value = "titleStyle")
    LabelStyle titleStyle;

    @SerializedName(value = "borderStyle")
    BorderStyle borderStyle;

    public String getLabel() {
        return label;
    }

    public Map<String, BaseSectionAction> getActionMap() {
        return actionMap;
    }

    public void setActionMap(Map<String, BaseSectionAction> actionMap) {
        this.actionMap = actionMap;
    }

    public String getBackground() {
        return background;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public BaseSectionAction getAction() {
        return action;
    }

    public void setAction(BaseSectionAction action) {
        this.action = action;
    }

    public String getImageId() {
        return imageId;
    }

    public LabelStyle getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(LabelStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Each of the seven fields is replaced when the incoming value is non-null and kept otherwise.
     * actionMap is swapped whole, not merged by key: a current map {a, b} with an incoming {c}
     * leaves only {c}. Base-class fields such as id or title are not touched. An argument of any
     * other subclass throws ClassCastException.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        LabelComponentData newLabelComponentData = (LabelComponentData) newSectionComponentData;

        if (newLabelComponentData.getLabel() != null) {
            this.label = newLabelComponentData.getLabel();
        }

        if (newLabelComponentData.getBackground() != null) {
            this.background = newLabelComponentData.getBackground();
        }

        if (newLabelComponentData.getAction() != null) {
            this.action = newLabelComponentData.getAction();
        }

        if (newLabelComponentData.getActionMap() != null) {
            this.actionMap = newLabelComponentData.getActionMap();
        }

        if (newLabelComponentData.getImageId() != null) {
            this.imageId = newLabelComponentData.getImageId();
        }

        if (newLabelComponentData.getTitleStyle() != null) {
            this.titleStyle = newLabelComponentData.getTitleStyle();
        }

        if (newLabelComponentData.getBorderStyle() != null) {
            this.borderStyle = newLabelComponentData.getBorderStyle();
        }

        return this;
    }
}
