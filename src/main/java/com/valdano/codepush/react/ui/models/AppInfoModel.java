package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the host app tells a web micro-app about itself.
 */
public class AppInfoModel {
    @SerializedName("appVersion")
    private int appVersion;

    @SerializedName("language")
    private String language;

    @SerializedName("platform")
    private String platform;

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
