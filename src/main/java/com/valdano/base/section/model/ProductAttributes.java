/*
 * Serializable key/value attribute with optional old and new values and optional title/subtitle
 * metadata, all read by Gson. @Expose keeps each field when Gson is set to exclude fields that
 * lack it.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class ProductAttributes implements Serializable {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * oldValue, newValue and keyValueMetadata have getters only, so deserialization fills them and
     * each may be null.
     */
    @Expose
    @SerializedName("oldValue")
    @Nullable
    private String oldValue;

    @Expose
    @SerializedName("newValue")
    @Nullable
    private String newValue;

    @Expose
    @SerializedName("keyMetaData")
    @Nullable
    private KeyValueMetadata keyValueMetadata;


    public static class KeyValueMetadata implements Serializable {

        @Expose
        @SerializedName("title")
        @Nullable
        private String title;

        @Expose
        @SerializedName("subtitle")
        @Nullable
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

    }

    @Nullable
    public KeyValueMetadata getKeyValueMetadata() {
        return keyValueMetadata;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }
}
