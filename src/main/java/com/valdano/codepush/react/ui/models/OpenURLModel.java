package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

/**
 * A page's request to open a URL, in the web view or, when inExternalBrowser is set, outside it.
 */
public class OpenURLModel {
    @SerializedName("url")
    private String url;

    @SerializedName("inExternalBrowser")
    private boolean inExternalBrowser;

    public String getUrl() {
        return url;
    }

    public boolean isInExternalBrowser() {
        return inExternalBrowser;
    }
}
