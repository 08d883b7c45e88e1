package com.valdano.base.section.model.request.fieldData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The value a field submits: which field it belongs to, its data type and the component that made
 * it. Subclasses add the value itself.
 */
public abstract class FieldData implements Serializable {

    @SerializedName("fieldId")
    private String fieldId;

    @SerializedName("type")
    private String type;

    @SerializedName("componentType")
    private String componentType;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }
}
