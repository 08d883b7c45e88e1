/*
 * Bounds check on a length value. isValid passes only a Long candidate that lies between minLength
 * and maxLength inclusive; a String or Integer candidate fails. lengthType is stored and exposed
 * through its getter but plays no part in isValid. getMessage falls back to "Invalid value" when
 * the message is null or empty.
 */
package com.valdano.base.section.model.validation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LengthType extends BaseValidation implements Serializable {

    @SerializedName("message")
    private String message;
    @SerializedName("minLength")
    private long minLength;
    @SerializedName("maxLength")
    private long maxLength;
    @SerializedName("lengthType")
    private String lengthType;

    /**
     * Same as the six-argument constructor, with lengthType fixed to "ABSOLUTE".
     */
    public LengthType(String message, long minLength, long maxLength, String type, String validationId) {
        this.message = message;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.lengthType = "ABSOLUTE";
        this.type = type;
        this.validationId = validationId;
    }

    public LengthType(String message, long minLength, long maxLength, String lengthType, String type, String validationId) {
        this.message = message;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.lengthType = lengthType;
        this.type = type;
        this.validationId = validationId;
    }

    @Override
    public boolean isValid(Object candidate) {
        long value;
        if (candidate instanceof Long) {
            // Only a boxed Long matches; an Integer 10 fails even when the bounds are 5 to 20.
            value = (long) candidate;
        } else {
            return false;
        }
        // Both bounds are inclusive: with minLength 10 and maxLength 10, only 10L passes.
        return (value <= maxLength && value >= minLength);
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "Invalid value";
        }
        return message;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public long getMinLength() {
        return minLength;
    }

    public String getLengthType() {
        return lengthType;
    }
}
