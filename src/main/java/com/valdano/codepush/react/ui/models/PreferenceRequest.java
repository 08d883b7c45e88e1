package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

/**
 * A page's request on one of its preference files: the file, the key, and the value to store or
 * the default to read back.
 */
public class PreferenceRequest extends BaseWebAppRequest {
    @SerializedName("prefName")
    private String prefName;

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    @SerializedName("defaultValue")
    private String defaultValue;

    public String getPrefName() {
        return prefName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
