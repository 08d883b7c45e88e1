/*
 * Maps micro-app type strings to enum constants, both through Gson via SerializedName and by hand
 * through from, and answers category questions about a type. The static checks match the raw
 * string exactly, while from falls back to PWA_EXTERNAL for anything it cannot match.
 */
package com.valdano.codepush.react.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public enum  MicroAppType {
    @SerializedName("REACT_INTERNAL")
    REACT_INTERNAL("REACT_INTERNAL"),
    @SerializedName("REACT_EXTERNAL")
    REACT_EXTERNAL("REACT_EXTERNAL"),
    @SerializedName("PWA_INTERNAL")
    PWA_INTERNAL("PWA_INTERNAL"),
    @SerializedName("PWA_EXTERNAL")
    PWA_EXTERNAL("PWA_EXTERNAL"),
    @SerializedName("CHROME")
    CHROME("CHROME");

    String type;

    MicroAppType(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Comparison is exact and case-sensitive: from("CHROME") gives CHROME, but from("chrome") and
     * from(null) both give PWA_EXTERNAL.
     */
    public static MicroAppType from(String appType) {
        if (appType == null) {
            return PWA_EXTERNAL;
        }
        for (MicroAppType microAppType : values()) {
            if (microAppType.getType().equals(appType)) {
                return microAppType;
            }
        }
        return PWA_EXTERNAL;
    }

    /**
     * Answers with the text "true" or "false"; the answer is "true" only for REACT_INTERNAL and
     * PWA_INTERNAL.
     */
    public String isAppInternal() {
        if (null == type) {
            return Boolean.toString(false);
        }
        if (from(type) == null) {
            return Boolean.toString(false);
        }
        switch (from(type)) {
            case REACT_INTERNAL:
            case PWA_INTERNAL:
                return Boolean.toString(true);
            default:
                return Boolean.toString(false);
        }
    }

    /**
     * Unlike from, an unknown or differently cased string here yields false rather than a default
     * category.
     */
    public static boolean isReactApp(@NonNull String microAppType) {
        return REACT_EXTERNAL.getType().equals(microAppType) || REACT_INTERNAL.getType().equals(microAppType);
    }

    public static boolean isWebApp(@NonNull String microAppType) {
        return PWA_EXTERNAL.getType().equals(microAppType) || PWA_INTERNAL.getType().equals(microAppType);
    }

    public static boolean isChromeApp(@NonNull String microAppType) {
        return CHROME.getType().equals(microAppType);
    }

}
