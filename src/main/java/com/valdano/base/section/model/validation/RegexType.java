package com.valdano.base.section.model.validation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

/**
 * Validates that an entire string matches the configured regex.
 */
public class RegexType extends BaseValidation {
    @SerializedName("message")
    private String message;
    @SerializedName("regex")
    private String regex;
    /**
     * Compiled in the constructor, or on first use when parsed, and reused. Being transient, it stays out of serialized
     * form.
     */
    private transient Pattern pattern;

    public RegexType(String message, String regex, String type, String validationId) {
        this.message = message;
        this.type = type;
        this.regex = regex;
        this.validationId = validationId;
        try {
            this.pattern = Pattern.compile(regex);
        } catch (Exception ignore) {
            // an invalid regex leaves pattern null, so every value fails validation
        }
    }

    @Override
    public boolean isValid(Object candidate) {
        if (pattern == null && regex != null) {
            try {
                pattern = Pattern.compile(regex);
            } catch (Exception ignore) {
                // an invalid regex leaves pattern null, so every value fails validation
            }
        }
        if (candidate instanceof String && pattern != null) {
            // matches() needs the whole string to match, so "ab" fails against "a".
            return pattern.matcher((String) candidate).matches();
        }
        return false;
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "Please enter a valid value";
        }
        return message;
    }
}
