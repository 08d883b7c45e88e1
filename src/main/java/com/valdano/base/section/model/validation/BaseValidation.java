package com.valdano.base.section.model.validation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A check on a field's value; "type" names the kind (ValidationTypeAdapter picks the subclass).
 */
public abstract class BaseValidation implements Serializable {

    @SerializedName("type")
    protected String type;

    @SerializedName("validationId")
    protected String validationId;

    public String getType() {
        return type;
    }

    public String getValidationId() {
        return validationId;
    }

    public abstract boolean isValid(Object candidate);

    public abstract String getMessage();
}
